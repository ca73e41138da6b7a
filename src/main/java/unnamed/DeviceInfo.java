/*
 * Static holder for device and app facts. collect(activity) fills them and logs each one, and
 * until it runs the fields keep their initial 0 or null values. It reads display metrics and the
 * status bar height, then the subscriber and device IDs, the SDK level, and the package name and
 * version. Since all fields are static, values from an earlier call persist if a later lookup
 * fails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {

	private static String TAG = DeviceInfo.class.getName();
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static double screenRatio = 0;
	public static double scaledDensity = 0;
	public static int densityDpi = 0;
	public static int statusBarHeight = 0;

	public static String imsi;
	public static String imei;
	public static int sdkVersion = 0;
	public static String packageName;
	public static int versionCode = 0;
	public static String versionName;

	public static void collect(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		densityDpi = metrics.densityDpi;
		scaledDensity = metrics.scaledDensity;
		// The cast to double avoids integer division: 1920/1080 gives 1.777… here, but 1 in int
		// arithmetic.
		screenRatio = (double) metrics.heightPixels / metrics.widthPixels;

		Logger.debug(TAG, "屏幕宽度：" + screenWidth);
		Logger.debug(TAG, "屏幕高度：" + screenHeight);
		Logger.debug(TAG, "屏幕密度：" + densityDpi);
		Logger.debug(TAG, "缩放比例：" + scaledDensity);
		Logger.debug(TAG, "屏幕高宽比：" + screenRatio);

		statusBarHeight = getStatusBarHeight(context);
		Logger.debug(TAG, "状态栏高度：" + statusBarHeight);

		var telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Newer releases refuse these IDs to ordinary apps with a SecurityException; they then stay
		// null. Null IDs become empty strings, so later string use never sees null.
		try {
			imsi = telephonyManager.getSubscriberId();
			imei = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			Logger.debug(TAG, "SecurityException:" + e.getMessage());
		}
		if (imsi == null)
			imsi = "";
		if (imei == null)
			imei = "";
		Logger.debug(TAG, "IMSI : " + imsi);
		Logger.debug(TAG, "IMEI : " + imei);

		sdkVersion = Build.VERSION.SDK_INT;
		Logger.debug(TAG, "Android系统版本号：" + sdkVersion);

		var packageManager = context.getPackageManager();
		// If the package lookup below throws, versionCode and versionName keep their previous
		// values, which is 0 and null on the first call.
		packageName = context.getPackageName();
		Logger.debug(TAG, "程序的包名：" + packageName);
		try {
			var packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			Logger.debug(TAG, "程序版本号：" + versionCode);
			Logger.debug(TAG, "程序版本名：" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(TAG, "NameNotFoundException:" + e.getMessage());
		}
	}

	/**
	 * Takes the top of the window's visible display frame as the status bar height.
	 */
	public static int getStatusBarHeight(Activity context) {
		var frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		var height = frame.top;
		// When that top is 0, reads the internal status_bar_height dimen id by reflection and
		// converts it to pixels. Any listed exception is printed and the result stays 0.
		if (height == 0) {
			try {
				var dimenClass = Class.forName("com.android.internal.R$dimen");
				var dimen = dimenClass.newInstance();
				var resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
				height = context.getResources().getDimensionPixelSize(resourceId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return height;
	}
}
