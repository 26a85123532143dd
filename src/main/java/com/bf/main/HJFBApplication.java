/*
 * Loads the native library megjb when the application process starts, before any activity is
 * created.
 */
package com.bf.main;

import android.app.Application;

public class HJFBApplication extends Application{

	@Override
	public void onCreate(){
	        super.onCreate();
	        System.loadLibrary("megjb");
	}
	}
