package com.jalnotia.bftool.plugin.btooth;

/**
 * Holds the Bluetooth manager that BToothUtil drives. The plug-in is off in this build
 * (PS.IS_BTOOTH), so nothing creates btc.
 */
public class BToothCtrl {
	public static BToothCtrl btc;
	public BToothManager btm;
}
