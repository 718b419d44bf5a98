/*
 * Handles a tap on a checkable row. It flips the tapped CheckedTextView and records the new state
 * under the row's position in the adapter's shared checked-state map. When a listener is set, it
 * then reports every checked item in list order.
 */
package app.search5;

import android.view.View;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import listeners.CheckedItemsListener;

public final class CheckableClickListener implements View.OnClickListener {
	public final CheckableListAdapter adapter;

	public CheckableClickListener(CheckableListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		if (adapter.singleChoice) {
			adapter.checkedStates.clear();
			adapter.notifyDataSetChanged();
		}
		
		// Toggling starts from the state the view currently shows, so in single-choice mode
		// tapping a checked row unchecks it and leaves nothing checked.
		CheckedTextView ctv = (CheckedTextView) v;
		ctv.toggle();
		// The position comes from the tag that getView sets on each bind.
		Integer index = (Integer) ctv.getTag();
		adapter.checkedStates.put(index, ctv.isChecked());
		CheckedItemsListener listener = adapter.listener;
		if (listener != null) {
			ArrayList selected = new ArrayList();
			// This walks every position, and positions never recorded read as false.
			for (int i=0;i<adapter.items.size();i++) {
				if (adapter.checkedStates.get(i)) {
					selected.add(adapter.items.get(i));
				}
			}
			listener.onSelectionChanged(selected);
		}
	}
}
