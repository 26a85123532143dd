/*
 * Level-select screen for the current layer in PreData.pd: ten tiles sit in a five-by-two grid,
 * tiles up to the unlock limit draw as open with their stored stars, and tapping an open tile
 * starts that level. loadingData must run first, since it loads the images that paint and
 * disposeData use, resets touch coordinates and computes tile centres. PreData.pd's layers value
 * serves both as the unlock limit and, once a tile is tapped, as the chosen level.
 */
package com.bf.canvasSun.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.bf.canvas.GameMenuCanvas;
import com.bf.db.DB;
import com.bf.sunData.Eff;
import com.bf.sunData.PreData;
import com.bf.tool.UIB;

import java.util.ArrayList;

public class MenuLevel extends Menu {
	public final String LOGKEY = "MenuLevel";

	public MenuLevel() {
		super();
	}


	public void run() {
	}

	public void runThread() {
	}

	private void resetCs() {
		super.initCS();
	}

	/**
	 * Draws the background, shade and panel centred, then each tile: the open image when its index
	 * is at most the unlock limit, its number shifted 3 px left, and one star per stored star,
	 * spaced 25 px from 26 px left of centre and 47 px below; 3 stars on a tile at x=201 land at
	 * 175, 200 and 225.
	 */
	private void paintLevelMap(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, PreData.pd.getBitmapT(), w_fixed / 2, h_fixed / 2, 0);
		Eff.eff.paintShady1(canvas, paint);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(44), w_fixed / 2, h_fixed / 2, 0);
		for (int i = 0; i < levelRects.length; i++) {
			if (i <= PreData.pd.getLayers()) {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(45), levelRects[i][0], levelRects[i][1], 0);
			} else {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(46), levelRects[i][0], levelRects[i][1], 0);
			}
			T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(47), i + 1, levelRects[i][0] - 3, levelRects[i][1], -5, 0);
			for (int star = 0; star < DB.db.getStars()[PreData.pd.getLayer()][i]; star++) {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(19), levelRects[i][0] - 26 + star % 5 * 25, levelRects[i][1] + 47, 0);
			}
		}
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(26), 86, 444, 0);
	}

	/**
	 * Tile i centres at x = (i % 5) * 97 + 201, y = (i / 5) * 101 + 206, with a 90 by 80 size; i =
	 * 7 gives (395, 307).
	 */
	private void layoutLevels() {
		PreData.pd.setLayers(findFirstLockedLevel());
		for (int i = 0; i < levelRects.length; i++) {
			levelRects[i][0] = (i % 5) * 97 + 201;
			levelRects[i][1] = (i / 5) * 101 + 206;
			levelRects[i][2] = 90;
			levelRects[i][3] = 80;
		}
	}

	/**
	 * Index of the first tile with zero stars, clamped to 9 when every tile has some; stars {3, 2,
	 * 0, ...} give 2, opening tiles 0 to 2.
	 */
	private int findFirstLockedLevel() {
		int i;
		for (i = 0; i < levelRects.length; i++) {
			if (DB.db.getStars()[PreData.pd.getLayer()][i] == 0) {
				break;
			}
		}
		if (i == levelRects.length) {
			i = levelRects.length - 1;
		}
		return i;
	}

	/**
	 * Hit-tests the 1x1 touch point against each open tile's box, whose top-left is centre minus
	 * half size; the first hit stores its index as the chosen level and starts the game, with mode
	 * 2 only for layer 0 level 0.
	 */
	private void enterLevel() {
		for (int i = 0; i < levelRects.length; i++) {
			if (i <= PreData.pd.getLayers()) {
				if (T.TM.isRectCollide(levelRects[i][0] - levelRects[i][2] / 2, levelRects[i][1] - levelRects[i][3] / 2, levelRects[i][2], levelRects[i][3],
						csX, csY, 1, 1)) {
					PreData.pd.setLayers(i);
					if (PreData.pd.getLayer() == 0 && i == 0) {
						GameMenuCanvas.showGame(2);
					} else {
						GameMenuCanvas.showGame(0);
					}
					break;
				}
			}
		}
	}

	private int[] itemIds = new int[] { 19, 26, 44, 45, 46, 47 };
	private int[] extraItemIds = new int[] { };

	private void loadImages() {
		imageIds.clear();
		extraImageIds.clear();

		for (int id : itemIds) {
			imageIds.add(new Integer(id));
		}
		for (int id : extraItemIds) {
			extraImageIds.add(new Integer(id));
		}

		Pic.loadImage(imageIds, extraImageIds);
	}

	@Override
	public void buyResult(int data) {
	}

	@Override
	public void disposeData() {
		Pic.disImage(imageIds, extraImageIds);
	}

	public void initData() {
		resetCs();
		layoutLevels();
	}

	/**
	 * Bounds are set on every call because the same UIB buttons are reused by other screens; back
	 * is tested first, and the grid-wide tb_s area only hands off to enterLevel's per-tile test.
	 */
	public void keyAction() {
		super.keyAction();
		UIB.uib.tbsl.setBounds(86, 444, 160, 80);
		UIB.uib.tbsl.updateTracking(mPoint);
		if (UIB.uib.tbsl.isJustReleased()) {
			GameMenuCanvas.showMenu(1);
		} else {
			UIB.uib.tb_s.setBounds(398, 240, 570, 304);
			UIB.uib.tb_s.updateTracking(mPoint);
			if (UIB.uib.tb_s.isJustReleased()) {
				enterLevel();
			}
		}
	}

	@Override
	public void loadingData() {
		loadImages();
		initData();
		UIB.uib.refUIB();
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		paintStatus(canvas, paint);
		paintDebug(canvas, paint);
		paintTest(canvas, paint);
	}

	@Override
	public void paintDebug(Canvas canvas, Paint paint) {
		UIB.uib.tbsl.drawDebugBounds(canvas, paint);
		UIB.uib.tb_s.drawDebugBounds(canvas, paint);
	}

	@Override
	public void paintStatus(Canvas canvas, Paint paint) {
		paintStatus_0(canvas, paint);
		paintStatus_1(canvas, paint);
	}

	@Override
	public void paintStatus_0(Canvas canvas, Paint paint) {
	}

	@Override
	public void paintStatus_1(Canvas canvas, Paint paint) {
		paintLevelMap(canvas, paint);
	}

	@Override
	public void paintTest(Canvas canvas, Paint paint) {
	}

	private int[][] levelRects = new int[10][4];

	private ArrayList<Integer> imageIds = new ArrayList<Integer>();
	private ArrayList<Integer> extraImageIds = new ArrayList<Integer>();
}
