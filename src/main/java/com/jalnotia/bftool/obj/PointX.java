package com.jalnotia.bftool.obj;

/**
 * 坐标点 {x, y}
 * 
 * @className: PointX
 * 
 */
public class PointX {

	public int[] xy;

	public PointX(int x, int y) {
		xy = new int[] { x, y };
	}

}
