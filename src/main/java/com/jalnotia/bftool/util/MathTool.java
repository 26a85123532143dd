package com.jalnotia.bftool.util;

/**
 * 数学工具 (T.TM)
 * 
 * @className: MathTool
 * 
 */
public class MathTool {

	/**
	 * Whether two rectangles (left, top, width, height) overlap. Rectangles that only touch at an
	 * edge do not.
	 */
	public boolean isRectCollide(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * The integer points of the line from (x0, y0) to (x1, y1) in order, both ends included, so
	 * the last is the target and there is at least one point.
	 */
	public int[][] getLinePoints(int x0, int y0, int x1, int y1) {
		int dx = Math.abs(x1 - x0);
		int dy = Math.abs(y1 - y0);
		int sx = x0 < x1 ? 1 : -1;
		int sy = y0 < y1 ? 1 : -1;
		int[][] points = new int[Math.max(dx, dy) + 1][];
		int err = dx - dy;
		for (int i = 0; i < points.length; i++) {
			points[i] = new int[] { x0, y0 };
			int e2 = 2 * err;
			if (e2 > -dy) {
				err -= dy;
				x0 += sx;
			}
			if (e2 < dx) {
				err += dx;
				y0 += sy;
			}
		}
		return points;
	}

}
