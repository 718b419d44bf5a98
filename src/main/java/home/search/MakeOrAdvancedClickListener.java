/*
 * Handles taps on the make row and on the advanced-search button, choosing between them by the
 * action code it was built with. The make row logs a click and opens the make picker, and any
 * other code calls openAdvancedSearch.
 */
package home.search;

import android.view.View;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import quicksearch2.QuickSearchDialog.CriteriaType;

public final class MakeOrAdvancedClickListener implements View.OnClickListener {
    // 0: make row, any other value: advanced search button
    public final int action;
    public final HomeSearchFragment fragment;

    public MakeOrAdvancedClickListener(HomeSearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                HomeSearchFragment homeSearchFragment = this.fragment;
                String tag = HomeSearchFragment.TAG;
                // The picker's result reaches the fragment's onYmmtSelected.
                homeSearchFragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_LANDING_MAKE_CLICKED);
                homeSearchFragment.openCriteriaPicker(CriteriaType.MAKE);
                return;
            }
            default: {
                HomeSearchFragment.openAdvancedSearch(this.fragment);
            }
        }
    }
}
