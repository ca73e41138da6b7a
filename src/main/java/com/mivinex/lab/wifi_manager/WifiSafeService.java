/*
 * Service that keeps process-wide static state for a foreground-app monitor: a running flag and
 * the last top package. A start while running is false resets topPackage and calls start() on a
 * new ForegroundAppMonitor; later starts do nothing while running stays true. PAYMENT_APPS pairs
 * package names with display labels.
 */
package com.mivinex.lab.wifi_manager;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ForegroundAppMonitor;

public class WifiSafeService extends Service {
	public static final String TAG = WifiSafeService.class.getName();
	private static String topPackage;
	private static boolean running;
	
	/**
	 * Flat array of alternating entries: each even index holds a package name and the following
	 * odd index holds its display label.
	 */
	public static final String[] PAYMENT_APPS = new String[] {
			"com.eg.android.AlipayGphone","支付宝","com.tenpay.android","财付通","com.taobao.taobao","手机淘宝","com.tmall.wireless","天猫",
			"com.jingdong.app.mall","京东","cmb.pb","招商银行","com.android.bankabc","农业银行","com.android.dazhihui","大智慧","com.bankcomm","交通银行",
			"com.chinamworld.main","建设银行", "com.eeepay.eeeweb","手机银行","com.esun.ui","500彩票","com.hexin.plat.android","同花顺",
			"com.icbc","工商银行","com.mymoney","随手记","com.polyvi.cupmp","银联支付","com.tencent.qqlottery","QQ彩票",
			"com.unionpay.chsp","银联钱包","com.unionpay","银联随行","com.wacai365","挖财","com.zhangdan.app","51信用卡"
	};

	public static void setTopPackage(String topPackage) {
		WifiSafeService.topPackage = topPackage;
	}

	public static boolean isRunning(){
		return running;
	}
	
	public static String getTopPackage() {
		return topPackage;
	}
	public String getForegroundPackage(){
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Asks for a single running task and takes the package of its top activity; a null package
		// name is returned as an empty string.
		ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
		String packageName = cn.getPackageName();
		return packageName==null?"":packageName;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // running is cleared only in onDestroy, so another monitor is started only after the
        // service has been destroyed and started again.
        if(!running){
        	topPackage = "";
    		running = true;
        	new ForegroundAppMonitor(this).start();
        }
    }
}
