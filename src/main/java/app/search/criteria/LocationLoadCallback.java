/*
 * Hands a loaded list to the owning dialog's showItems and maps any error to showNotFound; those
 * dialog methods check that the activity is still alive.
 */
package app.search.criteria;

import app.callback.ResultCallback2;
import app.model.ServiceError;

import java.util.ArrayList;

public final class LocationLoadCallback implements ResultCallback2 {

	public final BasicCriteriaSelectionDialogFragment owner;

	public LocationLoadCallback(BasicCriteriaSelectionDialogFragment dialog) {
		owner = dialog;
	}

	@Override
	public final void onError(ServiceError error) {
		owner.showNotFound();
	}

	@Override
	public final void onSuccess(Object result) {
		ArrayList results = (ArrayList) result;
		owner.showItems(results);
	}
}
