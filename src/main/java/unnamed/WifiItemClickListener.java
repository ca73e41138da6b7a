/*
 * Maps a clicked row to a scan result through the row map's "index" entry rather than the row
 * position, so row order and results order may differ.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivinex.lab.wifi_manager.MainActivity;

public class WifiItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	public WifiItemClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		try {
			// Example: row 2 whose map holds index 5 selects getWifiResults(...).get(5).
			final int index = (Integer) MainActivity
					.getWifiAdapter(this.activity).items.get(position)
					.get("index");
			final ScannedWifi wifi = (ScannedWifi) MainActivity.getWifiResults(this.activity)
					.get(index);
			MainActivity.selectWifi(this.activity, wifi);
		} catch (final Exception e) {
			Logger.error("WifiItemClickListener", "onItemClick:" + e);
			return;
		}
	}
}
