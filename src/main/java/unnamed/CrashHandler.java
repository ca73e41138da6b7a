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

/**
 * Installed process-wide by init. Call init before any crash, because handling a crash reads the
 * stored context.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = CrashHandler.class.getName();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler INSTANCE = new CrashHandler();
	Context context;
	private Map deviceInfo = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns false only for a null throwable. Otherwise the crash is reported here and the
	 * default handler is skipped.
	 */
	private boolean handleException(Throwable paramThrowable) {
		if (paramThrowable == null) {
			return false;
		}
		new ToastErrorThread(this).start();
		collectDeviceInfo(this.context);
		saveCrashLog(paramThrowable);
		return true;
	}

	private String saveCrashLog(Throwable paramThrowable) {
		String str1 = null;
		StringBuffer localStringBuffer = new StringBuffer();
		String str2;
		String str3;
		// deviceInfo keeps entries from earlier collections. Each entry becomes a key=value line
		// above the stack trace.
		for (Map.Entry localEntry : (Set<Map.Entry>) this.deviceInfo.entrySet()) {
			str2 = (String) localEntry.getKey();
			str3 = (String) localEntry.getValue();
			localStringBuffer.append(str2 + "=" + str3 + "\n");
		}
		Writer localWriter = new StringWriter();
		PrintWriter localPrintWriter = new PrintWriter(localWriter);
		paramThrowable.printStackTrace(localPrintWriter);
		// Each cause is printed again on its own, after the full top-level trace.
		for (Throwable localThrowable = paramThrowable.getCause(); localThrowable != null; localThrowable = localThrowable.getCause())
		{
			localThrowable.printStackTrace(localPrintWriter);
		}
		localPrintWriter.close();
		String str4 = localWriter.toString();
		localStringBuffer.append(str4);
		Logger.error(TAG, "crash:" + localStringBuffer.toString());
		try {
			long l = System.currentTimeMillis();
			// Formatted time plus epoch millis keeps file names distinct for crashes within the
			// same second.
			str2 = "crash-"
					+ this.dateFormat.format(new Date()) + "-"
					+ l + ".log";
			// Nothing is written unless external storage reports mounted, yet the file name is
			// still returned.
			if (Environment.getExternalStorageState().equals("mounted")) {
				File localFile = new File("/sdcard/crash/");
				if (!localFile.exists()) {
					localFile.mkdirs();
				}
				str3 = "/sdcard/crash/";
				FileOutputStream localFileOutputStream = new FileOutputStream(
						str3 + str2);
				localFileOutputStream.write(localStringBuffer.toString()
						.getBytes());
				localFileOutputStream.close();
			}
			str1 = str2;
		} catch (Exception localException) {
			Log.e(TAG, "an error occured while writing file...", localException);
		}
		return str1;
	}

	public void init(Context paramContext) {
		this.context = paramContext;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context paramContext) {
		try {
			PackageInfo localPackageInfo = paramContext.getPackageManager()
					.getPackageInfo(paramContext.getPackageName(), 1);
			if (localPackageInfo != null) {
				String str1 = localPackageInfo.versionName == null ? "null"
						: localPackageInfo.versionName;
				String str2 = new StringBuilder(String
						.valueOf(localPackageInfo.versionCode)).toString();
				this.deviceInfo.put("versionName", str1);
				this.deviceInfo.put("versionCode", str2);
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			Log.e(TAG, "an error occured when collect package info",
					localNameNotFoundException);
		}
		// Build fields are static, so get(null) works. A field whose value is null throws, and
		// only that field is skipped.
		Field[] arrayOfField = Build.class.getDeclaredFields();
		for (int i = 0, j = arrayOfField.length; i < j; i++) {
			Field localField = arrayOfField[i];
			try {
				localField.setAccessible(true);
				this.deviceInfo.put(localField.getName(),
						localField.get(null).toString());
				Log.d(TAG, localField.getName() + " : " + localField.get(null));
			} catch (Exception localException) {
				Log.e(TAG, "an error occured when collect crash info",
						localException);
			}
		}
	}

	@Override
	public void uncaughtException(Thread paramThread, Throwable paramThrowable)
	{
		if ((!handleException(paramThrowable)) && (this.defaultHandler != null)) {
			this.defaultHandler.uncaughtException(paramThread, paramThrowable);
		} else {
			// Reached when the crash was handled, or when it was unhandled and there is no default
			// handler. The pause lets the toast thread run before the process is killed.
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException localInterruptedException) {
				Log.e(TAG, "error : ", localInterruptedException);
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
