/*
 * Runs on the short-lived thread that ToastUtil starts. Its only work is posting a ToastDisplayer,
 * with the same text, context and duration, to the main-looper handler.
 */
package unnamed;

import android.content.Context;

/**
 * 线程1:进行Toast提示的主线程外的其他线程
 */
class ToastPoster implements Runnable {

	private final String text;
	private final Context context;
	private final int duration;

	ToastPoster(String text, Context context, int duration) {
		this.text = text;
		this.context = context;
		this.duration = duration;
	}

	@Override
	public void run() {
		ToastUtil.mainHandler.post(new ToastDisplayer(this, text, context, duration));
	}
}
