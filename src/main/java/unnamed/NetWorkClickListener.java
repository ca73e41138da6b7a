/*
 * Saves the connected SSID and password with NET 3 and closes the store, then sets the activity's
 * NET, hides the question layout and refreshes the prompt.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Saves the connected network as a work network (NET 3) and shows the prompt.
 */
public class NetWorkClickListener implements View.OnClickListener {
	final MainActivity activity;

	public NetWorkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		WifiSettingsStore store = new WifiSettingsStore(activity);
		// replace overwrites a network already saved under this SSID, so a second choice changes
		// its NET.
		store.addNetwork(MainActivity.getConnectedSsid(activity), MainActivity.getConnectedPassword(activity), 3);
		store.close();
		MainActivity.setConnectedNet(activity, 3);
		MainActivity.getNetLayout(activity).setVisibility(View.GONE);
		MainActivity.refreshPrompt(activity);
	}
}
