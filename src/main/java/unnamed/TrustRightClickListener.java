/*
 * Turns WiFi to the opposite of what isWifiEnabled reports, sets the switch image to the requested
 * state and toasts what is happening.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.R;

/**
 * The WiFi switch of the trusted-networks page, as WifiToggleClickListener is for the list page.
 */
public class TrustRightClickListener implements View.OnClickListener {
	final MainActivity activity;

	public TrustRightClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The image follows the request rather than the outcome: setWifiEnabled only starts the
		// change, and the radio state turns over afterwards.
		if (MainActivity.getWifiManager(this.activity).isWifiEnabled()) {
			MainActivity.getWifiManager(this.activity).setWifiEnabled(false);
			MainActivity.getTrustRightButton(this.activity)
					.setBackgroundResource(R.drawable.bg_switch_off);
			ToastUtil.showToast(this.activity, "正在关闭WiFi");
		} else {
			MainActivity.getWifiManager(this.activity).setWifiEnabled(true);
			MainActivity.getTrustRightButton(this.activity)
					.setBackgroundResource(R.drawable.bg_switch_on);
			ToastUtil.showToast(this.activity, "正在打开WiFi");
		}
	}
}
