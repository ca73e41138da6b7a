/*
 * Toggles the activity's safe-prompt mode on each click, saves the new value to the settings
 * store, swaps the button's on/off image and starts or stops the safety service to match.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.R;

public class SafeClickListener implements View.OnClickListener {
	private final Button button;
	final MainActivity activity;

	public SafeClickListener(MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		MainActivity.setSafeMode(this.activity,
				!MainActivity.isSafeMode(this.activity));
		// The store is opened and closed around the single write, so the saved switch always
		// matches the mode just set.
		var store = new WifiSettingsStore(this.activity);
		store.setSafePrompt(MainActivity.isSafeMode(this.activity));
		store.close();
		this.button
				.setBackgroundResource(MainActivity
						.isSafeMode(this.activity) ? R.drawable.btn_on
						: R.drawable.btn_off);
		// The safety service runs only while connected; turning the prompt off stops it.
		if (MainActivity.isSafeMode(this.activity)) {
			// Turning the prompt on while disconnected only saves the switch; no service is
			// started here.
			if (MainActivity.isWifiConnected(this.activity)) {
				this.activity.startService(new Intent(
						"com.mivinex.lab.wifi_manager.safe"));
				Logger.debug(this.activity.className, "开启网络安全提示服务");
			}
		} else {
			this.activity.stopService(new Intent(
					"com.mivinex.lab.wifi_manager.safe"));
			Logger.debug(this.activity.className, "关闭网络安全提示服务");
		}
	}
}
