/*
 * Keeps the menu selections and an offscreen 800 by 480 bitmap in one shared instance, pd,
 * together with a Canvas that draws into that bitmap.
 */
package com.bf.sunData;

import android.graphics.Bitmap;
import android.graphics.Canvas;

// 预加载图片数据类
public class PreData {

	public static PreData pd = new PreData();
	
	private int layer; // 界面层
	private int mode; // 模式
	private int nameSel; // 枪名选择
	private int weapSel; // 枪选择
	private int[] pass = new int[3]; // 通关
	private int layers; // 插入层
		
	Canvas canvas = null;
	Bitmap bitmap = null;
	Bitmap bitmapT = null;

	public PreData() {
		// RGB_565 has no alpha channel, so pixels drawn here are stored opaque.
		bitmap = Bitmap.createBitmap(800, 480,
				Bitmap.Config.RGB_565);
		canvas = new Canvas(bitmap);
	}

	// 获取
	public Bitmap getBitmap() {
		return bitmap;
	}

	public Bitmap getBitmapT() {
		return bitmapT;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	// 获取界面层
	public int getLayer() {
		return layer;
	}

	// 获取插入层
	public int getLayers() {
		return layers;
	}

	// 获取模式
	public int getMode() {
		return mode;
	}

	// 获取名字.枪
	public int getNameSel() {
		return nameSel;
	}

	// 获取通关
	public int getPass(int index) {
		// index must be 0 to 2. rePass resets all three entries to 0.
		return pass[index];
	}

	// 获取枪
	public int getWeapSel() {
		return weapSel;
	}

	// 重置通关
	public void rePass() {
		pass = new int[3];
	}

	// 设置
	public void setBitmap(Bitmap bmp) {
		// The canvas still draws into the previous bitmap unless setCanvas is also called with a
		// Canvas built on bmp.
		bitmap = bmp;
	}

	/**
	 * bitmapT stays null until this runs, and it then reflects whatever bitmap held at that
	 * moment.
	 */
	public void setBitmapT() {
		bitmapT = null;
		bitmapT = Bitmap.createBitmap(bitmap);
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	// 设置界面层
	public void setLayer(int layer) {
		this.layer = layer;
	}

	// 设置插入层
	public void setLayers(int layers) {
		this.layers = layers;
	}

	// 设置模式
	public void setMode(int mode) {
		this.mode = mode;
	}

	// 设置名字.枪
	public void setNameSel(int nameSel) {
		this.nameSel = nameSel;
	}

	// 设置通关
	public void setPass(int index, int pass) {
		this.pass[index] = pass;
	}

	// 设置枪
	public void setWeapSel(int weapSel) {
		this.weapSel = weapSel;
	}
}
