/*
 * Runnable that hands quitting to GameInterface.exit on the main activity, with an ExitCallback
 * deciding what confirmation does.
 */
package com.bf.canvasSun.menu;

import cn.cmgame.billing.api.GameInterface;

import com.bf.main.BFFAActivity;

class ExitRunnable implements Runnable {
	final MenuMain menu;

	ExitRunnable(final MenuMain x) {
		this.menu = x;
	}

	public void run() {
		GameInterface.exit(BFFAActivity.bffa, new ExitCallback(this));
	}
}
