/*
 * Runnable that, when run, passes a captured ArrayList to the callback's onSuccess, so a result
 * can be posted for later delivery; a null list is passed on unchanged.
 */
package app.search.cache;

import java.util.ArrayList;

import app.callback.ResultCallback2;

public final class ListSuccessRunnable implements Runnable {
    public final ResultCallback2 callback;
    public final ArrayList list;

    public ListSuccessRunnable(ResultCallback2 callback, ArrayList list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        callback.onSuccess(list);
    }
}
