/*
 * Runnable that TrimsResponseHandler posts to hand the parsed trim list, which may be null, to the
 * callback of the handler's task.
 */
package app.search.cache;

import java.util.ArrayList;

public final class TrimsDeliveryRunnable implements Runnable {
    public final TrimsResponseHandler handler;
    public final ArrayList trims;

    public TrimsDeliveryRunnable(TrimsResponseHandler handler, ArrayList yearMakeModelTrims) {
        this.handler = handler;
        this.trims = yearMakeModelTrims;
    }

    @Override
    public final void run() {
        handler.task.callback.onSuccess(trims);
    }
}
