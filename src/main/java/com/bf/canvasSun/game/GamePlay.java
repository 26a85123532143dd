/*
 * Runs one play session on a fixed-size canvas. loadingData loads sprite data and images and
 * resets every counter, run advances the current phase each tick, keyAction reads touches, and
 * paint draws the phase. state 1 slides the opening shade aside, state 0 is play, and state 2
 * shows the pause, sound, help or shop panel chosen by pauseState and the appearPause flag. In
 * modes 0 and 1 waves of aggs spawn at random free locations, while mode 2 spawns trains on a
 * shrinking timer. Other objects report health, score and results back through the public methods
 * such as setLife, setScore, addProp and addHitCount.
 */
package com.bf.canvasSun.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.spx.SpxCtrl;
import com.bf.canvas.GameCanvas;
import com.bf.db.DB;
import com.bf.obj.effect.PropItem;
import com.bf.obj.effect.FloatText;
import com.bf.obj.agg.Agg;
import com.bf.obj.lead.Lead;
import com.bf.obj.train.Train;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.bf.sunData.AggData;
import com.bf.sunData.Eff;
import com.bf.sunData.LeadData;
import com.bf.sunData.PicData;
import com.bf.sunData.PreData;
import com.bf.tool.LayerData;
import com.bf.tool.UIB;
import com.wangame.fengbao.MyBilling;
import com.wangame.fengbao.MyOnlyData;

import java.util.ArrayList;

public class GamePlay extends Game{
	/**
	 * Width of each dark side panel in the opening slide. It starts at w_fixed / 2, and
	 * updateSlide shrinks it by a speed that grows by one every tick.
	 */
	private int slideX;
	private int slideSpeed;

	private int spawnTimer;
	private int spawnInterval;
	private int trainTimer;
	private int difficultyTimer;

	/**
	 * Phase value: 0 is play, 1 is the opening slide and 2 is paused or shop. It is changed
	 * through setState so that entering 2 also resets pauseState.
	 */
	private int state;
	/**
	 * Selects the state-2 panel: -1 is the pause menu (the default branches), 0 shows nothing, 1
	 * and 3 use Eff's sound panel and 2 uses Eff's help panel.
	 */
	private int pauseState;
	
	
	/**
	 * Nonzero while the full-screen hit overlay is drawn. updateFade lowers its alpha only in
	 * state 1.
	 */
	private int flashState;
	private int flashAlpha;
	/**
	 * Drives the charge overlay: 1 raises pulseAlpha and 2 lowers it, so it swings between 50 and
	 * 205 until startPulse(0) stops it.
	 */
	private int pulseState;
	private int pulseAlpha;
	private int touchState;
	/**
	 * Wave cycle step: 0 spawns a wave, 1 waits until every agg is gone, and 2 counts spawnTimer
	 * up to spawnInterval before the next wave.
	 */
	private int spawnPhase;
	
	public final  String LOGKEY="GamePlay";

	/**
	 * Index of the current wave within AggData.aggNum for this layer. Mode 0 walks it in order and
	 * mode 1 picks it at random.
	 */
	private int aggIndex;
	private int aggTotal;
	private int aggRemain;
	private int aggCount;
	private int trainLevel;
	private int difficulty;
	private int endCounter;
	/**
	 * Slot-2 cycle: 0 idle, 1 charging while matChargeTime counts up to gun[5][2], and 2 active
	 * while matActiveTime counts up to gun[3][2]. setLife reads it to choose where damage goes.
	 */
	public int matSta;
	public int matChargeTime;
	public int matActiveTime;
	/**
	 * Read at reset. When it is above zero and isFree is false, clearing the last wave or
	 * finishing the slide opens the shop instead of moving on.
	 */
	private int apkState;
	private ArrayList<Agg> aggs;
	private ArrayList<PropItem> props;
	private ArrayList<Train> trains;
	private ArrayList<FloatText> tips;
	public Lead lead;

	/**
	 * Image ids loaded for every session. loadImages adds the mode-specific ids, and disposeData
	 * frees the same lists.
	 */
	private int[] initialImageIds = new int[] {
			10, 12, 21, 22, 24, 26,
			95, 96, 97, 98, 99, 100,
			101, 102, 103, 104, 105, 106,
			107, 108, 110, 111, 112, 113,
			114, 115, 132, 43, 1005, 1006,
			1011, 1012, 1013, 1014, 1015, 1016,
			1017, 1018, 1019, 1020, 1021, 1022,
			1023, 1024, 1025, 1029, 1030, 1031,
			47, 1026, 1027, 1028};
	private int[] extraBgIds = new int[] {};
	private boolean moneyLessShow;
	private int moneyLess;
	private int moneyLessY;
	private boolean scoreShow;
	private int scoreValue;
	private int scoreY;
	private boolean timeUpShop;
	private boolean autoPlay;
	private boolean ending;
	private boolean passShop;
	private boolean isFree;
	/**
	 * Pause menu buttons as {centre x, centre y, width, height}. Index 0 resumes play and 1 to 3
	 * open the matching pauseState panel.
	 */
	private int[][] buttonRects = new int[4][4];
	private int[] dragOrigin = new int[2];
	/**
	 * Three counters raised by addHitCount. setPass reports [0] as a percentage of [1] and reports
	 * [2] as a raw count.
	 */
	private int[] hitCounts = new int[3];
	/**
	 * Location indices not yet used by the wave being spawned. Each pickFreeIndex call removes
	 * one, so no two aggs of a wave share a location.
	 */
	private ArrayList<Integer> freeIndices = new ArrayList<Integer>();
	
	private ArrayList<Integer> imageIds = new ArrayList<Integer>();
	private ArrayList<Integer> bgImageIds = new ArrayList<Integer>();

	public GamePlay() {
		props = new ArrayList<PropItem>();
		tips = new ArrayList<FloatText>();
		aggs = new ArrayList<Agg>();
		trains = new ArrayList<Train>();
	
	}

	/**
	 * Resets the whole session. appearPause is set true before the state change so that state 2
	 * shows the pause menu and not the shop, and initScene leaves the game in the opening slide
	 * with pauseState -1.
	 */
	private void resetGame() {
		autoPlay = false;
		timeUpShop = false;
		isFree = MyOnlyData.myonlydata.getIsFree();
		moneyLessShow = false;
		moneyLess = 0;
		moneyLessY = 0;
		scoreShow = false;
		scoreValue = 0;
		scoreY = 0;
		apkState = MyOnlyData.myonlydata.getMyApkSta();
		MyOnlyData.myonlydata.setAppearPause(true);
		initScene();
		initSlide();
		initButtons();
		initLevel();
		passShop = false;
		endCounter = 0;
		ending = false;
	}

	private void startFlash(int value) {
		flashState = value;
		flashAlpha = 255;
	}

	/**
	 * Draws back to front: background layers with aggs or trains, props and the lead, tips and
	 * overlays, then the two HUD parts.
	 */
	private void paintScene(Canvas canvas, Paint g) {
		paintBackground(canvas, g);
		paintProps(canvas, g);
		paintTips(canvas, g);
		paintHud(canvas, g);
		paintWeaponHud(canvas, g);
	}

	private void initScene() {
		super.initCS();
		setState(1);
		setPause(-1);
	}

	private void startPulse(int value) {
		pulseState = value;
		pulseAlpha = 50;
	}

	/**
	 * Dead aggs or finished trains are pruned here before drawing, so the update and hit tests
	 * only see the objects still in the lists.
	 */
	private void paintBackground(Canvas canvas, Paint g) {
		int i;
		// Each agg is painted just before the foreground layer whose index equals its depth,
		// getConfig(6), so that layer covers it. Trains follow the same rule with getConfig(1).
		// runAreaLT tests hits in the same layer order.
		if (PreData.pd.getMode() != 2) {
			for (i = 0; i < aggs.size(); i++) {
				if (aggs.get(i).isDead()) {
					aggs.remove(i);
				}
			}
			T.TP.paintImage(canvas, g,
					Pic.imageSrcs(PicData.bg1[PreData.pd.getLayer()][PreData.pd.getLayers()]), w_fixed / 2, h_fixed / 2, 0);
			for (i = 0; i < PicData.bg2[PreData.pd.getLayer()].length; i++) {
				for (int j = 0; j < aggs.size(); j++) {
					if (aggs.get(j).getConfig(6) == i) {
						aggs.get(j).paintObj(canvas, g);
					}
				}
				T.TP.paintImage(canvas, g,
						Pic.imageSrcs(PicData.bg2[PreData.pd.getLayer()][i]), LeadData.bg2[PreData.pd.getLayer()][i][0],
						LeadData.bg2[PreData.pd.getLayer()][i][1], 0);
			}
		} else {
			for (i = 0; i < trains.size(); i++) {
				if (trains.get(i).isDone()) {
					trains.remove(i);
				}
			}
			T.TP.paintImage(canvas, g, Pic.imageSrcs(127), w_fixed / 2, h_fixed / 2, 0);
			for (i = 0; i < PicData.train.length; i++) {
				for (int j = 0; j < trains.size(); j++) {
					if (trains.get(j).getConfig(1) == i) {
						trains.get(j).paint(canvas, g);
					}
				}
				T.TP.paintImage(canvas, g, Pic.imageSrcs(PicData.train[i]),
						LeadData.train[i][0], LeadData.train[i][1], 0);
			}
		}
	}

	private void initSlide() {
		slideX = w_fixed / 2;
		slideSpeed = 1;
	}

	/**
	 * Entering state 2 returns to the pause menu panel and calls setBitmapT. paintPauseScreen
	 * draws getBitmapT behind the panel.
	 */
	private void setState(int value) {
		switch (value) {
		case 2:
			setPause(-1);
			PreData.pd.setBitmapT();
			break;
		}
		state = value;
	}

	/**
	 * Taken props are removed during the same pass that draws the rest. The lead is drawn last so
	 * it sits above the props.
	 */
	private void paintProps(Canvas canvas, Paint g) {
		for (int i = 0; i < props.size(); i++) {
			if (props.get(i).isTaken()) {
				props.remove(i);
			} else {
				props.get(i).draw(canvas, g);
			}
		}
		lead.paint(canvas, g);
	}

	/**
	 * Fills the pause menu as a column of 184 by 48 buttons centred horizontally, at y centres
	 * 182, 235, 288 and 341.
	 */
	private void initButtons() {
		for (int i = 0; i < buttonRects.length; i++) {
			buttonRects[i][0] = w_fixed / 2;
			buttonRects[i][1] = 182 + i * 53;
			buttonRects[i][2] = 184;
			buttonRects[i][3] = 48;
		}
	}

	/**
	 * The slot-3 bar is clipped to the charge fraction: with an image 100 px wide, charge 30 and
	 * capacity 60, 50 px show. The health bar works the same way against 100, which setLife keeps
	 * as the upper bound on lead.hp.
	 */
	private void paintHud(Canvas canvas, Paint g) {
		T.TP.paintImage(canvas, g, Pic.imageSrcs(95), w_fixed / 2, 0, 1);
		int slot3Weap = DB.db.getWeap()[3];
		if (slot3Weap > -1) {
			canvas.save();
			canvas.clipRect(36,1,36+Pic.imageSrcs(96).getWidth()*DB.db.getBul()[3][slot3Weap]/LayerData.gun[7][3][slot3Weap], 12);
			T.TP.paintImage(canvas, g, Pic.imageSrcs(96), 87, 6, 0);
			canvas.restore();
		}
		canvas.save();
		canvas.clipRect(79,28, 79+(Pic.imageSrcs(97).getWidth()*lead.hp)/100, 38);
		T.TP.paintImage(canvas, g, Pic.imageSrcs(97), 134, 33, 0);
		canvas.restore();
		if (PreData.pd.getMode() == 0) {
			T.TP.paintImage(canvas, g, Pic.imageSrcs(99), 682, 21, 0);
			T.TP.paintNumberX(canvas, g, Pic.imageSrcs(98), aggRemain,
					676, 21, -5, 4);
			T.TP.paintNumberX(canvas, g, Pic.imageSrcs(98), aggTotal,
					688, 21, -5, 3);
		}
		T.TP.paintImage(canvas, g, Pic.imageSrcs(1005), w_fixed / 2, 30, 0);
		T.TP.paintImage(canvas, g, Pic.imageSrcs(1006), w_fixed / 2 + 90, 25, 0);
		T.TP.paintNumberX(canvas, g, Pic.imageSrcs(43), DB.db.getScore(), w_fixed / 2, 25, 0, 0);
		// The money notice rises 3 px per frame from y 90 and hides once it passes -20, which
		// takes 37 frames. labelOffset moves the label left for wider numbers.
		if (moneyLessShow) {
			moneyLessY -= 3;
			int labelOffset;
			if (moneyLess < 100) {
				labelOffset = 30;
			} else if (moneyLess < 1000) {
				labelOffset = 40;
			} else {
				labelOffset = 50;
			}
			T.TP.paintImage(canvas, g, Pic.imageSrcs(1027), w_fixed / 2 - labelOffset, moneyLessY, 0);
			T.TP.paintNumberX(canvas, g, Pic.imageSrcs(1026),
					moneyLess, w_fixed / 2, moneyLessY, 0, 0);
			if (moneyLessY < -20) {
				moneyLessShow = false;
				moneyLessY = 0;
				moneyLess = 0;
			}
		}
		if (scoreShow) {
			scoreY -= 3;
			int labelOffset;
			if (scoreValue < 10000) {
				labelOffset = 50;
			} else {
				labelOffset = 60;
			}
			T.TP.paintImage(canvas, g, Pic.imageSrcs(1028), w_fixed / 2 - labelOffset, scoreY, 0);
			T.TP.paintNumberX(canvas, g, Pic.imageSrcs(43),
					scoreValue, w_fixed / 2, scoreY, 0, 0);
			if (scoreY < -20) {
				scoreShow = false;
				scoreY = 0;
				scoreValue = 0;
			}
		}
	}

	private void initLevel() {
		resetFlags();
		initSpawn();
		initTrainTimers();
		resetLists();
	}

	/**
	 * Shows the current bullet count over a total. Weapon 0 shows its capacity from
	 * LayerData.gun[4], and other weapons show the stored count for the equipped gun.
	 */
	private void paintWeaponHud(Canvas canvas, Paint g) {
		T.TP.paintImage(canvas, g, Pic.imageSrcs(100), 737, 324, 0);
		T.TP.paintImage(canvas, g, Pic.imageSrcs(101), 737, 428, 0);
		T.TP.paintImage(canvas, g, Pic.imageSrcs(102), 631, 428, 0);
		T.TP.paintImage(canvas, g, Pic.imageSrcs(103 + lead.weap), 631, 428, 0);
		T.TP.paintImage(canvas, g, Pic.imageSrcs(99), 737, 370, 0);

		T.TP.paintNumberX(canvas, g, Pic.imageSrcs(98), lead.bullet,
				733, 369, -5, 4);
		if (lead.weap == 0) {
			T.TP.paintNumberX(canvas, g, Pic.imageSrcs(98),
					LayerData.gun[4][lead.weap][DB.db.getWeap()[lead.weap]], 739, 369, -5, 3);
		} else {
			T.TP.paintNumberX(canvas, g, Pic.imageSrcs(98),
					DB.db.getBul()[lead.weap][DB.db.getWeap()[lead.weap]], 739, 369, -5, 3);
		}
		T.TP.paintImage(canvas, g, Pic.imageSrcs(114), 537, 429, 0);
		if (DB.db.getWeap()[2] > -1) {
			canvas.save();
			// The slot-2 gauge fills upward from y 446 in proportion to the remaining charge over
			// capacity gun[7][2].
			canvas.clipRect(
					511,
					446 - Pic.imageSrcs(115).getHeight()
							* DB.db.getBul()[2][DB.db.getWeap()[2]]
							/ LayerData.gun[7][2][DB.db.getWeap()[2]],
					524, 446);
			T.TP.paintImage(canvas, g, Pic.imageSrcs(115), 517, 430, 0);
			canvas.restore();
			if (matSta == 2) {
				g.setColor(Color.rgb(20, 20, 20));
				g.setStyle(Paint.Style.FILL);
				// The dark disc fades out over the active period. With a duration of 100 and
				// matActiveTime at 50, alpha is 255 - 127 = 128.
				g.setAlpha(255 - matActiveTime * 255
						/ LayerData.gun[3][2][DB.db.getWeap()[2]]);
				canvas.drawCircle(537, 429, 31, g);
				g.setAlpha(255);
			}
		}
	}
	/**
	 * Clears both overlays and the slot-2 cycle together with the drag tracking that resetMaterial
	 * also holds.
	 */
	private void resetFlags() {
		startFlash(0);
		startPulse(0);
		resetMaterial();
	}

	/**
	 * Finished tips are dropped while the others draw. The flash and pulse overlays then draw with
	 * their own alpha, and alpha is put back to 255 so later drawing is opaque.
	 */
	private void paintTips(Canvas canvas, Paint g) {
		for (int i = 0; i < tips.size(); i++) {
			if (tips.get(i).isFinished()) {
				tips.remove(i);
			} else {
				tips.get(i).draw(canvas, g);
			}
		}
		if (flashState != 0) {
			g.setAlpha(flashAlpha);
			T.TP.paintImage(canvas, g, Pic.imageSrcs(132),
					w_fixed / 2, h_fixed / 2, 0);
			g.setAlpha(255);
		}
		if (pulseState != 0) {
			g.setAlpha(pulseAlpha);
			T.TP.paintImage(canvas, g, Pic.imageSrcs(113),
					w_fixed / 2, h_fixed / 2, 0);
			g.setAlpha(255);
		}
	}

	private void resetMaterial() {
		matSta = 0;
		matChargeTime = 0;
		matActiveTime = 0;
		touchState = 0;
		dragOrigin[0] = dragOrigin[1] = 0;
	}

	/**
	 * Only the opening slide draws these. Each panel covers slideX from its edge, so the clear
	 * middle widens as slideX shrinks.
	 */
	private void paintShadow(Canvas canvas, Paint g) {
		if (state == 1) {
			Eff.eff.paintShady2(canvas, g, 0, 0, slideX, h_fixed, 0, 150);
			Eff.eff.paintShady2(canvas, g, w_fixed - slideX, 0, w_fixed, h_fixed, 0, 150);
		}
	}

	/**
	 * Resets the wave cycle to spawn at once, since spawnPhase 0 builds a wave on the next update.
	 */
	private void initSpawn() {
		spawnTimer = spawnPhase = 0;
		spawnInterval = T.getRandom(10) + 50;
		switch (PreData.pd.getMode()) {
		case 0:
			aggIndex = 0;
			// aggTotal adds up the size of every wave, and aggRemain starts from it. reduceAggRemain
			// lowers aggRemain and never goes below zero.
			aggCount = AggData.aggNum[PreData.pd.getLayer()][PreData.pd.getLayers()].length;
			for (int i = 0; i < aggCount; i++) {
				aggTotal += AggData.aggNum[PreData.pd.getLayer()][PreData.pd
						.getLayers()][i];
			}
			aggRemain = aggTotal;
			break;
		case 1:
			// Mode 1 has no total to count down and starts from a random wave.
			aggIndex = T.getRandom(AggData.aggNum[PreData.pd.getLayer()][PreData.pd.getLayers()].length);
			break;
		}
		for (int i = 0; i < hitCounts.length; i++) {
			hitCounts[i] = 0;
		}
	}

	/**
	 * With appearPause false the same pause phase draws the shop panel over the shaded background
	 * instead of the pause menu.
	 */
	private void paintPauseScreen(Canvas canvas, Paint g) {
		T.TP.paintImage(canvas, g, PreData.pd.getBitmapT(), w_fixed / 2,
				h_fixed / 2, 0);
		Eff.eff.paintShady1(canvas, g);
		if(MyOnlyData.myonlydata.getAppearPause()){
		T.TP.paintImage(canvas, g, Pic.imageSrcs(21), w_fixed / 2,
		h_fixed / 2, 0);
		T.TP.paintImage(canvas, g, Pic.imageSrcs(106), w_fixed / 2,
				115, 0);
		T.TP.paintImage(canvas, g, Pic.imageSrcs(105), w_fixed / 2,
		266, 0);
		}else{
			paintShop(canvas, g);
		}
	}

	/**
	 * trainTimer starts at 90 against a threshold of 100, so the first train appears after 10
	 * ticks.
	 */
	private void initTrainTimers() {
		trainLevel = 3;
		trainTimer = 90;
		difficultyTimer = difficulty = 0;
	}

	/**
	 * A fresh Lead replaces the old one, and every object list and the free-location list is
	 * emptied.
	 */
	private void resetLists() {
		lead = new Lead();
		aggs.clear();
		freeIndices.clear();
		props.clear();
		trains.clear();
		tips.clear();
	}

	/**
	 * Works over two held ticks: the first records the touch point, and the second moves the lead
	 * by twice the offset and starts over. From (100, 200) to (110, 195) this calls keyMove(20,
	 * -10).
	 */
	private void handleDrag() {
		switch (touchState) {
		case 0:
			touchState = 1;
			dragOrigin[0] = csX;
			dragOrigin[1] = csY;
			break;
		case 1:
			touchState = 0;
			lead.keyMove((csX - dragOrigin[0]) * 2, (csY - dragOrigin[1]) * 2);
			break;
		}
	}

	/**
	 * Tests the touch point as a 1 by 1 rectangle against each button, whose stored centre is
	 * turned into a top-left corner first. Only the first hit acts.
	 */
	private void checkButtonClick() {
		for (int i = 0; i < buttonRects.length; i++) {
			if (T.TM.isRectCollide(csX, csY, 1, 1, buttonRects[i][0]
					- buttonRects[i][2] / 2, buttonRects[i][1]
					- buttonRects[i][3] / 2, buttonRects[i][2], buttonRects[i][3])) {
				if (i == 0) {
					setState(0);
				} else {
					setPause(i);
				}
				break;
			}
		}
	}

	/**
	 * Starts charging only from idle, and only when slot 2 has an equipped gun with charge left.
	 * The pulse overlay then marks the charge.
	 */
	private void activateMaterial() {
		if (matSta == 0 && DB.db.getWeap()[2] > -1
				&& DB.db.getBul()[2][DB.db.getWeap()[2]] > 0) {
			startPulse(1);
			matChargeTime = 0;
			matSta = 1;
		}
	}

	/**
	 * Runs once per play tick: overlay and slot-2 timers first, then wave spawning, then trains.
	 * The last two each act only in their own modes.
	 */
	private void updateGame() {
		updateEffects();
		updateSpawn();
		updateTrain();
	}

	private void updateEffects() {
		updateFade();
		updatePulse();
		updateMaterial();
	}

	/**
	 * From 255, steps of 15 end the flash after 17 ticks.
	 */
	private void updateFade() {
		switch (flashState) {
		case 1:
			flashAlpha -= 15;
			if (flashAlpha <= 0) {
				flashAlpha = 0;
				flashState = 0;
			}
			break;
		}
	}

	/**
	 * Each half swing takes 8 ticks: 50 plus 8 steps of 20 is 210, which is clamped to 205.
	 */
	private void updatePulse() {
		switch (pulseState) {
		case 1:
			pulseAlpha += 20;
			if (pulseAlpha >= 205) {
				pulseAlpha = 205;
				pulseState = 2;
			}
			break;
		case 2:
			pulseAlpha -= 20;
			if (pulseAlpha <= 50) {
				pulseAlpha = 50;
				pulseState = 1;
			}
			break;
		}
	}

	/**
	 * When charging ends, the pulse stops and the active period begins. The active period ends
	 * back at idle without touching the charge.
	 */
	private void updateMaterial() {
		switch (matSta) {
		case 1:
			matChargeTime++;
			if (matChargeTime >= LayerData.gun[5][2][DB.db.getWeap()[2]]) {
				matActiveTime = 0;
				matSta = 2;
				startPulse(0);
			}
			break;
		case 2:
			matActiveTime++;
			if (matActiveTime >= LayerData.gun[3][2][DB.db.getWeap()[2]]) {
				matSta = 0;
			}
			break;
		}
	}

	/**
	 * The wave count for aggIndex must not exceed the number of locations in AggData.aggLoc for
	 * the layer, because each spawn takes a distinct location index.
	 */
	private void updateSpawn() {
		if (PreData.pd.getMode() != 2) {
			switch (spawnPhase) {
			case 0:
				freeIndices.clear();
				for (int i = 0; i < AggData.aggLoc[PreData.pd.getLayer()].length; i++) {
					freeIndices.add(new Integer(i));
				}
				for (int i = 0; i < AggData.aggNum[PreData.pd.getLayer()][PreData.pd
						.getLayers()][aggIndex]; i++) {
					aggs.add(new Agg(pickFreeIndex()));
				}
				Agg aggTemp = new Agg(0);
				// sort by depth layer so paint order matches the background layers
				for (int i = 0; i < aggs.size() - 1; i++) {
					for (int j = i + 1; j < aggs.size(); j++) {
						if (aggs.get(j).getConfig(6) < aggs.get(i)
								.getConfig(6)) {
							aggTemp = aggs.get(i);
							aggs.set(i, aggs.get(j));
							aggs.set(j, aggTemp);
						}
					}
				}
				spawnPhase = 1;
				break;
			case 1:
				if (aggs.size() == 0) {
					switch (PreData.pd.getMode()) {
					case 0:
						// After the last wave, setPass records the result before the shop or the
						// result screen opens.
						if (aggIndex == aggCount - 1) {
							setPass();
							if(apkState>0&&!isFree){
								autoPlay = false;
								passShop=true;
								setShopStatus();
							}else{
							GameCanvas.showGame(1);
							}
						} else {
							aggIndex++;
							spawnPhase = 2;
						}
						break;
					case 1:
						aggIndex = T.getRandom(AggData.aggNum[PreData.pd
								.getLayer()][PreData.pd.getLayers()].length);
						spawnPhase = 2;
						break;
					}
				}
				break;
			case 2:
				spawnTimer++;
				if (spawnTimer >= spawnInterval) {
					spawnTimer = 0;
					spawnInterval = T.getRandom(10) + 50;
					spawnPhase = 0;
				}
				break;
			}
		}
	}

	/**
	 * Trains arrive every 100 - difficulty ticks. difficulty and trainLevel rise by one every 1000
	 * ticks until difficulty reaches 71, so the gap never drops below 29 ticks.
	 */
	private void updateTrain() {
		if (PreData.pd.getMode() == 2) {
			trainTimer++;
			if (trainTimer >= 100 - difficulty) {
				trainTimer = 0;
				trains.add(new Train(trainLevel));
			}
			if (difficulty <= 70) {
				difficultyTimer++;
				if (difficultyTimer >= 1000) {
					difficultyTimer = 0;
					difficulty++;
					trainLevel++;
				}
			}
		}
	}

	/**
	 * Uses the remove(int) overload, which removes by position and returns the stored location
	 * index.
	 */
	private int pickFreeIndex() {
		return freeIndices.remove(T.getRandom(freeIndices.size()));
	}

	/**
	 * The shade speeds up each tick. With w_fixed of 800, the steps 1 + 2 + ... + 28 add up to 406
	 * and pass 400, so play starts on tick 28.
	 */
	private void updateSlide() {
		slideX -= slideSpeed;
		slideSpeed++;
		if (slideX < 0) {
			slideX = 0;
			setState(0);
			 if(apkState>0&&!isFree){
					autoPlay = false;
					timeUpShop=true;
					setShopStatus();
				}
		}
	}

	/**
	 * Lets keyAction skip dragging when the touch lies on any on-screen key, using the same
	 * centre-to-corner conversion as checkButtonClick.
	 */
	private boolean isTouchingKeyBut() {
		for (int i = 0; i < LeadData.keyBut.length; i++) {
			if (T.TM.isRectCollide(csX, csY, 1, 1, LeadData.keyBut[i][0]
					- LeadData.keyBut[i][2] / 2, LeadData.keyBut[i][1]
					- LeadData.keyBut[i][3] / 2, LeadData.keyBut[i][2],
					LeadData.keyBut[i][3])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins this layer's agg types into a comma list and splits it back into ints for SpxCtrl. The
	 * row needs at least one entry, since the trailing comma is cut with length - 1.
	 */
	private void loadSpxData() {
		String aggType = "";
		for (int i = 0; i < AggData.aggType[PreData.pd.getLayer()].length; i++) {
			aggType += AggData.aggType[PreData.pd.getLayer()][i] + ",";
		}
		aggType = aggType.substring(0, aggType.length() - 1);
		SpxCtrl.sc.loadingData(T.TS.splitToInts(aggType, ","), 7);
	}

	private void loadImages() {
		imageIds.clear();
		bgImageIds.clear();
		for (int i : initialImageIds) {
			imageIds.add(new Integer(i));
		}
		for (int i : extraBgIds) {
			bgImageIds.add(new Integer(i));
		}
		for (int i : PicData.sound) {
			imageIds.add(new Integer(i));
		}
		// Only the equipped gun of slots 0 and 1 is loaded. Mode 2 loads train art instead of
		// props and foreground layers. disposeData releases these same lists, so they must stay
		// unchanged until then.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < PicData.gun[i].length; j++) {
				if (j == DB.db.getWeap()[i]) {
					imageIds.add(new Integer(PicData.gun[i][j]));
				}
			}
		}
		if (PreData.pd.getMode() != 2) {
			for (int i : PicData.prop) {
				imageIds.add(new Integer(i));
			}
			bgImageIds.add(new Integer(PicData.bg1[PreData.pd.getLayer()][PreData.pd.getLayers()]));
			for (int i : PicData.bg2[PreData.pd.getLayer()]) {
				imageIds.add(new Integer(i));
			}
		} else {
			bgImageIds.add(new Integer(127));
			imageIds.add(new Integer(131));
			for (int i : PicData.train) {
				imageIds.add(new Integer(i));
			}
		}
		Pic.loadImage(imageIds, bgImageIds);
	}

	/**
	 * The type and value are passed to PropItem as a two-element array. paintProps draws the prop
	 * until it reports taken.
	 */
	public void addProp(int type, int n) {
		props.add(new PropItem(new int[] { type, n }));
	}

	public void addTip(int type, int n, int mode) {
		tips.add(new FloatText(new int[] { type, n }, mode));
	}
	
	/**
	 * Only result 1 acts: play resumes, the shop no longer opens at later level ends because
	 * isFree is true, and 10000 is added to the score.
	 */
	public void buyResult(int i){
		if(1==i){
			UIB.uib.refUIB();
			MyOnlyData.myonlydata.setAppearPause(true);
			setState(0);
			MyOnlyData.myonlydata.setIsInGaming(false);
			isFree=true;
			DB.db.setScore(10000+DB.db.getScore());
		}
	}

	/**
	 * Frees the sprite data and exactly the image lists built by loadImages.
	 */
	@Override
	public void disposeData() {
		SpxCtrl.sc.disposeData();
		Pic.disImage(imageIds, bgImageIds);
	}

	@Override
	public void keyAction() {
		// In play, buttons are tested in a fixed order, and only the first one hit acts. The
		// attack button uses isHeld, so attack repeats while it is held. Any other touch resets
		// the attack with initAtt.
		super.keyAction();
		// In play each key is checked only if the ones before it were not just released. This
		// makes the movement drag the last fallback.
		switch (state) {
		case 0:
			UIB.uib.tbsr.setBounds(LeadData.keyBut[0][0],
					LeadData.keyBut[0][1], LeadData.keyBut[0][2],
					LeadData.keyBut[0][3]);
			UIB.uib.tbsr.updateTracking(mPoint);
			if (UIB.uib.tbsr.isJustReleased()) {
				setState(2);
			} else {
				UIB.uib.tb_u.setBounds(LeadData.keyBut[1][0],
						LeadData.keyBut[1][1], LeadData.keyBut[1][2],
						LeadData.keyBut[1][3]);
				UIB.uib.tb_u.updateTracking(mPoint);
				if (UIB.uib.tb_u.isJustReleased()) {
					lead.keyBul();
				} else {
					UIB.uib.tb_l.setBounds(LeadData.keyBut[2][0],
							LeadData.keyBut[2][1], LeadData.keyBut[2][2],
							LeadData.keyBut[2][3]);
					UIB.uib.tb_l.updateTracking(mPoint);
					if (UIB.uib.tb_l.isJustReleased()) {
						lead.keyWeap();
					} else {
						UIB.uib.tb_d.setBounds(LeadData.keyBut[3][0],
								LeadData.keyBut[3][1], LeadData.keyBut[3][2],
								LeadData.keyBut[3][3]);
						UIB.uib.tb_d.updateTracking(mPoint);
						if (UIB.uib.tb_d.isJustReleased()) {
							activateMaterial();
						} else {
							UIB.uib.tb_r.setBounds(LeadData.keyBut[4][0],
									LeadData.keyBut[4][1], LeadData.keyBut[4][2],
									LeadData.keyBut[4][3]);
							UIB.uib.tb_r.updateTracking(mPoint);
							if (UIB.uib.tb_r.isHeld()) {
								lead.keyAtt();
							} else {
								lead.initAtt();
								UIB.uib.tbsl.setBounds(490, 30, 30, 60);
								UIB.uib.tbsl.updateTracking(mPoint);
								if (UIB.uib.tbsl.isJustReleased()) {
									autoPlay = true;
									setShopStatus();
								} else {
								UIB.uib.tb_s.setBounds(w_fixed / 2,
										h_fixed / 2, w_fixed, h_fixed);
								UIB.uib.tb_s.updateTracking(mPoint);
								if (!isTouchingKeyBut() && (UIB.uib.tb_s.isHeld())) {
									handleDrag();
								} else {
									touchState = 0;
								}
							}}
						}
					}
				}
			}
			break;
		// With the shop showing, pauseState is forced to -1 each tick and only tanchuShop's close
		// and buy buttons are read.
		case 2:
			if (!MyOnlyData.myonlydata.getAppearPause()) {
				setPause(-1);
				tanchuShop();
			} else {
				switch (pauseState) {
				case 0:
					break;
				case 1:
					// The left button turns music and sound on and loads their data. The right
					// button stops everything and frees it. Both return to the pause menu.
					UIB.uib.tbsl.setBounds(112, 418, 190, 90);
					UIB.uib.tbsl.updateTracking(mPoint);
					if (UIB.uib.tbsl.isJustReleased()) {
						PS.IS_SoundMU = true;
						PS.IS_SoundAU = true;
						MuAuPlayer.muaup.loadMAData();
						MuAuPlayer.muaup.mupStart();
						setPause(-1);
					} else {
						UIB.uib.tbsr.setBounds(688, 418, 190, 90);
						UIB.uib.tbsr.updateTracking(mPoint);
						if (UIB.uib.tbsr.isJustReleased()) {
							PS.IS_SoundMU = false;
							PS.IS_SoundAU = false;
							MuAuPlayer.muaup.mupStop();
							MuAuPlayer.muaup.aupStopAll();
							MuAuPlayer.muaup.disMAData();
							setPause(-1);
						}
					}
					break;

				case 2:
					UIB.uib.tbsr.setBounds(699, 438, 190, 90);
					UIB.uib.tbsr.updateTracking(mPoint);
					if (UIB.uib.tbsr.isJustReleased()) {
						setPause(-1);
					}
					break;

				case 3:
					// Confirming quit saves bullets and the stored data before the menu opens, so
					// this session's progress is kept.
					UIB.uib.tbsl.setBounds(112, 418, 190, 90);
					UIB.uib.tbsl.updateTracking(mPoint);
					if (UIB.uib.tbsl.isJustReleased()) {
						lead.saveBul();
						DB.db.saveDB();
						GameCanvas.showMenu(1);
					} else {
						UIB.uib.tbsr.setBounds(688, 418, 190, 90);
						UIB.uib.tbsr.updateTracking(mPoint);
						if (UIB.uib.tbsr.isJustReleased()) {
							setPause(-1);
						}
					}
					break;

				default:
					// The pause menu reads one full-screen button, and on release checkButtonClick
					// decides which menu button was touched.
					UIB.uib.tb_s.setBounds(w_fixed / 2, h_fixed / 2, w_fixed,
							h_fixed);
					UIB.uib.tb_s.updateTracking(mPoint);
					if (UIB.uib.tb_s.isJustReleased()) {
						checkButtonClick();
					}
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sprite data and images are loaded before resetGame builds the level state, and refUIB
	 * follows last.
	 */
	@Override
	public void loadingData() {
		loadSpxData();
		loadImages();
		resetGame();
		UIB.uib.refUIB();
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		paintStatus(canvas, paint);
		paintDebug(canvas, paint);
		paintTest(canvas, paint);
	}

	/**
	 * Outlines the same buttons that keyAction tests in each state and panel.
	 */
	@Override
	public void paintDebug(Canvas canvas, Paint paint) {
		switch (state) {
		case 0:
			UIB.uib.tbsr.drawDebugBounds(canvas, paint);
			UIB.uib.tb_u.drawDebugBounds(canvas, paint);
			UIB.uib.tb_l.drawDebugBounds(canvas, paint);
			UIB.uib.tb_d.drawDebugBounds(canvas, paint);
			UIB.uib.tb_r.drawDebugBounds(canvas, paint);
			UIB.uib.tb_s.drawDebugBounds(canvas, paint);
			break;
		case 2:
			switch (pauseState) {
			case 0:
				break;
			case 1:
			case 3:
				UIB.uib.tbsl.drawDebugBounds(canvas, paint);

				UIB.uib.tbsr.drawDebugBounds(canvas, paint);

				break;
			case 2:
				UIB.uib.tbsr.drawDebugBounds(canvas, paint);
				break;
			default:
				UIB.uib.tb_s.drawDebugBounds(canvas, paint);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The close image at (575, 145) and the buy image at (400, 365) line up with the touch areas
	 * in tanchuShop.
	 */
	public void paintShop(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint,
				Pic.imageSrcs(1015), 400, 240, 0);
		T.TP.paintImage(canvas, paint,
				Pic.imageSrcs(1012), 400, 110, 0);
		T.TP.paintImage(canvas, paint,
				Pic.imageSrcs(1014), 575, 145, 0);
		T.TP.paintImage(canvas, paint,
				Pic.imageSrcs(1018), 400, 100, 0);
		T.TP.paintImage(canvas, paint,
				Pic.imageSrcs(1017), 400, 250, 0);
		T.TP.paintImage(canvas, paint,
				Pic.imageSrcs(1020), 400, 365, 0);
		T.TP.paintImage(canvas, paint,
				Pic.imageSrcs(1019), 400, 330, 0);
	}

	@Override
	public void paintStatus(Canvas canvas, Paint paint) {
		paintStatus_0(canvas, paint);
		paintStatus_1(canvas, paint);
	}

	@Override
	public void paintStatus_0(Canvas canvas, Paint paint) {
		switch (state) {
		case 2:
			switch (pauseState) {
			default:
				break;
			}
			break;
		}
	}

	/**
	 * The scene draws both during play and under the opening slide. The side panels are added only
	 * in state 1.
	 */
	@Override
	public void paintStatus_1(Canvas canvas, Paint paint) {
		switch (state) {
		case 0:
		case 1:
			paintScene(canvas, paint);
			paintShadow(canvas, paint);
			break;
		case 2:
			switch (pauseState) {
			case 0:
				break;
			case 1:
			case 3:
				Eff.eff.paintSound(canvas, paint);
				break;
			case 2:
				Eff.eff.paintHelp(canvas, paint);
				break;
			default:
				paintPauseScreen(canvas, paint);
				break;
			}
			break;
		}
	}

	@Override
	public void paintTest(Canvas canvas, Paint paint) {
	}

	/**
	 * Pauses only from play, so the opening slide and an open panel are left as they are.
	 */
	public void pauseGame() {
		if (state == 0) {
			setState(2);
		}
	}

	/**
	 * One tick of logic: play updates the game, the opening slide moves the shade, and the paused
	 * state does nothing.
	 */
	@Override
	public void run() {
		switch (state) {
		case 0:
			if (ending) {
				endCounter++;
				if (endCounter >= 10) {
					endCounter = -100;
					GameCanvas.showGame(1);
				}
			} else {
				updateGame();
			}
			break;
		case 1:
			updateSlide();
			break;
		case 2:
			switch (pauseState) {
			default:
				break;
			}
			break;
		}
	}

	/**
	 * True as soon as any agg reports an overlap with the rectangle.
	 */
	public boolean runAreaLA(int x, int y, int w, int h) {
		for (int i = 0; i < aggs.size(); i++) {
			if (aggs.get(i).runArea(x, y, w, h)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True on the first prop whose checkHit accepts the point.
	 */
	public boolean runAreaLC(int x, int y) {
		for (int i = 0; i < props.size(); i++) {
			if (props.get(i).checkHit(x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns at the first train hit, with the list scanned in the depth order used for drawing.
	 */
	public boolean runAreaLT(int x, int y) {
		for (int i = 0; i < PicData.train.length; i++) {
			for (int j = 0; j < trains.size(); j++) {
				if (trains.get(j).getConfig(1) == i) {
					if (trains.get(j).checkHit(x, y)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void runThread() {
	}

	/**
	 * Keeps the HUD count from going below zero.
	 */
	public void reduceAggRemain() {
		if (aggRemain > 0) {
			aggRemain--;
		}
	}

	/**
	 * Index must be 0, 1 or 2, the size of hitCounts.
	 */
	public void addHitCount(int index) {
		hitCounts[index]++;
	}

	/**
	 * Outside charging, damage is first taken by slot 3. While charging, damage drains slot 2 and
	 * never reaches health.
	 */
	public void setLife(int n) {
		if (matSta != 1) {
			// weapon slot 3 absorbs damage while it still has charge
			if (n < 0 && DB.db.getWeap()[3] > -1
					&& DB.db.getBul()[3][DB.db.getWeap()[3]] > 0) {
				int absorb;
				int charge = DB.db.getBul()[3][DB.db.getWeap()[3]];
				int cap = LayerData.gun[3][3][DB.db.getWeap()[3]];
				int damage = -n;
				// The absorb limit is the lower of the charge and the cap. With charge 30, cap 20
				// and damage 15, the charge becomes 15 and no damage passes. With damage 50, the
				// charge becomes 10 and n becomes -30.
				if (charge < cap) {
					absorb = charge;
				} else {
					absorb = cap;
				}
				if (absorb >= damage) {
					DB.db.setBul(3, DB.db.getWeap()[3], charge
							- damage);
					n = 0;
				} else {
					DB.db.setBul(3, DB.db.getWeap()[3], charge
							- absorb);
					n = absorb - damage;
				}
			}
			lead.hp += n;
			if (lead.hp > 100) {
				lead.hp = 100;
			}
			// Only health below zero ends the level. An hp of exactly 0 keeps playing.
			if (lead.hp < 0) {
				lead.hp = 0;
				setPass();
				GameCanvas.showGame(1);
			} else {
				if (n < 0) {
					startFlash(1);
				}
			}
		} else {
			if (n < 0) {
				int damage = -n;
				int charge = DB.db.getBul()[2][DB.db.getWeap()[2]];
				// Damage that empties the slot-2 charge also cancels charging and stops the pulse.
				if (charge > damage) {
					DB.db.setBul(2, DB.db.getWeap()[2], charge
							- damage);
				} else {
					DB.db.setBul(2, DB.db.getWeap()[2], 0);
					matSta = 0;
					startPulse(0);
				}
			} else {
				lead.hp += n;
				if (lead.hp > 100) {
					lead.hp = 100;
				}
			}
		}

	}

	/**
	 * Starts the rising money notice that paintHud draws from y 90.
	 */
	public void setMoneyLess(int score) {
		moneyLess = score;
		moneyLessY = 90;
		moneyLessShow = true;
	}

	/**
	 * Stores health, accuracy and hitCounts[2] for the result screen. Hits of 30 out of 40 give
	 * 75, and a zero divisor gives 0. It also saves bullets and data.
	 */
	public void setPass() {
		PreData.pd.setPass(0, lead.hp);
		if (hitCounts[1] == 0) {
			PreData.pd.setPass(1, 0);
		} else {
			PreData.pd.setPass(1, 100 * hitCounts[0] / hitCounts[1]);
		}
		PreData.pd.setPass(2, hitCounts[2]);
		lead.saveBul();
		DB.db.saveDB();
	}

	/**
	 * The sound and help panels are initialised before pauseState switches to them. Other values,
	 * such as -1, only switch.
	 */
	public void setPause(int index) {
		switch (index) {
		case 1:
			Eff.eff.initSound(0);
			break;
		case 2:
			Eff.eff.initHelp(0);
			break;
		case 3:
			Eff.eff.initSound(2);
			break;
		}
		pauseState = index;
	}

	/**
	 * Clamps the total at zero: a score of 50 with n of -80 becomes 0.
	 */
	public void setScore(int n) {
		if (DB.db.getScore() + n >= 0) {
			DB.db.setScore(DB.db.getScore() + n);
		} else {
			DB.db.setScore(0);
		}
	}

	/**
	 * Clearing appearPause makes state 2 show the shop instead of the pause menu.
	 */
	public void setShopStatus() {
		MyOnlyData.myonlydata.setAppearPause(false);
		UIB.uib.refUIB();
		setState(2);
	}

	public void setZhudong(boolean b){
		autoPlay=b;
	}
	/**
	 * The close button resumes play and restores the pause menu. The buy button marks the game as
	 * in a purchase and places order 2, and buyResult clears that mark when given 1.
	 */
	public void tanchuShop(){
		int chuangX[]={400, 575};
		int chuangY[]={365, 145};
		UIB.uib.tb_u.setBounds(chuangX[1], chuangY[1], 40, 40);
		UIB.uib.tb_u.updateTracking(mPoint);
		if(UIB.uib.tb_u.isJustReleased()){
			UIB.uib.refUIB();
			setState(0);
			MyOnlyData.myonlydata.setAppearPause(true);
		}else{
			UIB.uib.tbsr.setBounds(chuangX[0], chuangY[0], 130, 60);
			UIB.uib.tbsr.updateTracking(mPoint);
			if(UIB.uib.tbsr.isJustReleased()){
				MyOnlyData.myonlydata.setIsInGaming(true);
				MyBilling.mybilling.order(2);
			}
		}
	}
}
