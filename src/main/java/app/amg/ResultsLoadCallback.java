/*
 * Handles the answer to the first-page search that loadVehicles starts in
 * AvailableResultsFragment. It clears the fragment's loadingMore flag, then shows the list or
 * reports the error. It also moves the criteria's start past the rows received, so the scroll
 * pager asks for the rows that follow.
 */
package app.amg;

import java.util.ArrayList;

import app.model.ServiceError;
import app.search.base.SearchCriteria;
import auction.result.SearchResult;
import callbacks.ResultListener;

public final class ResultsLoadCallback
            implements ResultListener<ArrayList<SearchResult>>
{
    private final AvailableResultsFragment fragment;

    private final SearchCriteria service;

    // Public Methods
    public ResultsLoadCallback(AvailableResultsFragment fragment,
                               SearchCriteria service)
    {
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public final void onSuccess(ServiceError error)
    {
        // Answers that arrive after the activity is gone change nothing.
        if (!fragment.isActivityActive())
        {
            return;
        }

        fragment.loadingMore = false;

        fragment.showError(error);
    }

    @Override
    public final void onListLoaded(int requestCode, ArrayList list)
    {
        if (!fragment.isActivityActive())
        {
            return;
        }

        fragment.loadingMore = false;

        if (list != null)
        {
            // A short first page, e.g. 8 rows when 20 were asked for, means there is nothing more
            // to page.
            if (list.size() < service.getNumberOfRecords())
            {
                fragment.endReached = true;
            }

            fragment.showResults(list);

            service.incrementStart(list.size());
        }
        else
        {
            fragment.showError(null);
        }
    }
}
