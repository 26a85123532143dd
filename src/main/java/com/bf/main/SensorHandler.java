package com.bf.main;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The accelerometer listener registered in onCreate. Nothing reads its data.
 */
public class SensorHandler implements SensorEventListener {
	public SensorHandler(BFFAActivity activity) {
	}

	public void onSensorChanged(SensorEvent event) {
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
