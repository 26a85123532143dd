/*
 * A pickup shown at a point with a bobbing two-frame animation, which applies one of several
 * effects to the current GamePlay when a point touches it. The kind picked at random in the
 * constructor selects both the image and the effect.
 */
package com.bf.obj.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.bf.main.BFFAActivity;
import com.bf.canvasSun.game.GamePlay;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.sunData.PicData;
import com.bf.tool.LayerData;

public class PropItem {
	private int[] rect = new int[4];//0:x, 1:y, 2:w, 3:h
	private int propIndex;
	private int shockStep;
	private int frame;
	private boolean taken;
	
	public PropItem(int[] _pos) {
		propIndex = T.getRandom(PicData.prop.length);
		rect[0] = _pos[0];
		rect[1] = _pos[1];
		rect[2] = Pic.imageSrcs(PicData.prop[propIndex]).getWidth();
		// Half the image height is used, matching the two frames requested in drawProp.
		rect[3] = Pic.imageSrcs(PicData.prop[propIndex]).getHeight()/2;
		taken = false;
	}
	private GamePlay getGamePlay() {
		return BFFAActivity.bffa.gameCanvas.getGamePlay();
	}
	private void advanceAnim() {
		frame ++;
		// frame runs from 0 to 5, so frame/3 shows each of the two frames for three draws.
		if (frame >= 6) {
			frame = 0;
		}
		shockStep ++;
		if (shockStep >= LayerData.shock2.length) {
			shockStep = 0;
		}
	}
	private void applyEffect() {
		// Kinds 1 and 2 pass 100 or 200 to setScore, and kinds 3 and 4 pass 0 or 1 to setBul; any
		// other kind only plays the sound.
		switch (propIndex) {
		case 0:
			getGamePlay().setLife(10);
			break;
		case 1:
		case 2:
			getGamePlay().setScore(100 * propIndex);
			break;
		case 3:
		case 4:
			getGamePlay().lead.setBul(propIndex - 3);
			break;
		}

		MuAuPlayer.muaup.aupStart(MUAU.AU_7);
		taken = true;
	}
	
	public void draw(Canvas _canvas, Paint _paint) {
		advanceAnim();
		drawProp(_canvas, _paint);
		drawOverlay(_canvas, _paint);
	}
	public boolean isTaken() {
		return taken;
	}
	
	public boolean checkHit(int _px, int _py) {
		// The box is centred on rect[0], rect[1]; for example, x 100 with width 40 spans 80 to
		// 120. Taken props are not skipped here.
		if (T.TM.isRectCollide(rect[0] - rect[2]/2, rect[1] - rect[3]/2, rect[2], rect[3], _px, _py, 1, 1)) {
			applyEffect();
			return true;
		} else {
			return false;
		}
	}

	/* 画模块 */
	public void drawProp(Canvas canvas, Paint paint) {
		T.TP.paintImageX_FV(canvas, paint, 
				Pic.imageSrcs(PicData.prop[propIndex]), rect[0], rect[1]+LayerData.shock2[shockStep], 
				frame/3, 2, 0);
	}
	
	public void drawOverlay(Canvas canvas, Paint paint) {
		
	}
}
