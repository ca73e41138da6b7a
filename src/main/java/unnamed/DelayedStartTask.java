/*
 * Starts MainActivity with the logo activity as context, then finishes the logo activity so Back
 * does not return to the splash.
 */
package unnamed;

import android.content.Intent;

import com.mivinex.lab.wifi_manager.LogoActivity;
import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Ends the first-run splash: opens MainActivity and closes LogoActivity.
 */
public class DelayedStartTask implements Runnable {
	final LogoActivity activity;

	public DelayedStartTask(LogoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.startActivity(new Intent(this.activity, MainActivity.class));
		this.activity.finish();
	}
}
