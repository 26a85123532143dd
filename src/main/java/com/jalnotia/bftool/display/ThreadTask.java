/*
 * Loop for the worker thread: while T.isAlive it calls the shared IDisplay's threadFrame, which
 * runs the screen's runThread.
 */
package com.jalnotia.bftool.display;

import com.jalnotia.bftool.T;

class ThreadTask implements Runnable
{
    final IDisplay display;

    ThreadTask(IDisplay display)
    {
        this.display = display;
    }

    public void run()
    {
        while (T.isAlive)
            IDisplay.INSTANCE.threadFrame();
    }
}
