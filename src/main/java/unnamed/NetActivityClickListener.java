/*
 * Click listener that opens NetActivity with an explicit intent built from the held MainActivity,
 * so it starts in that activity's task.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivinex.lab.wifi_manager.MainActivity;
import com.mivinex.lab.wifi_manager.cell.NetActivity;

public class NetActivityClickListener implements View.OnClickListener {
	final MainActivity activity;

	public NetActivityClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.startActivity(new Intent(this.activity, NetActivity.class));
	}
}
