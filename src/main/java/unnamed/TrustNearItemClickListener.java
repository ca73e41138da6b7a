package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivinex.lab.wifi_manager.MainActivity;

/**
 * The near list's rows line up with trustNearResults, so the position picks the network.
 */
public class TrustNearItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	public TrustNearItemClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		MainActivity.selectWifi(this.activity,
				(ScannedWifi) MainActivity.getTrustNearResults(this.activity).get(position));
	}
}
