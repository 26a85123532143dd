/*
 * Makes one outgoing RFCOMM connection to a given device over the SPP UUID. run() stops discovery
 * and calls the blocking connect(). On success it clears manager.connectThread and hands the
 * socket and device to manager.connected(). On any failure it calls notifyConnectionFailed() and
 * closes the socket. cancel() closes the socket from another thread, so a blocked connect() throws
 * and takes the failure path.
 */
package com.jalnotia.bftool.plugin.btooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.jalnotia.bftool.T;

import java.io.IOException;

class ConnectThread extends Thread {
    private final BluetoothSocket socket;
    final BToothManager manager;
    private final BluetoothDevice device;

    public ConnectThread(BToothManager manager, BluetoothDevice device) {
        super();
        BluetoothSocket socket = null;
        this.manager = manager;
        this.device = device;
        try {
            socket = device.createRfcommSocketToServiceRecord(BToothManager.SPP_UUID);
        } catch (IOException e) {
            T.logTag("BToothManager", "ConnectThread ConnectThread() : " + e.getMessage());
        }

        this.socket = socket;
    }

    public void cancel() {
        if (this.socket == null)
            return;
        try {
            this.socket.close();
        } catch (IOException e) {
            T.logTag("BToothManager", "ConnectThread cancel() : " + e.getMessage());
        }
    }

    public void run() {
        setName("ConnectThread");
        // Discovery is stopped first because an ongoing scan slows down or disrupts connect() on
        // Android.
        this.manager.mBluetoothAdapter.cancelDiscovery();
        // A socket that could not be made fails like a failed connect.
        if (this.socket == null) {
            this.manager.notifyConnectionFailed();
            return;
        }
        try {
            this.socket.connect();
        } catch (IOException e) {
            this.manager.notifyConnectionFailed();
            try {
                this.socket.close();
            } catch (IOException closeException) {
                T.logTag("BToothManager", "ConnectThread run() : " + e.getMessage());
            }
            return;
        }
        // manager.connectThread is cleared before connected() is called, so the manager no longer
        // holds this finished thread.
        synchronized (this) {
            this.manager.connectThread = null;
        }
        this.manager.connected(this.socket, this.device);
    }
}
