/*
 * A click on the bound view sends a view intent for a market link.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Opens this app's page in the store.
 */
public class HiapkClickListener implements View.OnClickListener {
	final MainActivity activity;

	public HiapkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The package name is read from the activity at click time; startActivity throws if no
		// installed app handles the market scheme.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
