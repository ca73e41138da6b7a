package com.mivinex.lab.wifi_manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AutoConnectThread;

/**
 * Auto-connect service; the twin of WifiSafeService. AutoConnectThread runs while the static
 * running flag is set.
 */
public class WifiAutoService extends Service {
	public static final String TAG = WifiAutoService.class.getName();
	private static boolean running;

	public static boolean isRunning(){
		return running;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Repeated start commands find the flag set and launch no second thread.
        if(!running){
    		running = true;
        	new AutoConnectThread(this).start();
        }
    }
}
