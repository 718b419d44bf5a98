/*
 * Runnable posted by SearchManager.deliverList that passes the stored list, which may be null, to
 * the callback's onSuccess when it runs.
 */
package app.search;

import app.callback.ResultCallback2;

import java.util.ArrayList;

public final class ListResultNotifier implements Runnable {

    public final ResultCallback2 callback;
    public final ArrayList result;

    public ListResultNotifier(ResultCallback2 callback, ArrayList result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSuccess(result);
    }
}
