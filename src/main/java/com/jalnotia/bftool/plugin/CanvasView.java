/*
 * Android surface view that shows the game frame and passes input on. bufferDraw locks the surface
 * and draws Pic.backBuffer, then posts it. With screenType 0 the frame is placed at the offsets
 * computed in surfaceChanged, and with screenType 1 it is stretched to the full surface. Key
 * presses go to IDisplay.INSTANCE. Touch positions are kept in the static touchPoints map, keyed
 * by pointer id, the same TreeMap form that TouchTarget.updateTracking takes.
 */
package com.jalnotia.bftool.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.display.IDisplay;
import com.jalnotia.bftool.pic.Pic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：实现SurfaceHolder.Callback, 内置SurfaceHolder，协助游戏面板显示等
 * 
 * @className: CanvasView
 * 
 */
public class CanvasView extends SurfaceView implements SurfaceHolder.Callback {
	public final String LOGKEY = "CanvasView";
	/**
	 * Only the one-argument constructor sets this. The XML constructors leave it null and register
	 * no callback, so bufferDraw then draws nothing.
	 */
	SurfaceHolder holder = null;
	private int offsetX;
	private int offsetY;
	/**
	 * Touch events with more pointers than this are ignored. Stored pointer ids at or above it are
	 * dropped after each handled event.
	 */
	private final int maxPointers = 2;
	public static TreeMap<Integer, Point> touchPoints = new TreeMap();
	/**
	 * Ids are collected here first because removing from touchPoints while iterating its entry set
	 * would throw ConcurrentModificationException.
	 */
	ArrayList<Integer> pendingRemoveIds = new ArrayList<Integer>();

	public CanvasView(Context context) {
		super(context);
		T.logTag(LOGKEY, "构造函数");
		holder = this.getHolder();
		/** SurfaceHolder.Callback */
		holder.addCallback(this);
	}

	public CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void removeStalePointers() {
		// 只保留ID小于maxPointers的触点，其余全部清除
		pendingRemoveIds.clear();
		for (Map.Entry<Integer, Point> kv : touchPoints.entrySet()) {
			if (kv.getKey() >= maxPointers)
				pendingRemoveIds.add(kv.getKey());
		}
		for (Integer id : pendingRemoveIds) {
			removePointer(id);
		}
	}

	/**
	 * Removes the id through the key-set iterator; an id that is not stored is a no-op.
	 */
	private void removePointer(Integer id) {
		Iterator<Integer> it = touchPoints.keySet().iterator();
		while (it.hasNext()) {
			if (it.next().equals(id))
				it.remove();
		}
	}

	public void bufferDraw() {
		// lockCanvas returns null while no surface is available, and then the frame is skipped and
		// nothing is unlocked.
		Canvas canvas = holder != null ? holder.lockCanvas() : null;

		if (holder != null && canvas != null) {
			// The filter and paint are created once and reused. reset clears the previous frame's
			// paint state before anti-aliasing and colour are set again.
			if (drawFilter == null) {
				drawFilter = new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			}
			canvas.setDrawFilter(drawFilter);
			if (drawPaint == null) {
				drawPaint = new Paint();
			}
			drawPaint.reset();
			drawPaint.setAntiAlias(true);
			drawPaint.setColor(Color.BLACK);

			if (Pic.backBuffer != null) {
				// Any other screenType draws no image but still posts the locked canvas.
				switch (ICanvas.screenType) {
				case 0:
					canvas.drawBitmap(Pic.backBuffer, offsetX, offsetY,
							drawPaint);
					break;
				case 1:
					T.TP.paintImageZoom(canvas, drawPaint,
							Pic.backBuffer, 0, 0, ICanvas.system_w,
							ICanvas.system_h);
					break;
				}
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}

	private PaintFlagsDrawFilter drawFilter;

	private Paint drawPaint;

	/** 按下键 */
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Every key reaches the game first. The volume keys then return false, so they stay
		// unhandled and pass on, while all other keys are consumed.
		IDisplay.INSTANCE.keyPressed(key);
		switch (key) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			return false;
		}
		/** 消耗事件，如果消耗事件不再执行上一级的方法 */
		return true;
	}

	/** 触摸事件：记录当前各触点的位置 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerCnt = event.getPointerCount();
		// 只支持双点触控
		if (pointerCnt <= maxPointers) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			// getAction() keeps the pointer index in its high bits, so these two constants match a
			// pointer going down at index 0 or index 1. Both then refresh every pointer in the
			// event.
			case MotionEvent.ACTION_POINTER_DOWN: // 0x005 5
			case MotionEvent.ACTION_POINTER_2_DOWN: // 0x105 261
				for (int i = 0; i < pointerCnt; i++) {
					int pointerID = event.getPointerId(i);
					/** 触点缓存已满时，忽略新的触点 */
					if (touchPoints.size() >= pointerCnt
							&& touchPoints.get(pointerID) == null)
						continue;
					int x = (int) event.getX(i);// 触点位置
					int y = (int) event.getY(i);
					touchPoints.put(pointerID, new Point(x, y));
				}
				break;
			case MotionEvent.ACTION_UP:
				// The last finger lifting clears every stored point.
				touchPoints.clear();
				break;
			case MotionEvent.ACTION_POINTER_UP: // 0x006 6
				// getAction() equals 6 only when the pointer at index 0 lifts, and 262 when the
				// pointer at index 1 does, so each case removes the id at that index.
				if (0 < pointerCnt)
					removePointer(event.getPointerId(0));
				break;
			case MotionEvent.ACTION_POINTER_2_UP: // 0x106 262
				if (1 < pointerCnt)
					removePointer(event.getPointerId(1));
				break;
			default:
				// Other actions, including ACTION_CANCEL, are only logged and leave touchPoints
				// unchanged.
				T.logTag(LOGKEY,
						"     default : " + event.getAction());
				break;
			}
			/** 有两个触点以上的消耗时，清理触点缓存 */
			removeStalePointers();
		}
		/** 消耗事件，如果消耗事件不再执行上一级的方法 */
		return true;
	}

	// SurfaceHolder.Callback 必须要实现的三个接口方法
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		ICanvas.system_w = width;
		ICanvas.system_h = height;
		// Centres the fixed-size game frame. For example, a 1280x720 surface with a 960x640 frame
		// gives offsets 160 and 40. A surface smaller than the frame gives negative offsets.
		offsetX = (ICanvas.system_w - ICanvas.w_fixed) / 2;
		offsetY = (ICanvas.system_h - ICanvas.h_fixed) / 2;
		T.logTag(LOGKEY, format + " " + width + " " + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

}
