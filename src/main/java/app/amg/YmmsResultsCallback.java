/*
 * Receives the year, make, model and trim lookup result for the search. searchFragment supplies
 * the title, summary fragment and saved data, while ymmFragment supplies the pager and the
 * arguments. On error it refreshes the pager and shows the error in the summary fragment. On
 * success it queues a pager refresh on the UI. Exactly one match is then applied to the criteria,
 * the same way YmmSelectionListener applies a user's pick. Any other count, including an empty
 * list, opens the chooser dialog instead.
 */
package app.amg;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import amg.sales.InventorySearch;
import amg.sales.YearMakeModelTrim;
import app.callback.ResultCallback2;
import app.model.ServiceError;

/**
 * This class is responsible for displaying the YMMT lookup results.
 * If only 1 YMM is returned, populate the search criteria.
 */
public final class YmmsResultsCallback
            implements ResultCallback2
{
    private final AmgSearchResultsFragment searchFragment;

    private final AmgSearchResultsFragment ymmFragment;

    private final InventorySearch criteria;

    // Public Methods
    public YmmsResultsCallback(AmgSearchResultsFragment searchFragment,
                               InventorySearch criteria,
                               AmgSearchResultsFragment ymmFragment)
    {
        this.searchFragment = searchFragment;
        this.criteria = criteria;
        this.ymmFragment = ymmFragment;
    }

    @Override
    public final void onError(ServiceError error)
    {
        if (!searchFragment.isActivityActive())
        {
            return;
        }

        // The pager is refreshed and made visible again so the error appears with the pages.
        AmgSearchResultsFragment.ResultsPagerAdapter pagerAdapter = (AmgSearchResultsFragment.ResultsPagerAdapter) ymmFragment.viewPager.getAdapter();

        if (pagerAdapter != null)
        {
            pagerAdapter.notifyDataSetChanged();
        }

        searchFragment.getSummaryFragment().showError(error);

        searchFragment.viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(Object data)
    {
        // The result is cast before the activity check, so a non-list result fails here whatever
        // the activity state.
        ArrayList<YearMakeModelTrim> vinYmms = (ArrayList<YearMakeModelTrim>) data;

        if (!searchFragment.isActivityActive())
        {
            return;
        }

        // Only the pager refresh is queued; the criteria updates below run right away.
        searchFragment.runOnUiQueue(new Runnable()
        {
            @Override
            public void run()
            {
                AmgSearchResultsFragment.ResultsPagerAdapter pagerAdapter = (AmgSearchResultsFragment.ResultsPagerAdapter) ymmFragment.viewPager.getAdapter();

                if (pagerAdapter != null)
                {
                    pagerAdapter.notifyDataSetChanged();
                }

                searchFragment.viewPager.setVisibility(View.VISIBLE);
            }
        });

        if (vinYmms != null)
        {
            if (vinYmms.size() == 1)
            {
                YearMakeModelTrim ymm = vinYmms.get(0);

                if (ymm != null)
                {
                    // The same year goes into both bounds, so the search covers that single year.
                    criteria.setYearFrom(ymm.getYear());
                    criteria.setYearTo(ymm.getYear());
                    criteria.setMakeId(ymm.getMake());
                    criteria.setMakeName(ymm.getMakeName());
                    criteria.setModelId(ymm.getModel());
                    criteria.setModelName(ymm.getModelName());
                    criteria.setTrimId(ymm.getTrim());
                    criteria.setTrimName(ymm.getTrimName());
                }

                Bundle arguments = ymmFragment.getArguments();

                if (arguments != null)
                {
                    // Stored under the key AvailableResultsFragment reads in onCreateView.
                    arguments.putSerializable("amgSearchCriteria", criteria);
                }

                AmgSummaryFragment summaryFragment = searchFragment.getSummaryFragment();

                // The summary fragment's arguments are updated only while it is active.
                if (summaryFragment.isActivityActive())
                {
                    Bundle summaryArguments = summaryFragment.getArguments();

                    if (summaryArguments != null)
                    {
                        summaryArguments.putSerializable("amgSearchCriteria", criteria);
                    }
                }

                String criteriaString = AmgSearchResultsFragment.describeCriteria(searchFragment.searchCriteria);

                if (criteriaString != null)
                {
                    searchFragment.titleTextView.setText(criteriaString);
                }

                AmgSearchResultsFragment.ResultsPagerAdapter pagerAdapter = (AmgSearchResultsFragment.ResultsPagerAdapter) ymmFragment.viewPager.getAdapter();

                if (pagerAdapter != null)
                {
                    // Clearing the decoding flag before notifying lets the pager rebuild its pages
                    // for the decoded criteria.
                    pagerAdapter.isDecoding = false;

                    pagerAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                // The list is kept in savedData under AMG_YMMS_DATA_KEY before the chooser opens
                // with it.
                searchFragment.savedData.putSerializable("AMG_YMMS_DATA_KEY", vinYmms);
                searchFragment.showResultsDialog(vinYmms);
            }
        }
    }
}
