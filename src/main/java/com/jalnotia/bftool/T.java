package com.jalnotia.bftool;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;

import com.jalnotia.bftool.plugin.CanvasView;
import com.jalnotia.bftool.util.ColorSplitter;
import com.jalnotia.bftool.util.FontG;
import com.jalnotia.bftool.util.MathTool;
import com.jalnotia.bftool.util.PicPainter;
import com.jalnotia.bftool.util.TextTool;

import java.util.Random;

/**
 * 引擎公用入口：全局状态与工具对象
 * 
 * @className: T
 * 
 */
public class T {

	public static final String LOGKEY = "bftool";

	public static Resources resources;

	public static CanvasView cv;

	/** Guards the loops of UpdateTask and ThreadTask, which read it from their own threads. */
	public static volatile boolean isAlive;

	public static boolean isDebug;

	public static boolean isLoadDefFont;

	public static boolean isAdaTouchPoint;

	public static int fontSize;

	public static final PicPainter TP = new PicPainter();

	public static final TextTool TS = new TextTool();

	public static final MathTool TM = new MathTool();

	public static final FontG FG = new FontG();

	public static final ColorSplitter TC = new ColorSplitter();

	private static final Random random = new Random();

	public static void setResources(Resources res) {
		resources = res;
	}

	/**
	 * Milliseconds of uptime, so the main looper's clock drives it.
	 */
	public static long getTime() {
		return SystemClock.uptimeMillis();
	}

	/**
	 * @return a value in [0, n)
	 */
	public static int getRandom(int n) {
		return random.nextInt(n);
	}

	public static void log(String msg) {
		Log.d(LOGKEY, msg);
	}

	public static void logTag(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * 清屏，填黑色
	 */
	public static void cls(Canvas canvas, Paint paint, Rect rect) {
		cls(canvas, paint, rect, Color.BLACK);
	}

	/**
	 * Fills rect with color. The paint's colour and style are put back afterwards.
	 */
	public static void cls(Canvas canvas, Paint paint, Rect rect, int color) {
		int oldColor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, paint);
		paint.setColor(oldColor);
		paint.setStyle(oldStyle);
	}

}
