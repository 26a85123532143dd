package com.wangame.fengbao;

import cn.cmgame.billing.api.GameInterface;

import com.bf.main.BFFAActivity;

/**
 * Joins the game to the billing service. Answers reach BFFAActivity.buyResult on the UI thread.
 */
public class MyBilling {
	public static MyBilling mybilling = new MyBilling();

	/** This build's billing mode (0-3); any mode above 0 keeps the purchase gates in force. */
	public static final int STATUS = 2;

	public void initializeApp() {
		GameInterface.initializeApp(BFFAActivity.bffa);
	}

	public int getMyStatus() {
		return STATUS;
	}

	/** Called from the update thread; the service is asked on the UI thread. */
	public void order(int product) {
		BFFAActivity.bffa.runOnUiThread(new Order(product));
	}

	static class Order implements Runnable, GameInterface.PayCallback {
		final int product;

		Order(int product) {
			this.product = product;
		}

		public void run() {
			GameInterface.doBilling(BFFAActivity.bffa, product, this);
		}

		/** buyResult takes 1 as paid. */
		public void onResult(boolean paid) {
			BFFAActivity.bffa.buyResult(paid ? 1 : 0);
		}
	}
}
