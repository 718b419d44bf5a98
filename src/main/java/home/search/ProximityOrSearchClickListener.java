/*
 * Sends a tap on either the proximity row or the search button to the matching static helper on
 * the fragment, so one listener class serves both views.
 */
package home.search;

import android.view.View;

public final class ProximityOrSearchClickListener implements View.OnClickListener {
    // 0: proximity row, any other value: search button
    public final int action;
    public final HomeSearchFragment fragment;

    public ProximityOrSearchClickListener(HomeSearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                HomeSearchFragment.openProximityDialog(this.fragment);
                return;
            }
            default: {
                // Saves a recent search and navigates onward with the current criteria.
                HomeSearchFragment.runSearch(this.fragment);
            }
        }
    }
}
