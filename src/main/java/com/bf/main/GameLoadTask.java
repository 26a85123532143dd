/*
 * A background task for the game screen. loadCanvasData picks the canvas from
 * LoadingCanvas.status, then isLoading is cleared so the loading canvas can switch.
 */
package com.bf.main;

class GameLoadTask
implements Runnable
{
	final BFFAActivity activity;
    
    GameLoadTask(BFFAActivity activity)
    {
    	super();
        this.activity = activity;
    }
    
    public void run()
    {
    	activity.loadCanvasData();
        activity.isLoading = false;
    }
}
