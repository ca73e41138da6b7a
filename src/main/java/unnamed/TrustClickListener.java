/*
 * Answers the trust question shown by NetPublicClickListener: replace rewrites the SSID's saved
 * NET from 1 to 2, the activity's NET follows, then the question layout hides and the prompt
 * refreshes.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Saves the public network as trusted (NET 2) and shows the prompt.
 */
public class TrustClickListener implements View.OnClickListener {
	final MainActivity activity;

	public TrustClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		WifiSettingsStore store = new WifiSettingsStore(activity);
		store.addNetwork(MainActivity.getConnectedSsid(activity), MainActivity.getConnectedPassword(activity), 2);
		store.close();
		MainActivity.setConnectedNet(activity, 2);
		MainActivity.getManagerLayout(activity).setVisibility(View.GONE);
		MainActivity.refreshPrompt(activity);
	}
}
