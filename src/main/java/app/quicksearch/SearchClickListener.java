/*
 * Forwards a view click to the quick-search fragment: action 0 toggles the recent-search list, and
 * any other action value opens global search.
 */
package app.quicksearch;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

    public final int action;
    public final QuickSearchFragment owner;

    public SearchClickListener(QuickSearchFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                owner.toggleRecentSearchList();
                break;
            default:
                QuickSearchFragment.openGlobalSearch(owner);
                break;
        }
    }
}
