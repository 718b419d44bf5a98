/*
 * Second step of the "md" chain: after runSearch reports that the criteria sync is done, it runs a
 * ModelListTask with the names from getCriteriaNames. MdSearchWrapperCallback carries the model
 * list back to MdResultCallback.
 */
package app.quicksearch2;

import app.model.ServiceError;
import app.search.ModelListTask;
import app.search.SearchManager;
import callbacks.ResultCallback;

public final class MdSearchCallback implements ResultCallback {
	
	public final SearchBaseFragment fragment;
	public final ResultCallback callback;
	public final String[] criteria;
	
	public MdSearchCallback(SearchBaseFragment fragment, MdResultCallback callback, String[] criteria) {
		this.fragment = fragment;
		this.callback = callback;
		this.criteria = criteria;
	}
	
	@Override
	public final void onSuccess(Object result) {
		MdSearchWrapperCallback callback = new MdSearchWrapperCallback(this);
		SearchManager searchModel = (SearchManager) fragment.searchService;
		searchModel.execute(new ModelListTask(callback, searchModel, criteria));
	}
	
	@Override
	public final void onError(ServiceError error) {
		if (!fragment.isActivityActive()) {
			return;
		}
		// Sync errors reach MdResultCallback, which hands them to showSearchFailure.
		callback.onError(error);
	}
}
