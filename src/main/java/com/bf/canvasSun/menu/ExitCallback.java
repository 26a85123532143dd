/*
 * Answers the billing library's exit prompt: cancelling does nothing, while confirming finishes
 * the main activity and then terminates the process.
 */
package com.bf.canvasSun.menu;

import cn.cmgame.billing.api.GameInterface;

import com.bf.main.BFFAActivity;

class ExitCallback implements GameInterface.GameExitCallback {

	final ExitRunnable exitRunnable;

	ExitCallback(final ExitRunnable x) {
		this.exitRunnable = x;
	}

	public void onCancelExit() {

	}

	public void onConfirmExit() {
		BFFAActivity.bffa.finish();
		System.exit(0);
	}
}
