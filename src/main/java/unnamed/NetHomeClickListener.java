/*
 * Saves the connected SSID and password with NET 4 and closes the store, then sets the activity's
 * NET, hides the question layout and refreshes the prompt.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Saves the connected network as a home network (NET 4) and shows the prompt.
 */
public class NetHomeClickListener implements View.OnClickListener {
	final MainActivity activity;

	public NetHomeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		WifiSettingsStore store = new WifiSettingsStore(activity);
		// replace overwrites a network already saved under this SSID, so a second choice changes
		// its NET.
		store.addNetwork(MainActivity.getConnectedSsid(activity), MainActivity.getConnectedPassword(activity), 4);
		store.close();
		MainActivity.setConnectedNet(activity, 4);
		MainActivity.getNetLayout(activity).setVisibility(View.GONE);
		MainActivity.refreshPrompt(activity);
	}
}
