/*
 * Toggles Wi-Fi to the opposite of isWifiEnabled. It sets the switch drawable and shows a toast
 * right away, so the button shows the requested state before the radio has actually changed.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.R;

public class WifiToggleClickListener implements View.OnClickListener {
	final MainActivity activity;

	public WifiToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (MainActivity.getWifiManager(this.activity).isWifiEnabled()) {
			MainActivity.getWifiManager(this.activity).setWifiEnabled(false);
			MainActivity.getWifiRightButton(this.activity)
					.setBackgroundResource(R.drawable.bg_switch_off);
			ToastUtil.showToast(this.activity, "正在关闭WiFi");
		} else {
			MainActivity.getWifiManager(this.activity).setWifiEnabled(true);
			MainActivity.getWifiRightButton(this.activity)
					.setBackgroundResource(R.drawable.bg_switch_on);
			ToastUtil.showToast(this.activity, "正在打开WiFi");
		}
	}
}
