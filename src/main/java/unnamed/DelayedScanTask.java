/*
 * Reads the connected SSID, looks up its saved NET and password in WifiSettingsStore, copies them
 * into the activity's connected-network state, then switches to mode 4 and shows the
 * first-connection question.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs once after the very first launch: asks the first-connection question for the network
 * connected then, with what the store holds for it.
 */
public class DelayedScanTask implements Runnable {
	final MainActivity activity;

	public DelayedScanTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String ssid = MainActivity.stripQuotes(MainActivity.getWifiManager(activity).getConnectionInfo().getSSID());
		int net = 0;
		String password = "";
		WifiSettingsStore store = new WifiSettingsStore(activity);
		JSONObject network = store.getNetwork(ssid);
		store.close();
		// An unsaved network keeps NET 0 and an empty password; a saved null password has no
		// PASSWORD key, since JSONObject.put drops nulls, so getString throws after NET is read
		// and the password stays empty.
		if (network != null) {
			try {
				net = network.getInt("NET");
				password = network.getString("PASSWORD");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		MainActivity.setConnectedSsid(activity, ssid);
		MainActivity.setConnectedNet(activity, net);
		MainActivity.setConnectedPassword(activity, password);
		MainActivity.changeMode(activity, 4);
		MainActivity.getNetText(activity).setText("您是第一次连接到“" + ssid + "”");
		MainActivity.getNetLayout(activity).setVisibility(View.VISIBLE);
	}
}
