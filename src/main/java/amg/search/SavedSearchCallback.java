/*
 * Completion handler for a saved-search request. Success and failure both send the same event to
 * the fragment's listener, so the outcome never changes where the user goes next.
 */
package amg.search;

import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

public final class SavedSearchCallback implements ResultCallback2 {

    public final SearchFragment fragment;

    public SavedSearchCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        Boolean isSuccess = (Boolean) result;

        // navigate to saved selected/criteria
        NavigationEvent event = new NavigationEvent("AMG", "AMG_TO_SAVED_SEARCH_SELECTED");
        // The fragment must still be attached to a BaseActivity when this runs, since getActivity
        // is cast to it.
        fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
    }

    @Override
    public void onError(ServiceError error) {
        // in case of error proceed in search anyway
        NavigationEvent event = new NavigationEvent("AMG", "AMG_TO_SAVED_SEARCH_SELECTED");
        fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
    }
}
