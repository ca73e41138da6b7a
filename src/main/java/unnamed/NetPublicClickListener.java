/*
 * Saves the connected SSID and password with NET 1 and sets the activity's NET to match, then
 * swaps the question layout for the trust question naming the SSID; TrustClickListener or
 * IgnoreClickListener answers it and refreshes the prompt.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Saves the connected network as a public network (NET 1) and asks whether to trust it.
 */
public class NetPublicClickListener implements View.OnClickListener {
	final MainActivity activity;

	public NetPublicClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		WifiSettingsStore store = new WifiSettingsStore(activity);
		store.addNetwork(MainActivity.getConnectedSsid(activity), MainActivity.getConnectedPassword(activity), 1);
		store.close();
		MainActivity.setConnectedNet(activity, 1);
		MainActivity.getNetLayout(activity).setVisibility(View.GONE);
		MainActivity.getManagerText(activity).setText("您正在连接公共网络“" + MainActivity.getConnectedSsid(activity) + "”");
		MainActivity.getManagerLayout(activity).setVisibility(View.VISIBLE);
	}
}
