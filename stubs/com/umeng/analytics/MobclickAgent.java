package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK: no analytics service is reachable here, so page visits
 * are only noted in the log.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
		android.util.Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		android.util.Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
