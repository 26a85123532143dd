/*
 * Fills Pic's shared bitmap cache on a thread of its own: PNG ids load pic/<id>.png and JPG ids
 * load pic/<id>.jpg, and any id already cached is skipped.
 */
package com.jalnotia.bftool.pic;

import com.jalnotia.bftool.T;

import java.util.ArrayList;

/**
 * 线程加载图片
 * **/
class ImageLoadTask implements Runnable {

	private final ArrayList jpgIds;
	private final ArrayList pngIds;

	ImageLoadTask(ArrayList pngIds, ArrayList jpgIds) {
		this.pngIds = pngIds;
		this.jpgIds = jpgIds;
	}

	@Override
	public void run() {
		// Either list may be null, which just skips that format.
		if (pngIds != null) {
			for (Integer i : (ArrayList<Integer>) pngIds) {
				if (Pic.bitmapCache.get(i) == null) {
					Pic.bitmapCache.put(i,
							T.TP.createImage("pic/", i + ".png"));
				}
			}
		}
		if (jpgIds != null) {
			for (Integer i : (ArrayList<Integer>) jpgIds) {
				if (Pic.bitmapCache.get(i) == null) {
					Pic.bitmapCache.put(i,
							T.TP.createImage("pic/", i + ".jpg"));
				}
			}
		}
	}
}
