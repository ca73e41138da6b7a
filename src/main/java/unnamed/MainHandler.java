package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * 0 refreshes the network list every 5 s, 1 the connected network every 2 s; 2 closes the prompt
 * by finishing the activity.
 */
public class MainHandler extends Handler {
	final MainActivity activity;

	public MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				activity.refreshWifiList();
				sendEmptyMessageDelayed(0, 5000L);
				break;
			case 1:
				activity.refreshCurrentWifi();
				sendEmptyMessageDelayed(1, 2000L);
				break;
			case 2:
				activity.finish();
				break;
		}
	}
}
