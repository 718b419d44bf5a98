/*
 * Holds the CybeRix section views: it hides the root on construction, finds the image view that
 * BitmapImageCallback fills, and keeps an optional tracker that CyberixClickListener reads.
 */
package app.overview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnevex.marketplace.R;

import app.analytics2.AnalyticsTracker;

public final class CybeRixSectionHolder {
		public RelativeLayout root;

		public ImageView cybeRixImageView;

		/**
		 * May be null. CyberixClickListener then skips logging.
		 */
		public AnalyticsTracker analyticsTracker;

		public CybeRixSectionHolder(RelativeLayout root, AnalyticsTracker analyticsTracker) {
			this.root = root;
			this.analyticsTracker = analyticsTracker;

			root.setVisibility(View.GONE);

			cybeRixImageView = root.findViewById(R.id.cybeRixImageView);
		}
}
