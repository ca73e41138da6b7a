/*
 * Starts SafeCheckActivity with an explicit intent from the main activity; no extras are added, so
 * nothing about the network travels in the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.cell.SafeCheckActivity;

/**
 * Opens the safety check for the connected network.
 */
public class PublicSettingClickListener implements View.OnClickListener {
	final MainActivity activity;

	public PublicSettingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, SafeCheckActivity.class));
	}
}
