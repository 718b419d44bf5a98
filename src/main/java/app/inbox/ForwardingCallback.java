package app.inbox;

import androidx.lifecycle.Observer;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.callback.SuccessCallback;
import app.search2.SearchCriteriaFragment;

import app.base3.BaseActivity;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import navigation.NavigationHandler;
import notes.NotesDialogFragment;

/**
 * The notes dialog's host: the watch-list section that opened it (first) and the vehicle row
 * (second), which the dialog updates after a save or removal. For the inbox (first) it carries
 * the navigation events of the inbox's view model out in its screen (second). For the advanced
 * search form (first) it receives the criteria values asked for by the keys of its field values
 * (second).
 */
public final class ForwardingCallback implements NotesDialogFragment.NotesHost, Observer<NavigationEvent>, SuccessCallback<HashMap<String, ArrayList<BasicSearchCriteriaValue>>> {
    public final Object first;
    public final Object second;

    public ForwardingCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onChanged(NavigationEvent event) {
        if (event != null) {
            ((NavigationHandler) second).onNavigate(event, (BaseActivity) second);
        }
    }

    @Override
    public void onSuccess(HashMap<String, ArrayList<BasicSearchCriteriaValue>> values) {
        SearchCriteriaFragment fragment = (SearchCriteriaFragment) first;
        if (!fragment.isActivityActive()) {
            return;
        }
        for (Map.Entry<String, ArrayList<BasicSearchCriteriaValue>> entry : values.entrySet()) {
            // A key without stored values stays out of the criteria.
            if (entry.getValue() != null) {
                fragment.selectedValues.put(entry.getKey(), entry.getValue());
                fragment.criteria.putCriteria(entry.getKey(), entry.getValue());
            }
        }
        fragment.refreshFilterValues();
    }
}
