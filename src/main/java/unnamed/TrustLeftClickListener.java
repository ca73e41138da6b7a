package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Goes back from the trusted-networks page to the settings (mode 1).
 */
public class TrustLeftClickListener implements View.OnClickListener {
	final MainActivity activity;

	public TrustLeftClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.changeMode(activity, 1);
	}
}
