/*
 * Abstract base for a screen. Subclasses supply the per-frame run and paint hooks plus loadingData
 * and disposeData, while the base holds the screen size and touch state they share. A subclass
 * calls initCS while loading so w_fixed and h_fixed are filled before painting, and calls
 * super.keyAction first each frame so mPoint and csX/csY are current before its own checks.
 */
package com.bf.canvasSun.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.display.ICanvas;
import com.bf.tool.ShareCtrl;

import java.util.TreeMap;

public abstract class Game {
	
	public final String LOGKEY = "Game";
	
	public int w_fixed;
	public int h_fixed;
	public int csX;
	public int csY;
	
	public TreeMap<Integer, Point> mPoint;
	
	public abstract void runThread();
	public abstract void run();
	public abstract void paint(Canvas canvas, Paint paint);
	public abstract void paintTest(Canvas canvas, Paint paint);
	public abstract void paintDebug(Canvas canvas, Paint paint);
	public abstract void paintStatus(Canvas canvas, Paint paint);
	public abstract void paintStatus_0(Canvas canvas, Paint paint);
	public abstract void paintStatus_1(Canvas canvas, Paint paint);

	public abstract void loadingData();
	public abstract void disposeData();
	
	/**
	 * Copies the shared touch map. touchDown is true only while touch 0 is present. csX/csY follow
	 * that touch and keep their last value when it lifts.
	 */
	public void keyAction() {
		// Assigns the reference, so mPoint is the canvas's own map and later changes to it show
		// through here.
		mPoint = ICanvas.mPoint;
		if (mPoint.get(0)!=null) {
			ShareCtrl.sc.touchDown = true;
		} else {
			ShareCtrl.sc.touchDown = false;
		}
		
		if (mPoint.get(0)!=null) {
			Point p = mPoint.get(0);
			csX = p.x;
			csY = p.y;
		}
	}
	
	public void initCS() {
		csX = 0;
		csY = 0;

		w_fixed = ICanvas.w_fixed;
		h_fixed = ICanvas.h_fixed;
	}
}
