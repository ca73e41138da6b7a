/*
 * Callers on any thread get back at once. Each call starts a new thread running ToastPoster, which
 * posts to mainHandler, so the toast appears later on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	static Object lock = new Object();
	/**
	 * One Toast shared by all calls; ToastDisplayer creates it and reads or writes it only while
	 * holding lock.
	 */
	static Toast toast = null;

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	private static void showToast(final Context context, final String text,
			final int duration) {
		new Thread(new ToastPoster(text, context, duration)).start();
	}

	public static void showLongToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_LONG);
	}
}
