/*
 * Receives the loaded saved filters and copies each filter's name into the fragment's
 * existingNames, which SaveFilterClickListener uses to number clashing names.
 */
package app.runlist;

import java.util.ArrayList;
import java.util.Iterator;

import app.callback.SuccessCallback;
import app.search4.RunListFilterCriteria;

public final class FilterListCallback implements SuccessCallback {
    public final FilterFragment fragment;

    public FilterListCallback(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        ArrayList<RunListFilterCriteria> searchFilters = (ArrayList) result;
        // A null or empty result leaves existingNames as it was; otherwise it is replaced with a
        // new list.
        if (searchFilters != null && !searchFilters.isEmpty()) {
            fragment.existingNames = new ArrayList();
            Iterator it = searchFilters.iterator();
            while (it.hasNext()) {
                fragment.existingNames.add(((RunListFilterCriteria) it.next()).getSearchCriteriaName());
            }
        }
    }
}
