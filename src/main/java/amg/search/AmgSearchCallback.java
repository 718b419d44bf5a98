/*
 * Handles the outcome of a SearchFragment lookup that returns YearMakeModelTrim matches. Both
 * callbacks return early unless the fragment's activity is active and the fragment is still marked
 * loading. After that check they dismiss the progress dialog and clear loading. On success it
 * reloads search history through the shared search cache and resets the auto-search and
 * VIN-scanned flags. It then clears the year, make, model and trim in both criteria and ymmt, and
 * either applies a lone match or lists the matches in a selection dialog. On error the same dialog
 * shows the error instead. That dialog is created once and kept in fragment.matchesDialog.
 */
package amg.search;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.dispatch.CallbackDispatcher;
import app.model.ServiceError;
import app.search.cache.LoadSearchHistoryTask;
import app.search.cache.SearchCache;
import amg.sales.YearMakeModelTrim;
import vehicle.selection.YmmsSelectionDialogFragment;

public final class AmgSearchCallback implements ResultCallback2 {

    public final SearchFragment fragment;

    public AmgSearchCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        @SuppressWarnings("unchecked")
        ArrayList<YearMakeModelTrim> results = (ArrayList<YearMakeModelTrim>) result;
        // The loading flag makes this run at most once per search: the first callback clears it,
        // so any late or duplicate response stops here without touching the UI.
        if (!fragment.isActivityActive() || !fragment.loading) {
            return;
        }

        SearchCache service = PartnerDrawerFragment.getSearchCache();
        CallbackDispatcher callback = new CallbackDispatcher(fragment, 5);
        // History is reloaded before the results are examined, so it runs even when results is
        // null.
        service.execute(new LoadSearchHistoryTask(service, callback));

        fragment.autoSearch = false;
        fragment.vinScanned = false;

        fragment.progressDialog.dismissAllowingStateLoss();
        fragment.loading = false;

        // a single result is applied directly, several results are offered for selection
        if (results != null) {
            // clear the previously selected year, make, model and trim
            if (fragment.criteria != null) {
                fragment.criteria.setYearFrom(0);
                fragment.criteria.setYearTo(0);
                fragment.criteria.setMakeId(0);
                fragment.criteria.setMakeName(null);
                fragment.criteria.setSelectedMake(null);
                fragment.criteria.setModelId(0);
                fragment.criteria.setModelName(null);
                fragment.criteria.setSelectedModel(null);
                fragment.criteria.setTrimId(0);
                fragment.criteria.setTrimName(null);
            }
            if (fragment.ymmt != null) {
                fragment.ymmt.setYearFrom(0);
                fragment.ymmt.setYearTo(0);
                fragment.ymmt.setMake(null);
                fragment.ymmt.setModel(null);
                fragment.ymmt.setTrim(null);
            }

            // Only exactly one match is applied without asking; zero matches also take the else
            // branch and show the dialog with an empty list.
            if (results.size() == 1) {
                fragment.applyLoadedCriteria(results.get(0));
            } else {
                // The tag check keeps a second copy off screen if the dialog is already attached,
                // for example after a repeated response.
                if (!fragment.hasChildFragment("AmgSearchResultsFragment") && fragment.isActivityActive()) {
                    // The instance is reused across searches, so its fields carry state from the
                    // previous show and are reset below.
                    if (fragment.matchesDialog == null) {
                        fragment.matchesDialog = new YmmsSelectionDialogFragment(new SearchResultsListener(fragment));
                    }
                    YmmsSelectionDialogFragment dialog = fragment.matchesDialog;
                    // Clearing error first stops a previous failure's message from showing next to
                    // the new matches.
                    dialog.error = null;
                    dialog.items = null;
                    dialog.items = results;
                    dialog.show(fragment.getChildFragmentManager(), "AmgSearchResultsFragment");
                }
            }
        }
    }

    @Override
    public void onError(ServiceError error) {
        if (!fragment.isActivityActive()) {
            return;
        }
        if (!fragment.loading) {
            return;
        }
        fragment.progressDialog.dismissAllowingStateLoss();
        fragment.loading = false;
        if (!fragment.hasChildFragment("AmgSearchResultsFragment") && fragment.isActivityActive()) {
            if (fragment.matchesDialog == null) {
                fragment.matchesDialog = new YmmsSelectionDialogFragment(new SearchResultsListener(fragment));
            }
            YmmsSelectionDialogFragment dialog = fragment.matchesDialog;
            // Items are cleared so matches from an earlier successful search are not shown
            // together with this error.
            dialog.error = null;
            dialog.items = null;
            dialog.error = error;
            dialog.show(fragment.getChildFragmentManager(), "AmgSearchResultsFragment");
        }
    }

}
