/*
 * Base adapter for lists of checkable text rows, where some positions are header rows built by the
 * subclass. getView picks the row kind from checkedPositions and binds ordinary rows through the
 * subclass's bindView. It then restores each row's check mark from checkedStates by position and
 * attaches a CheckableClickListener that writes back to that same map. checkItems seeds initial
 * selections.
 */
package app.search5;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.TreeSet;

import listeners.CheckedItemsListener;

public abstract class CheckableListAdapter<T> extends ArrayAdapter<T> {

	public ArrayList<T> items;
	public CheckedItemsListener<T> listener;
	/**
	 * The map is keyed by position, not by item, so inserting, removing or reordering items shifts
	 * which entries look checked.
	 */
	public SparseBooleanArray checkedStates;
	public boolean singleChoice;

	public LayoutInflater inflater;

	/**
	 * Positions held here are drawn as header views (view type 1), not as checkable rows.
	 */
	public TreeSet<Integer> checkedPositions = new TreeSet<>();

	public CheckableListAdapter(FragmentActivity context,

	ArrayList objects) {
		super(context, 0, objects);

		this.items = objects;

		this.listener = null;

		// The size is only a capacity hint: the array starts empty, and unset positions read
		// false.
		this.checkedStates = new SparseBooleanArray(objects.size());
	}

	// Upper-case first letter when it is A-Z, otherwise "#".
	public static String sectionOf(String itemValue) {
		if (itemValue != null && !itemValue.isEmpty()) {
			Character c = itemValue.charAt(0);
			c = Character.toUpperCase(c);

			// Example: "bmw" upper-cases to 'B' (66), which lies in 65..90, so the result is "B";
			// "3er" gives "#".
			return (((c > 64 /* 'A' */) && (c < 91 /* 'Z' */)) ? c.toString()
					: "#");
		} else {
			return "#";
		}
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final T getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final int getViewTypeCount() {
		// Two view types keep the list from handing a header view to an ordinary row, or the
		// reverse.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return checkedPositions.contains(position) ? 1 : 0;
	}

	@Override
	final public View getView(int position, View convertView, ViewGroup parent) {

		if (this.getItemViewType(position) == 1) {

			// Header rows ignore convertView and are built new on every call.
			return this.createHeaderView(getItem(position));

		} else {

			CheckableViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(

				R.layout.list_view_textcheckbox_row_item,

				parent, false);
				holder = new CheckableViewHolder();

				holder.checkedText = (CheckedTextView) convertView
						.findViewById(R.id.text1);

				convertView.setTag(holder);
			} else {
				holder = (CheckableViewHolder) convertView.getTag();
			}

			bindView(holder, getItem(position));

			// The position tag tells the click listener which entry was tapped, since this view
			// may later be recycled for another row.
			holder.checkedText.setTag(position);
			// This must run on every bind, or a recycled row keeps the previous row's check mark.
			holder.checkedText.setChecked(checkedStates.get(position));
			holder.checkedText
					.setOnClickListener(new CheckableClickListener(this));

			return convertView;
		}
	}

	/**
	 * Checks the first index whose item equals each given value. Values not in the list are
	 * skipped, and nothing is ever unchecked. Visible rows show the change only once they are
	 * rebound.
	 */
	public final void checkItems(ArrayList<T> checked) {

		if (checked != null) {
			for (T value : checked) {
				if (this.items.contains(value)) {
					checkedStates.put(items.indexOf(value), true);
				}
			}
		}
	}

	public abstract View createHeaderView(T headerTitle);

	public abstract void bindView(CheckableViewHolder holder, T value);

	public static final class CheckableViewHolder {
		public CheckedTextView checkedText;
	}

}
