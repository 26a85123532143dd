/*
 * Draws shared UI pieces on an Android Canvas through T.TP.paintImage: tiled fills, button strips
 * with end caps, framed dialogs, a scrolling backdrop, a timed tip box and a shrinking-hole screen
 * transition. It also plays a touch sound. Working state such as tile counts, offsets, timers and
 * the last button point lives in instance fields, so each call overwrites what the previous call
 * left. Timed effects come in two halves: tipimpl or playTransitionUI arms the effect, and the
 * matching paint method must then run every frame to advance it and end it. The static sc field
 * holds the instance built most recently.
 */
package com.bf.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.display.IDisplay;
import com.jalnotia.bftool.pic.Pic;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;

public class ShareCtrl {
	public static ShareCtrl sc = new ShareCtrl();

	/**
	 * Reassigns the static sc, so the instance made by sc's own initialiser is replaced as soon as
	 * any other instance is constructed.
	 */
	public ShareCtrl() {
		sc = this;
	}

	public final String LOGKEY = "ShareCtrl";

	/**
	 * Tiles mid across a strip length pixels wide, centred on (startX, startY), using ceil(length
	 * / mid width) tiles. For example, length 50 with a 16-pixel mid gives 3 remainder 2, so 4
	 * tiles, and the clip trims the last tile at pixel 50. The clip is restored before the caps
	 * are drawn, so the caps can reach past the strip. mid must have a non-zero width. The shared
	 * startX and startY fields are left at the strip's top-left corner.
	 */
	private void drawButtonBody(Canvas canvas, Paint paint, Bitmap left,
			Bitmap mid, int startX, int startY, int length) {

		canvas.save();

		tileCount = length / mid.getWidth();
		if (length % mid.getWidth() != 0) {
			tileCount++;
		}
		this.startX = startX - length / 2;
		this.startY = startY - mid.getHeight() / 2;

		canvas.clipRect(new Rect(this.startX, this.startY, this.startX + length,
				this.startY + mid.getHeight()));
		for (int i = 0; i < tileCount; i++) {
			T.TP.paintImage(canvas, paint, mid, this.startX + i
					* mid.getWidth(), this.startY, 5);
		}

		canvas.restore();

		T.TP.paintImage(canvas, paint, left, startX - length / 2, startY
				- mid.getHeight() / 2, 6);
		T.TP.paintImage(canvas, paint, left, startX + length / 2, startY
				- mid.getHeight() / 2, 5,
				4);
	}

	Canvas transitionCanvas;

	Paint transitionPaint;
	/** 屏幕等份绘制使用 */
	int tileCount;

	int startX;

	int startY;

	private int tileCountX;

	private int tileCountY;

	public static Bitmap buffer;

	private int tileW;

	private int tileH;

	/** 坐标数据 */
	private int[] point;

	private long lastScrollTime;

	private long tipStartTime;
	private boolean tipShowing;

	/**
	 * Fills the interior, which is the frame inset by one corner width and one corner height on
	 * each side. It fills first with the tiled bgBmp, if one is given, and then with bgColor
	 * unless bgColor is -1. Opaque white has the int value -1, so it can't be used as a fill
	 * colour. The fill step leaves the paint in STROKE style.
	 */
	private void drawDialogFrame(Canvas canvas, Paint paint, Bitmap cornerBmp,
			Bitmap[] edgeBmps, int x, int y, int w, int h, int[] edgeOffsetTL,
			Bitmap bgBmp, int bgColor) {
		int cornerWidth = cornerBmp.getWidth();
		int cornerHeight = cornerBmp.getHeight();

		// 背景图片填充
		if (bgBmp != null) {
			paintBGTile(canvas, paint, bgBmp, x + cornerWidth, y + cornerHeight,
					w - cornerWidth * 2, h - cornerHeight * 2);
		}
		// 背景颜色填充
		if (bgColor != -1) {
			paint.setColor(bgColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(
					new Rect(x + cornerWidth, y + cornerHeight, x + w
							- cornerWidth, y + h - cornerHeight), paint);
			paint.setStyle(Paint.Style.STROKE);
		}

		// 绘制四个角
		T.TP.paintImage(canvas, paint, cornerBmp, x, y, 5);
		T.TP.paintImage(canvas, paint, cornerBmp, x + w, y, 6, 4);
		T.TP.paintImage(canvas, paint, cornerBmp, x, y + h, 7, 6);
		T.TP.paintImage(canvas, paint, cornerBmp, x + w, y + h,
				8, 2);

		// 绘制四条边
		if (edgeBmps.length == 1) {// 只有一张图片
			canvas.save();
			canvas.clipRect(new Rect(x + cornerWidth, y, x + cornerWidth + w
					- cornerWidth * 2, y + h));
			int edgeCountH = (w - cornerWidth * 2) / edgeBmps[0].getHeight() + 1;
			for (int i = 0; i < edgeCountH; i++) {
				T.TP.paintImage(canvas, paint, edgeBmps[0], x
						+ cornerWidth + i * edgeBmps[0].getHeight(), y
						+ edgeOffsetTL[0], 5,
						1);// 上下
				T.TP.paintImage(canvas, paint, edgeBmps[0], x
						+ cornerWidth + i * edgeBmps[0].getHeight(), y + h
						- edgeOffsetTL[0], 7,
						3);
			}
			canvas.restore();

			canvas.save();
			canvas.clipRect(new Rect(x, y + cornerHeight, x + w, y
					+ cornerHeight + h - cornerHeight * 2));
			int edgeCountV = (h - cornerHeight * 2) / edgeBmps[0].getHeight() + 1;
			for (int i = 0; i < edgeCountV; i++) {
				T.TP.paintImage(canvas, paint, edgeBmps[0], x
						+ edgeOffsetTL[0], y + cornerHeight + i
						* edgeBmps[0].getHeight(), 5);// 左右
				T.TP.paintImage(canvas, paint, edgeBmps[0], x + w
						- edgeOffsetTL[0], y + cornerHeight + i
						* edgeBmps[0].getHeight(), 6, 4);
			}// 左右
			canvas.restore();

		} else if (edgeBmps.length == 2) {// 共两张图片
			canvas.save();
			canvas.clipRect(new Rect(x + cornerWidth, y, x + cornerWidth + w
					- cornerWidth * 2, y + h));
			int edgeCountH = (w - cornerWidth * 2) / edgeBmps[0].getWidth() + 1;
			for (int i = 0; i < edgeCountH; i++) {
				T.TP.paintImage(canvas, paint, edgeBmps[0], x
						+ cornerWidth + i * edgeBmps[0].getWidth(), y
						+ edgeOffsetTL[0], 5);// 上下
				T.TP.paintImage(canvas, paint, edgeBmps[0], x
						+ cornerWidth + i * edgeBmps[0].getWidth(), y + h
						- edgeOffsetTL[0], 7, 6);
			}// 上下
			canvas.restore();

			canvas.save();
			canvas.clipRect(new Rect(x, y + cornerHeight, x + w, y
					+ cornerHeight + h - cornerHeight * 2));
			int edgeCountV = (h - cornerHeight * 2) / edgeBmps[1].getHeight() + 1;
			for (int i = 0; i < edgeCountV; i++) {
				T.TP.paintImage(canvas, paint, edgeBmps[1], x
						+ edgeOffsetTL[1], y + cornerHeight + i
						* edgeBmps[1].getHeight(), 5);// 左右
				T.TP.paintImage(canvas, paint, edgeBmps[1], x + w
						- edgeOffsetTL[1], y + cornerHeight + i
						* edgeBmps[1].getHeight(), 6, 4);
			}// 左右
			canvas.restore();
		}
	}

	/**
	 * Returns the same array on every call, refilled each time. Any caller that keeps it sees it
	 * overwritten by the next call.
	 */
	public int[] getButtonLPoint() {
		buttonLPoint[0] = 30;
		buttonLPoint[1] = ICanvas.h_fixed - 15;
		return buttonLPoint;
	}

	public int[] getButtonRPoint() {
		buttonRPoint[0] = ICanvas.w_fixed - 30;
		buttonRPoint[1] = ICanvas.h_fixed - 15;
		return buttonRPoint;
	}

	/**
	 * True when y lies more than screenMarginH outside the range 0 to h_fixed. With h_fixed 480
	 * and a margin of 32, −32 and 512 still count as on screen, while −33 and 513 do not.
	 */
	public boolean isOutScreH(int y) {
		if (0 - screenMarginH > y || y > ICanvas.h_fixed + screenMarginH) {
			return true;
		}
		return false;
	}

	public boolean isOutScreW(int x) {
		if (0 - screenMarginW > x || x > ICanvas.w_fixed + screenMarginW) {
			return true;
		}
		return false;
	}

	public void paint4in1bg(Canvas canvas, Paint paint, Bitmap bmp, int x, int y) {
		T.TP.paintImage(canvas, paint, bmp, x, y, 8);
		T.TP.paintImage(canvas, paint, bmp, x, y, 7, 4);
		T.TP.paintImage(canvas, paint, bmp, x, y, 5, 2);
		T.TP.paintImage(canvas, paint, bmp, x, y, 6, 6);
	}

	/**
	 * Repeats the same tiled fill size times in the same place. A size of 0 or less draws nothing,
	 * and translucent pixels blend over themselves on each pass.
	 */
	public void paintB(Canvas canvas, Paint paint, int size, Bitmap bmp,
			int x, int y, int w, int h) {
		for (int i = 0; i < size; ++i) {
			paintBGTile(canvas, paint, bmp, x, y, w, h);
		}
	}

	/**
	 * Draws ceil(w / tileW) by ceil(h / tileH) tiles inside a w by h clip. For example, w 100 with
	 * a 32-pixel tile gives 3 remainder 4, so 4 columns, and the last column is trimmed to 4
	 * pixels. The bitmap must have a non-zero width and height.
	 */
	public void paintBGTile(Canvas canvas, Paint paint, Bitmap bmp, int x,
			int y, int w, int h) {
		// 保存画布状态
		canvas.save();

		// 裁切画布
		canvas.clipRect(new Rect(x, y, x + w, y + h));

		tileW = bmp.getWidth();
		tileH = bmp.getHeight();
		tileCountX = w / tileW;
		tileCountY = h / tileH;

		if (w % tileW != 0) {
			tileCountX++;
		}
		if (h % tileH != 0) {
			tileCountY++;
		}

		for (int i = 0; i < tileCountY; i++) {
			for (int j = 0; j < tileCountX; j++) {
				T.TP.paintImage(canvas, paint, bmp, x + j * tileW, y + i
						* tileH, 5);
			}
		}
		// 恢复画布状态
		canvas.restore();
	}

	/** 左side按钮 */
	public void paintButtonLUI(Canvas canvas, Paint paint, Bitmap iconBmp,
			Bitmap capBmp, Bitmap bodyBmp) {
		// The strip is as wide as the icon, and the icon is drawn one pixel above the strip's
		// centre.
		point = getButtonLPoint();
		drawButtonBody(canvas, paint, capBmp, bodyBmp, point[0], point[1],
				iconBmp.getWidth());
		T.TP.paintImage(canvas, paint, iconBmp, point[0], point[1] - 1,
				0);
	}

	/** 右side按钮 */
	public void paintButtonRUI(Canvas canvas, Paint paint, Bitmap iconBmp,
			Bitmap capBmp, Bitmap bodyBmp) {
		point = getButtonRPoint();
		drawButtonBody(canvas, paint, capBmp, bodyBmp, point[0], point[1],
				iconBmp.getWidth());
		T.TP.paintImage(canvas, paint, iconBmp, point[0], point[1] - 1,
				0);
	}

	public void paintButtonUI(Canvas canvas, Paint paint, Bitmap iconBmp,
			Bitmap capBmp, Bitmap bodyBmp, int startX, int startY) {
		drawButtonBody(canvas, paint, capBmp, bodyBmp, startX, startY,
				iconBmp.getWidth());
		T.TP.paintImage(canvas, paint, iconBmp, startX, startY - 1,
				0);
	}

	private int[] buttonLPoint = new int[2];
	private int[] buttonRPoint = new int[2];

	/**
	 * 绘制debug框
	 * @param canvas
	 * @param paint
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param colorFlag
	 */
	public void paintDebugRect(Canvas canvas, Paint paint, int x, int y, int w,
			int h, int colorFlag) {
		switch (colorFlag) {
		case 1:
			paint.setColor(Color.rgb(255, 255, 0));// 黄色
			break;
		case 2:
			paint.setColor(Color.rgb(255, 0, 0));// 红色
			break;
		case 3:
			paint.setColor(Color.rgb(0, 0, 255));// 蓝色
			break;
		}
		// Any colorFlag other than 1 to 3 keeps the paint's current colour. Whatever the paint's
		// earlier settings, it is left in STROKE style with anti-aliasing on.
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(false);
		canvas.drawRect(new Rect(x, y, x + w, y + h), paint);
		paint.setAntiAlias(true);
	}

	/**
	 * 绘制demo
	 * @param canvas
	 * @param paint
	 * @param bmp
	 */
	public void paintDemo(Canvas canvas, Paint paint, Bitmap bmp) {
		// Paints the scroll backdrop at the current offsets without advancing them. Each axis gets
		// the screen size divided by the tile size, plus two extra tiles: one covers the
		// remainder, and one covers an offset of up to a tile. For example, a 480-pixel width with
		// 100-pixel tiles gives 6 columns from offsetX ≥ −99, which reach at least to 501.
		for (int i = 0; i < ICanvas.w_fixed / bmp.getWidth() + 2; ++i) {
			for (int j = 0; j < ICanvas.h_fixed / bmp.getHeight() + 2; ++j) {
				T.TP.paintImage(canvas, paint, bmp, offsetX
						+ i * bmp.getWidth(), offsetY
						+ j * bmp.getHeight(), 5);
			}
		}
	}

	private int scrollInterval = 25;
	private int scrollStepX = 1;// 每次X轴移动距离
	private int scrollStepY = 1;// 每次Y轴移动距离
	private int offsetX = 0; // 当前X轴偏移量
	private int offsetY = 0; // 当前Y轴偏移量

	/**
	 * 平铺绘制背景图，并按固定速度滚动
	 * @param canvas
	 * @param paint
	 * @param bmp
	 */
	public void paintScrollBackground(Canvas canvas, Paint paint, Bitmap bmp) {
		// 绘制背景图，并根据偏移量实现平铺
		for (int i = 0; i < ICanvas.w_fixed / bmp.getWidth() + 2; ++i) {
			for (int j = 0; j < ICanvas.h_fixed / bmp.getHeight() + 2; ++j) {
				T.TP.paintImage(canvas, paint, bmp, offsetX
						+ i * bmp.getWidth(), offsetY
						+ j * bmp.getHeight(), 5);
			}
		}

		// 更新偏移量
		if (T.getTime() - lastScrollTime >= scrollInterval) {
			lastScrollTime = T.getTime();

			offsetX -= scrollStepX;
			offsetY -= scrollStepY;

			// 循环重置偏移量
			if (offsetX + bmp.getWidth() <= 0) {
				offsetX = offsetX + bmp.getWidth();
			}
			if (offsetY + bmp.getHeight() <= 0) {
				offsetY = offsetY + bmp.getHeight();
			}
		}
	}

	private int tipDuration = 1500;// 显示时长1.5s
	private String tipText = "";
	private int tipOffsetY = 0;

	/**
	 * An empty tip is ignored and leaves any current tip showing, and tip must not be null. A tip
	 * under 10 characters shows for 1500 ms. A longer tip gets 25 ms more for each character past
	 * 10, so a 30-character tip shows for 1500 + 20 × 25 = 2000 ms.
	 */
	public void tipimpl(String tip) {
		if (!tip.equals("")) {
			tipShowing = true;
			tipText = tip;
			tipStartTime = T.getTime();
			if (tipText.length() < 10) {
				tipDuration = 1500;
			} else {
				tipDuration = 1500 + (tipText.length() - 10) * 25;
			}

			tipFrame = 0;
			tipOffsetY = ICanvas.h_fixed;
		}
	}

	private long lastFrameTime;
	private int[][] tipFrames = { { 50, 6 },
			{ 30, 4 },
			{ 10, 2 },
			{ 0, 0 } };
	private int frameInterval = 0;
	private int tipFrame;

	/**
	 * 绘制tip
	 * @param canvas
	 * @param paint
	 * @param blackBmp
	 * @param timeData
	 * @param tipData
	 */
	public void paintTipDialog(Canvas canvas, Paint paint, Bitmap blackBmp,
			int[] timeData, int[][] tipData) {
		// The box is inset on each side by tipData's length: a length of 3 places it at x 13 with
		// width w_fixed − 26. With frameInterval 0 each draw advances one frame, so the first four
		// draws are shifted down by h_fixed. The fourth draw clears the shift, which takes effect
		// from the fifth. Once tipDuration has passed since tipimpl, the tip hides and its text is
		// cleared.
		if (tipShowing) {
			int inset = tipData.length;
			T.TS.drawTextBox(canvas, paint, tipText, 10+inset,
					ICanvas.h_fixed / 3 + T.FG.getHeight(paint) / 2
							+ tipOffsetY, ICanvas.w_fixed - 20-inset*2, T.FG
							.getHeight(paint) * 10, GameData.tipRGBin,
					GameData.tipRGBout, 1, 4);

			if (tipFrame < tipFrames.length - 1) {
				if (T.getTime() - lastFrameTime >= frameInterval) {
					lastFrameTime = T.getTime();

					tipFrame++;
				}
			} else {
				tipOffsetY = 0;
			}

			if (T.getTime() - tipStartTime >= tipDuration) {
				tipShowing = false;
				tipText = "";
			}

		}

	}

	private int transitionHoleSize = 40;
	private boolean transitionActive = false;
	private final int transitionCellSize = 40;

	/** 过渡动画 */
	public void paintTransitionUI(Canvas canvas, Paint paint) {
		// Draws the buffer snapshot through a 20 by 12 grid of 40-pixel cells, covering 800 by 480
		// pixels. Each cell shows only a centred square hole of side transitionHoleSize. The hole
		// starts at 40, a whole cell, and shrinks by 2 per call, so the effect ends after 20
		// draws, the last one with a 2-pixel hole.
		if (transitionActive) {
			for (int y = 0; y < 12; ++y) {
				for (int x = 0; x < 20; ++x) {
					canvas.save();
					canvas.clipRect(x * transitionCellSize + transitionCellSize
							/ 2 - transitionHoleSize / 2, y
							* transitionCellSize + transitionCellSize / 2
							- transitionHoleSize / 2, x * transitionCellSize
							+ transitionCellSize / 2 + transitionHoleSize / 2,
							y * transitionCellSize + transitionCellSize / 2
									+ transitionHoleSize / 2);
					T.TP.paintImage(canvas, paint, buffer, 0, 0,
							5);
					canvas.restore();
				}
			}
			transitionHoleSize -= 2;
			if (transitionHoleSize <= 0)
				transitionActive = false;
		}
	}

	public void paintW(Canvas canvas, Paint paint, int size, Bitmap bmp,
			int x, int y, int w, int h) {
		for (int i = 0; i < size; ++i) {
			paintBGTile(canvas, paint, bmp, x, y, w, h);
		}
	}

	public void paintX_Dialog(Canvas canvas, Paint paint, Bitmap cornerBmp,
			Bitmap[] edgeBmps, int x, int y, int w, int h, int[] edgeOffsetTL) {
		drawDialogFrame(canvas, paint, cornerBmp, edgeBmps, x, y, w, h,
				edgeOffsetTL, null, -1);
	}

	public void paintX_Dialog(Canvas canvas, Paint paint, Bitmap cornerBmp,
			Bitmap[] edgeBmps, int x, int y, int w, int h, int[] edgeOffsetTL,
			int bgColor) {
		drawDialogFrame(canvas, paint, cornerBmp, edgeBmps, x, y, w, h,
				edgeOffsetTL, null, bgColor);
	}

	public void paintX_Dialog(Canvas canvas, Paint paint, Bitmap cornerBmp,
			Bitmap[] edgeBmps, int x, int y, int w, int h, int[] edgeOffsetTL,
			Bitmap bgBmp) {
		drawDialogFrame(canvas, paint, cornerBmp, edgeBmps, x, y, w, h,
				edgeOffsetTL, bgBmp, -1);
	}

	private int screenMarginW = 32;
	private int screenMarginH = 32;

	public void playTransitionUI() {
		// A new fixed-size buffer is made when none exists, or when both its width and its height
		// differ from the display's buffer image; a change in only one dimension keeps the old
		// buffer. transitionCanvas and transitionPaint are set only in the instance that allocates
		// the buffer, while the buffer itself is shared through the static field.
		if (null == buffer
				|| (IDisplay.INSTANCE.getBuffImage().getWidth() != buffer
						.getWidth() && IDisplay.INSTANCE.getBuffImage()
						.getHeight() != buffer.getHeight())) {
			buffer = Bitmap.createBitmap(ICanvas.w_fixed, ICanvas.h_fixed,
					Bitmap.Config.ARGB_4444);
			transitionCanvas = new Canvas(buffer);
			transitionPaint = new Paint();
		}
		// Redraws Pic.backBuffer into the snapshot on every call, even when the buffer is reused.
		T.TP.paintImage(transitionCanvas, transitionPaint,
				Pic.backBuffer, 0, 0, 5);

		transitionActive = true;
		transitionHoleSize = 40;
	}

	public boolean touchDown = false;
	private int soundPlayCount = 0;

	public void playTouchSound() {
		if (touchDown) {
			// Plays AU_0 once each time touchDown turns true. It re-arms only after a call made while
			// touchDown is false.
			if (soundPlayCount == 0) {
				MuAuPlayer.muaup.aupStart(MUAU.AU_0);
				soundPlayCount++;
			}

		} else {
			soundPlayCount = 0;
		}

	}
}
