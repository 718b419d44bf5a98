/*
 * Forwards a task's result to the owning dialog: the list goes to showItems and any error to
 * showNotFound, and both of those return early once the activity is gone.
 */
package app.search.criteria;

import app.callback.ResultCallback2;
import app.model.ServiceError;

import java.util.ArrayList;

public final class CriteriaLoadCallback implements ResultCallback2 {

	public final BasicCriteriaSelectionDialogFragment owner;

	public CriteriaLoadCallback(BasicCriteriaSelectionDialogFragment dialog) {
		owner = dialog;
	}

	@Override
	public final void onError(ServiceError error) {
		owner.showNotFound();
	}

	@Override
	public final void onSuccess(Object result) {
		ArrayList basicCriteriaValues = (ArrayList) result;
		owner.showItems(basicCriteriaValues);
	}
}
