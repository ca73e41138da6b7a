/*
 * Passes false to changeTrustMode; TrustNearClickListener passes true for the in-range list, so
 * the flag picks which list shows.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Shows the trusted networks out of range.
 */
public class TrustFarClickListener implements View.OnClickListener {
	final MainActivity activity;

	public TrustFarClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.changeTrustMode(activity, false);
	}
}
