package app.dispatch;

import java.util.ArrayList;

import app.callback.SuccessCallback;
import app.runlist.RunListResultsFragment;
import app.search4.RunListFilterCriteria;

/**
 * Merged success callback: the kind picks the handler on the target. Cases are added as their
 * targets come into the build; a kind without its case throws IllegalStateException. Kinds seen at
 * the call sites: 11 RunListResultsFragment, 19 the event store of app.runlist.CallbackDispatcher.
 */
public final class DispatchCallback implements SuccessCallback<Object> {
    public final Object target;
    public final int kind;

    public DispatchCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object value) {
        switch (kind) {
            case 11:
                // The saved run-list filters arrived: the enabled one filters the lane's vehicles,
                // which are then fetched again.
                RunListResultsFragment fragment = (RunListResultsFragment) target;
                if (!fragment.isActivityActive()) {
                    return;
                }
                ArrayList<RunListFilterCriteria> filters = value == null ? new ArrayList<RunListFilterCriteria>() : (ArrayList<RunListFilterCriteria>) value;
                fragment.mFiltersView.setCriteria(filters);
                fragment.mSelectedFilter = null;
                for (RunListFilterCriteria filter : filters) {
                    if (filter.isEnabled()) {
                        fragment.mFiltersView.setSelectedPosition(filters.indexOf(filter));
                        fragment.mSelectedFilter = filter;
                        break;
                    }
                }
                fragment.hasResults = false;
                fragment.reloadResults();
                return;
            default:
                throw new IllegalStateException("DispatchCallback kind " + kind);
        }
    }
}
