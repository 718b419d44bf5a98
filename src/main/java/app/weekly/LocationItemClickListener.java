/*
 * Handles a tap on a location in LocationPickerDialog. It closes the dialog, shows the location's
 * name in the weekly report and stores the location on the fragment. The search icon appears only
 * once event types are also chosen.
 */
package app.weekly;

import android.view.View;
import android.widget.AdapterView;

import app.lansania.DatePickerListener;
import app.lansania.WeeklyReportFragment;
import amg.sales.AmgLocation;

public final class LocationItemClickListener implements AdapterView.OnItemClickListener {

	public final LocationPickerDialog dialog;

	public LocationItemClickListener(LocationPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		LocationPickerDialog.LocationListener2 listener = dialog.listener;
		// position indexes items directly, because the adapter was built from this same list.
		AmgLocation location = dialog.items.get(position);
		// The cast needs the dialog's listener to be a DatePickerListener. Both
		// LocationPickerDialog constructors and onCreateDialog supply one.
		DatePickerListener pickerListener = (DatePickerListener) listener;
		pickerListener.fragment.locationText.setVisibility(View.VISIBLE);
		pickerListener.fragment.locationText.setText(location.getLocationName());
		WeeklyReportFragment fragment = pickerListener.fragment;
		fragment.location = location;
		// Without event types the location is only stored, and search stays dimmed.
		if (fragment.eventTypes != null && !fragment.eventTypes.isEmpty()) {
			fragment.showSearchIcon();
		}
	}
}
