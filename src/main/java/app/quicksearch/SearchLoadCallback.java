/*
 * Continues quick-search setup once saved criteria have loaded. Errors are shown only while the
 * activity is active. A success that reports nothing restored creates default criteria first, then
 * requests recent searches and queues recent, label and trim-sync tasks on the shared search
 * manager.
 */
package app.quicksearch;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.search.FetchLabelsTask;
import app.search.RecentFetchTask;
import app.search.SearchManager;
import app.search.TrimSyncTask;

public final class SearchLoadCallback implements ResultCallback2 {

    public final QuickSearchFragment owner;

    public SearchLoadCallback(QuickSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(ServiceError error) {

        if (!owner.isActivityActive()) {
            return;
        }

        QuickSearchFragment.showLoadError(owner, error);
    }

    @Override
    public final void onSuccess(Object obj) {

        // The result must be a non-null Boolean, because it is unboxed at the restored check.
        Boolean restored = (Boolean) obj;

        // Once the activity is gone, no defaults are created and no tasks are queued.
        if (!owner.isActivityActive()) {
            return;
        }

        if (!restored) {
            owner.createDefaultSearchCriteria();
        }

        QuickSearchFragment.requestRecentSearches(owner);

        SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
        // All three tasks get null callbacks, so their results are not handled here.
        searchManager.execute(new RecentFetchTask(searchManager, null));

        searchManager = PartnerDrawerFragment.getSearchModel();
        searchManager.execute(new FetchLabelsTask(searchManager, null));

        searchManager = PartnerDrawerFragment.getSearchModel();
        searchManager.execute(new TrimSyncTask(null, searchManager, null));
    }
}
