/*
 * Runnable that passes its stored list to a ResultCallback2's onSuccess. Every kind ends in that
 * same call. Only kind 0 checks that the listener exists, so the other kinds need a non-null
 * listener.
 */
package app.async2;

import app.callback.ResultCallback2;
import app.search.AuctionSaleDatesTask;
import app.search.PhysicalLocationsFetchTask;

import java.util.ArrayList;

/**
 * Runnable that passes a list of items to a callback's onSuccess.
 */
public final class SuccessNotifier implements Runnable {

    public final int kind;
    public final ResultCallback2 listener;
    public final ArrayList items;

    public SuccessNotifier(ResultCallback2 listener, ArrayList items, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.items = items;
    }

    public final void run() {
        switch (kind) {
            case 0:
                if (listener != null) {
                    listener.onSuccess(this.items);
                }
                return;
            case 1:
                int i = PhysicalLocationsFetchTask.DEFAULT_FLAG;
                this.listener.onSuccess(this.items);
                return;
            case 2:
                this.listener.onSuccess(this.items);
                return;
            case 3:
                // Every value of AuctionSaleDatesTask.NONE lands in default, so kind 3 acts like
                // kind 2.
                switch (AuctionSaleDatesTask.NONE) {
                    default:
                        listener.onSuccess(items);
                        return;
                }
            default:
                this.listener.onSuccess(this.items);
                return;
        }
    }
}
