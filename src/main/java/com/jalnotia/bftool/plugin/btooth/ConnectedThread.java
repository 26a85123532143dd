package com.jalnotia.bftool.plugin.btooth;

import android.bluetooth.BluetoothSocket;

import com.jalnotia.bftool.T;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps one open socket. run() forwards every read to the handler, and write() sends bytes and
 * echoes them to the handler.
 */
class ConnectedThread extends Thread {
    private final InputStream inputStream;
    private final OutputStream outputStream;
    final BToothManager manager;
    private final BluetoothSocket socket;

    public ConnectedThread(BToothManager bt, BluetoothSocket bluetoothsocket) {
        super();
        InputStream input = null;
        OutputStream output = null;
        manager = bt;
        this.socket = bluetoothsocket;
        try {
            input = bluetoothsocket.getInputStream();
            output = bluetoothsocket.getOutputStream();
        } catch (IOException e) {
            T.logTag("BToothManager", "ConnectedThread ConnectedThread() : " + e.getMessage());
        }

        this.inputStream = input;
        this.outputStream = output;
    }

    public void cancel() {
        try {
            this.socket.close();
        } catch (IOException e) {
            T.logTag("BToothManager", "ConnectedThread cancel() : " + e.getMessage());
        }
    }

    public void write(byte[] bytes) {
        try {
            this.outputStream.write(bytes);
            // message 3: bytes written
            this.manager.handler.obtainMessage(3, -1, -1, bytes).sendToTarget();
        } catch (IOException e) {
            // A failed write is only logged, and no message 3 is sent for it.
            T.logTag("BToothManager", "ConnectedThread write() : " + e.getMessage());
        }
    }

    public void run() {
        // Each read gets a new buffer, sent as the message object, so a later read can't overwrite
        // it before the handler runs. Only its first arg1 bytes belong to that read.
        int count = 0;
        try {
            while (true) {
                byte[] buffer = new byte[1024];
                count = this.inputStream.read(buffer);
                // message 2: bytes read, arg1 holds the count
                this.manager.handler.obtainMessage(2, count, -1, buffer).sendToTarget();
            }
        } catch (IOException e) {
            T.logTag("BToothManager", "ConnectedThread run() : " + e.getMessage());

            // Any read failure, including one caused by cancel() closing the socket, ends the
            // loop and is reported as a lost connection.
            this.manager.notifyConnectionLost();
        }
    }
}
