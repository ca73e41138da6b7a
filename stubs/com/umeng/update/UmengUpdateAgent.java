package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Replacement for the Umeng update SDK, whose update server can't be had here. The newest version
 * code comes from the system property update.versionCode on this machine; a check compares it with
 * the app's versionCode and answers 0 (an update), 1 (up to date), 2 (not on WiFi) or 3 (no
 * answer, when the property is not set). Like the update service, the agent itself tells the user
 * of a newer version (status 0) with a toast naming its version code, whether or not a listener is
 * set; the listener still gets every status.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Checks on WiFi only. */
	public static void update(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
			answer(2, null);
		} else {
			forceUpdate(context);
		}
	}

	/** Checks on any network. */
	public static void forceUpdate(Context context) {
		String newest = System.getProperty("update.versionCode");
		if (newest == null) {
			answer(3, null);
			return;
		}
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			answer(3, null);
			return;
		}
		UpdateResponse response = new UpdateResponse(Integer.parseInt(newest));
		int status = response.versionCode > versionCode ? 0 : 1;
		if (status == 0) {
			Toast.makeText(context, "发现新版本，版本号 " + response.versionCode, Toast.LENGTH_LONG).show();
		}
		answer(status, response);
	}

	private static void answer(int status, UpdateResponse response) {
		if (listener != null) {
			listener.onUpdateReturned(status, response);
		}
	}
}
