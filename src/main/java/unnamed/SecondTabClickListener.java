/*
 * Click listener that switches the activity to mode 1 via MainActivity.changeMode;
 * FirstTabClickListener uses mode 0.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

public class SecondTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	public SecondTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.changeMode(this.activity, 1);
	}
}
