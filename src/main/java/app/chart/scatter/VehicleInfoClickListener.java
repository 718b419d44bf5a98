package app.chart.scatter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.chart.VehicleInfoDialog;
import auction.result.SearchResult;
import amg.sales.Vehicle;

public final class VehicleInfoClickListener implements View.OnClickListener {
		public final BeaconScatterChart owner;

		public VehicleInfoClickListener(BeaconScatterChart owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View view) {
			// The tag's type picks the bundle key. Vehicle goes under "AMG_VEHICLE_INFO_KEY"
			// and SearchResult under "VEHICLE_INFO_KEY". Any other tag is ignored, and nothing is
			// shown while chartActivity is null. Both cases use the same dialog class and fragment
			// tag.
			Object tag = view.getTag();
			if (tag instanceof Vehicle) {
				FragmentActivity activity = owner.chartActivity;
				if (activity != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("AMG_VEHICLE_INFO_KEY", (Vehicle) tag);
					VehicleInfoDialog dialog = new VehicleInfoDialog();
					dialog.setArguments(bundle);
					dialog.show(activity.getSupportFragmentManager(), "ChartVehicleInfoDialogFragment");
				}
			} else if (tag instanceof SearchResult) {
				FragmentActivity activity = owner.chartActivity;
				if (activity != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("VEHICLE_INFO_KEY", (SearchResult) tag);
					VehicleInfoDialog dialog = new VehicleInfoDialog();
					dialog.setArguments(bundle);
					dialog.show(activity.getSupportFragmentManager(), "ChartVehicleInfoDialogFragment");
				}
			}
		}
	}
