/*
 * Collects the results of a Bluetooth discovery scan into manager.foundDevices. It clears
 * manager.finding when the adapter reports that the scan has finished.
 */
package com.jalnotia.bftool.plugin.btooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiscoveryReceiver extends BroadcastReceiver {
    final BToothManager manager;

    DiscoveryReceiver(BToothManager bt) {
        super();
        this.manager = bt;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // The device extra is used without a null check, so each ACTION_FOUND intent is
            // expected to carry EXTRA_DEVICE.
            BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // only unpaired devices with a name are listed, as "name-address"
            if ((dev.getBondState() != BluetoothDevice.BOND_BONDED) && (dev.getName() != null)
                    && (!dev.getName().equals(""))) {
                manager.foundDevices.add(dev.getName() + "-" + dev.getAddress());
                // Returning here skips the finished check, which could not match an ACTION_FOUND
                // intent anyway.
                return;
            }
        }
        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            manager.finding = false;
        }
    }
}
