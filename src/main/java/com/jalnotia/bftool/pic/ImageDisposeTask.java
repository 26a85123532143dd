package com.jalnotia.bftool.pic;

import java.util.ArrayList;

/**
 * 线程清理图片
 * **/
class ImageDisposeTask implements Runnable {

	private final ArrayList<Integer> pngIds;
	private final ArrayList<Integer> jpgIds;

	/**
	 * Ids in both lists are evicted from the cache, and any id listed in Pic.imageSrcsNoDis is
	 * kept. These are the same rules as Pic.disImage.
	 */
	ImageDisposeTask(ArrayList<Integer> pngIds, ArrayList<Integer> jpgIds) {
		this.pngIds = pngIds;
		this.jpgIds = jpgIds;
	}

	@Override
	public void run() {
		// This is built from imageSrcsNoDis on every run, in a list of its own, since another
		// disposal may be running at the same time.
		ArrayList<Integer> noDisplaySrcs = new ArrayList<Integer>();
		for (int no : Pic.imageSrcsNoDis) {
			noDisplaySrcs.add(new Integer(no));
		}

		if (pngIds != null) {
			for (Integer i : pngIds) {
				if (noDisplaySrcs.indexOf(i) == -1) {
					Pic.bitmapCache.remove(i);
				}
			}
		}
		if (jpgIds != null) {
			for (Integer i : jpgIds) {
				if (noDisplaySrcs.indexOf(i) == -1) {
					Pic.bitmapCache.remove(i);
				}
			}
		}

		System.gc();
	}
}
