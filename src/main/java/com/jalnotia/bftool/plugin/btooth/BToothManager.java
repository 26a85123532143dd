/*
 * Runs one Bluetooth link for an Activity: it holds the adapter, a discovery broadcast receiver
 * and up to three worker threads (accept, connect, connected), and reports each state change to
 * the caller's Handler. The state goes to 1 in start(), to 2 in connect() and to 3 in connected().
 * The notify methods drop it back to 1, and only stop() returns it to 0. Synchronized methods
 * guard the state and thread fields, and each worker thread gets this manager in its constructor.
 * initAllData must run before isDiscoverable(), because it fetches the adapter; start() and
 * doDiscovery() call it themselves when the receiver is off.
 */
package com.jalnotia.bftool.plugin.btooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.UUID;

public class BToothManager {
	// 数据
	public final String LOGKEY = "BToothManager";
	/**
	 * Registers and unregisters the receiver and launches the enable and discoverable requests.
	 */
	public Activity activity = null;
	public BluetoothAdapter mBluetoothAdapter = null;
	public boolean isSupBTooth;
	static final String SERVICE_NAME = "hywlBlueTooth";
	/**
	 * Each entry has the form "name-address"; doDiscovery clears and refills it.
	 */
	ArrayList<String> foundDevices = new ArrayList();
	boolean finding;
	// 当前状态: 0 无, 1 监听, 2 连接中, 3 已连接
	int state;
	// 通知消息的handler
	final Handler handler;
	// 接收器是否已注册: initAllData registers it, stop() unregisters it
	private boolean receiverOn;

	// 对象
	ConnectThread connectThread;// 这个是用来创建socket的
	private AcceptThread acceptThread;// 服务器用到
	private ConnectedThread connectedThread;// 通信用到线程
	// 代码
	public BToothManager(Activity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Sends message what=1 with arg1 set to the new state and arg2 set to -1. Because the method
	 * is synchronized, the field update and the message go out in the same order as the calls.
	 */
	private synchronized void setState(int state) {
		this.state = state;

		// Give the new state to the Handler so the UI Activity can update
		handler.obtainMessage(1, state, -1).sendToTarget();
	}

	/**
	 * Drops back to state 1 and sends message 5 with errorCode 0; a lost connection uses errorCode
	 * 1.
	 */
	final void notifyConnectionFailed() {
		setState(1);
		Message msg = handler.obtainMessage(5);
		Bundle bundle = new Bundle();
		bundle.putInt("errorCode", 0);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	final void notifyConnectionLost() {
		setState(1);
		Message msg = handler.obtainMessage(5);
		Bundle bundle = new Bundle();
		bundle.putInt("errorCode", 1);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public void EnableBT() {// 请求打开蓝牙开关
		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		this.activity.startActivityForResult(enableIntent, 0);
	}

	/**
	 * Cancels a pending connect only while the state is 2 and drops any live link. The accept
	 * thread keeps running, so the device still listens while it dials. State 2 is set only after
	 * the new thread has started.
	 */
	public synchronized void connect(BluetoothDevice device) {
		if ((this.state == 2) && (this.connectThread != null)) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}

		this.connectThread = new ConnectThread(this,device);
		this.connectThread.start();
		setState(2);
	}

	/**
	 * Cancels all three threads, including the listener, so only one link exists at a time.
	 * Message what=4 carries "deviceName" and is sent before the state becomes 3.
	 */
	public synchronized void connected(BluetoothSocket socket,
			BluetoothDevice device) {
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}

		if (this.acceptThread != null) {
			this.acceptThread.cancel();
			this.acceptThread = null;
		}

		this.connectedThread = new ConnectedThread(this,socket);
		this.connectedThread.start();

		Message msg = this.handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("deviceName", device.getName());
		msg.setData(bundle);
		this.handler.sendMessage(msg);
		setState(3);
	}

	public void doDiscovery() {
		// Discovery results come through the receiver, which stop() unregisters.
		if (!this.receiverOn)
			initAllData();
		this.finding = true;
		this.foundDevices.clear();
		// Fills the list with bonded devices before the scan, skipping any with a null or empty
		// name; "Printer" at address A becomes "Printer-A".
		for (BluetoothDevice device : this.mBluetoothAdapter.getBondedDevices()) {
			if ((device.getName() == null) || (device.getName().equals(""))){
				continue;
			}
			
			this.foundDevices.add(device.getName() + "-"+ device.getAddress());
		}
		// Cancels any scan already running so that startDiscovery begins a fresh one.
		if (this.mBluetoothAdapter.isDiscovering())
			this.mBluetoothAdapter.cancelDiscovery();
		this.mBluetoothAdapter.startDiscovery();
	}

	public void enableDiscoverable() {// 启用被搜寻模式 300s
		Intent discoverableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		discoverableIntent.putExtra(
				BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		activity.startActivity(discoverableIntent);
	}

	public synchronized int getState() {
		return this.state;
	}

	/**
	 * isSupBTooth is false when there is no default adapter, but the receiver is registered
	 * anyway. The one receiver is registered under two filters, so the single unregisterReceiver
	 * call in stop() removes both.
	 */
	public void initAllData() {
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.isSupBTooth = true;
		if (this.mBluetoothAdapter == null) {
			this.isSupBTooth = false;
		}
		IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		this.activity.registerReceiver(receiver, foundFilter);
		IntentFilter finishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.activity.registerReceiver(receiver, finishedFilter);
		this.receiverOn = true;
	}

	public boolean isDiscoverable() {
		return this.mBluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	public synchronized boolean isFinding() {
		return this.finding;
	}

	public synchronized void start() {
		// A start after stop() registers the receiver again.
		if (!this.receiverOn)
			initAllData();
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		// Keeps an accept thread that is already running, so calling start() again opens no second
		// listener.
		if (this.acceptThread == null) {
			this.acceptThread = new AcceptThread(this);
			this.acceptThread.start();
		}
		setState(1);
	}

	public synchronized void stop() {
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		if (this.acceptThread != null) {
			this.acceptThread.cancel();
			this.acceptThread = null;
		}
		if (this.mBluetoothAdapter != null){
			this.mBluetoothAdapter.cancelDiscovery();
		}
		// The receiver is unregistered once, whatever the state, even if stop() is called again.
		// State returns to 0 only here.
		if (this.receiverOn) {
			this.activity.unregisterReceiver(receiver);
			this.receiverOn = false;
		}
		// Skips a redundant state message when the state is already 0.
		if (this.state != 0) {
			setState(0);
		}
	}

	/**
	 * Returns without sending anything unless the state is 3. The thread reference is read under
	 * the lock, so a later stop() that clears the field does not change which thread this call
	 * writes to.
	 */
	public void write(byte[] data) {
		ConnectedThread thread;
		synchronized (this) {
			if (this.state != 3){
				return;
			}
			
			thread = this.connectedThread;
		}
		// 在锁外写入, 避免阻塞其他同步方法
		thread.write(data);
	}

	/**
	 * Built when the manager is created, so it exists before initAllData registers it; it gets
	 * this manager as its argument.
	 */
	private final BroadcastReceiver receiver = new DiscoveryReceiver(
			this);
	 static final UUID SPP_UUID = UUID
			.fromString("799b46be-88b6-45f9-a82e-065704a52466");
}
