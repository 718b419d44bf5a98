/*
 * Reports the saved search load back to the dialog. Success and error both set loaded, so an edit
 * save is never left waiting, and only a non-null result replaces savedSearches.
 */
package savedsearch;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class SearchCriteriaCallback implements ResultCallback2 {

	public final SavedSearchDialogFragment fragment;

	public SearchCriteriaCallback(SavedSearchDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onError(ServiceError error) {
		fragment.loaded = true;
	}

	@Override
	public final void onSuccess(Object result) {
		ArrayList items = (ArrayList) result;
		fragment.loaded = true;

		if (items != null) {
			fragment.savedSearches = items;
		}
	}
}
