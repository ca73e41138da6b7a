/*
 * When run, shows a failure toast for the captured SSID. It does so only if Wi-Fi is still not
 * connected and the activity's current SSID still equals that SSID, so an attempt on another
 * network suppresses it.
 */
package unnamed;

import com.mivinex.lab.wifi_manager.MainActivity;

public class ConnectFailToastRunnable implements Runnable {
	final MainActivity activity;
	private final String ssid;

	public ConnectFailToastRunnable(MainActivity activity, String ssid) {
		this.activity = activity;
		this.ssid = ssid;
	}

	public void run() {
		if ((!MainActivity.isWifiConnected(this.activity))
				&& (this.ssid.equals(MainActivity.getSsid(this.activity))))
			ToastUtil.showToast(this.activity, "连接失败“" + this.ssid + "”");
	}
}
