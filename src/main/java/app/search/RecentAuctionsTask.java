/*
 * Serves the "rlad" criteria values from the local store when they are fresh, and otherwise
 * schedules RecentFetchTask to download them. Freshness is judged from the "rlad" update record
 * and auctionDateAndLaneSearchStaleTime. A missing record, a stale record or a null stored list
 * each fall through to the fetch.
 */
package app.search;

import app.callback.ResultCallback2;
import app.db.search.SearchCriteriaValueDao;
import reporting.ErrorReporter;
import app.task.SafeTask;
import app.search6.SearchCriteriaValueUpdate;

import java.util.ArrayList;

public final class RecentAuctionsTask extends SafeTask {

    public final SearchManager manager;
    public final ResultCallback2 callback;

    public RecentAuctionsTask(SearchManager manager, ResultCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        SearchCriteriaValueUpdate criteriavalueupdate = manager.dataCache.getCriteriaValueUpdate(manager.sessionManager.getPrivateLabelType(), "rlad");
        if(criteriavalueupdate == null || criteriavalueupdate.isStale(manager.appConfig.auctionDateAndLaneSearchStaleTime)) {
            // RecentFetchTask repeats this staleness check before it sends a request, so a missing
            // or stale record here leads to a network call.
            manager.execute(new RecentFetchTask(manager, callback));
            return;
        }
        ArrayList list = ((SearchCriteriaValueDao) manager.makeStore).findValues("rlad", manager.sessionManager.getPrivateLabelType(), true);
        if(list != null) {
            SearchManager.deliverList(manager, callback, list);
            return;
        } else {
            manager.execute(new RecentFetchTask(manager, callback));
            return;
        }
    }

    @Override
    public final void onError(Exception exception) {
        ErrorReporter.report(manager.errorParser, null, exception, null, manager, callback);
    }
}
