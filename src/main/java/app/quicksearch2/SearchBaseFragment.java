/*
 * Shared base for quick-search pages. It holds a page's criteria list and runSearch, which first
 * syncs search criteria through SearchManager, then queues a TrimSyncTask and reports true to the
 * given callback. Both the success and error paths stop once the activity is inactive.
 */
package app.quicksearch2;

import app.datasource.DataSource;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.search.SearchManager;
import app.search.SyncSearchCriteriaTask;
import app.search.TrimSyncTask;
import app.search2.SearchCriteria;
import callbacks.ResultCallback;

import java.util.ArrayList;

public abstract class SearchBaseFragment<T> extends PartnerDrawerFragment {
	
	public SearchCriteria mapping;
	/**
	 * Created with each fragment instance. The search callbacks cast it to SearchManager.
	 */
	public DataSource searchService = getSearchModel();
	/**
	 * Stays null until setCriterias receives a non-empty list.
	 */
	public ArrayList<T> criterias;
	
	public final void setCriterias(ArrayList<T> criterias2) {
		// Keep the new results only if there are any.
		if (!criterias2.isEmpty()) {
			// An empty list leaves the previous criterias in place, so an earlier non-empty list
			// still shows. Callers pass non-null lists, since null would throw a
			// NullPointerException at isEmpty.
			criterias = criterias2;
		}
	}
	
	public final void runSearch(ResultCallback<Boolean> callback) {
		ResultCallback2 callback2 = new ResultCallback2() {
			@Override
			public void onSuccess(Object result) {
				if (!isActivityActive()) {
					return;
				}
				
				SearchManager searchModel = (SearchManager) searchService;
				// No callback is given, so the trim sync's outcome is not reported; success is
				// signalled right after the task is started.
				searchModel.execute(new TrimSyncTask(null, searchModel, null));
				
				callback.onSuccess(true);
			}
			
			@Override
			public void onError(ServiceError error) {
				if (!isActivityActive()) {
					return;
				}
				callback.onError(error);
			}
		};
		
		SearchManager searchModel = (SearchManager) searchService;
		searchModel.execute(new SyncSearchCriteriaTask(searchModel, callback2));
	}
}
