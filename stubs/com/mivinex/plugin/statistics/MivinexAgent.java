package com.mivinex.plugin.statistics;

import android.content.Context;

/**
 * Stand-in for the statistics plug-in: no statistics service is reachable here, so the calls are
 * only noted in the log.
 */
public class MivinexAgent {

	public static void onCreate(Context context) {
		android.util.Log.d("MivinexAgent", "onCreate " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		android.util.Log.d("MivinexAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		android.util.Log.d("MivinexAgent", "onPause " + context.getClass().getSimpleName());
	}
}
