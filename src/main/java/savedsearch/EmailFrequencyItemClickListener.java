/*
 * Keeps exactly one email frequency checked in the dialog's list and records the tapped position
 * as the dialog's frequency.
 */
package savedsearch;

import android.view.View;
import android.widget.AdapterView;

import ui.drawer.DrawerAdapter;
import ui.listitem.CheckedItem;

/**
 * Listener for click events on the email frequency List.
 */
public final class EmailFrequencyItemClickListener implements AdapterView.OnItemClickListener {

	public final SavedSearchDialogFragment dialog;

	public EmailFrequencyItemClickListener(SavedSearchDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Single pass in which only the tapped index ends up checked; tapping position 2 of 4
		// unchecks rows 0, 1 and 3.
		for (int i = 0; i < dialog.frequencyItems.size(); i++) {
			((CheckedItem) dialog.frequencyItems.get(i)).checked = i == position;
		}

		((DrawerAdapter) dialog.emailFrequencyListView.getAdapter()).notifyDataSetChanged();
		dialog.frequency = position;
	}

}
