package app.fenmevex;

import java.util.ArrayList;

import callbacks.ResponseCallback;

/**
 * Task that notifies the caller with the loaded list and its total count.
 */
public final class ListNotifier implements Runnable {

    public final ResponseCallback listener;
    public final ArrayList items;
    public final int total;

    public ListNotifier(ResponseCallback listener, ArrayList items, int total) {
        this.listener = listener;
        this.items = items;
        this.total = total;
    }

    @Override
    public final void run() {
        ResponseCallback callback = this.listener;
        ArrayList loadedItems = this.items;
        // total is the server's numberFound, not the list size. Items that are not objects are
        // skipped during parsing, so the two can differ.
        callback.onSuccess(this.total, loadedItems);
    }
}
