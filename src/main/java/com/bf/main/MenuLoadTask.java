/*
 * Runs loadCanvasData on a load thread for the menu screen, then clears isLoading so LoadingCanvas
 * can switch.
 */
package com.bf.main;

class MenuLoadTask
implements Runnable
{
	final BFFAActivity activity;
		
    MenuLoadTask(BFFAActivity activity)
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
