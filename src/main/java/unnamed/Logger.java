/*
 * Thin wrappers over android.util.Log at info, debug and error levels, tag first.
 */
package unnamed;

import android.util.Log;

public class Logger {

	public static void log(String tag, String message) {
		Log.i(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
