/*
 * Abstract base for game objects: subclasses hold a world position and a drawing position, and
 * implement the drawing, input, thread and update hooks.
 */
package com.jalnotia.bftool.obj;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 游戏对象基类
 * 
 * @className: ObjectUtil
 * 
 */
public abstract class ObjectUtil {

	/** 世界坐标 */
	public int absX;
	public int absY;

	/** 绘制坐标 */
	public int obj_x;
	public int obj_y;

	public abstract void paintX(Canvas canvas, Paint paint);

	public abstract void keyActionX();

	public abstract void runThreadX();

	public abstract void runX();

	/**
	 * Both runX overloads are abstract, so every concrete subclass must implement each one.
	 */
	public abstract void runX(Object obj);

}
