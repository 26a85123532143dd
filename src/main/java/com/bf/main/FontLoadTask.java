/*
 * A Runnable that loads the font through T.FG.loadFont on whatever thread runs it.
 */
package com.bf.main;

import com.jalnotia.bftool.T;

class FontLoadTask
implements Runnable
{
	final BFFAActivity activity;
	
	FontLoadTask(BFFAActivity activity)
    {
    	super();
        this.activity = activity;
    }

	public void run()
    {
        T.FG.loadFont();
    }
}
