/*
 * Sends a GET to the sold-transactions endpoint with the search's sorted parameters. The response
 * goes to a SoldTransactionsResponseHandler, which parses it and posts the result to this task's
 * callback.
 */
package app.search.cache;

import amg.sales.InventorySearch;
import amg.sales.SoldTransaction;
import app.callback.ResultCallback2;
import app.task.SafeTask;

/**
 * Requests the sold transactions that match the supplied search.
 */
public final class FetchSoldTransactionsTask extends SafeTask {
    public final SearchCache cache;
    public final InventorySearch search;
    public final ResultCallback2<SoldTransaction> callback;

    public FetchSoldTransactionsTask(
            SearchCache cache,
            InventorySearch search,
            ResultCallback2<SoldTransaction> callback) {
        this.cache = cache;
        this.search = search;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        // The handler keeps a reference to this task so that it can later reach the callback and
        // the cache.
        SoldTransactionsResponseHandler getSoldTxHandler = new SoldTransactionsResponseHandler(this);
        cache.requestSender.get(cache.appConfig.buildAmgTransactionUrl("soldtransactions.json") /* url */,
                5,
                InventorySearch.buildSortedParameters(search),
                null,
                getSoldTxHandler);
    }

    @Override
    public final void onError(Exception error) {
        // An error is passed on only when a callback was given; otherwise it is dropped.
        if (callback != null) {
            SearchCache.notifyFailure(null,
                    callback,
                    cache,
                    error,
                    null);
        }
    }
}
