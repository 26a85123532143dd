/*
 * Accepts incoming Bluetooth RFCOMM connections and passes each one to the manager, depending on
 * the manager's state. The constructor opens a server socket under the manager's service name and
 * SPP UUID. run() blocks in accept() in a loop until manager.state is 3 or accept() throws.
 * cancel() closes the server socket from another thread, which makes a blocked accept() throw and
 * ends run().
 */
package com.jalnotia.bftool.plugin.btooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.jalnotia.bftool.T;

import java.io.IOException;

class AcceptThread extends Thread {
    final BToothManager manager;
    private final BluetoothServerSocket serverSocket;

    public AcceptThread(BToothManager manager) {
        super();
        BluetoothServerSocket serverSocket = null;
        this.manager = manager;
        try {
            serverSocket = manager.mBluetoothAdapter
                    .listenUsingRfcommWithServiceRecord(BToothManager.SERVICE_NAME, BToothManager.SPP_UUID);
        } catch (IOException e) {
            T.logTag("BToothManager", "AcceptThread AcceptThread() : " + e.getMessage());
        }
        // When listenUsingRfcommWithServiceRecord throws, the IOException is only logged and
        // serverSocket is left null; cancel() and run() then have nothing to do.
        this.serverSocket = serverSocket;
    }

    public void cancel() {
        if (this.serverSocket == null)
            return;
        try {
            this.serverSocket.close();
        } catch (IOException e) {
            T.logTag("BToothManager", "AcceptThread cancel() 1: " + e.getMessage());
        }
    }

    public void run() {
        setName("AcceptThread");
        if (this.serverSocket == null)
            return;
        // state is checked only between accepts, so a change to 3 while accept() is blocked is
        // seen only after the next socket arrives or cancel() closes the server socket.
        while (this.manager.state != 3) {
            BluetoothSocket socket = null;
            try {
                socket = this.serverSocket.accept();
            } catch (IOException e) {
                T.logTag("BToothManager", "AcceptThread run() 0: " + e.getMessage());
                // Every accept failure, including the one caused by cancel(), ends the thread
                // rather than retrying.
                return;
            }
            // A null socket is skipped and the loop goes back to accept().
            if (socket == null)
                continue;
            // The lock is on this AcceptThread object, so it only orders this block against other
            // code that synchronizes on the same instance.
            synchronized (this) {
                // states 1 and 2 take the incoming socket; states 0 and 3 drop it
                switch (this.manager.state) {
                    case 1:
                    case 2:
                        // The remote device is taken from the accepted socket itself, so the
                        // manager gets the peer that actually connected.
                        this.manager.connected(socket, socket.getRemoteDevice());
                        break;
                    case 0:
                    case 3:
                        try {
                            socket.close();
                        } catch (IOException e) {
                            T.logTag("BToothManager", "AcceptThread run() 1: " + e.getMessage());
                        }
                        break;
                }
            }
        }
    }
}
