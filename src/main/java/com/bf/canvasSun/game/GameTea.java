/*
 * Shows a sequence of five pages, each a shaded background with the overlay images listed for it
 * in positions. A release on the tb_s button area, whose bounds come from the screen size,
 * advances stage by one, and a release on the last page calls GameCanvas.showGame(0). loadingData
 * must run first: it loads the images and resets stage to 0 after initCS, which fills the screen
 * size used for drawing and for those bounds.
 */
package com.bf.canvasSun.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.bf.canvas.GameCanvas;
import com.bf.sunData.Eff;
import com.bf.tool.UIB;

import java.util.ArrayList;

public class GameTea extends Game {
	public final String LOGKEY = "GameTea";
	
	private int[] imageIds = {
			117,
			118,
			119,
			120,
			121,
			122,
			123,
			124,
			125,
			126
	};
	private int[] extraIds = {
			116
		};
	
	/**
	 * 图片资源列表。
	 */
	private ArrayList<Integer> imageIdList = new ArrayList<Integer>();
	/**
	 * 附加图片资源列表。
	 */
	private ArrayList<Integer> extraIdList = new ArrayList<Integer>();
	/**
	 * 每页图片: {x, y, 图片编号}
	 */
	private int[][][] positions = {
			{{668, 416, 119},{498, 354, 117},{498, 354, 122}},
			{{687, 324, 120},{497, 324, 117},{496, 324, 123}},
			{{630, 383, 121},{631, 299, 117},{631, 299, 124}},
			{{477, 428, 120},{239, 428, 118},{239, 429, 125}},
			{{400, 240, 126}}};
	/**
	 * Index into positions, held between 0 and 4.
	 */
	private int stage;

	private void setup() {
		resetStage();
	}
	
	private void paintPage(Canvas canvas, Paint paint) {
		// Image 116 is loaded through extraIds, the others through imageIds.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(116), w_fixed/2, h_fixed/2,0);
		Eff.eff.paintShady2(canvas, paint, 0, 0, w_fixed, h_fixed, 255, 50);
		// Page length varies: pages 0 to 3 draw three images, page 4 one.
		for (int i = 0; i < positions[stage].length; i++) {
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(positions[stage][i][2]),positions[stage][i][0], positions[stage][i][1],0);
		}
	}

	private void resetStage() {
		super.initCS();
		stage = 0;
	}
	
	private void loadImages() {
		imageIdList.clear();
		extraIdList.clear();
		for (int key : imageIds) {
			imageIdList.add(new Integer(key));
		}
		for (int key : extraIds) {
			extraIdList.add(new Integer(key));
		}
		Pic.loadImage(imageIdList, extraIdList);
	}
	
	@Override
	public void disposeData() {
		Pic.disImage(imageIdList, extraIdList);
	}
	
	@Override
	public void keyAction() {
		super.keyAction();
		// Recomputed each frame from w_fixed and h_fixed.
		UIB.uib.tb_s.setBounds(w_fixed/2, h_fixed/2, w_fixed, h_fixed);
		UIB.uib.tb_s.updateTracking(mPoint);
		if (UIB.uib.tb_s.isJustReleased()) {
			stage += 1;
			// Clamped back to 4 before switching, so a paint before the switch takes effect never
			// indexes past the last page; e.g. stage 4 becomes 5, then 4.
			if (stage > 4) {
				stage = 4;
				GameCanvas.showGame(0);
			}
		}
	}
	
	@Override
	public void loadingData() {
		loadImages();
		setup();
		UIB.uib.refUIB();
	}
	
	@Override
	public void runThread() {
		
	}

	@Override
	public void run() {
		
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		paintStatus(canvas, paint);
		paintDebug(canvas, paint);
		paintTest(canvas, paint);
	}

	@Override
	public void paintTest(Canvas canvas, Paint paint) {
		
	}

	@Override
	public void paintDebug(Canvas canvas, Paint paint) {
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
		paintPage(canvas, paint);
	}
	
}
