/*
 * Runnable that, when run, asks the update agent library to check for an app update for the held
 * activity.
 */
package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.umeng.update.UmengUpdateAgent;

public class UpdateCheckRunnable implements Runnable {
	final MainActivity activity;

	public UpdateCheckRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		UmengUpdateAgent.update(this.activity);
	}
}
