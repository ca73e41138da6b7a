/*
 * Broadcast receiver that handles Wi-Fi changes in two stages. First it starts the auto-connect
 * service when Wi-Fi is on, not connected and auto-connect is enabled in WifiSettingsStore, and
 * stops it when Wi-Fi is off or connected. Then, if the intent carries network info, a CONNECTED
 * state looks up the stored NET and PASSWORD for the SSID, may open MainActivity with them,
 * records the SSID and time, shows a notification and starts the safe-prompt service if enabled.
 * Any other state stops that service and cancels notifications.
 */
package com.mivinex.lab.wifi_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.Notifications;
import unnamed.WifiSettingsStore;

public class WifiStateReceiver extends BroadcastReceiver {
    public static final String TAG = WifiStateReceiver.class.getName();
	/**
	 * These four helpers keep RECORD_SSID and RECORD_SSID_TIME in the default preferences; missing
	 * values read as an empty string and 0, and each write commits synchronously.
	 */
	private String getSavedSsid(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString("RECORD_SSID", "");
	}
	private void saveSsidTime(Context context,long time){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putLong("RECORD_SSID_TIME", time).commit();
	}
	private void saveSsid(Context context,String ssid){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putString("RECORD_SSID", ssid).commit();
	}
	private long getSavedSsidTime(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getLong("RECORD_SSID_TIME", 0);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		//关闭或开启自动连接服务
		if(manager.isWifiEnabled()){
			// When Wi-Fi is on but not connected and auto-connect is off, the service is neither
			// started nor stopped.
			if(!MainActivity.isWifiConnected(context)){
				//Wifi开启并且未连接上,判断是否开启了自动连接
				WifiSettingsStore store = new WifiSettingsStore(context);
				boolean auto = store.isAuto();
				store.close();
				//开启了自动连接则开启自动连接服务
				if(auto){
					context.startService(new Intent("com.mivinex.lab.wifi_manager.auto"));
					Logger.debug(TAG, "开启自动连接服务 WIFI ON");
				}
			}else{
				//Wifi已连接,关闭自动连接服务
				context.stopService(new Intent("com.mivinex.lab.wifi_manager.auto"));
				Logger.debug(TAG, "关闭自动连接服务 WIFI CONNECTED");
			}
		}else{
			//Wifi关闭,关闭自动连接服务
			context.stopService(new Intent("com.mivinex.lab.wifi_manager.auto"));
			Logger.debug(TAG, "关闭自动连接服务 WIFI OFF");
		}
		
		// Broadcasts without EXTRA_NETWORK_INFO only reach the service toggling above.
		Parcelable parcelableExtra = intent
				.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (null != parcelableExtra) {
			NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
			State state = networkInfo.getState();
			if (state == NetworkInfo.State.CONNECTED) {
				//连接到Wifi
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
				if(wifiInfo!=null){
					String bssid = wifiInfo.getBSSID();
					String ssid = wifiInfo.getSSID();
					// A null BSSID or an empty SSID skips the popup, the record and the
					// notification, but the safe-prompt check below still runs.
					if(bssid!=null&&ssid!=null&&!ssid.equals("")){
						ssid = MainActivity.stripQuotes(ssid);
						WifiSettingsStore store = new WifiSettingsStore(context);
						JSONObject account = store.getNetwork(ssid);
						store.close();
						// Defaults used when the SSID has no stored entry. If parsing fails after
						// NET was read, NET keeps its value and PASSWORD stays empty.
						int net = 0;
						String password = "";
						if(null!=account){
							try {
								net = account.getInt("NET");
								password = account.getString("PASSWORD");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						Logger.debug(TAG, "SSID "+ssid+"="+getSavedSsid(context)+(System.currentTimeMillis()-getSavedSsidTime(context)));
						//避免短时间内重复提示
						if(!getSavedSsid(context).equals(ssid)||System.currentTimeMillis()-getSavedSsidTime(context)>15000){
							Intent intent2 = new Intent(context, MainActivity.class);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.putExtra("SSID", ssid);
							intent2.putExtra("NET", net);
							intent2.putExtra("PASSWORD", password);
							context.startActivity(intent2);
						}
						// The time is refreshed even when the popup was suppressed, so connections
						// less than 15 s apart keep it suppressed.
						saveSsid(context, ssid);
						saveSsidTime(context, System.currentTimeMillis());
												
						//显示一个后台连接通知
						Notifications.showConnectedNotification(context,ssid,net);
					}
				}
				//判断是否开启了安全提示
				WifiSettingsStore store = new WifiSettingsStore(context);
				boolean safePrompt = store.isSafePrompt();
				store.close();
				//安全提示开启,开启安全提示服务
				if(safePrompt){
					context.startService(new Intent("com.mivinex.lab.wifi_manager.safe"));
					Logger.debug(TAG, "开启网络安全提示服务");
				}
			} else {
				//未连接到Wifi,关闭安全提示服务
				context.stopService(new Intent("com.mivinex.lab.wifi_manager.safe"));
				Logger.debug(TAG, "关闭网络安全提示服务");
				Notifications.cancel(context);
			}
		}
	}
}
