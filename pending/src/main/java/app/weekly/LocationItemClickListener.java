package app.weekly;

import android.view.View;
import android.widget.AdapterView;

import app.lansania.DatePickerListener;
import app.lansania.WeeklyReportFragment;
import amg.sales.Location2;

public final class LocationItemClickListener implements AdapterView.OnItemClickListener {

	public final LocationPickerDialog dialog;

	public LocationItemClickListener(LocationPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed before the selection is applied.
		dialog.dismiss();
		LocationPickerDialog.LocationListener2 listener = dialog.listener;
		// The position matches dialog.items because the adapter was built from that same list.
		Location2 location = dialog.items.get(position);
		// This cast holds because the dialog's constructor only accepts a DatePickerListener.
		DatePickerListener pickerListener = (DatePickerListener) listener;
		pickerListener.fragment.locationView.setVisibility(View.VISIBLE);
		pickerListener.fragment.locationView.setText(location.getName());
		WeeklyReportFragment fragment = pickerListener.fragment;
		fragment.location = location;
		// Without criteria the location is only stored, and no report is loaded yet.
		if (fragment.criteria != null) {
			fragment.refreshReport();
		}
	}
}
