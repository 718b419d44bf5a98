/*
 * Checkable list adapter for vehicle trims that inserts a section header row before the first trim
 * of each section. The constructor walks the trims in order and computes each name's section with
 * sectionOf. The first time a section appears, it adds a header VehicleTrim with id "-1" and
 * records that header's position in checkedPositions. The built list replaces items, and
 * checkedStates is sized to match it.
 */
package renrolia;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.inventory.VehicleTrim;
import listeners.RenroLiaListener;
import app.search5.CheckableListAdapter;

public final class RenroLiaAdapter extends CheckableListAdapter {
	public RenroLiaListener selectionListener = null;

	public RenroLiaAdapter(FragmentActivity activity, ArrayList<VehicleTrim> items) {
		super(activity, items);
        this.inflater = LayoutInflater.from(activity);
		// Selection changes go through RenroLiaCallback, which reads selectionListener from this
		// adapter.
		listener = new RenroLiaCallback(this);
		ArrayList<VehicleTrim> list = new ArrayList<>();
		// A section seen before gets no second header. If sectionOf gives sections X, Y, X, the
		// third trim follows Y's rows with no header of its own.
		HashSet<String> headers = new HashSet<>();
		for (VehicleTrim i : items) {
			final String section = CheckableListAdapter.sectionOf(i.getName());
			if (!headers.contains(section)) {
				headers.add(section);
				list.add(new VehicleTrim("-1", section));
				// The header's position is its index in list, taken right after it is added.
				checkedPositions.add(list.size() - 1);
			}
			list.add(i);
		}
		this.items = list;
		this.checkedStates = new SparseBooleanArray(list.size());
	}

	/**
	 * Header rows are disabled and hide the optional second text view, leaving only the section
	 * name.
	 */
	@Override
	public View createHeaderView(Object element) {
		final String text = ((VehicleTrim) element).getName();
		View rowView = this.inflater.inflate(R.layout.list_view_header_item, null);
		TextView textView = (TextView) rowView.findViewById(R.id.text1);
		textView.setText(text);
		textView.setEnabled(false);
		TextView textView2 = (TextView) rowView.findViewById(com.valnevex.marketplace.R.id.text2);
		if (textView2 != null) {
			textView2.setVisibility(View.GONE);
		}
		rowView.setEnabled(false);
		return rowView;
	}

	@Override
	public void bindView(CheckableViewHolder holder, Object item) {
		holder.checkedText.setText(((VehicleTrim) item).getName());
	}
}
