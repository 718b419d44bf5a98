/*
 * Calls callback.onSuccess with the stored list when run, letting a task hand its result to
 * presenter.post; the list may be null.
 */
package app.search;

import app.callback.ResultCallback2;

import java.util.ArrayList;

public final class SuccessCallbackRunnable implements Runnable {
    public final ResultCallback2 callback;
    public final ArrayList results;

    public SuccessCallbackRunnable(ResultCallback2 callback, ArrayList results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public final void run() {
        callback.onSuccess(results);
    }
}
