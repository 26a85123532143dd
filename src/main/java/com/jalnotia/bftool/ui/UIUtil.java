/*
 * Abstract animated element drawn from the frame tables that UICtrl loads. Each paintX call copies
 * the absolute position into obj_x and obj_y and looks up the frames for actionDatIndex. It then
 * draws the current frame and advances it by time. UICtrl.loadingData must already have loaded
 * actionDatIndex.
 */
package com.jalnotia.bftool.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.obj.ObjectUtil;

public abstract class UIUtil extends ObjectUtil {

	public int actionDatIndex;
	public int actionStatus;
	public int actionDirect;
	public int actionStatusIndex;

	public int actionFrameIndex;
	public int actionDelay = 50;

	/**
	 * Example: actionDirNum 4, actionStatus 2 and actionDirect 1 give status index 9.
	 */
	public int actionDirNum = 1;

	public boolean actionEnded;

	private boolean looping;
	private int[][][] frames = null;
	public boolean visible;
	public boolean isNewFrame;

	private long lastFrameTime;

	private int lastStatusIndex;
	private int lastFrameIndex;
	private int currentStatusIndex;

	private void syncPosition() {
		this.obj_x = this.absX;
		this.obj_y = this.absY;
	}

	private void refreshStatus() {
		frames = UICtrl.uic.uiStatus[this.actionDatIndex];
		actionStatusIndex = computeStatusIndex();
		currentStatusIndex = actionStatusIndex;
	}

	private void updateFrame() {
		if (!visible) {
			return;
		}
		actionEnded = false;
		// Advances at most one frame per call, once actionDelay has passed on T.getTime.
		if (T.getTime() - lastFrameTime >= actionDelay) {
			lastFrameTime = T.getTime();
			actionFrameIndex += 1;

			// Example with three frames: stepping to index 2 sets actionEnded. The next due step
			// gives 3, which wraps to 0 when looping or clamps back to 2 otherwise. Because
			// actionEnded is cleared at the top of each call, it stays true for just that one
			// call.
			if (actionFrameIndex == frames[currentStatusIndex].length - 1) {
				actionEnded = true;
			}

			if (actionFrameIndex >= frames[currentStatusIndex].length) {
				if (looping) {
					actionFrameIndex = 0;
				} else {
					actionFrameIndex = frames[currentStatusIndex].length - 1;
				}
			}
		}
		if (lastStatusIndex == actionStatusIndex
				&& lastFrameIndex == actionFrameIndex) {
			isNewFrame = false;
		} else {
			lastStatusIndex = actionStatusIndex;
			lastFrameIndex = actionFrameIndex;
			isNewFrame = true;
		}
	}

	private int computeStatusIndex() {
		return this.actionDirect + this.actionStatus * this.actionDirNum;
	}

	public void paint(Canvas canvas, Paint paint) {
		if (!visible) {
			return;
		}
		// Each frame is a run of triples: an imageIndex entry, then x and y offsets from obj_x and
		// obj_y.
		for (int i = 0; i < frames[currentStatusIndex][actionFrameIndex].length; i += 3) {
			T.TP
					.paintImageXCED(
							canvas,
							paint,
							UICtrl.uic.images[UICtrl.uic.imageIndex[frames[currentStatusIndex][actionFrameIndex][i]][0]],
							this.obj_x
									+ frames[currentStatusIndex][actionFrameIndex][i + 1],
							this.obj_y
									+ frames[currentStatusIndex][actionFrameIndex][i + 2],
							0,
							UICtrl.uic.imageIndex[frames[currentStatusIndex][actionFrameIndex][i]][1]);
		}
	}

	@Override
	public void paintX(Canvas canvas, Paint paint) {
		// Status is refreshed before drawing so a new actionStatus shows at once, and the frame
		// advances only after drawing.
		syncPosition();
		refreshStatus();
		paint(canvas, paint);
		updateFrame();
	}

	public void setAbsX(int absX) {
		this.absX = absX;
	}

	public void setAbsXY(int x, int y) {
		setAbsX(x);
		setAbsY(y);
	}

	public void setAbsY(int absY) {
		this.absY = absY;
	}

	public void setActionStatus(int actionStatus, boolean looping) {
		// The frame resets only on a real change, so setting the same status each tick does not
		// restart the animation.
		if (this.actionStatus != actionStatus) {
			this.actionStatus = actionStatus;
			this.actionFrameIndex = 0;
		}
		this.looping = looping;
	}
}
