/*
 * Loads sprite animation data from asset files into shared arrays: frame tables for each action,
 * the bitmaps those frames use, an image index table and, optionally, collision boxes. loadingData
 * runs three loaders in a fixed order. loadActions builds the sorted imageIds that loadImages
 * needs to choose which bitmaps to decode. Each loader catches every exception and only logs it,
 * so a bad file leaves partly filled arrays. Other code reads the results through the static sc.
 */
package com.jalnotia.bftool.spx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnotia.bftool.T;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class SpxCtrl
{

	/**
	 * sc always points to the most recently constructed SpxCtrl, because the constructor reassigns
	 * it.
	 */
	public static SpxCtrl sc = new SpxCtrl();
	/**
	 * This must be set to true before loadingData for loadCollisData to read any files.
	 */
	public boolean isLoadSpxdb = false;

	public SpxCtrl()
	{
		sc = this;
	}

	/**
	 * Indexed by the image's position in spx/ispx.jpg; images that no loaded action uses stay
	 * null.
	 */
	public Bitmap images[];
	/**
	 * Each row is a pair: [0] picks the entry in images, and [1] is passed as the last argument to
	 * the paint call in SpxUtil.
	 */
	public int imageIndex[][];
	private int actionIds[];
	/**
	 * Indexed [actionId][sequence][frame], giving a flat int array for each frame.
	 */
	public int spxAction[][][][];
	/**
	 * Indexed [actionId][j][k][l], giving four ints for each box.
	 */
	public int collis_spxdb[][][][][];
	private int imageIds[];

	/**
	 * count is scratch space shared by all loaders and is overwritten at each read.
	 */
	private int count;
	private int frameCount;
	private int pointCount;

	/**
	 * 초기화지령
	 * 
	 * @param actionIds
	 * @param count
	 */
	public void loadingData(int actionIds[], int count)
	{
		this.actionIds = actionIds;
		 // The outer arrays are indexed by action id, not by position, so count must exceed every
		 // id; for ids {2, 5}, count must be at least 6.
		 spxAction = new int[count][][][];
		 collis_spxdb = new int[count][][][][];
		loadActions();
		loadImages();
		loadCollisData();
	}

	public void disposeData()
	{
		images = null;
		imageIndex = null;
		actionIds = null;
		spxAction = null;
		imageIds = null;
		collis_spxdb = null;
	}

	private void loadActions()
	{
		try
		{

			Vector<Integer> usedImageIds = new Vector<Integer>();

			for (int i = 0; i < actionIds.length; i++)
			{
				InputStream inputStream = T.resources//
						.getAssets().open("spx/ispx" + actionIds[i] + ".jpg");
				DataInputStream input = new DataInputStream(inputStream);

				// File layout: a sequence count; for each sequence a frame count; for each frame a
				// point count and then that many ints; finally an image id count and the ids.
				count = input.readInt();
				spxAction[actionIds[i]] = new int[count][][];
				for (int j = 0; j < count; j++)
				{
					frameCount = input.readInt();
					spxAction[actionIds[i]][j] = new int[frameCount][];
					for (int k = 0; k < frameCount; k++)
					{
						pointCount = input.readInt();
						spxAction[actionIds[i]][j][k] = new int[pointCount];
						for (int h = 0; h < pointCount; h++)
						{
							spxAction[actionIds[i]][j][k][h] = input.readInt();
						}
					}
				}

				// ids of the images this action uses, collected without duplicates
				count = input.readInt();
				for (int j = 0; j < count; j++)
				{
					// The duplicate check is a linear search, so ids shared across actions are
					// stored once.
					Integer imageId = new Integer(input.readInt());
					if (usedImageIds.indexOf(imageId) == -1)
					{
						usedImageIds.addElement(imageId);
					}
				}

				input.close();
				inputStream.close();
			}

			count = usedImageIds.size();
			// loadImages relies on this ascending order.
			sortSizeInt(usedImageIds, true);
			imageIds = new int[count];
			for (int i = 0; i < count; i++)
			{
				imageIds[i] = usedImageIds.elementAt(i);
			}

		}
		catch (Exception e)
		{
			T.log("loadingdata A Error : " + e.getMessage());
		}
	}

	private void loadImages()
	{
		try
		{
			InputStream inputStream = T.resources//
					.getAssets().open("spx/ispx.jpg");
			DataInputStream input = new DataInputStream(inputStream);

			int temp;
			
			count = input.readInt();
			images = null;
			images = new Bitmap[count];
			int length = 0;

			// every image is read, but only those listed in imageIds are decoded
			for (int i = 0; i < count; i++)
			{
				temp = input.readInt();
				byte[] b = new byte[temp];
				input.readFully(b, 0, b.length);

				// A merge walk over the ascending imageIds: with imageIds {1, 4}, i=1 decodes and
				// length becomes 1, then i=4 decodes and length becomes 2. Every other image is
				// still read to keep the stream in step. An id of count or more is never reached.
				if (length < imageIds.length && imageIds[length] == i)
				{
					if (images[i] == null)
					{
						images[i] = BitmapFactory.decodeByteArray(b, 0, b.length);
					}
					length++;
				}
			}

			// The index table follows the images: a row count, then two ints per row.
			count = input.readInt();
			imageIndex = new int[count][];
			for (int i = 0; i < count; i++)
			{
				imageIndex[i] = new int[2];
				for (int j = 0; j < 2; j++)
				{
					imageIndex[i][j] = input.readInt();
				}
			}

			input.close();
			inputStream.close();

		}
		catch (Exception e)
		{
			T.log("loadingdata B Error : " + e.getMessage());
		}
	}

	private void loadCollisData()
	{
		try
		{
			if (isLoadSpxdb)
			{
				for (int i = 0; i < actionIds.length; i++)
				{
					InputStream inputStream = T.resources//
							.getAssets()//
							.open("spx/spxdb" + actionIds[i] + ".jpg");
					DataInputStream di = new DataInputStream(inputStream);

					// File layout is nested counts down to four ints per box, read in the same
					// order the loops run.
					count = di.readInt();
					collis_spxdb[actionIds[i]] = new int[count][][][];
					for (int j = 0; j < collis_spxdb[actionIds[i]].length; j++)
					{
						count = di.readInt();
						collis_spxdb[actionIds[i]][j] = new int[count][][];
						for (int k = 0; k < collis_spxdb[actionIds[i]][j].length; k++)
						{
							count = di.readInt();
							collis_spxdb[actionIds[i]][j][k] = new int[count][4];
							for (int l = 0; l < collis_spxdb[actionIds[i]][j][k].length; l++)
							{
								count = di.readInt();
								collis_spxdb[actionIds[i]][j][k][l][0] = count;
								count = di.readInt();
								collis_spxdb[actionIds[i]][j][k][l][1] = count;
								count = di.readInt();
								collis_spxdb[actionIds[i]][j][k][l][2] = count;
								count = di.readInt();
								collis_spxdb[actionIds[i]][j][k][l][3] = count;
							}
						}
					}
					di.close();
					inputStream.close();
				}
			}
		}
		catch (Exception e)
		{
			T.log("loading spxdb.jpg Error : " + e.getMessage());
		}
	}

	/**
	 * Sorts a Vector of Integer in place with a middle-pivot quicksort, ascending or descending;
	 * an empty list is left untouched.
	 */
	public void sortSizeInt(Vector list, boolean isAscending)
	{
		if (list.size() > 0)
		{
			if (isAscending)
			{
				quickSortAscending(list, 0, list.size() - 1);
			}
			else
			{
				quickSortDescending(list, 0, list.size() - 1);
			}
		}
	}

	private void quickSortDescending(Vector list, int lp, int rp)
	{
		// Mirror of quickSortAscending with both comparisons reversed, so larger values move to
		// the left.
		int pivot = ((Integer) list.elementAt((lp + rp) / 2)).intValue();
		int l = lp;
		int r = rp;
		while (true)
		{
			while (((Integer) list.elementAt(l)).intValue() - pivot > 0 && l < rp)
			{
				l++;
			}
			while (((Integer) list.elementAt(r)).intValue() - pivot < 0 && r > lp)
			{
				r--;
			}
			if (l <= r)
			{
				Object temp = list.elementAt(l);
				list.setElementAt(list.elementAt(r), l);
				list.setElementAt(temp, r);
				l++;
				r--;
			}
			if (l > r)
			{
				break;
			}
		}
		// After the partition pass l > r; both sides are sorted recursively, and a side of one
		// element is skipped by these bounds checks.
		if (l < rp)
		{
			quickSortDescending(list, l, rp);
		}
		if (r > lp)
		{
			quickSortDescending(list, lp, r);
		}
	}

	private void quickSortAscending(Vector list, int lp, int rp)
	{
		// Trace for [3,1,2]: pivot 1, l stops at 0, r stops at 1, swap gives [1,3,2], then (1,2)
		// is sorted with pivot 3 and a swap gives [1,2,3].
		int pivot = ((Integer) list.elementAt((lp + rp) / 2)).intValue();
		int l = lp;
		int r = rp;
		while (true)
		{
			while (((Integer) list.elementAt(l)).intValue() - pivot < 0 && l < rp)
			{
				l++;
			}
			while (((Integer) list.elementAt(r)).intValue() - pivot > 0 && r > lp)
			{
				r--;
			}
			if (l <= r)
			{
				Object temp = list.elementAt(l);
				list.setElementAt(list.elementAt(r), l);
				list.setElementAt(temp, r);
				l++;
				r--;
			}
			if (l > r)
			{
				break;
			}
		}
		if (l < rp)
		{
			quickSortAscending(list, l, rp);
		}
		if (r > lp)
		{
			quickSortAscending(list, lp, r);
		}
	}

}
