/*
 * Runnable that hands a list to a ResultCallback2's onSuccess when it runs;
 * AuctionRequest.notifyList posts it with kind 0.
 */
package app.purchase4;

import java.util.ArrayList;

import app.callback.ResultCallback2;

public final class ListCallbackRunnable implements Runnable {

    public final int kind;
    public final ResultCallback2 callback;
    public final ArrayList items;

    public ListCallbackRunnable(ResultCallback2 callback, ArrayList items, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final void run() {
        int i = kind;
        // Every branch makes the same call, so kind never changes what the callback receives, and
        // a null list is passed through as it is.
        if (i == 0) {
            this.callback.onSuccess(this.items);
        } else if (i == 1) {
            this.callback.onSuccess(this.items);
        } else if (i == 2) {
            this.callback.onSuccess(this.items);
        } else if (i != 3) {
            this.callback.onSuccess(this.items);
        } else {
            this.callback.onSuccess(this.items);
        }
    }

}
