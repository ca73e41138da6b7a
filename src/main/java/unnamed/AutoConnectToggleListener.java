/*
 * Click handler that flips the activity's auto-connect flag, saves the new value through
 * WifiSettingsStore and updates the button drawable. It then starts or stops the auto-connect
 * service by its action string.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.R;

public class AutoConnectToggleListener implements View.OnClickListener {
	private final Button button;
	final MainActivity activity;

	public AutoConnectToggleListener(MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		// The flag is flipped first because every later isAutoConnect call in this method must
		// read the new value.
		MainActivity.setAutoConnect(this.activity,
				!MainActivity.isAutoConnect(this.activity));
		// A store is opened and closed on each click, so no connection is held between clicks.
		var store = new WifiSettingsStore(this.activity);
		store.setAuto(MainActivity.isAutoConnect(this.activity));
		store.close();
		this.button
				.setBackgroundResource(MainActivity
						.isAutoConnect(this.activity) ? R.drawable.btn_on
						: R.drawable.btn_off);
		// The service starts only when auto-connect is on, Wi-Fi is enabled and no network is
		// connected. If auto-connect is on and already connected, nothing is started or stopped.
		// If auto-connect is off or Wi-Fi is disabled, the service is stopped.
		if ((MainActivity.isAutoConnect(this.activity))
				&& (MainActivity.getWifiManager(this.activity)
						.isWifiEnabled())) {
			if (!MainActivity.isWifiConnected(this.activity)) {
				this.activity.startService(new Intent(
						"com.mivinex.lab.wifi_manager.auto"));
				Logger.debug(this.activity.className, "开启自动连接服务");
			}
		} else {
			this.activity.stopService(new Intent(
					"com.mivinex.lab.wifi_manager.auto"));
			Logger.debug(this.activity.className, "关闭自动连接服务");
		}
	}
}
