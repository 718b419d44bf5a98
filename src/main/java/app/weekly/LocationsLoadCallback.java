/*
 * Fills a LocationPickerDialog once its locations load. On error, or on a null or empty result, it
 * shows the not-found message. Otherwise it lists the locations in the order received, using a
 * SelectionAdapter, and attaches LocationItemClickListener so that a tap picks a location.
 */
package app.weekly;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import amg.sales.AmgLocation;
import app.selection2.SelectionAdapter;

import java.util.ArrayList;

public final class LocationsLoadCallback implements ResultCallback2 {

	public final LocationPickerDialog dialog;

	public LocationsLoadCallback(LocationPickerDialog dialog) {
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
		ArrayList<AmgLocation> locations = (ArrayList<AmgLocation>) result;
		
		if(dialog.isActivityAlive()) {
			
			if (locations == null || locations.isEmpty()) {
				dialog.progressBar.setVisibility(View.GONE);
				dialog.messageView.setVisibility(View.VISIBLE);
				dialog.listView.setVisibility(View.GONE);
			} else {
				// items must be set before the click listener is attached, because a tap looks up
				// its location by position in this list.
				dialog.items = locations;
				dialog.progressBar.setVisibility(View.GONE);
				dialog.messageView.setVisibility(View.GONE);

				FragmentActivity activity = dialog.getActivity();
				// With no activity, the progress bar and message are hidden and the list stays
				// hidden as well.
				if (activity != null) {

					SelectionAdapter adapter = new SelectionAdapter(activity, dialog.items);
					dialog.listView.setAdapter(adapter);
					dialog.listView.setVisibility(View.VISIBLE);
					dialog.listView.setOnItemClickListener(new LocationItemClickListener(dialog));
				}
			}
		}
	}
}
