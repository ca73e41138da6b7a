/*
 * Switches the activity to mode 2; TrustLeftClickListener goes back from it to mode 1.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Opens the trusted-networks page (mode 2).
 */
public class TrustSettingClickListener implements View.OnClickListener {
	final MainActivity activity;

	public TrustSettingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.changeMode(activity, 2);
	}
}
