package com.jalnotia.bftool.plugin.btooth;

import android.os.Handler;
import android.os.Message;

/**
 * Built with the no-argument Handler constructor, so messages run on the thread that created it.
 */
class BToothHandler extends Handler {
    final BToothUtil util;

    BToothHandler(BToothUtil bt) {
        super();
        util = bt;
    }

    // what: 1 state change, 2 read, 3 written, 4 device name, 5 connection error
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 1:
                // A state change is ignored for every arg1.
                switch (message.arg1) {
                    default:
                        return;
                }
            case 3:
                byte[] writtenBytes = (byte[]) message.obj;
                // The whole written array is decoded with the default charset.
                String writtenText = new String(writtenBytes);
                this.util.mySendMessage(writtenText);
                return;
            case 2:
                byte[] readBytes = (byte[]) message.obj;
                // Only arg1 bytes are decoded, because the read buffer is longer than the data.
                String readText = new String(readBytes, 0, message.arg1);
                this.util.myReadMessage(readText);
                return;
            case 4:
                this.util.conDevName = message.getData().getString("deviceName");
                // The run status is reset only outside server mode. The BTC status becomes 2 in
                // both modes.
                if (!this.util.serverMode)
                    this.util.setRunStatus(0);
                this.util.setBTCStatus(2);
                return;
            case 5:

        }
        // Only what 5 gets here. errorCode 1 falls out to onConnectionLost below, and codes other
        // than 0 and 1 are ignored.
        switch (message.getData().getInt("errorCode")) {
            default:
                return;
            case 0:
                this.util.onConnectFailed();
                return;
            case 1:

        }
        this.util.onConnectionLost();
    }
}
