/*
 * Main menu screen. The status field picks which sub-screen handles touches in keyAction, draws in
 * paintStatus_1 and outlines its hit areas in paintDebug, and setStatus runs each sub-screen's Eff
 * setup. loadingData loads images, then initData works out the billing status and whether the gift
 * popup shows, then resets the UI buttons. While the popup is up, dianjiLibao takes all
 * main-screen touches and can place an order through MyBilling, and buyResult credits the score
 * when the order succeeds.
 */
package com.bf.canvasSun.menu;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import cn.cmgame.billing.api.GameInterface;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.bf.main.BFFAActivity;
import com.bf.canvas.GameMenuCanvas;
import com.bf.db.DB;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.bf.sunData.Eff;
import com.bf.sunData.PicData;
import com.bf.tool.UIB;
import com.wangame.fengbao.MyBilling;
import com.wangame.fengbao.MyOnlyData;

import java.util.ArrayList;
import java.util.Calendar;

public class MenuMain extends Menu {
	public final String LOGKEY = "MenuMain";   //标签
	/** ------------- For Image & Sound ------------- */
	private int[] imageIds = new int[] { 10, 11, 14, 21, 24, 26, 114, 1011, 1012, 1013, 1014, 1015,1016, 1017,
			1018, 1019, 1020, 1021, 1022, 1023, 1024, 1025, 1029, 1030, 1031 };
	private int[] jpgImageIds = new int[] { 13 };
	private ArrayList<Integer> imageIdList = new ArrayList<>();
	private ArrayList<Integer> jpgImageIdList = new ArrayList<>();

	// ------------ For Status ------------
	private static final int STATUS_MAIN = -1;
	private static final int STATUS_START = 0;
	private static final int STATUS_SOUND = 3;
	private static final int STATUS_HELP = 4;
	private static final int STATUS_HELP_2 = 5;
	private static final int STATUS_EXIT = 6;
	/**
	 * -1 is the main screen. Values 1 and 2 have no constant but appear as no-op cases in the
	 * switches.
	 */
	private int status;
	private boolean showPopup;

	/** 按钮区坐标及状态 */ // x, y, w, h, status
	private int buttons[][] = new int[3][5];   /**  三个按钮的位置坐标 */
	/**
	 * Only row 0 is read, because initButtons sets rowIndex to 0.
	 */
	private int buttonStatus[][] = { { STATUS_START, STATUS_SOUND, STATUS_HELP },  { STATUS_SOUND, STATUS_HELP, STATUS_HELP_2 } };   /** 行为标示 */
	private int rowIndex;    /**  行索引 */
	/**
	 * Zoom factor for the popup. initData sets it to 0.6, and paintMain raises it by 0.1 per frame
	 * until it is clamped at 1.
	 */
	private float scale;
	private int apkStatus;

	
	private void resetState() {
		super.initCS();
		setStatus(STATUS_MAIN);
	}

	private void doNothing() {
	}

	/**
	 * Tests the touch point as a 1x1 rectangle. The first button hit wins and the loop stops.
	 * START opens menu 1 through GameMenuCanvas, and every other button switches status.
	 */
	private void checkButtons() {
		for (int i = 0; i < buttons.length; i++)
		{
			if (T.TM.isRectCollide(csX, csY, 1, 1, buttons[i][0]
					- buttons[i][2] / 2, buttons[i][1] - buttons[i][3] / 2,
					buttons[i][2], buttons[i][3]))
			{
				switch (buttons[i][4]) {
				case STATUS_START: 
					GameMenuCanvas.showMenu(1);
					break;
				default: 
					setStatus(buttons[i][4]);
					break;
				}
				break;
			}
		}
	}

	private void initButtons() {
		rowIndex = 0;
		for (int i = 0; i < buttons.length; i++) {
			// Centres are y 188, 291 and 394. Button 0's hit box therefore spans x 32..222 and y
			// 153..223.
			buttons[i][0] = 127;
			buttons[i][1] = 188 + i * 103;
			buttons[i][2] = 190;
			buttons[i][3] = 70;
			buttons[i][4] = buttonStatus[rowIndex][i];
		}
	}

	private void loadImages() {
		// Clearing first stops a repeated loadingData from adding duplicate ids.
		imageIdList.clear();
		jpgImageIdList.clear();
		for (int i : imageIds) {
			imageIdList.add(new Integer(i));
		}
		for (int i : jpgImageIds) {
			jpgImageIdList.add(new Integer(i));
		}
		for (int i : PicData.sound) {
			imageIdList.add(new Integer(i));
		}
		for (int i : PicData.help) {
			imageIdList.add(new Integer(i));
		}

		Pic.loadImage(imageIdList, jpgImageIdList);
	}

	@Override
	public void buyResult(int result) {
		if (1 == result) {
			UIB.uib.refUIB();
			setStatus(STATUS_MAIN);
			showPopup = false;
			int score = DB.db.getScore();
			if (3 == apkStatus) {
				score += 4000;
			} else {
				score += 10000;
			}
			DB.db.setScore(score);
			isYXFree = true;
			if ( 1 == apkStatus) {
				isYXFree = false;
			}
			DB.db.saveDB();
		}
	}

	/**
	 * The close box at (575,145), where image 1014 is drawn, is checked first, and releasing it
	 * closes the popup. Otherwise the buy area is 130x60 at (400,365) only for apkStatus 0. For
	 * any other status it covers 800x480, so any other tap places an order. apkStatus 3 orders
	 * type 1 and the rest order type 2.
	 */
	public void dianjiLibao() {
		int dianjiX[] = { 400, 575 };
		int dianjiY[] = { 365, 145 };
		// 关闭页面按钮
		UIB.uib.tb_u.setBounds(dianjiX[1], dianjiY[1], 40, 40);
		UIB.uib.tb_u.updateTracking(mPoint);
		if (UIB.uib.tb_u.isJustReleased()) {
			UIB.uib.refUIB();
			setStatus(STATUS_MAIN);
			showPopup = false;
		} else {
			int w = 130;
			int h = 60;
			if(0!=apkStatus){
				dianjiX[0] = 400;
				dianjiY[0] = 240;
				w = 800;
				h = 480;
			}
			// 进入购买页面按钮
			UIB.uib.tbsr.setBounds(dianjiX[0], dianjiY[0], w, h);
			UIB.uib.tbsr.updateTracking(mPoint);
			if (UIB.uib.tbsr.isJustReleased()) {
				int type = 3 == apkStatus ? 1 : 2;
				if (1 == apkStatus) {
					MyOnlyData.myonlydata.setBuy(true);
				}
				MyBilling.mybilling.order(type);
			}
		}
	}

	@Override
	public void disposeData() {
		Pic.disImage(imageIdList, jpgImageIdList);
	}

	/**
	 * Packs month*10000 + day*100 + a two-digit count into one int. A stored 40721 decodes to
	 * monthFlag 4, dayFlag 7 and count 21. On that same day, count%10 of 1 sets isFree true, and
	 * count/10 of 2 sets tanAgain only when sta is 1. A different day restarts the count at 10.
	 */
	public boolean getTreasure(int sta) {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int time = DB.db.getTime();
		int yushu = 0;
		int count = 0;
		if (0 == time) {
			// 说明第一次启动游戏
			time = month * 10000 + day * 100 + 10;
			// 给数据库附成实质值
			DB.db.setTime(time);
			// For sta other than 1, setMyTime receives count 20 while the database keeps 10.
			if (1 != sta) {
				time += 10;
			}
			MyOnlyData.myonlydata.setIsFree(false);
			MyOnlyData.myonlydata.setMyTime(time);
			MyOnlyData.myonlydata.setTanAgain(false);
		} else {
			// 说明不是第一次启动游戏
			int monthFlag = time / 10000;
			yushu = time % 10000;
			int dayFlag = yushu / 100;
			yushu = time % 100;
			count = yushu;
			// 如果当前的月份跟保存的月份一致
			if ((month == monthFlag) && (day == dayFlag)) {
				int shiHuaFei = count / 10;
				if ((count % 10) == 0) {
					MyOnlyData.myonlydata.setIsFree(false);
				} else {
					MyOnlyData.myonlydata.setIsFree(true);
				}
				if (2 == shiHuaFei && 1 == sta) {
					MyOnlyData.myonlydata.setTanAgain(true);
				} else {
					MyOnlyData.myonlydata.setTanAgain(false);
				}

				MyOnlyData.myonlydata.setMyTime(time);
				DB.db.setTime(time);
			} else {
				// 否则就今天重新开始...
				time = month * 10000 + day * 100 + 10;
				MyOnlyData.myonlydata.setIsFree(false);
				MyOnlyData.myonlydata.setMyTime(time);
				DB.db.setTime(time);
				MyOnlyData.myonlydata.setTanAgain(false);
				if (1 != sta) {
					time += 10;
					MyOnlyData.myonlydata.setTanAgain(true);
				}
			}
		}
		return false;
	}

	/**
	 * The billing status is fetched only while getJiazaionce is true and is read back from
	 * MyOnlyData after that. The popup shows for apkStatus above 1 when play is not free, and for
	 * apkStatus 1 until tanAgain has been set. resetState and initButtons run last.
	 */
	public void initData() {
		// 初始化一些业务数据
		boolean flag = false;
		apkStatus = 0;
		showPopup = false;
		if (MyOnlyData.myonlydata.getJiazaionce()) {
			apkStatus = MyBilling.mybilling.getMyStatus();
			MyOnlyData.myonlydata.setMyApkSta(apkStatus);
			MyOnlyData.myonlydata.setJiazaionce(false);
			showPopup = getTreasure(apkStatus);
		}
		apkStatus = MyOnlyData.myonlydata.getMyApkSta();
		scale = 0.6f;
		isYXFree = MyOnlyData.myonlydata.getIsFree();
		if (apkStatus > 1) {
			flag = !isYXFree;
			showPopup = flag;
		}
		if (1 == apkStatus && !MyOnlyData.myonlydata.getTanAgain()) {
			showPopup = true;
			flag = true;
			MyOnlyData.myonlydata.setTanAgain(flag);
		}

		resetState();
		initButtons();
	}

	@Override
	public void keyAction() {
		// Runs first so that mPoint and csX/csY are current before any box is tested.
		super.keyAction();
		switch (status) {
		case STATUS_SOUND:
			// OK turns music and sound on and loads and starts playback, while CANCEL stops
			// playback and frees the data. Because of the else, only one box acts per frame.
			UIB.uib.tbsl.setBounds(112, 418, 190, 90);// OK
			UIB.uib.tbsl.updateTracking(mPoint);
			if (UIB.uib.tbsl.isJustReleased()) {// 影响声音设置
				PS.IS_SoundMU = true;
				PS.IS_SoundAU = true;
				MuAuPlayer.muaup.loadMAData();
				MuAuPlayer.muaup.mupStart();
				setStatus(STATUS_MAIN);
			} else {
				UIB.uib.tbsr.setBounds(688, 418, 190, 90);// CANCEL
				UIB.uib.tbsr.updateTracking(mPoint);
				if (UIB.uib.tbsr.isJustReleased()) {// 影响声音设置
					PS.IS_SoundMU = false;
					PS.IS_SoundAU = false;
					MuAuPlayer.muaup.mupStop();
					MuAuPlayer.muaup.aupStopAll();
					MuAuPlayer.muaup.disMAData();
					setStatus(STATUS_MAIN);
				}
			}
			break;
		case STATUS_HELP:
			UIB.uib.tbsr.setBounds(699, 438, 190, 90);
			UIB.uib.tbsr.updateTracking(mPoint);
			if (UIB.uib.tbsr.isJustReleased()) {
				setStatus(STATUS_MAIN);
			}
			break;
		case STATUS_START:
		case 1:
		case 2:
		case STATUS_HELP_2:
			break;
		case STATUS_EXIT:
			UIB.uib.tbsl.setBounds(112, 418, 190, 90);// OK
			UIB.uib.tbsl.updateTracking(mPoint);
			if (UIB.uib.tbsl.isJustReleased()) {
				BFFAActivity.bffa.finish();
			} else {
				UIB.uib.tbsr.setBounds(688, 418, 190, 90);// CANCEL
				UIB.uib.tbsr.updateTracking(mPoint);
				if (UIB.uib.tbsr.isJustReleased()) {
					setStatus(STATUS_MAIN);
				}
			}
			break;
		default://界面触碰事件
			// While the popup shows, no main-menu box is checked.
			if (showPopup) {
				dianjiLibao();
			} else {
				UIB.uib.tbsr.setBounds(738, 52, 100, 100);// 退出
				UIB.uib.tbsr.updateTracking(mPoint);
				if (UIB.uib.tbsr.isJustReleased()) {
					setStatus(STATUS_EXIT);
				} else {
					UIB.uib.tb_u.setBounds(123, 127, 64, 42);
					UIB.uib.tb_u.updateTracking(mPoint);
					if (UIB.uib.tb_u.isJustReleased()) {
						// tb_u and tb_d swallow their releases, so those releases never reach
						// tb_s.
						doNothing();
					} else {
						UIB.uib.tb_d.setBounds(123, 454, 64, 42);
						UIB.uib.tb_d.updateTracking(mPoint);
						if (UIB.uib.tb_d.isJustReleased()) {
							doNothing();
						} else {
							UIB.uib.tb_s.setBounds(127, 291, 208, 284);
							UIB.uib.tb_s.updateTracking(mPoint);
							if (UIB.uib.tb_s.isJustReleased()) {
								checkButtons();
							}
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void loadingData() {
		loadImages();
		initData();
		UIB.uib.refUIB();
	}

	public void moreGame() {
		// Returns to the main screen before opening the more-games view.
		setStatus(STATUS_MAIN);
		GameInterface.viewMoreGames(BFFAActivity.bffa);
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		// Order matters: debug bounds and test output are drawn over the screen.
		paintStatus(canvas, paint);
		paintDebug(canvas, paint);
		paintTest(canvas, paint);
	}

	@Override
	public void paintDebug(Canvas canvas, Paint paint) {
		switch (status) {
		case STATUS_START:
		case 1:
		case 2:
			break;
		case STATUS_SOUND:
		case STATUS_EXIT:
			UIB.uib.tbsl.drawDebugBounds(canvas, paint);
			UIB.uib.tbsr.drawDebugBounds(canvas, paint);
			break;
		case STATUS_HELP:
		case STATUS_HELP_2:
			UIB.uib.tbsr.drawDebugBounds(canvas, paint);
			break;
		default:
			UIB.uib.tbsr.drawDebugBounds(canvas, paint);//退出盒子
			UIB.uib.tb_u.drawDebugBounds(canvas, paint);
			UIB.uib.tb_d.drawDebugBounds(canvas, paint);
			UIB.uib.tb_s.drawDebugBounds(canvas, paint);//菜单主界面
			break;
		}
	}

	@Override
	public void paintStatus(Canvas canvas, Paint paint) {
		paintStatus_0(canvas, paint);
		paintStatus_1(canvas, paint);
	}

	@Override
	public void paintStatus_0(Canvas canvas, Paint paint) {
		switch (status) {
		default:
			break;
		}
	}

	@Override
	public void paintStatus_1(Canvas canvas, Paint paint) {

		switch (status) {
		case STATUS_START:
		case 1:
		case 2:
		case STATUS_EXIT:
			break;
		case STATUS_SOUND:
			Eff.eff.paintSound(canvas, paint);
			break;
		case STATUS_HELP:
		case STATUS_HELP_2:
			Eff.eff.paintHelp(canvas, paint);
			break;
		default:
			paintMain(canvas, paint);
			break;
		}
	}

	// Main Drawing Functions
	// 其中菜单的按钮关联着status的值：即每按一下按钮就会回设status值
	private void paintMain(Canvas canvas, Paint paint) {
		// With the popup up, scale runs 0.6, 0.7 and so on and is clamped to 1 after about four
		// frames.
		if (showPopup) {
			scale += 0.1;
			if (scale >= 1) {
				scale = 1f;
			}
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale, w_fixed / 2, h_fixed / 2);
			canvas.setMatrix(matrix);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(13),
					w_fixed / 2, h_fixed / 2, 0);
		} else {
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(13),
					w_fixed / 2, h_fixed / 2, 0);
		}

		// Each button passes its status value to the image-14 drawing call.
		for (int i = 0; i < buttons.length; i++) {
			T.TP.paintImageX_FV(canvas, paint, Pic
					.imageSrcs(14), buttons[i][0], buttons[i][1],
					buttons[i][4], 6, 0);
		}
		if (showPopup) {
			canvas.save();

			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale, 400, 240);
			canvas.setMatrix(matrix);
			T.TP.paintImage(canvas, paint,
					Pic.imageSrcs(1015), 400, 240, 0);
			canvas.restore();
			T.TP.paintImage(canvas, paint,
					Pic.imageSrcs(1012), 400, 110, 0);
			T.TP.paintImage(canvas, paint,
					Pic.imageSrcs(1014), 575, 145, 0);
			// apkStatus 1 or 2 selects images 1018, 1017 and 1025, and any other value selects
			// 1023, 1022 and 1024.
			if (1 == apkStatus || 2 == apkStatus) {
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1018),
						400, 100, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1017),
						400, 250, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1016),
						400, 365, 0);
				T.TP.paintImage(canvas, paint, Pic.imageSrcs(1025),
						710, 470, 0);
			}else{
				T.TP.paintImage(canvas, paint,
						Pic.imageSrcs(1023), 400, 100, 0);
				T.TP.paintImage(canvas, paint,
						Pic.imageSrcs(1022), 400, 250, 0);
				T.TP.paintImage(canvas, paint,
						Pic.imageSrcs(1016), 400, 365, 0);
				T.TP.paintImage(canvas, paint,
						Pic.imageSrcs(1024), 710, 470, 0);
			}

		}

	}

	@Override
	public void paintTest(Canvas canvas, Paint paint) {
	}

	@Override
	public void run() {    /** 逻辑走这个位置 */
		switch (status) {
		case 2:
			break;
		default:
			break;
		}
	}

	@Override
	public void runThread() {
	}

	/**
	 * HELP and HELP_2 map to help pages 0 and 1. EXIT calls tuichu, which sets status straight
	 * back to the main screen before this call returns.
	 */
	public void setStatus(int status) {
		this.status = status;
		switch (this.status) {
		case STATUS_SOUND:
			Eff.eff.initSound(0);
			break;
		case STATUS_HELP:
		case STATUS_HELP_2:
			Eff.eff.initHelp(status - STATUS_HELP);
			break;
		case STATUS_EXIT:
			tuichu();
			break;
		default:
			break;
		}

	}

	public void tuichu() {
		setStatus(STATUS_MAIN);
		// The exit action is posted to the activity's UI thread.
		BFFAActivity.bffa.runOnUiThread(new ExitRunnable(this));
	}
}
