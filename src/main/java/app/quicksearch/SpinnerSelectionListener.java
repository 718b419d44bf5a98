/*
 * Runs the recent search at the selected spinner position through the quick-search fragment, while
 * clearing the selection does nothing.
 */
package app.quicksearch;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final QuickSearchFragment owner;

    public SpinnerSelectionListener(QuickSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id) {
        // position is passed through unchanged and is not checked here.
        QuickSearchFragment.runRecentSearch(owner, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
