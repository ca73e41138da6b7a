package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Leaves the password page back to the page it was opened from; CancelClickListener does the same.
 */
public class ConnectLeftClickListener implements View.OnClickListener {
	final MainActivity activity;

	public ConnectLeftClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.changeMode(activity, activity.lastMode);
	}
}
