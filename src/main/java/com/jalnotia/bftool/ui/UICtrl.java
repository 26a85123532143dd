/*
 * Loads UI animation data from app assets into arrays that UIUtil reads through the shared
 * instance uic. loadingData sizes uiStatus and then calls loadFrameData, which reads one asset per
 * requested UI id into uiStatus[id][status][frame]. It also gathers the distinct image ids those
 * assets list and sorts them ascending into imageIds. loadImages then reads the image pack,
 * decoding only those ids, followed by the imageIndex pairs. The field count is reused as a
 * scratch counter by both loaders.
 */
package com.jalnotia.bftool.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnotia.bftool.T;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class UICtrl {

	/**
	 * Each new UICtrl replaces this reference in its constructor, so readers see the newest
	 * instance.
	 */
	public static UICtrl uic = new UICtrl();

	public UICtrl() {
		uic = this;
	}

	public int[][][][] uiStatus;
	/**
	 * Each entry holds two ints: UIUtil uses [0] as the slot in images and passes [1] as the last
	 * argument when drawing.
	 */
	public int[][] imageIndex;
	public Bitmap[] images;

	private int[] loadedIds;
	private int count;
	private int[] imageIds;

	private int frameCount;
	private int pointCount;

	/**
	 * Reads ui/iui.jpg: an image count, then length-prefixed image bytes, then a count and two
	 * ints per index entry. Only images listed in imageIds are decoded; the rest stay null.
	 */
	private void loadImages() {
		try {
			InputStream is = T.resources.getAssets().open("ui/iui.jpg");
			DataInputStream dis = new DataInputStream(is);
			count = dis.readInt();// 图片个数
			images = null;
			images = new Bitmap[count];
			byte[] temp;
			int p = 0;
			for (int i = 0; i < count; i++) {
				int len = dis.readInt();// 图片长度
				temp = new byte[len];
				// Every record's bytes are read even when skipped, since that is what moves the
				// stream to the next record.
				dis.readFully(temp, 0, temp.length);
				// p walks imageIds forward, so this needs imageIds sorted ascending without
				// duplicates, as loadFrameData leaves it.
				if (p < imageIds.length) {
					// Example: imageIds {1, 3} over four records decodes records 1 and 3, leaving
					// p at 2; images 0 and 2 stay null.
					if (imageIds[p] == i) {
						if (images[i] == null) {
							images[i] = BitmapFactory.decodeByteArray(temp, 0,
									temp.length);
						}
						p++;
					}
				}
			}

			count = dis.readInt();// 索引个数
			imageIndex = new int[count][];
			int j = 0;
			for (int n = 0; n < count; n++) {
				imageIndex[n] = new int[2];
				for (j = 0; j < 2; j++) {
					imageIndex[n][j] = dis.readInt();
				}
			}
			dis.close();
			is.close();
		} catch (Exception e) {
			T.log("loadingdata B Error : " + e.getMessage());
		}
	}

	/**
	 * Sorts the Integer values in vec[left..right] in place. It partitions around the middle
	 * element, swapping pairs that sit on the wrong side, then recurses into each side that still
	 * holds more than one element.
	 */
	private void quickSortAsc(Vector vec, int left, int right) {
		int pivot = ((Integer) vec.elementAt((left + right) / 2)).intValue();
		int i = left, j = right;
		int temp = 0;
		for (;;) {
			while (((Integer) vec.elementAt(i)).intValue() - pivot < 0 && i < right) {
				i++;
			}
			while (((Integer) vec.elementAt(j)).intValue() - pivot > 0
					&& j > left) {
				j--;
			}
			if (i <= j) {
				temp = ((Integer) vec.elementAt(i)).intValue();
				vec.setElementAt(vec.elementAt(j), i);
				vec.setElementAt(new Integer(temp), j);

				i++;
				j--;
			}
			if (i > j) {
				break;
			}
		}
		if (i < right) {
			quickSortAsc(vec, i, right);
		}
		if (j > left) {
			quickSortAsc(vec, left, j);
		}
	}

	private void quickSortDesc(Vector vec, int left, int right) {
		int pivot = ((Integer) vec.elementAt((left + right) / 2)).intValue();
		int i = left, j = right;
		int temp = 0;

		for (;;) {
			while (((Integer) vec.elementAt(i)).intValue() - pivot > 0
					&& i < right) {
				i++;
			}
			while (((Integer) vec.elementAt(j)).intValue() - pivot < 0
					&& j > left) {
				j--;
			}
			if (i <= j) {
				temp = ((Integer) vec.elementAt(i)).intValue();
				vec.setElementAt(vec.elementAt(j), i);
				vec.setElementAt(new Integer(temp), j);
				i++;
				j--;
			}
			if (i > j) {
				break;
			}
		}
		if (i < right) {
			quickSortDesc(vec, i, right);
		}
		if (j > left) {
			quickSortDesc(vec, left, j);
		}
	}

	public void sortSizeInt(Vector vec, boolean isAscending) {
		// An empty vector is skipped, since the sorts read the middle element and would fail on
		// index 0.
		if (vec.size() > 0) {
			if (isAscending) {
				quickSortAsc(vec, 0, vec.size() - 1);
			} else {
				quickSortDesc(vec, 0, vec.size() - 1);
			}
		}
	}

	/**
	 * Each asset holds a status count, then for each status a frame count, then for each frame a
	 * point count and that many ints, then a count and a list of image ids.
	 */
	private void loadFrameData() {
		try {
			Vector<Integer> usedImageIds = new Vector<Integer>();
			for (int files = 0; files < loadedIds.length; files++) {
				InputStream is = T.resources.getAssets().open("ui/iui"
						+ loadedIds[files] + ".jpg");
				DataInputStream dis = new DataInputStream(is);
				count = dis.readInt();
				// loadedIds values index uiStatus, so each must be below the actionTypes given to
				// loadingData; an id out of range throws, and the catch below logs it and ends
				// frame loading.
				uiStatus[loadedIds[files]] = new int[count][][];
				for (int i = 0; i < count; i++) {
					frameCount = dis.readInt();
					uiStatus[loadedIds[files]][i] = new int[frameCount][];
					for (int j = 0; j < frameCount; j++) {
						pointCount = dis.readInt();
						uiStatus[loadedIds[files]][i][j] = new int[pointCount];
						for (int k = 0; k < pointCount; k++) {
							uiStatus[loadedIds[files]][i][j][k] = dis.readInt();
						}
					}
				}
				count = dis.readInt();
				for (int i = 0; i < count; i++) {
					Integer imageId = new Integer(dis.readInt());
					// indexOf drops ids repeated within or across files, so imageIds holds each id
					// once.
					if (usedImageIds.indexOf(imageId) == -1) {
						usedImageIds.addElement(imageId);
					}
				}
				dis.close();
				is.close();
			}
			count = usedImageIds.size();
			// Ascending order is what the single forward pass in loadImages depends on.
			sortSizeInt(usedImageIds, true);
			imageIds = new int[count];
			for (int i = 0; i < count; i++) {
				imageIds[i] = usedImageIds.elementAt(i);
			}
		} catch (Exception e) {
			T.log("loadingdata A Error : " + e.getMessage());
		}
	}

	/**
	 * Drops every loaded array; loadingData must run again before any UIUtil paints, since
	 * painting reads these arrays.
	 */
	public void disposeData() {
		images = null;
		imageIndex = null;
		loadedIds = null;
		uiStatus = null;
		imageIds = null;
	}

	/**
	 * Frame data must load first, because it builds imageIds, which loadImages uses to pick the
	 * images to decode. Errors are only logged, so arrays may be left partly filled.
	 */
	public void loadingData(int[] loadedUI, int actionTypes) {
		loadedIds = loadedUI;
		uiStatus = new int[actionTypes][][][];
		loadFrameData();
		loadImages();
	}
}
