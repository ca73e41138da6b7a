package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * Leaves the public network untrusted and shows the prompt for NET 1.
 */
public class IgnoreClickListener implements View.OnClickListener {
	final MainActivity activity;

	public IgnoreClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.getManagerLayout(activity).setVisibility(View.GONE);
		MainActivity.refreshPrompt(activity);
	}
}
