/*
 * Toggles the check on SafeCheckActivity when the view is clicked: a running check is finished
 * with false passed as its flag, and otherwise a new check starts.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.cell.SafeCheckActivity;

public class SafeCheckClickListener implements View.OnClickListener {
    final SafeCheckActivity activity;

    public SafeCheckClickListener(SafeCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SafeCheckActivity.isChecking(activity)) {
            SafeCheckActivity.finishCheck(activity, false);
        } else {
            SafeCheckActivity.startCheck(activity);
        }
    }
}
