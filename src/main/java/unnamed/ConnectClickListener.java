/*
 * On a click, takes the SSID and security kept in the activity and the password field's current
 * text, and passes all three to MainActivity.connect.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Connects to the network picked with the password typed in.
 */
public class ConnectClickListener implements View.OnClickListener {
	final MainActivity activity;

	public ConnectClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.connect(activity, MainActivity.getSsid(activity), MainActivity.getPasswordEdit(activity).getText().toString(),
				MainActivity.getSecurity(activity));
	}
}
