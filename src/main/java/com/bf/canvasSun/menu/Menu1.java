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

public class Menu1 extends Menu {
	public final String LOGKEY = "Menu1";   //标签
	/** ------------- For Image & Sound ------------- */
	private int[] imageIds = new int[] { 10, 11, 14, 21, 24, 26, 114, 1011, 1012, 1013, 1014, 1015,1016, 1017,
			1018, 1019, 1020, 1021, 1022, 1023, 1024, 1025, 1029, 1030, 1031 };
	private int[] soundIds = new int[] { 13 };
	private ArrayList<Integer> imageIdList = new ArrayList<>();
	private ArrayList<Integer> soundIdList = new ArrayList<>();

	// ------------ For Status ------------
	private final int minusOne = -1;
	private final int zero = 0;
	private final int one = 1;
	private final int two = 2;
	private final int three = 3;
	private final int four = 4;
	private final int five = 5;
	private final int six = 6;
	private int status;
	private boolean showPopup;

	/** 按钮区坐标及状态 */ // x, y, w, h, status
	private int buttons[][] = new int[3][5];   /**  三个按钮的位置坐标 */
	/**
	 * initButtons uses only row 0. Action 0 opens menu 1, 3 opens the sound screen and 4 opens
	 * help.
	 */
	private int buttonStatus[][] = { { zero, three, four },  { three, four, five } };   /** 行为标示 */
	private int rowIndex;    /**  行索引 */
	private float scale;
	private int apkStatus;

	
	private void resetState() {
		super.initCS();
		setStatus(minusOne);
	}

	private void doNothing() {
	}

	/**
	 * Buttons are stored by center. Button 0, centered at (127,188) with size 190x70, is tested
	 * over x 32..222 and y 153..223. Only the first hit acts.
	 */
	private void checkButtons() {
		for (int i = 0; i < buttons.length; i++)
		{
			if (T.TM.isRectCollide(csX, csY, 1, 1, buttons[i][0]
					- buttons[i][2] / 2, buttons[i][1] - buttons[i][3] / 2,
					buttons[i][2], buttons[i][3]))
			{
				switch (buttons[i][4]) {
				case 0: 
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
			buttons[i][0] = 127;
			// Centers step 103 down the screen: y is 188, 291 and 394.
			buttons[i][1] = 188 + i * 103;
			buttons[i][2] = 190;
			buttons[i][3] = 70;
			buttons[i][4] = buttonStatus[rowIndex][i];
		}
	}

	private void loadImages() {
		imageIdList.clear();
		soundIdList.clear();
		for (int i : imageIds) {
			imageIdList.add(new Integer(i));
		}
		for (int i : soundIds) {
			soundIdList.add(new Integer(i));
		}
		for (int i : PicData.sound) {
			imageIdList.add(new Integer(i));
		}
		for (int i : PicData.help) {
			imageIdList.add(new Integer(i));
		}

		Pic.loadImage(imageIdList, soundIdList);
	}

	@Override
	public void buyResult(int result) {
		// Only result 1 grants anything. Any other result leaves state unchanged.
		if (one == result) {
			UIB.uib.refUIB();
			setStatus(minusOne);
			showPopup = false;
			int score = DB.db.getScore();
			// apkStatus 3 adds 4000 points and every other status adds 10000. A status 1 purchase
			// does not mark the game free.
			if (three == apkStatus) {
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

	public void dianjiLibao() {
		int dianjiX[] = { 400, 575 };
		int dianjiY[] = { 365, 145 };
		// 关闭页面按钮
		UIB.uib.tb_u.setBounds(dianjiX[1], dianjiY[1], 40, 40);
		UIB.uib.tb_u.updateTracking(mPoint);
		if (UIB.uib.tb_u.isJustReleased()) {
			UIB.uib.refUIB();
			setStatus(minusOne);
			showPopup = false;
		} else {
			int w = 130;
			int h = 60;
			// For any nonzero apkStatus the buy area grows from 130x60 to 800x480 around
			// (400,240).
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
				// apkStatus 3 orders type 1 and every other status orders type 2. Status 1 also
				// records the buy before ordering.
				int type = 3 == apkStatus ? 1 : 2;
				if (one == apkStatus) {
					MyOnlyData.myonlydata.setBuy(true);
				}
				MyBilling.mybilling.order(type);
			}
		}
	}

	@Override
	public void disingData() {
		Pic.disImage(imageIdList, soundIdList);
	}

	/**
	 * Packs the date and a two-digit counter into one int: month*10000 + day*100 + counter. The
	 * counter's tens digit is compared with 2, and a nonzero units digit means free. This method
	 * always returns false.
	 */
	public boolean getTreasure(int sta) {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH) + one;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int time = DB.db.getTime();
		int yushu = 0;
		int count = 0;
		if (0 == time) {
			// 说明第一次启动游戏
			time = month * 10000 + day * 100 + 10 + zero;
			// 给数据库附成实质值
			DB.db.setTime(time);
			// Only MyOnlyData gets the +10 (counter 20). The database keeps counter 10.
			if (one != sta) {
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
				time = month * 10000 + day * 100 + 10 + zero;
				MyOnlyData.myonlydata.setIsFree(false);
				MyOnlyData.myonlydata.setMyTime(time);
				DB.db.setTime(time);
				MyOnlyData.myonlydata.setTanAgain(false);
				if (one != sta) {
					time += 10;
					MyOnlyData.myonlydata.setTanAgain(true);
				}
			}
		}
		return false;
	}

	public void initData() {
		// 初始化一些业务数据
		boolean flag = false;
		apkStatus = 0;
		showPopup = false;
		// Billing status is queried only on the first load. Later loads reuse the stored value.
		if (MyOnlyData.myonlydata.getJiazaionce()) {
			apkStatus = MyBilling.mybilling.getMyStatus();
			MyOnlyData.myonlydata.setMyApkSta(apkStatus);
			MyOnlyData.myonlydata.setJiazaionce(false);
			showPopup = getTreasure(apkStatus);
		}
		apkStatus = MyOnlyData.myonlydata.getMyApkSta();
		scale = 0.6f;
		isYXFree = MyOnlyData.myonlydata.getIsFree();
		// Status 2 and above show the popup unless the game is free.
		if (apkStatus > one) {
			flag = !isYXFree;
			showPopup = flag;
		}
		// Status 1 shows the popup once. Setting tanAgain stops it on later loads.
		if (one == apkStatus && !MyOnlyData.myonlydata.getTanAgain()) {
			showPopup = true;
			flag = true;
			MyOnlyData.myonlydata.setTanAgain(flag);
		}

		// Runs last so the menu starts in main state -1 with fresh buttons.
		resetState();
		initButtons();
	}

	@Override
	public void keyAction() {
		// Must run first, because it refreshes mPoint, csX and csY used below.
		super.keyAction();
		switch (status) {
		case three:
			UIB.uib.tbsl.setBounds(112, 418, 190, 90);// OK
			UIB.uib.tbsl.updateTracking(mPoint);
			// The right-hand area is tested only when the left one is not pressed, so one touch
			// cannot both enable and disable sound.
			if (UIB.uib.tbsl.isJustReleased()) {// 影响声音设置
				PS.IS_SoundMU = true;
				PS.IS_SoundAU = true;
				MuAuPlayer.muaup.loadMAData();
				MuAuPlayer.muaup.mupStart();
				setStatus(minusOne);
			} else {
				UIB.uib.tbsr.setBounds(688, 418, 190, 90);// CANCEL
				UIB.uib.tbsr.updateTracking(mPoint);
				if (UIB.uib.tbsr.isJustReleased()) {// 影响声音设置
					PS.IS_SoundMU = false;
					PS.IS_SoundAU = false;
					MuAuPlayer.muaup.mupStop();
					MuAuPlayer.muaup.aupStopAll();
					MuAuPlayer.muaup.disMAData();
					setStatus(minusOne);
				}
			}
			break;
		case four:
			UIB.uib.tbsr.setBounds(699, 438, 190, 90);
			UIB.uib.tbsr.updateTracking(mPoint);
			if (UIB.uib.tbsr.isJustReleased()) {
				setStatus(minusOne);
			}
			break;
		case zero:
		case one:
		case two:
		case five:
			break;
		case six:
			UIB.uib.tbsl.setBounds(112, 418, 190, 90);// OK
			UIB.uib.tbsl.updateTracking(mPoint);
			if (UIB.uib.tbsl.isJustReleased()) {
				BFFAActivity.bffa.finish();
			} else {
				UIB.uib.tbsr.setBounds(688, 418, 190, 90);// CANCEL
				UIB.uib.tbsr.updateTracking(mPoint);
				if (UIB.uib.tbsr.isJustReleased()) {
					setStatus(minusOne);
				}
			}
			break;
		default://界面触碰事件
			if (showPopup) {
				dianjiLibao();
			} else {
				UIB.uib.tbsr.setBounds(738, 52, 100, 100);// 退出
				UIB.uib.tbsr.updateTracking(mPoint);
				if (UIB.uib.tbsr.isJustReleased()) {
					// Status 6 does not persist. setStatus calls tuichu, which returns to -1 and
					// posts ExitRunnable on the UI thread.
					setStatus(6);
				} else {
					UIB.uib.tb_u.setBounds(123, 127, 64, 42);
					UIB.uib.tb_u.updateTracking(mPoint);
					if (UIB.uib.tb_u.isJustReleased()) {
						doNothing();
					} else {
						UIB.uib.tb_d.setBounds(123, 454, 64, 42);
						UIB.uib.tb_d.updateTracking(mPoint);
						if (UIB.uib.tb_d.isJustReleased()) {
							doNothing();
						} else {
							// The list area gates checkButtons, which then picks the button under
							// csX/csY.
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
		setStatus(minusOne);
		GameInterface.viewMoreGames(BFFAActivity.bffa);
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		paintStatus(canvas, paint);
		paintDebug(canvas, paint);
		paintTest(canvas, paint);
	}

	@Override
	public void paintDebug(Canvas canvas, Paint paint) {
		switch (status) {
		case zero:
		case one:
		case two:
			break;
		case three:
		case six:
			UIB.uib.tbsl.drawDebugBounds(canvas, paint);
			UIB.uib.tbsr.drawDebugBounds(canvas, paint);
			break;
		case four:
		case five:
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
		case zero:
		case one:
		case two:
		case six:
			break;
		case three:
			Eff.eff.paintSound(canvas, paint);
			break;
		case four:
		case five:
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
		// The popup grows from 0.6 by 0.1 per frame and stops at 1, about five frames. scale is
		// reset only in initData.
		if (showPopup) {
			scale += 0.1;
			if (scale >= 1) {
				scale = 1f;
			}
			Matrix matrix = new Matrix();
			// setMatrix replaces the canvas matrix instead of combining with it.
			matrix.setScale(scale, scale, w_fixed / 2, h_fixed / 2);
			canvas.setMatrix(matrix);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(13),
					w_fixed / 2, h_fixed / 2, 0);
		} else {
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(13),
					w_fixed / 2, h_fixed / 2, 0);
		}

		for (int i = 0; i < buttons.length; i++) {
			T.TP.paintImageX_FV(canvas, paint, Pic
					.imageSrcs(14), buttons[i][0], buttons[i][1],
					buttons[i][4], 6, 0);
		}
		if (showPopup) {
			// restore returns to the matrix in effect at this point, the one set for the
			// background.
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
			// Statuses 1 and 2 use images 1018, 1017 and 1025. Other statuses use 1023, 1022 and
			// 1024.
			if (one == apkStatus || 2 == apkStatus) {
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
		case two:
			break;
		default:
			break;
		}
	}

	@Override
	public void runThread() {
	}

	public void setStatus(int status) {
		this.status = status;
		switch (this.status) {
		case three:
			Eff.eff.initSound(0);
			break;
		case four:
		case five:
			// Status 4 shows help page 0 and status 5 shows page 1.
			Eff.eff.initHelp(status - 4);
			break;
		case six:
			tuichu();
			break;
		default:
			break;
		}

	}

	/**
	 * The state is reset to -1 before ExitRunnable is posted, so the menu is back in its main
	 * state while the UI thread handles the exit.
	 */
	public void tuichu() {
		setStatus(-1);
		BFFAActivity.bffa.runOnUiThread(new ExitRunnable(this));
	}
}
