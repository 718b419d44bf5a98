/*
 * Serves the model row, the year row and the clear button with one listener class, choosing the
 * behaviour from the action code it was built with.
 */
package home.search;

import android.view.View;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import quicksearch2.QuickSearchDialog.CriteriaType;

public final class YearOrClearClickListener implements View.OnClickListener {
    // 0: model row, 1: year row, any other value: clear search button
    public final int action;
    public final HomeSearchFragment fragment;

    public YearOrClearClickListener(HomeSearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                // onModelClicked ignores the tap until a make has been chosen.
                HomeSearchFragment.onModelClicked(this.fragment);
                return;
            }
            case 1: {
                HomeSearchFragment homeSearchFragment = this.fragment;
                String tag = HomeSearchFragment.TAG;
                homeSearchFragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_LANDING_YEAR_CLICKED);
                // Opens the picker with the YEAR_FROM type, and the result reaches onYmmtSelected.
                homeSearchFragment.openCriteriaPicker(CriteriaType.YEAR_FROM);
                return;
            }
            default: {
                // Resets the criteria and every row label.
                HomeSearchFragment.clearSearch(this.fragment);
            }
        }
    }
}
