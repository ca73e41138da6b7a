/*
 * Process-wide handler for uncaught exceptions, reached through one static instance. init must run
 * first: it stores the context and remembers the previous default handler. On a crash,
 * handleException starts a ToastErrorThread and fills deviceInfo with the package version and
 * Build fields. saveCrashLog then writes deviceInfo and the stack traces to the error log and to a
 * file under /sdcard/crash/. The process waits three seconds and then kills itself.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = CrashHandler.class.getName();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler INSTANCE = new CrashHandler();
	Context context;
	/**
	 * Filled only when collectDeviceInfo runs; entries persist, and a later call replaces values
	 * under the same keys.
	 */
	private Map deviceInfo = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns false only for a null throwable, which makes uncaughtException hand off to the
	 * previous handler when one exists.
	 */
	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		new ToastErrorThread(this).start();
		collectDeviceInfo(this.context);
		saveCrashLog(throwable);
		return true;
	}

	/**
	 * Builds a report of key=value lines, then the throwable's stack trace, then each cause's
	 * trace in turn.
	 */
	private String saveCrashLog(Throwable throwable) {
		String savedFileName = null;
		StringBuffer report = new StringBuffer();
		for (Map.Entry entry : (Set<Map.Entry>) this.deviceInfo.entrySet()) {
			report.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause())
		{
			cause.printStackTrace(printWriter);
		}
		printWriter.close();
		report.append(writer.toString());
		Logger.error(TAG, "crash:" + report.toString());
		try {
			// The name is "crash-", the yyyy-MM-dd-HH-mm-ss time, "-", epoch milliseconds and
			// ".log". The millisecond part keeps two crashes in the same second apart.
			String fileName = "crash-"
					+ this.dateFormat.format(new Date()) + "-"
					+ System.currentTimeMillis() + ".log";
			// Without mounted external storage no file is written, yet the name is still assigned
			// below and returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/crash/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream out = new FileOutputStream(
						"/sdcard/crash/" + fileName);
				out.write(report.toString()
						.getBytes());
				out.close();
			}
			savedFileName = fileName;
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		}
		return savedFileName;
	}

	public void init(Context context) {
		this.context = context;
		// Saves the current default before replacing it, so null throwables can still reach it.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context context) {
		try {
			// GET_ACTIVITIES is asked for, but only versionName and versionCode are read. A null
			// versionName is stored as the text "null".
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				String versionName = packageInfo.versionName == null ? "null"
						: packageInfo.versionName;
				String versionCode = String.valueOf(packageInfo.versionCode);
				this.deviceInfo.put("versionName", versionName);
				this.deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info",
					e);
		}
		// Reads each declared field of Build by name with get(null). A field whose read or
		// toString fails is logged and skipped, and the loop goes on.
		Field[] fields = Build.class.getDeclaredFields();
		for (int i = 0, j = fields.length; i < j; i++) {
			Field field = fields[i];
			try {
				field.setAccessible(true);
				this.deviceInfo.put(field.getName(),
						field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info",
						e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		if ((!handleException(throwable)) && (this.defaultHandler != null)) {
			this.defaultHandler.uncaughtException(thread, throwable);
		} else {
			try {
				// Pauses 3000 ms before killing the process, giving the ToastErrorThread started
				// in handleException time to run.
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
