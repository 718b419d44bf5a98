/*
 * Second step of the "mk" chain: after runSearch reports that the criteria sync is done, it runs a
 * MakeListTask. Unlike the md and trm steps it takes no criteria names, and
 * MkSearchWrapperCallback carries the list to MkResultCallback.
 */
package app.quicksearch2;

import app.model.ServiceError;
import app.search.MakeListTask;
import app.search.SearchManager;
import callbacks.ResultCallback;

public final class MkSearchCallback implements ResultCallback {
	
	public final SearchBaseFragment fragment;
	public final ResultCallback callback;
	
	public MkSearchCallback(SearchBaseFragment fragment, MkResultCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess(Object result) {
		MkSearchWrapperCallback callback = new MkSearchWrapperCallback(this);
		// searchService must be a SearchManager; any other DataSource throws here.
		SearchManager searchModel = (SearchManager) fragment.searchService;
		searchModel.execute(new MakeListTask(searchModel, callback));
	}
	
	@Override
	public final void onError(ServiceError error) {
		if (!fragment.isActivityActive()) {
			return;
		}
		// Sync errors reach MkResultCallback, which hands them to showSearchFailure.
		callback.onError(error);
	}
}
