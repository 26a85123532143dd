/*
 * Abstract base for menu screens. Subclasses supply loading, disposal, per-frame logic, purchase
 * results and several paint stages. The base keeps the screen size and the touch state it copies
 * from ICanvas, which keyAction refreshes on each input pass.
 */
package com.bf.canvasSun.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.display.ICanvas;
import com.bf.tool.ShareCtrl;

import java.util.TreeMap;

public abstract class Menu {
	public final String LOGKEY = "Menu";
	public abstract void buyResult(int result);
	public abstract void disposeData();
	public abstract void loadingData();
	public abstract void paint(Canvas canvas,Paint paint);
	public abstract void paintDebug(Canvas canvas,Paint paint);
	public abstract void paintStatus(Canvas canvas,Paint paint);
	public abstract void paintStatus_0(Canvas canvas,Paint paint);
	public abstract void paintStatus_1(Canvas canvas,Paint paint);
	public abstract void paintTest(Canvas canvas,Paint paint);
	public abstract void run();
	public abstract void runThread();
	public int w_fixed;
	public int h_fixed;
	public TreeMap<Integer, Point> mPoint;    //进行处理的触摸事件
	public int csX;
	public int csY;
	public boolean isYXFree;    // true时不需要买游戏或特殊的道具
	/**
	 * Call before painting, since subclasses draw around w_fixed/2 and h_fixed/2.
	 */
	public void initCS() { // 赋给矫正坐标的值
		csX = csY = 0;
		w_fixed = ICanvas.w_fixed;
		h_fixed = ICanvas.h_fixed;
	}
	public void keyAction() {
		mPoint = ICanvas.mPoint;
		// Pointer 0 sets touchDown before playTouchSound, so the shared control sees whether a finger is down
		// this frame.
		if (mPoint.get(0) != null) {
			ShareCtrl.sc.touchDown = true;
		} else {
			ShareCtrl.sc.touchDown = false;
		}
		ShareCtrl.sc.playTouchSound();

		// When no finger is down, csX/csY keep the last touched point, so a release handler can
		// still hit-test where the finger lifted.
		if (mPoint.get(0) != null) {
			Point tmp = mPoint.get(0);
			csX = tmp.x;
			csY = tmp.y;
		}
	}
}
