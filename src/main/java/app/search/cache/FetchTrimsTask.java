/*
 * Sends a GET to the trims endpoint with parameters built by InventorySearch.buildVinParameters.
 * The response goes to a TrimsResponseHandler, which reads the callback and the cache from this
 * task when it delivers.
 */
package app.search.cache;

import java.util.ArrayList;

import amg.sales.InventorySearch;
import amg.sales.YearMakeModelTrim;
import app.callback.ResultCallback2;
import app.task.SafeTask;

/**
 * Requests the available trim options that match the supplied year, make, and model.
 */
public final class FetchTrimsTask extends SafeTask {
    public final SearchCache cache;
    public final InventorySearch search;
    public final ResultCallback2<ArrayList<YearMakeModelTrim>> callback;

    /**
     * The third argument becomes callback and may be null; in that case no result and no error is
     * posted.
     */
    public FetchTrimsTask(SearchCache cache, InventorySearch search, ResultCallback2<ArrayList<YearMakeModelTrim>> riscMgr) {
        this.cache = cache;
        this.search = search;
        this.callback = riscMgr;
    }

    @Override
    public final void execute() throws Exception {
        // A new handler is built for each execute and holds this task, so it delivers to this
        // task's callback.
        TrimsResponseHandler getYMMTrims = new TrimsResponseHandler(this);
        cache.requestSender.get(cache.appConfig.buildAmgUrl("mymmt.json") /* url */,
                5,
                InventorySearch.buildVinParameters(search),
                null,
                getYMMTrims);
    }

    @Override
    public final void onError(Exception error) {
        if (callback != null) {
            SearchCache.notifyFailure(null,
                    callback,
                    cache,
                    error,
                    null);
        }
    }
}
