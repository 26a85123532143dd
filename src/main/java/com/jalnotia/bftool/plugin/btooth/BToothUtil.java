/*
 * Runs a Bluetooth connection screen as a state machine that is polled each frame. runX advances
 * connection setup, keyActionX turns touch targets into key codes and acts on them, and paintX
 * draws the current state. State lives in runStatus (0 idle, 1 waiting behind a progress box) and
 * btcStatus (role choice, started, connected, error, end states), plus serverStatus or
 * clientStatus, picked by serverMode. Subclasses supply the abstract keySetData_ and paint_ hooks:
 * each returns true to take over that state's layout or drawing, or false to fall back to the
 * defaults here. Status changes in this class go through the set*Status methods, so their side
 * effects run: the timer start, the list reset and the connectSuc/connectErr callbacks.
 */
package com.jalnotia.bftool.plugin.btooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.ICanvas;
import com.jalnotia.bftool.display.IDisplay;
import com.jalnotia.bftool.plugin.TouchTarget;

/**
 * Abstract because the per-state layout and drawing hooks, the message handlers and the connection
 * callbacks come from subclasses.
 */
public abstract class BToothUtil {
	/**
	 * 0 means idle: input is handled and runX starts the next setup step. 1 means an operation is
	 * pending: keyActionX does nothing, paintX shows progressMessages[progressIndex], and runX
	 * polls for completion.
	 */
	public int runStatus=0;
	/**
	 * 0 role choice, 1 started (see serverStatus/clientStatus), 2 connected, 3 error described by
	 * errorCode, 4 and 5 reached by confirming on states 2 and 3.
	 */
	public int btcStatus = 0;
	/**
	 * Picks the error text in paintX: 0 no Bluetooth, 1 Bluetooth failed to start, 2 service
	 * failed (also set by cancel and by the discoverability timeout).
	 */
	public int errorCode=0;
	public int serverStatus=0;
	public int clientStatus=0;	
	/**
	 * Set on the role-choice screen; decides whether serverStatus or clientStatus drives runX,
	 * keyActionX and paintX.
	 */
	boolean serverMode = false;
	/**
	 * Start as tiny placeholders; keyActionX sets real bounds from the screen size each frame
	 * unless a subclass hook has placed them.
	 */
	public TouchTarget tbsl = new TouchTarget(0, 0, 2, 2);
	public TouchTarget tbsr = new TouchTarget(0, 0, 2, 2);	
	public TouchTarget tb_u = new TouchTarget(0, 0, 2, 2);
	public TouchTarget tb_d = new TouchTarget(0, 0, 2, 2);
	public TouchTarget tb_l = new TouchTarget(0, 0, 2, 2);
	public TouchTarget tb_r = new TouchTarget(0, 0, 2, 2);
	public TouchTarget tb_s = new TouchTarget(0, 0, 2, 2);
	public String myDevName="";
	public String conDevName="";
	
	/**
	 * findIndex is the selected entry in foundDevices, findShowOffset is the first entry on
	 * screen, and findShowNum is how many rows show at once.
	 */
	public int findIndex = 0;
	public int findShowOffset = 0;
	public int findShowNum = 3;
	
	/**
	 * Each array is a pair of RGB colors passed together to drawString: A for menu text, B for
	 * debug text, C for status messages.
	 */
	public int[][] color_IN_OUT_A = { new int[] { 255, 255, 255 },
			new int[] { 0, 255, 0 } };
	public int[][] color_IN_OUT_B = { new int[] { 255, 255, 0 },
			new int[] { 0, 0, 255 } };
	public int[][] color_IN_OUT_C = { new int[] { 0, 255, 255 },
			new int[] { 255, 0, 0 } };
	
	//text strings
	private final String labelServer="\u670d \u52a1 \u7aef";//服务端
	private final String labelClient="\u5ba2 \u6237 \u7aef";//客户端
	private final String labelWait="*\u8bf7\u7a0d\u5019...";//*请稍候...
	private final String labelConnected="\u8fde\u63a5\u6210\u529f";//连接成功
	private final String labelConnectFailed="\u8fde\u63a5\u5931\u8d25";//连接失败
	private final String labelConnectEnded="\u8fde\u63a5\u7ed3\u675f";//连接结束
	private final String labelOk="\u786e\u5b9a";//确定
	private final String labelCancel="\u53d6\u6d88";//取消
	private final String labelRefresh="\u5237\u65b0";//刷新
	private final String labelNoBluetooth="\u6b64\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u7259";//此设备不支持蓝牙
	private final String labelBluetoothFailed="\u84dd\u7259\u542f\u52a8\u5931\u8d25";//蓝牙启动失败
	private final String labelServiceFailed="\u670d\u52a1\u542f\u52a8\u5931\u8d25";//服务启动失败
	private final String labelWaitingForClient="\u7b49\u5f85\u5ba2\u6237\u7aef\u7684\u8fde\u63a5";//等待客户端的连接
	/**
	 * Indexed by progressIndex, which is set to 0..3 at each place that enters runStatus 1.
	 */
	private String[] progressMessages = {"正在尝试开启蓝牙", "正在开启可见模式", "正在搜索服务器",
			"正在连接" };
	private String progressText="";
	private int progressIndex=0;
	
	/**
	 * Compared with the elapsed T.getTime() difference in isTimeout; only the server's wait for
	 * discoverability uses it.
	 */
	private int timeoutMs = 10000;
	private long startTime = 0;

	public final Handler mHandler;
	
	public BToothUtil() {
		// The handler is built with this instance, so it can reach the state fields and the
		// abstract callbacks.
		mHandler = new BToothHandler(this);
	}

	public boolean isServer() {
		return serverMode;
	}
	
	/**
	 * startTime is set only by setRunStatus(1), so this measures time since the current wait
	 * began.
	 */
	private boolean isTimeout(){
		return (T.getTime()-startTime)>=timeoutMs;
	}
	
	/**
	 * Clamps findIndex to [0, size-1] and scrolls just enough to keep it visible. Example with 5
	 * devices and findShowNum 3: index 2 at offset 0 moving +1 gives index 3 and offset 3-3+1 = 1.
	 * Moving -1 from index 1 at offset 1 gives index 0 and offset 0. With fewer than 2 devices
	 * nothing changes.
	 */
	private void moveSelection(int delta){
		if (BToothCtrl.btc.btm.foundDevices.size()>1){
			findIndex += delta;
			if(findIndex < 0)findIndex = 0;
			if(findIndex >= BToothCtrl.btc.btm.foundDevices.size())findIndex = BToothCtrl.btc.btm.foundDevices.size()-1;
			if (delta > 0) {
				if(findShowOffset < (findIndex-findShowNum+1))
					findShowOffset = (findIndex-findShowNum+1);
			} else {
				if(findShowOffset > findIndex)findShowOffset = findIndex;
			}
		}
	}
	
	/**
	 * Called last in paintX so the status values and target bounds overlay everything else.
	 */
	private void drawDebug(Canvas canvas, Paint paint) {
		if (T.isDebug) {
			T.FG.drawString(canvas, paint, "A : [" + myDevName + "]", 5, 5, 0x00000005,
					color_IN_OUT_B[0], color_IN_OUT_B[1]);
			T.FG.drawString(canvas, paint, "B : [" + conDevName + "]", 5, 40, 0x00000005,
					color_IN_OUT_B[0], color_IN_OUT_B[1]);
			T.FG.drawString(canvas, paint, "runStatus = " + runStatus, 5, ICanvas.h_fixed - 110, 0x00000007,
					color_IN_OUT_B[0], color_IN_OUT_B[1]);
			T.FG.drawString(canvas, paint, "btcStatus = " + btcStatus, 5, ICanvas.h_fixed - 75, 0x00000007,
					color_IN_OUT_B[0], color_IN_OUT_B[1]);
			T.FG.drawString(canvas, paint, "serverStatus = " + serverStatus, 5, ICanvas.h_fixed - 40, 0x00000007,
					color_IN_OUT_B[0], color_IN_OUT_B[1]);
			T.FG.drawString(canvas, paint, "clientStatus = " + clientStatus, 5, ICanvas.h_fixed - 5, 0x00000007,
					color_IN_OUT_B[0], color_IN_OUT_B[1]);
			tbsl.drawDebugBounds(canvas, paint);
			tbsr.drawDebugBounds(canvas, paint);
			tb_u.drawDebugBounds(canvas, paint);
			tb_d.drawDebugBounds(canvas, paint);
			tb_l.drawDebugBounds(canvas, paint);
			tb_r.drawDebugBounds(canvas, paint);
			tb_s.drawDebugBounds(canvas, paint);
		}
	}

	public void runThreadX() {
		
	}
	
	/**
	 * Polled each frame. In runStatus 0 it starts whichever setup step the role status calls for;
	 * in runStatus 1 it checks whether that step has finished and returns to 0.
	 */
	public void runX() {
		switch (runStatus) {
		case 0:// 待机
			switch (btcStatus) {
			case 1:// 启动后
				if (serverMode) {
					switch (serverStatus) {
					case 0:
						// With the adapter off, it asks for it to be enabled and waits.
						// onActivityResult with request code 0 then moves the role status to 1 on
						// success, or to error 1.
						if (!BToothCtrl.btc.btm.mBluetoothAdapter.isEnabled()) {
							setRunStatus(1);
							progressIndex=0;
							BToothCtrl.btc.btm.EnableBT();
						} else {
							setServerStatus(1);
						}
						break;
					case 1:
						// If not yet discoverable, it requests it and waits in runStatus 1, where
						// the case below polls until discoverable or until timeoutMs passes.
						if (BToothCtrl.btc.btm.isDiscoverable()) {
							setServerStatus(2);
						} else {
							BToothCtrl.btc.btm.enableDiscoverable();
							setRunStatus(1);
							progressIndex=1;
						}
						break;
					case 2:
						// Runs every frame while serverStatus is 2, but start is called only while
						// getState() reports 0.
						if (BToothCtrl.btc.btm.getState() == 0) {
							BToothCtrl.btc.btm.start();
						}
						break;
					default:
						break;
					}
				} else {
					switch (clientStatus) {
					case 0:
						if (!BToothCtrl.btc.btm.mBluetoothAdapter.isEnabled()) {
							setRunStatus(1);
							progressIndex=0;
							BToothCtrl.btc.btm.EnableBT();
						} else {
							setClientStatus(1);
						}
						break;
					case 1:
						// Discovery runs in runStatus 1. The client branch below waits for
						// isFinding to turn false, then sets clientStatus 2, which resets the list
						// selection.
						BToothCtrl.btc.btm.doDiscovery();
						setRunStatus(1);
						progressIndex=2;
						break;
					default:
						break;
					}
				}
				break;
			case 3:
				switch (errorCode) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
				}
				break;
			}
			break;
		case 1:// 运行
			if (serverMode) {
				switch (serverStatus) {
				case 1:
					if (BToothCtrl.btc.btm.isDiscoverable()) {
						setRunStatus(0);
						setServerStatus(2);
					} else if (isTimeout()){
						setRunStatus(0);
						setBTCStatus(3);
						errorCode = 2;
					}
					break;
				}
			} else {
				switch (clientStatus) {
				case 1:
					if (!BToothCtrl.btc.btm.isFinding()) {
						setRunStatus(0);
						setClientStatus(2);
					}
					break;
				default:
					break;
				}
			}
			break;
		}
	}
	
	public abstract boolean keySetData_BTC_S_0();
	public abstract boolean keySetData_BTC_S_1_C_S_2();
	public abstract boolean keySetData_BTC_S_2();
	public abstract boolean keySetData_BTC_S_3();
	
	/**
	 * Acts only in runStatus 0. Each state lays out its targets, updates them with the current
	 * touch point, turns a just-released target into a key code via keyPressIng, and then checks
	 * that key code, so a tap goes through the same check as the key itself.
	 */
	public void keyActionX() {
		switch (runStatus) {
		case 0:// 待机
			switch (btcStatus) {
			case 0:// 启动前 0
				// A false return from the hook means the subclass did no layout, so the default
				// positions around the screen centre are used.
				if (!keySetData_BTC_S_0()){
					tb_l.setBounds(ICanvas.w_fixed/2-150, ICanvas.h_fixed/2, 200, 100);
					tb_r.setBounds(ICanvas.w_fixed/2+150, ICanvas.h_fixed/2, 200, 100);
					tbsr.setBounds(ICanvas.w_fixed-60, ICanvas.h_fixed-30, 120, 60);
				}
				tb_l.updateTracking(ICanvas.mPoint);
				tb_r.updateTracking(ICanvas.mPoint);
				tbsr.updateTracking(ICanvas.mPoint);
				
				if (tb_l.isJustReleased()) {
					IDisplay.INSTANCE.keyPressIng(4096);
				}
				if (tb_r.isJustReleased()) {
					IDisplay.INSTANCE.keyPressIng(8192);
				}
				if (tbsr.isJustReleased()) {
					IDisplay.INSTANCE.keyPressIng(65536);
				}
				
				// Key codes on this screen: 4096 picks server, 8192 picks client, 65536 cancels
				// into error 2. setBTCStatus(1) then resets the chosen role's status to 0.
				if (IDisplay.INSTANCE.isKeyPressed(4096)) {
					serverMode = true;
					setBTCStatus(1);
				}
				if (IDisplay.INSTANCE.isKeyPressed(8192)) {
					serverMode = false;
					setBTCStatus(1);
				}
				if (IDisplay.INSTANCE.isKeyPressed(65536)) {
					setBTCStatus(3);
					errorCode = 2;
				}
				break;
			case 1:// 启动后 1
				if (serverMode) {
					switch (serverStatus) {
					default:
						break;
					}
				} else {
					switch (clientStatus) {
					case 2:
						if (!keySetData_BTC_S_1_C_S_2()){
							tb_u.setBounds(ICanvas.w_fixed-60, 150, 100, 100);
							tb_d.setBounds(ICanvas.w_fixed-60, ICanvas.h_fixed-150, 100, 100);
							tbsl.setBounds(60, ICanvas.h_fixed-30, 120, 60);
							tbsr.setBounds(ICanvas.w_fixed-60, ICanvas.h_fixed-30, 120, 60);
							tb_s.setBounds(30, 30, 60, 60);
						}
						tb_u.updateTracking(ICanvas.mPoint);
						tb_d.updateTracking(ICanvas.mPoint);
						tbsl.updateTracking(ICanvas.mPoint);
						tbsr.updateTracking(ICanvas.mPoint);
						tb_s.updateTracking(ICanvas.mPoint);
						
						if (tb_u.isJustReleased()) {
							IDisplay.INSTANCE.keyPressIng(1024);
						}
						if (tb_d.isJustReleased()) {
							IDisplay.INSTANCE.keyPressIng(2048);
						}
						if (tbsl.isJustReleased()) {
							IDisplay.INSTANCE.keyPressIng(32768);
						}
						if (tbsr.isJustReleased()) {
							IDisplay.INSTANCE.keyPressIng(65536);
						}
						if (tb_s.isJustReleased()) {
							IDisplay.INSTANCE.keyPressIng(16384);
						}
						
						// 1024 moves the selection up and 2048 moves it down, through
						// moveSelection's clamping and scrolling.
						if (IDisplay.INSTANCE.isKeyPressed(1024)) {
							moveSelection(-1);
						}
						if (IDisplay.INSTANCE.isKeyPressed(2048)) {
							moveSelection(1);
						}
						// Confirm needs a device in the list.
						if (IDisplay.INSTANCE.isKeyPressed(32768) && BToothCtrl.btc.btm.foundDevices.size() > 0) {
							// the device address is the last 17 characters of the entry
							String info = BToothCtrl.btc.btm.foundDevices.get(findIndex);
							String address = info.substring(info.length() - 17);
							BluetoothDevice device = BToothCtrl.btc.btm.mBluetoothAdapter
									.getRemoteDevice(address);
							BToothCtrl.btc.btm.connect(device);
							// progressIndex 3 selects the connecting message for the progress box.
							setRunStatus(1);
							progressIndex=3;
						}
						if (IDisplay.INSTANCE.isKeyPressed(65536)) {
							setBTCStatus(3);
							errorCode = 2;
						}
						// 16384 refreshes: clientStatus goes back to 1, a new discovery starts and
						// the searching message shows.
						if (IDisplay.INSTANCE.isKeyPressed(16384)) {
							setClientStatus(1);
							BToothCtrl.btc.btm.doDiscovery();
							setRunStatus(1);
							progressIndex=2;
						}
						break;
					}
				}
				break;
			case 2:// 连接成功后 2
				if (!keySetData_BTC_S_2()){
					tbsl.setBounds(60, ICanvas.h_fixed-30, 120, 60);
				}
				
				tbsl.updateTracking(ICanvas.mPoint);
				if (tbsl.isJustReleased()) {
					IDisplay.INSTANCE.keyPressIng(32768);
				}
				// Confirming on the connected screen moves to state 4, which runs the subclass
				// connectSuc callback.
				if (IDisplay.INSTANCE.isKeyPressed(32768)) {
					setBTCStatus(4);
				}
				break;
			case 3:// 错误 3
				switch (errorCode) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
				}
				if (!keySetData_BTC_S_3()){
					tbsl.setBounds(60, ICanvas.h_fixed-30, 120, 60);
				}
				
				tbsl.updateTracking(ICanvas.mPoint);
				if (tbsl.isJustReleased()) {
					IDisplay.INSTANCE.keyPressIng(32768);
				}
				// Confirming on the error screen moves to state 5, which runs connectErr and then
				// stops the connection service.
				if (IDisplay.INSTANCE.isKeyPressed(32768)) {
					setBTCStatus(5);
				}
				break;
			}
			break;
		}
	}

	public abstract boolean paint_BTC_S_0(Canvas canvas, Paint paint);
	public abstract boolean paint_BTC_S_1_C_S_2(Canvas canvas, Paint paint);
	public abstract boolean paint_BTC_S_2(Canvas canvas, Paint paint);
	public abstract boolean paint_BTC_S_1_S_S_2(Canvas canvas, Paint paint);
	public abstract boolean paint_BTC_S_3(Canvas canvas, Paint paint);
	public abstract boolean paint_BTC_S_4(Canvas canvas, Paint paint);
	public abstract boolean paint_BTC_S_5(Canvas canvas, Paint paint);
	public abstract boolean paint_Bg(Canvas canvas, Paint paint);
	
	/**
	 * The background comes first: if paint_Bg returns false, the full fixed-size area is cleared
	 * to black. The state screen follows, and the debug overlay is drawn last.
	 */
	public void paintX(Canvas canvas, Paint paint) {
		if(!paint_Bg(canvas,paint)){
			T.cls(canvas, paint, new Rect(0, 0, ICanvas.w_fixed, ICanvas.h_fixed), Color.rgb(0,0,0));
		}
		switch (runStatus) {
		case 0:// 待机
			switch (btcStatus) {
			case 0:// 启动前 0
				if (!paint_BTC_S_0(canvas,paint)){
					T.FG.drawString(canvas, paint, "[ "+labelServer+" ]", ICanvas.w_fixed / 2 - 150,
							ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_A[0],
							color_IN_OUT_A[1]);
					T.FG.drawString(canvas, paint, "[ "+labelClient+" ]", ICanvas.w_fixed / 2 + 150,
							ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_A[0],
							color_IN_OUT_A[1]);
					T.FG.drawString(canvas, paint, labelCancel, ICanvas.w_fixed-5, ICanvas.h_fixed-5, 0x00000008,
							color_IN_OUT_A[0],
							color_IN_OUT_A[1]);
				}
				break;
			case 1:// 启动后 1
				if (serverMode) {
					switch (serverStatus) {
					case 2:
						if(!paint_BTC_S_1_S_S_2(canvas,paint)){
							T.FG.drawString(canvas, paint, labelWaitingForClient, ICanvas.w_fixed / 2,
									ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_C[0],
									color_IN_OUT_C[1]);
						}
						break;
					}
				} else {
					switch (clientStatus) {
					case 2:
						if(!paint_BTC_S_1_C_S_2(canvas,paint)){
							if (BToothCtrl.btc.btm.foundDevices.size()!=0){
								// Draws min(findShowNum, size) rows starting at findShowOffset, at
								// y = 50 + i*50. Example: offset 1 with 5 devices shows entries 1,
								// 2 and 3 at y 50, 100 and 150; the entry equal to findIndex is
								// wrapped in > < instead of brackets.
								for(int i=0;i<(findShowNum<BToothCtrl.btc.btm.foundDevices.size()?findShowNum:BToothCtrl.btc.btm.foundDevices.size());++i){
									if (findIndex == findShowOffset + i) {
										T.FG.drawString(canvas, paint, ">"
												+ BToothCtrl.btc.btm.foundDevices
														.get(findShowOffset + i)
												+ "<", ICanvas.w_fixed / 2, 50 + i * 50,
												0x00000001, color_IN_OUT_A[0],
												color_IN_OUT_A[1]);
									} else {
										T.FG.drawString(canvas, paint, "[ "
												+ BToothCtrl.btc.btm.foundDevices
														.get(findShowOffset + i)
												+ " ]", ICanvas.w_fixed / 2, 50 + i * 50,
												0x00000001, color_IN_OUT_A[0],
												color_IN_OUT_A[1]);
									}
								}
							}
							T.FG.drawString(canvas, paint, labelRefresh, 5, 5, 0x00000005,
									color_IN_OUT_A[0], color_IN_OUT_A[1]);
							T.FG.drawString(canvas, paint, labelOk, 5, ICanvas.h_fixed - 5, 0x00000007,
									color_IN_OUT_A[0], color_IN_OUT_A[1]);
							T.FG.drawString(canvas, paint, labelCancel, ICanvas.w_fixed-5, ICanvas.h_fixed - 5, 0x00000008,
									color_IN_OUT_A[0], color_IN_OUT_A[1]);
						}
						break;
					}
				}
				break;
			case 2:// 连接成功后 2
				if(!paint_BTC_S_2(canvas,paint)){
					T.FG.drawString(canvas, paint, labelConnected, ICanvas.w_fixed / 2,
							ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_C[0],
							color_IN_OUT_C[1]);
					T.FG.drawString(canvas, paint, labelOk, 5, ICanvas.h_fixed - 5, 0x00000007,
							color_IN_OUT_A[0], color_IN_OUT_A[1]);
				}
				break;
			case 3:// 错误 3
				if (!paint_BTC_S_3(canvas, paint)){
					switch (errorCode) {
					case 0:
						T.FG.drawString(canvas, paint, labelConnectFailed + "," + labelNoBluetooth, ICanvas.w_fixed / 2,
								ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_C[0],
								color_IN_OUT_C[1]);
						break;
					case 1:
						T.FG.drawString(canvas, paint, labelConnectFailed + "," + labelBluetoothFailed , ICanvas.w_fixed / 2,
								ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_C[0],
								color_IN_OUT_C[1]);
						break;
					case 2:
						T.FG.drawString(canvas, paint, labelConnectFailed + "," + labelServiceFailed, ICanvas.w_fixed / 2,
								ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_C[0],
								color_IN_OUT_C[1]);
						break;
					}
					T.FG.drawString(canvas, paint, labelOk, 5,
							ICanvas.h_fixed - 5, 0x00000007, color_IN_OUT_A[0],
							color_IN_OUT_A[1]);
				}
				break;
			case 4:// 连接成功 4
				if (!paint_BTC_S_4(canvas, paint)){
					T.FG.drawString(canvas, paint, labelConnectEnded, ICanvas.w_fixed / 2,
							ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_C[0],
							color_IN_OUT_C[1]);
				}
				break;
			case 5:// 连接失败 5
				if (!paint_BTC_S_5(canvas, paint)){
					T.FG.drawString(canvas, paint, labelConnectEnded, ICanvas.w_fixed / 2,
							ICanvas.h_fixed / 2, 0x00000002, color_IN_OUT_C[0],
							color_IN_OUT_C[1]);
				}
				break;
			}
			break;
		case 1:// 运行
			// Rebuilt each frame from the current progressIndex message followed by labelWait.
			progressText = "";
			progressText += progressMessages[progressIndex];
			progressText += labelWait;
			T.TS.drawTextBox(canvas, paint, progressText, 50, 200, ICanvas.w_fixed - 100, ICanvas.h_fixed - 200,
					color_IN_OUT_C[0], color_IN_OUT_C[1],
					1, 4);
			break;
		}
		drawDebug(canvas, paint);
	}

	/**
	 * Only request code 0 is handled. It leaves the waiting state; on RESULT_OK it advances the
	 * active role to status 1 so runX continues, and records the adapter name if myDevName is
	 * still empty. Any other result shows error 1.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			setRunStatus(0);
			if (resultCode == Activity.RESULT_OK) {
				if (serverMode) {
					setServerStatus(1);
				} else {
					setClientStatus(1);
				}
				if (myDevName.equals("") && BToothCtrl.btc.btm.mBluetoothAdapter.getName()!=null)
					myDevName = BToothCtrl.btc.btm.mBluetoothAdapter.getName();
			} else {
				setBTCStatus(3);
				errorCode = 1;
			}
			break;
		}
	}

	/**
	 * Returns false only when getState() is not 3. An empty message returns true without writing;
	 * other text is encoded with the platform default charset by getBytes().
	 */
	public boolean sendMessage(String message) {
		// Check that we're actually connected before trying anything
		if (BToothCtrl.btc.btm.getState() != 3) {
			return false;
		}
		// Check that there's actually something to send
		if (message.length() > 0) {
			// Get the message bytes and write them to the connection
			byte[] send = message.getBytes();
			BToothCtrl.btc.btm.write(send);
		}
		return true;
	}
	
	public abstract void mySendMessage(String str);
	public abstract void myReadMessage(String str);
	
	public abstract void onConnectFailed();
	public abstract void onConnectionLost();
	
	/**
	 * Entering 1 stamps startTime so isTimeout measures from the start of this wait; other values
	 * only store the status.
	 */
	public void setRunStatus(int run) {
		switch (run) {
		case 1:// 运行
			startTime = T.getTime();
			break;
		}
		runStatus = run;
	}

	/**
	 * Entering 1 resets the active role's status to 0, so runX begins again from the adapter
	 * check. Entering 4 or 5 fires the subclass callback before btcStatus changes.
	 */
	public void setBTCStatus(int btc) {
		switch (btc) {
		case 0:// 启动前

			break;
		case 1:// 启动后
			if (serverMode) {
				setServerStatus(0);
			} else {
				setClientStatus(0);
			}
			break;
		case 2:// 连接成功后
			break;
		case 3:// 错误
			switch (errorCode) {
			case 0:// 此设备不支持蓝牙

				break;
			case 1:// 蓝牙启动失败

				break;
			case 2:// 服务启动失败

				break;
			default:
				btcStatus = btc;
				return;
			}
			break;
		case 4:// 连接成功

			connectSuc();
			break;
		case 5:// 连接失败

			connectErr();
			// After connectErr has run, the connection service is stopped.
			BToothCtrl.btc.btm.stop();
			break;
		}
		btcStatus = btc;
	}

	public void setServerStatus(int server) {
		switch (server) {
		case 0:// 待机

			break;
		case 1:// 正在验证可见性

			break;
		case 2:// 可见则启动服务

			break;
		}
		serverStatus = server;
	}

	/**
	 * Entering 2 (search finished) puts the selection and scroll back at the top, so every new
	 * device list starts from its first entry.
	 */
	public void setClientStatus(int client) {
		switch (client) {
		case 0:// 待机
		
			break;
		case 1:// 正在搜索设备
			
			break;
		case 2:// 搜索完毕
			findIndex = 0;
			findShowOffset = 0;
			break;
		}
		clientStatus = client;
	}
	
	public abstract void connectSuc();
	public abstract void connectErr();
	
}
