/*
 * Registers an UpdateResponseListener built around this listener before calling forceUpdate, so
 * the check's answer reaches it; getActivity lets that listener reach the activity to toast the
 * result.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.UpdateResponseListener;
import com.umeng.update.UmengUpdateAgent;

/**
 * Asks for an update check now, on any network; UpdateResponseListener toasts the answer.
 */
public class UpdateClickListener implements View.OnClickListener {
	final MainActivity activity;

	public UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public static MainActivity getActivity(UpdateClickListener listener) {
		return listener.activity;
	}

	@Override
	public void onClick(View view) {
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
		UmengUpdateAgent.forceUpdate(this.activity);
	}
}
