package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Shows the trusted networks in range; TrustFarClickListener shows the others.
 */
public class TrustNearClickListener implements View.OnClickListener {
	final MainActivity activity;

	public TrustNearClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.changeTrustMode(activity, true);
	}
}
