/*
 * Passes the promotions load result to DocumentUploadFragment. On success it stores the offer, and
 * on either outcome it marks promotions as loaded and asks the fragment to build its views, unless
 * the fragment's activity is no longer active.
 */
package ui.upload;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import model.offer.VehicleOffer;

public final class PromotionsCallback implements ResultCallback2<VehicleOffer> {

		public final DocumentUploadFragment owner;

		public PromotionsCallback(DocumentUploadFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onSuccess(VehicleOffer result) {
			if (!owner.isActivityActive()) return;
			owner.promotions = result;
			owner.promotionsLoaded = true;
			DocumentUploadFragment.refreshIfBothLoaded(owner);
		}

		@Override
		public void onError(ServiceError error) {
			if (!owner.isActivityActive()) return;
			owner.promotionsLoaded = true;
			DocumentUploadFragment.refreshIfBothLoaded(owner);
		}
}
