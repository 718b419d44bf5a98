/*
 * Runnable posted by SoldTransactionsResponseHandler that passes the parsed SoldTransaction, which
 * may be null, to the callback of the handler's task. The handler creates it only when that
 * callback is not null.
 */
package app.search.cache;

import amg.sales.SoldTransaction;

public final class SoldTransactionsDeliveryRunnable implements Runnable {
    public final SoldTransactionsResponseHandler handler;
    public final SoldTransaction transaction;

    public SoldTransactionsDeliveryRunnable(final SoldTransactionsResponseHandler handler, final SoldTransaction transaction) {
        this.handler = handler;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        handler.task.callback.onSuccess(transaction);
    }
}
