/*
 * Applies the year, make, model and trim the user picks in the YMMT dialog to the results
 * fragment. It writes the updated criteria back into the fragment's arguments and, when that
 * fragment is active, into the summary fragment's arguments. It then refreshes the title and pager
 * and closes the dialog. Cancelling the dialog sends a navigation event instead.
 */
package app.amg;

import android.os.Bundle;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import amg.sales.YearMakeModelTrim;
import vehicle.selection.YmmsSelectionDialogFragment;

/**
 * If the user reached this callback, it means they selected a YMMT from the
 * YMM Dialog box.
 * In this case, we should have the YMMT object so we can populate the search
 * criteria.
 */
public final class YmmSelectionListener
            implements YmmsSelectionDialogFragment.YmmsSelectionListener
{
    private final AmgSearchResultsFragment fragment;

    // Public Methods
    public YmmSelectionListener(AmgSearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onYmmsSelected(YearMakeModelTrim ymmt)
    {
        AmgSearchResultsFragment current = fragment;

        if (ymmt != null)
        {
            // The same year goes into both bounds, so the search covers that single year; nonzero
            // years also keep the decode-failure message from being chosen when
            // AvailableResultsFragment reads these criteria back.
            current.searchCriteria.setYearFrom(ymmt.getYear());
            current.searchCriteria.setYearTo(ymmt.getYear());
            current.searchCriteria.setMakeId(ymmt.getMake());
            current.searchCriteria.setMakeName(ymmt.getMakeName());
            current.searchCriteria.setModelId(ymmt.getModel());
            current.searchCriteria.setModelName(ymmt.getModelName());
            current.searchCriteria.setTrimId(ymmt.getTrim());
            current.searchCriteria.setTrimName(ymmt.getTrimName());
        }
        else
        {
            String tag = AmgSearchResultsFragment.TAG;
        }

        // Runs even when ymmt is null, so the arguments and screen are refreshed with unchanged
        // criteria.
        Bundle arguments = current.getArguments();

        if (arguments != null)
        {
            // Stored under the key AvailableResultsFragment reads in onCreateView, so pages
            // created later see the chosen vehicle.
            arguments.putSerializable("amgSearchCriteria", current.searchCriteria);
        }

        AmgSummaryFragment summaryFragment = current.getSummaryFragment();

        // The summary fragment's arguments are updated only while it is active.
        if (summaryFragment.isActivityActive())
        {
            Bundle summaryArguments = summaryFragment.getArguments();

            if (summaryArguments != null)
            {
                summaryArguments.putSerializable("amgSearchCriteria", current.searchCriteria);
            }
        }

        String criteriaString = AmgSearchResultsFragment.describeCriteria(current.searchCriteria);

        if (criteriaString != null)
        {
            current.titleTextView.setText(criteriaString);
        }

        AmgSearchResultsFragment.ResultsPagerAdapter pagerAdapter = (AmgSearchResultsFragment.ResultsPagerAdapter) current.viewPager.getAdapter();

        if (pagerAdapter != null)
        {
            // Clearing the decoding flag before notifying lets the pager rebuild its pages for the
            // decoded criteria.
            pagerAdapter.isDecoding = false;

            pagerAdapter.notifyDataSetChanged();
        }

        // The dialog is dismissed only after every update above has been applied.
        current.resultsDialog.dismiss();
    }

    @Override
    public final void cancel()
    {
        // Reports the cancel to the navigation listener as an AMG event, leaving the criteria
        // untouched.
        NavigationEvent event = new NavigationEvent("AMG", "YMMT_SELECT_DIALOG_CANCEL");

        AmgSearchResultsFragment current = fragment;

        String tag = AmgSearchResultsFragment.TAG;

        current.listener.onNavigationEvent(event, (BaseActivity) current.getActivity());
    }
}
