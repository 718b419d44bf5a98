/*
 * Fills an EventPickerDialog once its sale types load. On error, or on a null or empty list, it
 * shows the not-found message. Otherwise it sorts the types by name, builds a CheckableAdapter,
 * re-checks the previously selected types and shows the list.
 */
package app.weekly;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import amg.sales.SaleType;
import app.selection2.CheckableAdapter;

import java.util.ArrayList;
import java.util.Collections;

public final class EventsLoadCallback implements ResultCallback2 {

	public final EventPickerDialog dialog;

	public EventsLoadCallback(EventPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onError(ServiceError error) {
		// Results that arrive after the activity has gone are dropped without touching any view.
		if(!dialog.isActivityAlive()) return;

		dialog.progressBar.setVisibility(View.GONE);
		dialog.messageView.setVisibility(View.VISIBLE);
		dialog.listView.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(Object result) {
		ArrayList<SaleType> saleTypes = (ArrayList<SaleType>) result;

		if(dialog.isActivityAlive()) {

			if (saleTypes == null || saleTypes.isEmpty()) {
				dialog.progressBar.setVisibility(View.GONE);
				dialog.messageView.setVisibility(View.VISIBLE);
				dialog.listView.setVisibility(View.GONE);

			} else {

				// Sorts the received list in place, so the list object passed in is itself
				// reordered.
				Collections.sort(saleTypes, new ItemComparator(0));

				dialog.items = saleTypes;

				dialog.progressBar.setVisibility(View.GONE);
				dialog.messageView.setVisibility(View.GONE);

				FragmentActivity activity = dialog.getActivity();
				// With no activity, the progress bar and message are hidden and the list is never
				// shown.
				if (activity != null) {

					dialog.adapter = new CheckableAdapter(activity, dialog.items);

					ArrayList<SaleType> list = dialog.selected;

					if (list != null) {
						for (SaleType item: list) {
							// Types that are no longer offered are skipped. indexOf uses equals
							// just as contains does, so the first equal entry is the one checked.
							if (dialog.adapter.items.contains(item)) {
								dialog.adapter.checkedStates.put(dialog.adapter.items.indexOf(item), true);
							}
						}
					}
					dialog.listView.setAdapter(dialog.adapter);
					dialog.listView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
