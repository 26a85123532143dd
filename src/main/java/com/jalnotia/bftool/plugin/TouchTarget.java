/*
 * Tracks one rectangular touch area, given by its centre and size, against a map of pointer id to
 * position. On each updateTracking call an idle target latches onto a pointer inside the
 * rectangle. A latched target reports held until that pointer lifts or leaves the rectangle, and
 * then it flags a release. isHeld and isJustReleased read these results and clear the release
 * flag.
 */
package com.jalnotia.bftool.plugin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.jalnotia.bftool.T;

import java.util.Map;
import java.util.TreeMap;

/**
 * 触控目标
 * 
 * 
 */
public class TouchTarget {
	private int centerX;
	private int centerY;
	private int width;
	private int height;
	private Point lastPoint = new Point();
	private boolean touched = false;
	/**
	 * -1 means no pointer is tracked. Any other value is the id latched from touchPoints.
	 */
	private int trackedPointerId = -1;
	private boolean released = false;

	public TouchTarget(int centerX, int centerY, int w, int h) {
		this.centerX = centerX;
		this.centerY = centerY;
		width = w;
		height = h;
	}

	public void setBounds(int cx, int cy, int w, int h) {
		centerX = cx;// 中心点
		centerY = cy;
		width = w;// 触控区域大小，用于碰撞
		height = h;
	}

	/** 显示区域 */
	public void drawDebugBounds(Canvas canvas, Paint paint) {
		if (T.isDebug) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.rgb(255, 0, 0));
			canvas.drawRect(new Rect(centerX - width / 2, centerY - height / 2,
					centerX + width / 2, centerY + height / 2), paint);
		}
	}

	public void updateTracking(TreeMap<Integer, Point> touchPoints) {
		// While idle, touched is cleared and the last pointer in id order that hits the rectangle
		// is latched. touched only becomes true on the next call.
		if (trackedPointerId == -1) {
			touched = false;
			for (Map.Entry<Integer, Point> kv : touchPoints.entrySet()) {
				Point p = kv.getValue();
				if (T.TM.isRectCollide(centerX - width / 2, centerY - height / 2,
						width, height, p.x, p.y, 1, 1))
					trackedPointerId = kv.getKey();
			}
		} else {
			touched = true;
			Point p = touchPoints.get(trackedPointerId);
			// When the tracked pointer is gone or outside, tracking stops but touched stays true.
			// isJustReleased can therefore report the release until the next idle call clears
			// touched.
			if (p == null
					|| !T.TM.isRectCollide(centerX - width / 2, centerY - height / 2,
							width, height, p.x, p.y, 1, 1)) {
				trackedPointerId = -1;
				released = true;
			}
		}
	}

	public boolean isHeld() {
		// Reading the held state also discards any pending release. A caller that checks isHeld
		// before isJustReleased in the same frame never sees the release.
		released = false;
		return touched;
	}

	public boolean isJustReleased() {
		boolean r = touched && released;
		released = false;
		return r;
	}
}
