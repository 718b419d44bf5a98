/*
 * Receives the result of the criteria sync started in onStart and passes it to the fragment's
 * static helpers, doing nothing once the activity is no longer active.
 */
package home.search;

import app.ui.ActionRunnable;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class SearchCriteriaCallback implements ResultCallback2 {
    public final HomeSearchFragment fragment;

    public SearchCriteriaCallback(HomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ServiceError serviceError) {
        if(!this.fragment.isActivityActive()) {
            return;
        }
        HomeSearchFragment.onSearchCriteriaFailed(this.fragment, serviceError);
    }

    @Override
    public final void onSuccess(Object object) {
        Boolean result = (Boolean)object;
        if(this.fragment.isActivityActive()) {
            // A false result replaces the criteria with fresh defaults before the fragment is
            // marked loaded, a runnable is posted to the main thread and the buttons are shown.
            if(!((boolean)result)) {
                this.fragment.resetSearchCriteria();
            }
            HomeSearchFragment.markLoaded(this.fragment);
            HomeSearchFragment.getMainThreadHandler(this.fragment).post(new ActionRunnable(this, 14));
            HomeSearchFragment.showSearchButtons(this.fragment);
        }
    }
}
