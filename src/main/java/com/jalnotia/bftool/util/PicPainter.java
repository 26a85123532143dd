package com.jalnotia.bftool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalnotia.bftool.T;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片绘制工具 (T.TP)
 * <p>
 * Anchor: 0 centre, 1 top-centre, 2 bottom-centre, 3 left-middle, 4 right-middle, 5 left-top,
 * 6 right-top, 7 left-bottom, 8 right-bottom. Transform: 0 none, 1 rotate 90, 2 rotate 180,
 * 3 rotate 270, 4 mirror left-right, 6 mirror top-bottom. Transforms are added inside
 * save/restore on top of the caller's matrix. A null bitmap draws nothing.
 * 
 * @className: PicPainter
 * 
 */
public class PicPainter {

	/** 图片加密方式与数据，只保存 */
	public int encMode;
	public String[] encData;

	public void setEncryption(int mode, String[] data) {
		encMode = mode;
		encData = data;
	}

	/**
	 * Decodes the asset dir + name. Returns null, logged, when it is missing or unreadable.
	 */
	public Bitmap createImage(String dir, String name) {
		try (InputStream in = T.resources.getAssets().open(dir + name)) {
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp == null) {
				T.log("createImage cannot decode " + dir + name);
			}
			return bmp;
		} catch (IOException e) {
			T.log("createImage " + dir + name + " : " + e.getMessage());
			return null;
		}
	}

	/** Left of a w-wide box placed at x by anchor. */
	private static int left(int x, int w, int anchor) {
		switch (anchor) {
		case 0:
		case 1:
		case 2:
			return x - w / 2;
		case 4:
		case 6:
		case 8:
			return x - w;
		default:
			return x;
		}
	}

	/** Top of an h-high box placed at y by anchor. */
	private static int top(int y, int h, int anchor) {
		switch (anchor) {
		case 0:
		case 3:
		case 4:
			return y - h / 2;
		case 2:
		case 7:
		case 8:
			return y - h;
		default:
			return y;
		}
	}

	/**
	 * Draws the src part of bmp (the whole bitmap when src is null) as a box of its size placed
	 * by anchor, after the transform.
	 */
	private void draw(Canvas canvas, Paint paint, Bitmap bmp, Rect src, int x, int y, int anchor,
			int trans) {
		if (bmp == null) {
			return;
		}
		int w = src == null ? bmp.getWidth() : src.width();
		int h = src == null ? bmp.getHeight() : src.height();
		boolean turned = trans == 1 || trans == 3;
		int l = left(x, turned ? h : w, anchor);
		int t = top(y, turned ? w : h, anchor);
		// Codes other than 1, 2, 3, 4 and 6 draw untransformed.
		if (trans < 1 || trans == 5 || trans > 6) {
			canvas.drawBitmap(bmp, src, new Rect(l, t, l + w, t + h), paint);
			return;
		}
		canvas.save();
		// Turn or mirror about the centre of the placed box.
		canvas.translate(l + (turned ? h : w) / 2f, t + (turned ? w : h) / 2f);
		switch (trans) {
		case 4:
			canvas.scale(-1, 1);
			break;
		case 6:
			canvas.scale(1, -1);
			break;
		default:
			canvas.rotate(90 * trans);
			break;
		}
		canvas.translate(-w / 2f, -h / 2f);
		canvas.drawBitmap(bmp, src, new Rect(0, 0, w, h), paint);
		canvas.restore();
	}

	public void paintImage(Canvas canvas, Paint paint, Bitmap bmp, int x, int y, int anchor) {
		draw(canvas, paint, bmp, null, x, y, anchor, 0);
	}

	public void paintImage(Canvas canvas, Paint paint, Bitmap bmp, int x, int y, int anchor,
			int trans) {
		draw(canvas, paint, bmp, null, x, y, anchor, trans);
	}

	public void paintImageXCED(Canvas canvas, Paint paint, Bitmap bmp, int x, int y, int anchor,
			int trans) {
		draw(canvas, paint, bmp, null, x, y, anchor, trans);
	}

	/**
	 * Frames stacked top to bottom; draws frame number frame of frameCount.
	 */
	public void paintImageX_FV(Canvas canvas, Paint paint, Bitmap bmp, int x, int y, int frame,
			int frameCount, int anchor) {
		if (bmp == null) {
			return;
		}
		int fh = bmp.getHeight() / frameCount;
		draw(canvas, paint, bmp, new Rect(0, frame * fh, bmp.getWidth(), (frame + 1) * fh), x, y,
				anchor, 0);
	}

	/**
	 * Frames side by side; draws frame number frame of frameCount.
	 */
	public void paintImageX_FH(Canvas canvas, Paint paint, Bitmap bmp, int x, int y, int frame,
			int frameCount, int anchor) {
		if (bmp == null) {
			return;
		}
		int fw = bmp.getWidth() / frameCount;
		draw(canvas, paint, bmp, new Rect(frame * fw, 0, (frame + 1) * fw, bmp.getHeight()), x, y,
				anchor, 0);
	}

	/**
	 * digits holds ten equal glyphs 0-9 side by side. The number is digits * width / 10 plus
	 * (digits - 1) * gap wide, and that box is placed by anchor.
	 */
	public void paintNumberX(Canvas canvas, Paint paint, Bitmap digits, int value, int x, int y,
			int gap, int anchor) {
		if (digits == null) {
			return;
		}
		String s = String.valueOf(value);
		int n = s.length();
		int bw = digits.getWidth();
		int h = digits.getHeight();
		int l = left(x, n * bw / 10 + (n - 1) * gap, anchor);
		int t = top(y, h, anchor);
		for (int i = 0; i < n; i++) {
			int d = s.charAt(i) - '0';
			// Multiplying before dividing keeps the glyph edges where the callers measure them.
			int dx = l + i * bw / 10 + i * gap;
			canvas.drawBitmap(digits, new Rect(d * bw / 10, 0, (d + 1) * bw / 10, h),
					new Rect(dx, t, dx + (i + 1) * bw / 10 - i * bw / 10, t + h), paint);
		}
	}

	/**
	 * Turns bmp by degrees about its point (pivotX, pivotY), which lands on (x, y).
	 */
	public void paintImageRotate(Canvas canvas, Paint paint, Bitmap bmp, int pivotX, int pivotY,
			int degrees, int x, int y) {
		if (bmp == null) {
			return;
		}
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(degrees);
		canvas.drawBitmap(bmp, -pivotX, -pivotY, paint);
		canvas.restore();
	}

	/**
	 * Stretches bmp over the box x, y, w, h.
	 */
	public void paintImageZoom(Canvas canvas, Paint paint, Bitmap bmp, int x, int y, int w, int h) {
		if (bmp == null) {
			return;
		}
		canvas.drawBitmap(bmp, null, new Rect(x, y, x + w, y + h), paint);
	}

}
