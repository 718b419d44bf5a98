/*
 * Receives the first page of a search started by SearchResultsFragment.loadResults and writes the
 * outcome into that fragment's public fields. It clears loading, updates the total count and
 * title, marks paging finished after a short page, and then hands the results or an error to the
 * fragment.
 */
package app.search2;

import app.model.ServiceError;
import auction.result.SearchResult;
import callbacks.ResultListener;

import java.util.ArrayList;

public final class ResultsCallback implements ResultListener<ArrayList<SearchResult>> {
    public final SearchResultsFragment fragment;

    public ResultsCallback(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ServiceError errors) {
        // Both callbacks return early when the fragment's activity is inactive, leaving every
        // field unchanged.
        if (!fragment.isActivityActive()) return;

        fragment.loading = false;
        fragment.showError(errors);
    }

    @Override
    public void onListLoaded(int totalCount, ArrayList<SearchResult> list) {
        if (!fragment.isActivityActive()) return;

        fragment.loading = false;
        if (totalCount > 0) {
            fragment.numberOfRecords = totalCount;
            fragment.showResultCount();
        }

        if (list != null) {
            // A page shorter than the page size ends paging: with 25 per page, 10 rows sets
            // allLoaded.
            if (list.size() < (fragment.criteria != null ? fragment.criteria.getNumberOfRecords() : fragment.getAppSettings().recordsPerPage)) {
                fragment.allLoaded = true;
            }
            fragment.showResults(list);
            fragment.updateResultCount(list.size());
            fragment.maybeShowEducationalBanner();
        } else {
            // A null list is shown as the no-results state.
            fragment.showError(null);
        }
    }
}
