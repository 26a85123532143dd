/*
 * Weapon shop screen: four category tabs, left and right arrows stepping through the selected
 * category's weapons, a buy-or-equip button, a bullet refill button, and a coin-pack overlay that
 * orders through MyBilling. Selection lives in PreData.pd (nameSel is the category, weapSel the
 * weapon), ownership in DB.db.getGun(), and prices in LayerData.gun, where row 0 is the weapon
 * price, row 6 the cost per bullet and row 7 the bullet capacity. weapStatus caches the gun value
 * of the current selection, so each change to the selection or to gun is followed by
 * refreshWeapStatus. keyAction sends all input to keyShop while the overlay is open.
 */
package com.bf.canvasSun.menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.bf.canvas.GameMenuCanvas;
import com.bf.db.DB;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.sunData.MenuData;
import com.bf.sunData.PicData;
import com.bf.sunData.PreData;
import com.bf.tool.LayerData;
import com.bf.tool.StrData;
import com.bf.tool.UIB;
import com.wangame.fengbao.MyBilling;
import com.wangame.fengbao.MyOnlyData;

import java.util.ArrayList;

public class MenuShop extends Menu {
	public final String LOGKEY = "MenuShop";

	public MenuShop() {
		super();
	}


	private void resetCs() {
		super.initCS();
	}

	/**
	 * Steps weapSel by i and clamps it to the category's weapon count minus one; stepping left
	 * from 0 stays at 0.
	 */
	private void changeWeapon(int i) {
		PreData.pd.setWeapSel(PreData.pd.getWeapSel() + i);
		if (PreData.pd.getWeapSel() < 0) {
			PreData.pd.setWeapSel(0);
		}
		if (PreData.pd.getWeapSel() >= PicData.weapGun[PreData.pd.getNameSel()].length) {
			PreData.pd.setWeapSel(PicData.weapGun[PreData.pd.getNameSel()].length - 1);
		}
		refreshWeapStatus();
	}

	/**
	 * Tab i uses frame 1 when selected; the price shows only when unowned, image 135 only when
	 * equipped, and the refill art only when owned. Images 40 + nameSel / 2 and 52 + nameSel / 2
	 * pair categories 0-1 and 2-3. Current bullets and capacity are drawn either side of image 42.
	 */
	private void paintWeaponPanel(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(48), w_fixed / 2, h_fixed / 2, 0);
		for (int i = 0; i < weapRects.length; i++) {
			T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(PicData.weapName[i]), weapRects[i][0], weapRects[i][1],
					(i == PreData.pd.getNameSel() ? 1 : 0), 2, 0);
		}
		if (weapStatus == 0) {
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(134), 96, 259, 0);
			T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), LayerData.gun[0][PreData.pd.getNameSel()][PreData.pd.getWeapSel()], 107, 260, -5, 3);
		}
		if (weapStatus == 2) {
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(135), 424, 153, 0);
		}
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(PicData.weapGun[PreData.pd.getNameSel()][PreData.pd.getWeapSel()]), 280, 207, 0);
		T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(43), DB.db.getScore(), 604, 436, 0, 3);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(1007), 760, 436, 0);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(PicData.weapSta[weapStatus]), 713, 342, 0);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(PreData.pd.getNameSel() / 2 + 40), 113, 350, 0);
		if (weapStatus > 0) {
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(133), 434, 351, 0);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(PreData.pd.getNameSel() / 2 + 52), 434, 351, 0);
		}
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(42), 263, 354, 0);
		T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), DB.db.getBul()[PreData.pd.getNameSel()][PreData.pd.getWeapSel()], 257, 354, -
				5, 4);
		T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(75), LayerData.gun[7][PreData.pd.getNameSel()][PreData.pd.getWeapSel()], 267, 354, -
				5, 3);
	}

	/**
	 * Copies the MenuData.weapName rows, each {centreX, centreY, width, height}, into weapRects
	 * for hit testing.
	 */
	private void copyWeapRects() {
		for (int i = 0; i < weapRects.length; i++) {
			for (int j = 0; j < weapRects[i].length; j++) {
				weapRects[i][j] = MenuData.weapName[i][j];
			}
		}
	}

	/**
	 * Draws the weapon text and, while the overlay is open, its art: apkStatus 0 picks one image
	 * set, and when no payment applies (free or apkStatus 0) the bottom shows 1021 and 1020,
	 * otherwise 1016 at the default buy spot plus 1024 at the top right.
	 */
	private void paintWeapInfo(Canvas canvas, Paint paint) {
		paint.setTextSize(20);
		paint.setColor(Color.WHITE);
		T.TS.drawTextBox(canvas, paint, StrData.weapInfo[PreData.pd.getNameSel()][PreData.pd.getWeapSel()], 595, 159, 148, 152, 0);
		paint.setTextSize(25);
		if (shopOpen) {
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1015), 400, 240, 0);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1012), 400, 110, 0);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(1014), 575, 145, 0);
			if (apkStatus == 0) {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1031), 400, 100, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1029), 400, 250, 0);
			} else {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1023), 400, 100, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1022), 400, 250, 0);
			}
			if (isYXFree || apkStatus == 0) {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1021), 400, 330, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1020), 400, 365, 0);
			} else {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1024), 710, 8, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1016), 400, 365, 0);
			}
		}
	}

	/**
	 * Selects the category's equipped weapon (gun value 2), or weapon 0 when none is equipped.
	 */
	private void selectOwnedWeapon() {
		PreData.pd.setWeapSel(0);
		for (int i = 0; i < DB.db.getGun()[PreData.pd.getNameSel()].length; i++) {
			if (DB.db.getGun()[PreData.pd.getNameSel()][i] == 2) {
				PreData.pd.setWeapSel(i);
				break;
			}
		}
	}

	private void refreshWeapStatus() {
		weapStatus = DB.db.getGun()[PreData.pd.getNameSel()][PreData.pd.getWeapSel()];
	}

	/**
	 * A tap on a tab switches category and jumps to its equipped weapon; only the first
	 * overlapping tab counts.
	 */
	private void selectWeaponAt() {
		for (int i = 0; i < weapRects.length; i++) {
			if (T.TM.isRectCollide(weapRects[i][0] - weapRects[i][2] / 2, weapRects[i][1] - weapRects[i][3] / 2, weapRects[i][2], weapRects[i][3], csX, csY, 1, 1)) {
				PreData.pd.setNameSel(i);
				selectOwnedWeapon();
				refreshWeapStatus();
				break;
			}
		}
	}

	/**
	 * Unowned: pay the price if score covers it (score 500, price 300 leaves 200) and mark it
	 * owned with zero bullets, otherwise open the coin overlay. Owned: the category's previously
	 * equipped weapon drops to 1 before this one becomes 2. Equipped: nothing happens.
	 */
	private void buyOrEquipWeapon() {
		int nameSel = PreData.pd.getNameSel();
		int weapSel = PreData.pd.getWeapSel();
		switch (weapStatus) {
		case 0:
			if (DB.db.getScore() >= LayerData.gun[0][nameSel][weapSel]) {
				DB.db.setScore(DB.db.getScore() - LayerData.gun[0][nameSel][weapSel]);
				DB.db.setGun(nameSel, weapSel, 1);
				DB.db.setBul(nameSel, weapSel, 0);
				MuAuPlayer.muaup.aupStart(MUAU.AU_3);
			} else {
				openShop();
			}
			break;
		case 1:
			for (int i = 0; i < DB.db.getGun()[nameSel].length; i++) {
				if (DB.db.getGun()[nameSel][i] == 2) {
					DB.db.setGun(nameSel, i, 1);
					break;
				}
			}
			DB.db.setGun(nameSel, weapSel, 2);
			DB.db.setWeap(nameSel, weapSel);
			break;
		}
		// Status 2 takes no action above, so there is nothing to refresh.
		if (weapStatus < 2) {
			refreshWeapStatus();
		}
	}

	/**
	 * Acts only on owned weapons below capacity; category 0 refills for free. Otherwise buys
	 * min(score / unit cost, missing) bullets: score 250, cost 30, 15 of 20 held buys 5 and leaves
	 * 100; score 100 buys 3 and leaves 100 % 30 = 10. With no affordable bullet it opens the coin
	 * overlay.
	 */
	private void refillBullets() {
		int nameSel = PreData.pd.getNameSel();
		int weapSel = PreData.pd.getWeapSel();
		if (DB.db.getGun()[nameSel][weapSel] > 0) {
			if (DB.db.getBul()[nameSel][weapSel] < LayerData.gun[7][nameSel][weapSel]) {
				if (nameSel == 0) {
					DB.db.setBul(nameSel, weapSel, LayerData.gun[7][nameSel][weapSel]);
					MuAuPlayer.muaup.aupStart(MUAU.AU_3);
				} else {
					int affordable = DB.db.getScore() / LayerData.gun[6][nameSel][weapSel];
					int missing = LayerData.gun[7][nameSel][weapSel] - DB.db.getBul()[nameSel][weapSel];
					if (affordable > 0) {
						if (affordable <= missing) {
							// score % cost equals score minus affordable * cost, since affordable
							// is the quotient.
							DB.db.setScore(DB.db.getScore() % LayerData.gun[6][nameSel][weapSel]);
							DB.db.setBul(nameSel, weapSel, affordable + DB.db.getBul()[nameSel][weapSel]);
						}
						else {
							DB.db.setScore(DB.db.getScore() - missing * LayerData.gun[6][nameSel][weapSel]);
							DB.db.setBul(nameSel, weapSel, LayerData.gun[7][nameSel][weapSel]);
						}
						MuAuPlayer.muaup.aupStart(MUAU.AU_3);
					} else {
						openShop();
					}
				}
			}
		}
	}

	private int[] itemIds = new int[] {
			40, 41, 42, 43, 52, 53, 75, 133, 134, 135,
			1001, 1002, 1003, 1004, 1007, 1011, 1012, 1013, 1014,
			1015, 1016, 1017, 1018, 1019, 1020, 1021, 1022, 1023, 1024, 1025,
			1029, 1030, 1031
	};

	private int[] extraItemIds = new int[] {
		48
	};

	/**
	 * disposeData releases these same lists, so they must not change between loading and releasing.
	 */
	private void loadImages() {
		// Cleared first so a second load does not stack duplicate ids.
		imageIds.clear();
		extraImageIds.clear();

		for (int id : itemIds) {
			imageIds.add(new Integer(id));
		}
		for (int id : extraItemIds) {
			extraImageIds.add(new Integer(id));
		}
		// Every category's weapon images are loaded, so changing tab or weapon needs no further
		// loading.
		for (int i = 0; i < PicData.weapGun.length; i++) {
			for (int j = 0; j < PicData.weapGun[i].length; j++) {
				imageIds.add(new Integer(PicData.weapGun[i][j]));
			}
		}
		for (int id : PicData.weapName) {
			imageIds.add(new Integer(id));
		}
		for (int id : PicData.weapSta) {
			imageIds.add(new Integer(id));
		}

		Pic.loadImage(imageIds, extraImageIds);
	}






	
	@Override
	public void run() {
	}

	@Override
	public void runThread() {
	}

	/**
	 * Result 1 adds 4000 score, closes the overlay and sets isYXFree, which switches the overlay
	 * art and shrinks the buy button to its default rect.
	 */
	@Override
	public void buyResult(int data) {
		if (1==data) {
			int temp_gold = DB.db.getScore() + 4000;
			DB.db.setScore(temp_gold);
			UIB.uib.refUIB();
			shopOpen = false;
			isYXFree = true;
		}
	}

	@Override
	public void disposeData() {
		Pic.disImage(imageIds, extraImageIds);
	}

	/**
	 * Reads the free flag and apk status, closes the overlay and copies the tab rects, then
	 * selects the equipped weapon and caches its status; the status read must come after the
	 * selection.
	 */
	public void initData() {
		isYXFree = MyOnlyData.myonlydata.getIsFree();
		apkStatus = MyOnlyData.myonlydata.getMyApkSta();
		shopOpen = false;
		resetCs();
		copyWeapRects();
		selectOwnedWeapon();
		refreshWeapStatus();
	}

	/**
	 * Buttons are re-bounded on every call because the UIB buttons are shared with other screens;
	 * at most one released button is handled per call, checked in this order.
	 */
	@Override
	public void keyAction() {
		super.keyAction();
		if (shopOpen) {
			keyShop();
		} else {
			UIB.uib.tbsl.setBounds(84, 443, 168, 74);
			UIB.uib.tbsl.updateTracking(mPoint);
			if (UIB.uib.tbsl.isJustReleased()) {
				// Purchases made on this screen are saved when leaving through back.
				DB.db.saveDB();
				GameMenuCanvas.showMenu(1);
			} else {
				// A full-width strip over the tabs; selectWeaponAt does the per-tab test.
				UIB.uib.tb_u.setBounds(w_fixed / 2, 53, w_fixed, 106);
				UIB.uib.tb_u.updateTracking(mPoint);
				if (UIB.uib.tb_u.isJustReleased()) {
					selectWeaponAt();
				} else {
					UIB.uib.tb_l.setBounds(37, 238, 73, 142);
					UIB.uib.tb_l.updateTracking(mPoint);
					if (UIB.uib.tb_l.isJustReleased()) {
						changeWeapon(-1);
					} else {
						UIB.uib.tb_r.setBounds(525, 238, 73, 142);
						UIB.uib.tb_r.updateTracking(mPoint);
						if (UIB.uib.tb_r.isJustReleased()) {
							changeWeapon(1);
						} else {
							UIB.uib.tbsr.setBounds(713, 342, 120, 60);
							UIB.uib.tbsr.updateTracking(mPoint);
							if (UIB.uib.tbsr.isJustReleased()) {
								buyOrEquipWeapon();
							} else {
								UIB.uib.tb_d.setBounds(434, 351, 120, 60);
								UIB.uib.tb_d.updateTracking(mPoint);
								if (UIB.uib.tb_d.isJustReleased()) {
									refillBullets();
								} else {
									UIB.uib.tb_s.setBounds(760, 436, 40, 40);
									UIB.uib.tb_s.updateTracking(mPoint);
									if (UIB.uib.tb_s.isJustReleased()) {
										openShop();
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The close button is tested before the buy area, so it still works when the buy area grows to
	 * the whole 800 by 480 screen; otherwise the buy area is 130 by 60 centred at (400, 365).
	 */
	public void keyShop() {
		int[] rect = new int[] { 400, 365, 130, 60 };
		UIB.uib.tb_u.setBounds(575, 145, 40, 40);
		UIB.uib.tb_u.updateTracking(mPoint);
		if (UIB.uib.tb_u.isJustReleased()) {
			UIB.uib.refUIB();
			shopOpen = false;
		} else {
			// when paying is required, the whole screen acts as the buy button
			if (apkStatus != 0 && !isYXFree) {
				rect[0] = 400;
				rect[1] = 240;
				rect[2] = 800;
				rect[3] = 480;
			}
			UIB.uib.tbsr.setBounds(rect[0], rect[1], rect[2], rect[3]);
			UIB.uib.tbsr.updateTracking(mPoint);
			if (UIB.uib.tbsr.isJustReleased()) {
					MyBilling.mybilling.order(1);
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
		UIB.uib.tb_u.drawDebugBounds(canvas, paint);
		UIB.uib.tb_l.drawDebugBounds(canvas, paint);
		UIB.uib.tb_r.drawDebugBounds(canvas, paint);
		UIB.uib.tbsr.drawDebugBounds(canvas, paint);
		UIB.uib.tb_d.drawDebugBounds(canvas, paint);
	}

	/**
	 * Refreshes the shared buttons before raising the flag that reroutes keyAction and paints the
	 * overlay.
	 */
	public void openShop() {
		UIB.uib.refUIB();
		shopOpen = true;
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
		paintWeaponPanel(canvas, paint);
		paintWeapInfo(canvas, paint);
	}

	@Override
	public void paintTest(Canvas canvas, Paint paint) {
	}


	/**
	 * Read from MyOnlyData in initData; 0 selects the alternate overlay art and keeps the small
	 * buy button.
	 */
	private int apkStatus;

	/**
	 * While true, keyAction routes to keyShop and paintWeapInfo draws the overlay.
	 */
	private boolean shopOpen;


	// 0 = not owned, 1 = owned, 2 = equipped
	private int weapStatus;



	/**
	 * Four tab rects, {centreX, centreY, width, height}, filled by copyWeapRects; their count also
	 * drives the tab drawing loop.
	 */
	private int[][] weapRects = new int[4][4];

	private ArrayList<Integer> imageIds = new ArrayList<Integer>();
	private ArrayList<Integer> extraImageIds = new ArrayList<Integer>();
}
