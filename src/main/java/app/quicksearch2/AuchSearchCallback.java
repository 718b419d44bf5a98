/*
 * Second step of the "auch" chain: runSearch calls it once the criteria sync has succeeded. It
 * loads through SearchManager.queueLanguageLoad rather than execute, and an
 * AuchSearchWrapperCallbackOuter leads the result back to the callback field.
 */
package app.quicksearch2;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.search.SearchManager;
import callbacks.ResultCallback;

/**
 * Runs once the criteria sync succeeds. Unlike the other keys, it fetches through queueLanguageLoad
 * instead of runTask.
 */
public final class AuchSearchCallback implements ResultCallback {
	
	public final SearchBaseFragment fragment;
	public final String criteriaType;
	public final ResultCallback2 callback;
	
	public AuchSearchCallback(SearchBaseFragment fragment, AuchSearchWrapperCallback callback) {
		// Always "auch", the same key SearchSelectionFragment.onStart matched when it built this
		// object.
		this.criteriaType = "auch";
		this.fragment = fragment;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess(Object result) {
		AuchSearchWrapperCallbackOuter callback = new AuchSearchWrapperCallbackOuter(this);
		((SearchManager) fragment.searchService).queueLanguageLoad(callback, criteriaType);
	}
	
	@Override
	public final void onError(ServiceError error) {
		// Errors from the sync go straight to the wrapper, and only while the activity is active.
		if (!fragment.isActivityActive()) {
			return;
		}
		callback.onError(error);
	}
}
