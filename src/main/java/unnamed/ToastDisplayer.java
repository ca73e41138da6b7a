/*
 * Posted to the main looper by ToastPoster. Under ToastUtil.lock it reuses the one shared Toast by
 * replacing its text, or creates that Toast on first use, then shows it.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 主线程:进行Toast提示的线程
 */
class ToastDisplayer implements Runnable {

	final ToastPoster poster;
	private final String text;
	private final Context context;
	private final int duration;

	ToastDisplayer(ToastPoster poster, String text, Context context,
			int duration) {
		this.poster = poster;
		this.text = text;
		this.context = context;
		this.duration = duration;
	}

	public void run() {
		synchronized (ToastUtil.lock) {
			if (ToastUtil.toast != null) {
				ToastUtil.toast.setText(text);
			} else {
				// Only the first call's context and duration are kept. A later showLongToast only
				// changes the text, so it keeps whatever duration was set when the toast was
				// created.
				ToastUtil.toast = Toast.makeText(context, text, duration);
			}
			ToastUtil.toast.show();
		}
	}
}
