/*
 * Runnable that calls finish() on the held SafeActivity when run, on whatever thread runs it.
 */
package unnamed;

import com.mivinex.lab.wifi_manager.SafeActivity;

public class SafeActivityFinisher implements Runnable {

	final SafeActivity activity;

	public SafeActivityFinisher(SafeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.finish();
	}
}
