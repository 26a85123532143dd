/*
 * Controls the player's gun across two weapon slots. Per-model values come from LayerData.gun,
 * indexed by slot and by the model DB holds for that slot, and DB also keeps the reserve ammo and
 * the score. paint runs each frame and advances the reload countdown, the muzzle flash and the
 * smoke before drawing. Input arrives through keyAtt (held fire), keyBul (manual reload), keyMove
 * and keyWeap, and all but keyMove act only in the ready status. Firing takes bullets from the
 * magazine, and reloads refill it from the DB reserve or, for slot 1 with an empty reserve, buy
 * bullets with score through gengHuan.
 */
package com.bf.obj.lead;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.main.BFFAActivity;
import com.bf.canvasSun.game.GamePlay;
import com.bf.db.DB;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.sunData.LeadData;
import com.bf.sunData.PicData;
import com.bf.sunData.PreData;
import com.bf.tool.LayerData;
import com.wangame.fengbao.MyOnlyData;

//枪类
public class Lead {
	
	private int screenW;
	private int screenH;
	
	/**
	 * gunLoc anchors the gun image, gunAtt is the aim point passed to hit tests, and gunArea is
	 * built from the gun image size in updateGunPos.
	 */
	public int[] gunLoc = new int[2];// 枪强位置
	public int[] gunAtt = new int[2];// 攻击位置
	public int[] gunArea = new int[4];//攻击区域
	private int smokeY;
	private boolean smoking;
	private int fireFrame;
	private int fireFrameAlt;
	private int shockIndex;
	private int rotation;
	private int reloadTimer;
	public int hp;
	private boolean firing;
	/**
	 * This counts ticks toward the gun[2] interval between shots.
	 */
	public int attSpe;
	public int bullet;// 子弹数
	public int status;//枪强状态
	/**
	 * keyWeap toggles the slot between 0 and 1, and the model within the slot is
	 * DB.db.getWeap()[weap].
	 */
	public int weap=1;//枪强类型
	/**
	 * This gates gengHuan, and every reload path sets it.
	 */
	private boolean reloaded=false;

	/**
	 * resetHp also runs the first reload, filling the magazine before the ready status is entered.
	 */
	public Lead() {
		initScreenSize();
		updateGunPos(true);
		resetHp();
		initState();
	}

	private void initScreenSize() {
		screenW = ICanvas.w_fixed;
		screenH = ICanvas.h_fixed;
	}

	private void changeState(int status) {
		if (status == LeadSta.ls_reload)
			MuAuPlayer.muaup.aupStart(MUAU.AU_4);
		// Entering any state restarts the reload countdown and the spinner.
		rotation = 0;
		reloadTimer = 0;
		setStatusCode(status);
	}

	private void paintGun(Canvas canvas, Paint paint) {
		if (firing) {
			// Slot 0 shows the random flash frame picked at fire time, while slot 1 steps
			// fireFrameAlt/3 through frames 0..2 over its nine ticks.
			T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(108),
			gunLoc[0]+LeadData.gunFire[weap][DB.db.getWeap()[weap]][0], gunLoc[1]+LeadData.gunFire[weap][DB.db.getWeap()[weap]][1],
			weap==0?fireFrameAlt:(fireFrameAlt/3), 3, 0);
		}
		// The gun image is drawn with a vertical recoil offset taken from the slot's shock table.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(PicData.gun[weap][DB.db.getWeap()[weap]]), gunLoc[0], gunLoc[1]
				+ LeadData.gunShock[weap][shockIndex], 2);
		if (isStatus(LeadSta.ls_reload)) {
			// While reloading, a spinner turned by rotation is drawn at the screen centre with a
			// fixed image on top.
			T.TP.paintImageRotate(canvas, paint, Pic.imageSrcs(110),
					Pic.imageSrcs(110).getWidth() / 2, Pic.imageSrcs(110).getHeight() / 2,
					rotation, screenW/ 2, screenH / 2);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(111), screenW / 2, screenH / 2, 0);
		}
		if (smoking)
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(112), screenW / 2, smokeY, 0);
	}
	
	private void updateGunPos(boolean resetLoc) {
		if (resetLoc) {
			// The default position is the bottom centre of the screen.
			gunLoc[0] = screenW / 2;
			gunLoc[1] = screenH;
		}
		int gunPic = PicData.gun[weap][DB.db.getWeap()[weap]];

		gunAtt[0] = gunLoc[0] + LeadData.gunAtt[weap][DB.db.getWeap()[weap]][0];
		// The aim point is the model's offset from gunLoc, shifted up by half the gun image
		// height.
		gunAtt[1] = gunLoc[1] + LeadData.gunAtt[weap][DB.db.getWeap()[weap]][1]
				- Pic.imageSrcs(gunPic).getHeight() / 2;
		
		gunArea[0]=gunLoc[0];
		gunArea[1]=gunLoc[1] - Pic.imageSrcs(gunPic).getHeight() / 2;
		// The area pads the gun image by 40 pixels in width and 60 in height.
		gunArea[2]=Pic.imageSrcs(gunPic).getWidth()+40;
		gunArea[3]=Pic.imageSrcs(gunPic).getHeight()+60;
		
	}
	
	private void resetHp() {
		hp = 100;
		reload();
	}
	
	private void setStatusCode(int status) {
		this.status=status;
	}

	private void paintExtra(Canvas canvas, Paint paint) {
	}
	
	private void setSmoking(boolean smoking) {
		this.smoking = smoking;
		smokeY = 100;
	}
	
	private void reload() {
		// Slot 0 fills its magazine to the gun[4] capacity and sets its DB reserve to 0.
		if (weap==0){
			bullet = LayerData.gun[4][weap][DB.db.getWeap()[weap]];
			DB.db.setBul(weap, DB.db.getWeap()[weap],0);
			reloaded=true;
		}else{
			// Slot 1 with an empty reserve tries to buy bullets. During the constructor's first
			// reload, reloaded is still false, so nothing is bought.
			if (DB.db.getBul()[weap][DB.db.getWeap()[weap]] <= 0) {
				gengHuan();
				reloaded=true;
			}else{
				if (bullet>=LayerData.gun[4][weap][DB.db.getWeap()[weap]]) 
					reloaded=true;
				else{
					// The magazine is topped up by at most what the reserve holds. For example,
					// capacity 30 with 12 loaded and a reserve of 10 ends with 22 loaded and a
					// reserve of 0.
					int needBul=LayerData.gun[4][weap][DB.db.getWeap()[weap]] - bullet;
					needBul=DB.db.getBul()[weap][DB.db.getWeap()[weap]]<needBul ? DB.db.getBul()[weap][DB.db.getWeap()[weap]] : needBul; 
					bullet +=needBul;
					DB.db.setBul(weap, DB.db.getWeap()[weap],DB.db.getBul()[weap][DB.db.getWeap()[weap]]-needBul);
					reloaded=true;
				}
			}
		}
	}
	
	private void initState() {
		initAtt();
		changeState(LeadSta.ls_ready);
		setSmoking(false);
	}
	
	private void updateAll() {
		runChange();
		updateFireFrame();
		updateSmoke();
	}
	
	private void updateFireFrame() {
		// Slot 0's flash ends after 3 ticks of fireFrame, and slot 1's after 9 ticks of
		// fireFrameAlt, which also picks its drawn frame.
		if (firing){
			switch (weap) {
			case 0:
				fireFrame ++;
				if (fireFrame>=3){
					fireFrame=0;
					firing=false;
				}
				break;
			case 1:
				fireFrameAlt ++;
				if (fireFrameAlt>=9){
					fireFrameAlt=0;
					firing=false;
				}
				break;
			}
		}
	}

	private void updateSmoke() {
		if (smoking) {
			// The smoke rises 10 pixels per tick from y 100 until half its image is above the top
			// edge.
			smokeY -= 10;
			if (smokeY <= -Pic.imageSrcs(112).getHeight() / 2)
				smoking = false;
		}
	}
	
	private GamePlay getGamePlay(){
		return BFFAActivity.bffa.gameCanvas.getGamePlay();
	}
	
	public void gengHuan() {
		if (reloaded) {
			int score = DB.db.getScore();
			// endBul is the number of bullets that still fit under the gun[7] limit, and the
			// purchase is the smaller of that and what the score affords.
			int endBul = LayerData.gun[7][weap][DB.db.getWeap()[weap]] - bullet;
			int price = LayerData.gun[6][weap][DB.db.getWeap()[weap]];
			// When the score is below one bullet's price, moneyLess is called instead.
			if (score >= price) {
				int maxBul = score / price;
				endBul = maxBul > endBul ? endBul : maxBul;
				int cost = price * endBul;
				
				DB.db.setScore(score - cost);
				
				// For example, score 500, price 10, limit 120, 0 loaded and capacity 30 buys 50
				// bullets for 500, loads 30 and sets the reserve to the 20 overflow, replacing the
				// reserve rather than adding to it.
				int newBul = bullet + endBul;
				int capacity = LayerData.gun[4][weap][DB.db.getWeap()[weap]];
				if (newBul > capacity) 
					bullet = capacity;
				else
					 bullet = newBul;
				DB.db.setBul( weap, DB.db.getWeap()[weap], newBul - bullet);
				
				getGamePlay().setMoneyLess(cost);
			} else
				moneyLess();
		}
	}
	
	public void initAtt(){
		// Starting at the full interval lets the first keyAtt fire at once, since attSpe + 1
		// already reaches gun[2].
		attSpe=LayerData.gun[2][weap][DB.db.getWeap()[weap]];
		shockIndex=0;
		firing=false;
	}
	
	public boolean isStatus(int status) {
		return this.status == status;
	}

	public void keyAtt() {
		if (isStatus(LeadSta.ls_ready)) {
			// This is called each tick while fire is held, and a shot fires each time attSpe
			// reaches gun[2].
			attSpe++;
			if (attSpe >= LayerData.gun[2][weap][DB.db.getWeap()[weap]]) {
				attSpe = 0;
					if (bullet > 0) {
						bullet--;
						getGamePlay().addHitCount(1);
						// Outside mode 2, runAreaLA gets damage gun[1] and gun[3] only when
						// runAreaLC returns false. Mode 2 uses runAreaLT alone.
						if(PreData.pd.getMode()!=2) {
							if (!getGamePlay().runAreaLC(gunAtt[0], gunAtt[1]))
								getGamePlay().runAreaLA(gunAtt[0], gunAtt[1], LayerData.gun[1][weap][DB.db.getWeap()[weap]], LayerData.gun[3][weap][DB.db.getWeap()[weap]]);
						}else
							getGamePlay().runAreaLT(gunAtt[0], gunAtt[1]);
						firing=true;
						fireFrame=0;
						switch (weap) {
						case 0:
							fireFrameAlt=T.getRandom(3);
							break;
						case 1:
							fireFrameAlt=0;
							break;
						}
						// The fire sounds of the two slots sit two entries apart, starting at
						// AU_10.
						MuAuPlayer.muaup.aupStart(MUAU.AU_10 + weap * 2);
					} else{
						// With the magazine empty, slot 1 with no reserve tries to buy bullets and
						// any other case starts a reload. The early return also skips the recoil
						// step.
						if (weap==1 && DB.db.getBul()[weap][DB.db.getWeap()[weap]] <= 0) 
							gengHuan();
						else
							changeState(LeadSta.ls_reload);
						return;
					}
			}
			// The recoil cycles only while bullets remain.
			if (bullet > 0) {
				shockIndex++;
				if (shockIndex >= LeadData.gunShock[weap].length)
					shockIndex = 0;
			}
		}
	}
	
	public void keyBul() {
		if (isStatus(LeadSta.ls_ready)) {
			// Slot 1 reloads when it has a reserve and buys bullets when it has none, while slot 0
			// always reloads.
			if (weap==1){
				if (DB.db.getBul()[weap][DB.db.getWeap()[weap]]>0)
					changeState(LeadSta.ls_reload);
				else
					gengHuan();
			}else
				changeState(LeadSta.ls_reload);
				
		}
	}
	
	public void keyMove(int x, int y) {
		gunLoc[0] += x;
		gunLoc[1] += y;
		// x is clamped to the screen width, and y is clamped between half the gun height and half
		// the gun height below the bottom edge.
		if (gunLoc[0] < 0)
			gunLoc[0] = 0;
		if (gunLoc[0] > screenW)
			gunLoc[0] = screenW;
		int h = Pic.imageSrcs(PicData.gun[weap][DB.db.getWeap()[weap]]).getHeight();
		if (gunLoc[1] <  h/ 2 )
			gunLoc[1] =  h / 2;
		if (gunLoc[1] > screenH +  h/ 2)
			gunLoc[1] = screenH +  h/ 2;
		updateGunPos(false);
	}
	
	public void keyWeap() {
		if (isStatus(LeadSta.ls_ready)) {
			// The magazine returns to the reserve before the switch so no bullets are lost, and
			// then the new slot reloads and its fire interval resets.
			saveBul();
			weap=1-weap;
			updateGunPos(false);
			reload();
			initAtt();
			changeState(LeadSta.ls_ready);
		}
	}
	
	public void moneyLess(){
		getGamePlay().setZhudong(true);
		MyOnlyData.myonlydata.setAppearPause(false);
		getGamePlay().setShopStatus();
	}
	
	public void paint(Canvas canvas, Paint paint) {
		updateAll();
		paintGun(canvas, paint);
		paintExtra(canvas, paint);
	}
		
	public void runChange() {
		if (isStatus(LeadSta.ls_reload)) {
			reloadTimer++;
			// After gun[5] ticks the magazine refills. setStatusCode skips changeState's timer
			// reset, which the next entry into reloading performs.
			if (reloadTimer >= LayerData.gun[5][weap][DB.db.getWeap()[weap]]){
				reload();
				setStatusCode(LeadSta.ls_ready);
			}
			// The spinner turns 25 degrees per tick and wraps at 360.
			rotation += 25;
			if (rotation >= 360)
				rotation = 0;
		}
	}
	
	public void saveBul() {
		DB.db.setBul(weap, DB.db.getWeap()[weap],DB.db.getBul()[weap][DB.db.getWeap()[weap]]+bullet);
		bullet=0;
	}
	

	
	public void setBul(int bul){
		// A value of 0 fills the current magazine. A value of 1 fills slot 2's reserve to its
		// gun[7] limit when slot 2 has a model, meaning an index above -1.
		switch (bul) {
		case 0:
			bullet=LayerData.gun[4][weap][DB.db.getWeap()[weap]];
			break;
		case 1:
			if (DB.db.getWeap()[2]>-1)
				DB.db.setBul( 2, DB.db.getWeap()[2],LayerData.gun[7][2][DB.db.getWeap()[2]]);
			break;
		}
	}

}
