/*
 * Starts the activity's speed test whenever the view this listener is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.cell.WifiSpeedActivity;

public class WifiSpeedClickListener implements View.OnClickListener {

    private WifiSpeedActivity activity;

    public WifiSpeedClickListener(WifiSpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WifiSpeedActivity.startTest(activity);
    }
}
