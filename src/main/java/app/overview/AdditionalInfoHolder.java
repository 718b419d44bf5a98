/*
 * Looks up the three text views of the additional-information section, sets its heading text and
 * hides the map link. The vehicle and loginId fields start null and are read by
 * MultiActionClickListener mode 0, so they must be set before that listener fires.
 */
package app.overview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.vehicle4.Vehicle;

public final class AdditionalInfoHolder {
		public final Context context;
		public TextView similarVehiclesView;
		public TextView viewMapView;
		public TextView additionalInfoView;

		public Vehicle vehicle;
		public String loginId;

		public AdditionalInfoHolder(final FragmentActivity activity, final RelativeLayout parent) {
			this.context = activity;

			additionalInfoView = parent.findViewById(R.id.additionalInfoTextView);
			viewMapView = parent.findViewById(R.id.viewMapTextView);
			similarVehiclesView = parent.findViewById(R.id.similarVehiclesTextView);

			additionalInfoView.setText(activity.getString(R.string.additionalInformation));
			viewMapView.setVisibility(View.GONE);
		}


}
