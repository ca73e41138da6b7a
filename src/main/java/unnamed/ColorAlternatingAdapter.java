/*
 * A SimpleAdapter that sets each row's background by the parity of its position. By default both
 * even and odd rows use the same drawable. A second pair of colours takes over once either of its
 * values is nonzero.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.mivinex.lab.wifi_manager.R;

import java.util.List;
import java.util.Map;

public class ColorAlternatingAdapter extends SimpleAdapter {
	public int altEvenColor;
	public int altOddColor;
	/**
	 * Holds the same list passed to the constructor, so callers can read a row's map by position;
	 * WifiItemClickListener does this.
	 */
	public List<? extends Map<String, ?>> items;
	public int evenColor;
	public int oddColor;

	public ColorAlternatingAdapter(final Context context,
			final List<? extends Map<String, ?>> data, final int resource,
			final String[] from, final int[] to) {
		super(context, data, resource, from, to);
		this.altEvenColor = 0;
		this.altOddColor = 0;
		this.evenColor = R.drawable.list_item_bg_color;
		this.oddColor = R.drawable.list_item_bg_color;
		this.items = data;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final var view = super.getView(position, convertView, parent);
		// Zero in both alt fields means the alt pair is unset. Example: altEvenColor=R1,
		// altOddColor=0 selects the alt pair. Position 3 gives 3%2=1, so the row gets resource 0,
		// which removes its background.
		if ((this.altEvenColor == 0) && (this.altOddColor == 0)) {
			view.setBackgroundResource(position % 2 == 0 ? this.evenColor
					: this.oddColor);
			return view;
		}
		view.setBackgroundResource(position % 2 == 0 ? this.altEvenColor
				: this.altOddColor);
		return view;
	}
}
