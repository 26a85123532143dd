/*
 * Shows the end-of-level result screen and records its outcome. loadingData loads the images and
 * then settles once: win or loss, stars and score gain come from the three pass values in PreData,
 * and score, best stars and level progress are written to DB and saved before a sound plays. Each
 * frame paintResult draws the stored fields, and keyAction watches two buttons, which clear pass
 * data via rePass and call GameCanvas.showMenu with 1 or 2.
 */
package com.bf.canvasSun.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.bf.canvas.GameCanvas;
import com.bf.db.DB;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.sunData.Eff;
import com.bf.sunData.PreData;
import com.bf.tool.UIB;

import java.util.ArrayList;

public class GamePass extends Game {
	public final String LOGKEY = "GamePass";
	
	private final int minDigits = 1;
	private final int radix = 10;
	
	private int[] imageIds = {
			26,

			75,

			80,
			81,
			82,
			83,
			84,
			85,
			86,
			87,
			88,
			89,
			90,
			91,
			92,
			93,
			94,
			
			134
	};

	private int[] extraIds = {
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
	 * 关卡结果: 0:赢；1:输
	 */
	private int outcome;
	
	/**
	 * 关卡层数
	 */
	private int layer;
	
	/**
	 * 关卡数
	 */
	private int layers; 
	
	/**
	 * 星级与本关得分
	 */
	private int starCount;
	private int scoreGain;
	
	/**
	 * 计算位数
	 */
	private int countDigits(int value) {  
		// Starts at one and divides once before looping, so 0 and 9 give 1, 10 gives 2 and 345
		// gives 3; integer division truncates toward zero, so -12 gives 2.
		int count = minDigits;  
		value = value/radix;
		while (value != 0) {
			value = value/radix;
            count ++;
		}
		return count;
	}    

	/**
	 * 初始化结算。
	 */
	private void setup() {
		settleResult(); 
	}
	
	/**
	 * 展示游戏结算。
	 */
	private void paintResult(Canvas canvas,Paint paint) {
		// 关卡结算背景
		T.TP.paintImage(canvas, paint, PreData.pd.getBitmapT(), w_fixed/2,h_fixed/2,0);
		Eff.eff.paintShady1(canvas, paint);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(80), w_fixed/2, 207,0);
		// 胜败结果
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(81+outcome),591,109,8);
		// 关卡层数
		T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(83), (layer+1), 291, 88, -2, 4);
		// layer and layers are kept zero-based, so both are drawn plus one.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(84), 304,90,0);
		// 关卡数
		T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(83), (layers+1), 316, 88, -2, 3);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(85), 245,189,0);
		// 各项通关数据
		for (int i = 0; i < 3; i++) {
			T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), PreData.pd.getPass(i), 507, i*40+151, 0, 3);
			if (i < 2) {
				// Multiplying before dividing keeps the fraction: a 200 px wide image 75 and a
				// value of 345 give 200*3/10 = 60, so image 3 lands 60 px right of x 507. Only the
				// first two rows get it.
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(3), 507+Pic.imageSrcs(75).getWidth()*countDigits(PreData.pd.getPass(i))/radix, i*40+151,3);
			}
		}
		// 合计
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(86), 463,271,0);
		T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), sumPass(), 507, 272, 0, 3);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(87), 184,343,0);
		if (outcome == 0) { //赢
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(89), 246,343,0);
			T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), PreData.pd.getPass(2)*1, 268, 345, 0, 3);
			int x = 268+Pic.imageSrcs(75).getWidth()*countDigits(PreData.pd.getPass(2)*1)/radix;
			T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(88), x, 346, 0, 2, 3);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(90), x+Pic.imageSrcs(88).getWidth(), 344, 3);
			// 星级奖励
			T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), starCount*10, x+Pic.imageSrcs(88).getWidth()+Pic.imageSrcs(90).getWidth(), 345, 0, 3);
			int x1 = x+Pic.imageSrcs(88).getWidth()+Pic.imageSrcs(90).getWidth()+Pic.imageSrcs(75).getWidth()*countDigits(starCount*10)/radix;
			T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(88), x1, 346, 1, 2, 3);
			// 获得积分
			T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), scoreGain, x1+Pic.imageSrcs(88).getWidth(), 345, 0, 3);
			int x2 = x1+Pic.imageSrcs(88).getWidth()+Pic.imageSrcs(75).getWidth()*countDigits(scoreGain)/radix;
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(134), x2, 345, 3);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(91), w_fixed/2, 431, 0);
			for (int i = 0; i < starCount; i++) {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(92), 352+i*48, 431, 0);
			}
		} else { //败
			T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), 0, 226, 345, 0, 3);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(134), 226+Pic.imageSrcs(75).getWidth()/radix, 345, 3);
		}
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(26), 78, 441, 0);
		// outcome 0 or 1 picks image 93 or 94 for the right button, as it picked 81 or 82 for the
		// title.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(93+outcome), 722,441,0);
	}
	
	/**
	 * 游戏结算。
	 */
	private void settleResult() {
		// Fills w_fixed and h_fixed for paintResult and zeroes csX and csY.
		super.initCS();
		// Captured before the progression step below changes PreData, so the screen shows the
		// level just played.
		layer = PreData.pd.getLayer();
		layers = PreData.pd.getLayers();
		if (PreData.pd.getPass(0) > 0) {
			// Win rests only on pass 0 being positive. For pass 0 = 65 and pass 2 = 30: 65 is
			// under 80 but at least 50, so 2 stars, and scoreGain = 30 + 2*10 = 50.
			outcome = 0;
			// 计算星级
			if (PreData.pd.getPass(0) >= 80) {
				starCount = 3; 
			} else if (PreData.pd.getPass(0) >= 50) {
				starCount = 2;
			} else {
				starCount = 1;
			}
			// 计算积分
			scoreGain = PreData.pd.getPass(2)*1+starCount*10;
		} else {
			// 计算星级、积分
			outcome = 1; 
			// A loss clears pass 0 and 1 but keeps pass 2, so the total row then shows pass 2
			// alone.
			PreData.pd.setPass(0, 0);
			PreData.pd.setPass(1, 0);
			starCount = 0;
			scoreGain = 0;
		}
		// 更新玩家积分
		DB.db.setScore(DB.db.getScore()+scoreGain);
		// 更新星级
		if (starCount > DB.db.getStars()[PreData.pd.getLayer()][PreData.pd.getLayers()]) {
			// Stored stars only rise, and this runs before progression so the record goes to the
			// level just played.
			DB.db.setStars(PreData.pd.getLayer(), PreData.pd.getLayers(), starCount);
		}
		// On a win, layers 0 to 8 step by one; at 9 it wraps to 0 and layer steps up, except at
		// layer 7 where neither changes. DB layer rises only when the level played is on DB's
		// layer, e.g. layer 2 with DB layer 2 gives 3.
		if (outcome == 0) {
			// 战胜刷新关卡数和级别
			if (PreData.pd.getLayers() == 9) {
				if (PreData.pd.getLayer() != 7) {
					if (PreData.pd.getLayer() == DB.db.getLayer()) {
						DB.db.setLayer(DB.db.getLayer()+1);
					}
					PreData.pd.setLayers(0);
					PreData.pd.setLayer(PreData.pd.getLayer()+1);
				}
			} else {
				PreData.pd.setLayers(PreData.pd.getLayers()+1);
			}
		}
		// 保存玩家信息
		DB.db.saveDB();
		MuAuPlayer.muaup.aupStart(MUAU.AU_1+outcome);
	}
	
	private int sumPass() {
		int sum = 0;
		for (int i = 0; i < 3; i++) {
			sum += PreData.pd.getPass(i);
		}
		return sum;
	}
	
	/**
	 * 加载图片。
	 */
	private void loadImages() {
		// Cleared first, so reloading does not duplicate ids. disposeData frees these same lists.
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
		// Bounds are set every frame before tracking. The right button is checked only when the
		// left was not just released, so one frame triggers at most one switch.
		UIB.uib.tbsl.setBounds(78, 441, 160, 80);
		//左侧按键
		UIB.uib.tbsl.updateTracking(mPoint);
		if (UIB.uib.tbsl.isJustReleased()) {
			PreData.pd.rePass();
			GameCanvas.showMenu(1);
		} else {
			UIB.uib.tbsr.setBounds(722, 441, 160, 80);
			//右侧按键
			UIB.uib.tbsr.updateTracking(mPoint);
			if (UIB.uib.tbsr.isJustReleased()) {
				PreData.pd.rePass();
				GameCanvas.showMenu(2);
			}
		}
	}
	
	@Override
	public void loadingData() {
		// Images load before settling, and settling runs on each call, so every load adds
		// scoreGain to the stored score again.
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
		// Debug bounds are drawn after the result, so they lie on top of it.
		paintStatus(canvas, paint);
		paintDebug(canvas, paint);
		paintTest(canvas, paint);
	}

	@Override
	public void paintTest(Canvas canvas, Paint paint) {
		
	}

	@Override
	public void paintDebug(Canvas canvas, Paint paint) {
		UIB.uib.tbsl.drawDebugBounds(canvas, paint);
		UIB.uib.tbsr.drawDebugBounds(canvas, paint);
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
		paintResult(canvas, paint);
	}
	
}
