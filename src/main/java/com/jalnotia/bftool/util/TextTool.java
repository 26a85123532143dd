package com.jalnotia.bftool.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;

import java.util.ArrayList;

/**
 * 文字工具 (T.TS)
 * 
 * @className: TextTool
 * 
 */
public class TextTool {

	/**
	 * Splits s at each literal sep. A trailing sep adds no empty last part, so "a|b|" gives
	 * {"a", "b"}; "" gives {}.
	 */
	public String[] split(String s, String sep) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		int i;
		while ((i = s.indexOf(sep, start)) != -1) {
			parts.add(s.substring(start, i));
			start = i + sep.length();
		}
		if (start < s.length()) {
			parts.add(s.substring(start));
		}
		return parts.toArray(new String[parts.size()]);
	}

	public int[] splitToInts(String s, String sep) {
		String[] parts = split(s, sep);
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Integer.parseInt(parts[i]);
		}
		return values;
	}

	public String joinInts(int[] values, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * Text in the box x, y, w, h (left, top, width, height) in the paint's colour, wrapped to w;
	 * '*' starts a new line. align: 0 left, 1 centred.
	 */
	public void drawTextBox(Canvas canvas, Paint paint, String text, int x, int y, int w, int h,
			int align) {
		drawLines(canvas, paint, text, x, y, w, h, null, null, align, 0);
	}

	/**
	 * Outlined text (in and out are RGB) in the box x, y, w, h, wrapped to w; '*' starts a new
	 * line. align: 0 left, 1 centred; lineGap adds pixels between lines.
	 */
	public void drawTextBox(Canvas canvas, Paint paint, String text, int x, int y, int w, int h,
			int[] in, int[] out, int align, int lineGap) {
		drawLines(canvas, paint, text, x, y, w, h, in, out, align, lineGap);
	}

	private void drawLines(Canvas canvas, Paint paint, String text, int x, int y, int w, int h,
			int[] in, int[] out, int align, int lineGap) {
		int lineH = T.FG.getHeight(paint) + lineGap;
		int lx = align == 1 ? x + w / 2 : x;
		int anchor = align == 1 ? 1 : 5;
		int ly = y;
		// Lines are drawn while they start inside the box.
		for (String line : wrap(paint, text, w)) {
			if (ly >= y + h) {
				break;
			}
			if (in == null) {
				T.FG.drawString(canvas, paint, line, lx, ly, anchor);
			} else {
				T.FG.drawString(canvas, paint, line, lx, ly, anchor, in, out);
			}
			ly += lineH;
		}
	}

	/** Breaks text at '*' and wherever the next character would pass w; each line keeps one. */
	private ArrayList<String> wrap(Paint paint, String text, int w) {
		ArrayList<String> lines = new ArrayList<String>();
		for (String para : text.split("\\*", -1)) {
			int start = 0;
			for (int end = 1; end <= para.length(); end++) {
				if (end - start > 1 && T.FG.stringWidth(paint, para.substring(start, end)) > w) {
					lines.add(para.substring(start, end - 1));
					start = end - 1;
				}
			}
			lines.add(para.substring(start));
		}
		return lines;
	}

}
