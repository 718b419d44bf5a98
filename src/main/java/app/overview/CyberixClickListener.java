/*
 * Click handler for the CybeRix section: on each click it logs an integration analytics event
 * through the section's tracker, if one is set, and then starts a new activity for the valuation
 * page, whose URL comes from VehicleHistoryLinks.
 */
package app.overview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

import app.analytics2.AnalyticsTracker;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.vehiclereport.VehicleHistoryLinks;

/**
 * Opens the CybeRix valuation URL in ExternalDocumentActivity, titled with the CybeRix string.
 */
public final class CyberixClickListener implements View.OnClickListener {
		public final CybeRixSectionHolder section;
		public final Context context;
		public final VehicleHistoryLinks navigator;

		public CyberixClickListener(
			final CybeRixSectionHolder section,
			final FragmentActivity activity,
			VehicleHistoryLinks navigator
		) {
			this.section = section;
			this.context = activity;
			this.navigator = navigator;
		}

		@Override
		public void onClick(final View view) {
			AnalyticsTracker analyticsTracker = section.analyticsTracker;

			// The tracker is read from the section at click time, so a tracker set on the holder
			// after this listener was built is still used.
			if (analyticsTracker != null) {
				analyticsTracker.logLabelEvent(AnalyticsCategory.INTEGRATION, AnalyticsEvent.CYBERIX_VALUATION, null);
			}

			// The URL is fetched on every click rather than once at construction.
			String url = navigator.getCybeRixUrl();
			String title = this.context.getString(R.string.cyberix);

			// open the valuation page in the external document screen
			Intent intent = new Intent(this.context, ExternalDocumentActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			this.context.startActivity(intent);
		}
}
