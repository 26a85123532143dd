/*
 * Stand-in for the outside billing service (cn.cmgame.billing.api.GameInterface), which can't be
 * had. Only the members the project calls: every purchase answers unpaid, the exit dialog is a
 * plain confirm dialog, and more games does nothing.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface PayCallback {
		void onResult(boolean paid);
	}

	public static void initializeApp(Activity activity) {
		// Nothing to set up in the stand-in.
	}

	/** Always answers unpaid. */
	public static void doBilling(Context context, int product, PayCallback callback) {
		callback.onResult(false);
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		ExitListener l = new ExitListener(callback);
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("确定", l).setNegativeButton("取消", l)
				.setOnCancelListener(l).show();
	}

	public static void viewMoreGames(Context context) {
	}

	static class ExitListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
		final GameExitCallback callback;

		ExitListener(GameExitCallback callback) {
			this.callback = callback;
		}

		public void onClick(DialogInterface dialog, int which) {
			if (DialogInterface.BUTTON_POSITIVE == which) {
				callback.onConfirmExit();
			} else {
				callback.onCancelExit();
			}
		}

		public void onCancel(DialogInterface dialog) {
			callback.onCancelExit();
		}
	}
}
