/*
 * Keeps decoded images in a static cache keyed by numeric id. loadImage fills it, or ImageLoadTask
 * does so on a new thread. disImage empties it per id, or ImageDisposeTask does so on a new
 * thread, and clearSrcs empties it whole. Renderers look images up through imageSrcs. Ids listed
 * in imageSrcsNoDis survive per-id disposal but not clearSrcs. backBuffer holds the frame that
 * CanvasView draws to the screen.
 */
package com.jalnotia.bftool.pic;

import android.graphics.Bitmap;

import com.jalnotia.bftool.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片管理器
 * 
 * @className: Pic
 * 
 */
public class Pic {

	/**
	 * Ids that disImage and ImageDisposeTask never remove. It is empty by default, so any id can
	 * be dropped.
	 */
	public static int[] imageSrcsNoDis = {};

	public final String LOGKEY = "Pic";

	/**
	 * Load threads fill this while the render thread reads it, so every access is synchronized.
	 */
	static final Map<Integer, Bitmap> bitmapCache = Collections
			.synchronizedMap(new HashMap<Integer, Bitmap>());

	/**
	 * Scratch copy of imageSrcsNoDis, rebuilt at the start of each disImage call and used for the
	 * indexOf lookups.
	 */
	static final ArrayList<Integer> noDisplaySrcs = new ArrayList<Integer>();

	public static Bitmap backBuffer;

	public static void clearSrcs() {
		bitmapCache.clear();
	}

	/**
	 * 按不需要的图片组去清理一些已有图片
	 * 
	 * @param integers
	 * @param trips
	 */
	public static void disImage(ArrayList<Integer> integers,
			ArrayList<Integer> trips) {
		noDisplaySrcs.clear();
		for (int no : imageSrcsNoDis) {
			noDisplaySrcs.add(new Integer(no));
		}

		if (integers != null) {
			for (Integer i : integers) {
				if (noDisplaySrcs.indexOf(i) == -1) {
					bitmapCache.remove(i);
				}
			}
		}
		if (trips != null) {
			for (Integer i : trips) {
				if (noDisplaySrcs.indexOf(i) == -1) {
					bitmapCache.remove(i);
				}
			}
		}
		System.gc();
	}

	/**
	 * 启动一个线程去清理一些图片
	 * 
	 * @param integers
	 * @param trips
	 */
	public static void disImageThread(ArrayList<Integer> integers,
			ArrayList<Integer> trips) {
		ImageDisposeTask runnable = new ImageDisposeTask(integers, trips);
		Thread thread = new Thread(runnable);// 起一个线程清理图片
		thread.start();
	}

	/**
	 * Returns null for an id that has not been loaded or has already been disposed.
	 */
	public static Bitmap imageSrcs(int no) {
		return bitmapCache.get(no);
	}

	/**
	 * 按传入的图片组去加载一些图片
	 * 
	 * @param integers
	 * @param trips
	 */
	public static void loadImage(ArrayList<Integer> integers,
			ArrayList<Integer> trips) {
		if (integers != null) {
			for (Integer i : integers) {
				// Only missing ids are decoded. For example, ids [3, 7] with 3 already cached
				// decode just pic/7.png.
				if (bitmapCache.get(i) == null) {
					bitmapCache.put(i,
							T.TP.createImage("pic/", i + ".png"));
				}
			}
		}
		if (trips != null) {
			for (Integer i : trips) {
				if (bitmapCache.get(i) == null) {
					bitmapCache.put(i,
							T.TP.createImage("pic/", i + ".jpg"));
				}
			}
		}
	}

	/**
	 * 启动一个线程去加载一些图片
	 * 
	 * @param integers
	 * @param trips
	 */
	public static void loadImageThread(ArrayList<Integer> integers,
			ArrayList<Integer> trips) {
		ImageLoadTask runnable = new ImageLoadTask(integers, trips);
		Thread thread = new Thread(runnable);// 起一个线程加载图片
		thread.start();
	}

}
