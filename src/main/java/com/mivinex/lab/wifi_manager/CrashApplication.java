/*
 * Application subclass that installs the crash handler singleton at process start, using the
 * application context.
 */
package com.mivinex.lab.wifi_manager;

import android.app.Application;

import unnamed.CrashHandler;

public class CrashApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();  
		crashHandler.init(getApplicationContext());  
	}
}
