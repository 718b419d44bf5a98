/*
 * Passes the vehicle load result to DocumentUploadFragment. On success it stores the vehicle, and
 * on either outcome it marks the vehicle as loaded and asks the fragment to build its views,
 * unless the fragment's activity is no longer active.
 */
package ui.upload;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.vehicle4.Vehicle;

public final class VehicleCallback implements ResultCallback2<Vehicle> {

		public final DocumentUploadFragment owner;

		public VehicleCallback(DocumentUploadFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onSuccess(Vehicle result) {
			if (!owner.isActivityActive()) return;
			owner.vehicle = result;
			owner.vehicleLoaded = true;
			DocumentUploadFragment.refreshIfBothLoaded(owner);
		}

		@Override
		public void onError(ServiceError error) {
			if (!owner.isActivityActive()) return;
			owner.vehicleLoaded = true;
			DocumentUploadFragment.refreshIfBothLoaded(owner);
		}
}
