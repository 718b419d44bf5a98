/*
 * Reads the recent locations saved for the current private label and posts them to the callback,
 * wrapped in a JsCallTask. It returns silently when the session manager is null. When no callback
 * is given, the list is still read but is not posted.
 */
package app.search;

import app.callback.SuccessCallback;
import tasks.JsCallTask;
import app.task.SilentTask;

import java.util.ArrayList;

public final class RecentLocationsLoadTask extends SilentTask {

    public static final int defaultId = 0;
    public final SearchManager manager;
    public final SuccessCallback callback;

    public RecentLocationsLoadTask(SearchManager manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        if(manager.sessionManager == null)
            return;
        int i = manager.sessionManager.getPrivateLabelType();
        ArrayList list = manager.recentLocationsStore.getRecentLocations(i);
        if(callback != null)
            manager.post(new JsCallTask(3, callback, list));
    }
}
