/*
 * Loop for the update thread: while T.isAlive it runs one paced frame of the shared IDisplay per
 * pass.
 */
package com.jalnotia.bftool.display;

import com.jalnotia.bftool.T;

class UpdateTask implements Runnable
{
    final IDisplay display;

    UpdateTask(IDisplay display)
    {
        this.display = display;
    }

    public void run()
    {
        while (T.isAlive)
            IDisplay.INSTANCE.updateFrame();
    }
}
