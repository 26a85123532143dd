/*
 * Runs loadCanvasData on a load thread for the logo screen, then clears isLoading so LoadingCanvas
 * can finish.
 */
package com.bf.main;

class LogoLoadTask
implements Runnable
{
	final BFFAActivity activity;
	
    LogoLoadTask(BFFAActivity activity)
    {
    	super();
        this.activity = activity;
    }

    public void run()
    {
    	activity.loadCanvasData();
        activity.isLoading=false;
    }
}
