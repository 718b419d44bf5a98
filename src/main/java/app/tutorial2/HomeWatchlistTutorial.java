/*
 * Describes one of several tutorials, chosen by kind: count gives its page total, valueAt gives
 * the layout resource for a page, and getDetail gives the screen name. All three switch on the
 * same kind values, so a new kind needs matching cases in each.
 */
package app.tutorial2;

import app.base.ApiBaseModel;
import app.screens.ScreenName;

import com.valnevex.marketplace.R;

public final class HomeWatchlistTutorial extends app.base.ApiBaseModel {
    // Selects which tutorial this instance describes
    public final int kind;
    public HomeWatchlistTutorial(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final int count() {
        // Any kind outside 0 to 3 falls to the default, which has 2 pages; kind 1 has 3 pages and
        // the rest have 1.
        switch (kind) {
            case 1: return 3;
            case 2: return 1;
            case 3: return 1;
            case 0: return 1;
            default: return 2;
        }
    }
    
    @Override
    public final int valueAt(int index) {
        switch(kind) {
            case 1:
                // An index of 2 or more returns the third layout, and single-page kinds ignore the
                // index entirely.
                if (index == 0) {
                    return R.layout.fragment_tutorial_home_screen_1;
                } else if (index == 1) {
                    return R.layout.fragment_tutorial_home_screen_2;
                } else {
                    return R.layout.fragment_tutorial_home_screen_3;
                }
            case 2:
                return R.layout.fragment_tutorial_partners_screen_1;
            case 3:
                return R.layout.fragment_tutorial_saved_search_screen_1;
            case 0:
                return R.layout.fragment_tutorial_amg_saved_search_screen_1;
            default:
                // Any index other than 0, including a negative one, gives the second page.
                if (index == 0) {
                    return R.layout.fragment_tutorial_watchlist_screen_1;
                } else {
                    return R.layout.fragment_tutorial_watchlist_screen_2;
                }
        }
    }
    
    @Override public final ScreenName getDetail() {
        switch (kind) {
            case 1: return ScreenName.HOME_SCREEN_TUTORIAL;
            case 2: return ScreenName.PARTNERS_TUTORIAL;
            case 3: return ScreenName.SAVED_SEARCH_TUTORIAL;
            case 0: return ScreenName.AMG_SAVED_SEARCH_TUTORIAL;
            default: return ScreenName.WATCH_LIST_TUTORIAL;
        }
    }
}
