/*
 * Tests the Bluetooth plug-in as a game would use it. The BToothUtil subclass stubs every hook
 * except myReadMessage, which records each incoming string in order. A BToothManager is built on
 * the launched activity and the util's handler, then placed into a fresh BToothCtrl singleton. The
 * tests cover the confirm key on an empty device list, registering the discovery receiver with
 * start and unregistering it with stop, and two back-to-back reads reaching the handler as
 * separate strings. tearDown stops the manager after each test.
 */
package com.jalnotia.bftool.plugin.btooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.jalnotia.bftool.display.Host;
import com.jalnotia.bftool.display.IDisplay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in as a game would join it: a BToothUtil screen whose handler the manager reports to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BToothTest {
	private final List<String> read = new ArrayList<String>();
	private BToothUtil util;
	private BToothManager btm;

	@Before
	public void setUp() throws Exception {
		// The static controller outlives earlier tests, so each test gets a new one.
		BToothCtrl.btc = new BToothCtrl();
		util = new BToothUtil() {
			public boolean keySetData_BTC_S_0() { return false; }
			public boolean keySetData_BTC_S_1_C_S_2() { return false; }
			public boolean keySetData_BTC_S_2() { return false; }
			public boolean keySetData_BTC_S_3() { return false; }
			public boolean paint_BTC_S_0(Canvas canvas, Paint paint) { return false; }
			public boolean paint_BTC_S_1_C_S_2(Canvas canvas, Paint paint) { return false; }
			public boolean paint_BTC_S_2(Canvas canvas, Paint paint) { return false; }
			public boolean paint_BTC_S_1_S_S_2(Canvas canvas, Paint paint) { return false; }
			public boolean paint_BTC_S_3(Canvas canvas, Paint paint) { return false; }
			public boolean paint_BTC_S_4(Canvas canvas, Paint paint) { return false; }
			public boolean paint_BTC_S_5(Canvas canvas, Paint paint) { return false; }
			public boolean paint_Bg(Canvas canvas, Paint paint) { return false; }
			public void mySendMessage(String str) { }
			// This is the only hook with an effect; the last test compares its list against the
			// bytes written.
			public void myReadMessage(String str) { read.add(str); }
			public void onConnectFailed() { }
			public void onConnectionLost() { }
			public void connectSuc() { }
			public void connectErr() { }
		};
		// The same manager is kept by the test and set on the singleton, so code that goes through
		// BToothCtrl.btc reaches it too.
		btm = BToothCtrl.btc.btm = new BToothManager(Host.launch(), util.mHandler);
		btm.initAllData();
	}

	@After
	public void tearDown() {
		// Stopping removes the discovery receiver, as the second test checks, so it does not carry
		// into the next test.
		btm.stop();
	}

	@Test
	public void confirmOnAnEmptyDeviceListStaysOnTheList() {
		util.btcStatus = 1;
		// Status 1 with client status 2 is the device list after a search that found nothing.
		util.setClientStatus(2);// the search ended with no device found
		IDisplay.INSTANCE.keyPressIng(32768);
		util.keyActionX();
		// With no device to pick, the key must leave runStatus at 0 instead of moving on.
		assertEquals(0, util.runStatus);
	}

	@Test
	public void theDiscoveryReceiverGoesWithStopAndComesBackWithStart() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
		// Stopping first gives a known start whatever initAllData registered.
		btm.stop();
		assertFalse(app.hasReceiverForIntent(found));
		btm.start();
		assertTrue(app.hasReceiverForIntent(found));
		btm.stop();
		assertFalse(app.hasReceiverForIntent(found));
	}

	@Test
	public void eachReadReachesTheHandlerWithItsOwnBytes() throws Exception {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BToothManager.SPP_UUID);
		// Handing over the socket starts the manager's reading; idle runs whatever that posted to
		// the main looper.
		btm.connected(socket, device);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.idle();
		// Bytes written to the feeder become readable from the socket's input stream.
		OutputStream peer = shadowOf(socket).getInputStreamFeeder();
		peer.write("AB".getBytes());
		peer.flush();
		// This waits up to 200 × 5 ms = 1 s, until the reader has posted the first message and the
		// main looper is no longer idle.
		for (int i = 0; i < 200 && main.isIdle(); i++)
			Thread.sleep(5);
		// The second read comes before the handler has taken the first.
		peer.write("CD".getBytes());
		peer.flush();
		// The 300 ms give the reader thread time to read "CD" and post it; idle then delivers both
		// messages in order.
		Thread.sleep(300);
		main.idle();
		assertEquals(Arrays.asList("AB", "CD"), read);
	}
}
