/*
 * Click listener that switches the activity to mode 0 via MainActivity.changeMode;
 * SecondTabClickListener uses mode 1.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;

public class FirstTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	public FirstTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.changeMode(this.activity, 0);
	}
}
