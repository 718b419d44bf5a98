/*
 * Runnable that hands a result list to a callback when the repository runs what was posted to it.
 */
package app.savedsearch3;

import app.callback.ResultCallback2;

import java.util.ArrayList;

public final class NotifySuccess implements Runnable {
    public final int kind;
    public final ResultCallback2 callback;
    public final ArrayList results;

    public NotifySuccess(ResultCallback2 resultCallback2, ArrayList arrayList, int i) {
        this.kind = i;
        this.callback = resultCallback2;
        this.results = arrayList;
    }

    @Override
    public void run() {
        // Every kind, including any unknown value, calls onSuccess with the same list, so kind
        // does not change behavior; the callers here pass 0. A null list is passed through
        // unchanged.
        switch (this.kind) {
            case 0:
                this.callback.onSuccess(this.results);
                return;
            case 1:
                this.callback.onSuccess(this.results);
                return;
            case 2:
                this.callback.onSuccess(this.results);
                return;
            case 3:
                this.callback.onSuccess(this.results);
                return;
            default:
                this.callback.onSuccess(this.results);
                return;
        }
    }
}
