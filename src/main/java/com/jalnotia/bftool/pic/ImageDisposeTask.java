package com.jalnotia.bftool.pic;

import java.util.ArrayList;

/**
 * 线程清理图片
 * **/
class ImageDisposeTask implements Runnable {

	private final ArrayList keepIds;
	private final ArrayList extraKeepIds;

	/**
	 * Ids in both lists are evicted from the cache, and any id listed in Pic.imageSrcsNoDis is
	 * kept. These are the same rules as Pic.disImage.
	 */
	ImageDisposeTask(ArrayList keepIds, ArrayList extraKeepIds) {
		this.keepIds = keepIds;
		this.extraKeepIds = extraKeepIds;
	}

	@Override
	public void run() {
		// This is built from imageSrcsNoDis on every run, in a list of its own, since another
		// disposal may be running at the same time.
		ArrayList<Integer> noDisplaySrcs = new ArrayList<Integer>();
		for (int no : Pic.imageSrcsNoDis) {
			noDisplaySrcs.add(new Integer(no));
		}

		if (keepIds != null) {
			for (Integer i : (ArrayList<Integer>) keepIds) {
				if (noDisplaySrcs.indexOf(i) == -1) {
					Pic.bitmapCache.remove(i);
				}
			}
		}
		if (extraKeepIds != null) {
			for (Integer i : (ArrayList<Integer>) extraKeepIds) {
				if (noDisplaySrcs.indexOf(i) == -1) {
					Pic.bitmapCache.remove(i);
				}
			}
		}

		System.gc();
	}
}
