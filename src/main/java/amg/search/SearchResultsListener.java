/*
 * Listens to the match-selection dialog opened by AmgSearchCallback. Choosing a match and
 * cancelling both hide the spinner and make the list, scan button and VIN field visible.
 */
package amg.search;

import android.view.View;

import amg.sales.YearMakeModelTrim;
import vehicle.selection.YmmsSelectionDialogFragment;

public final class SearchResultsListener implements YmmsSelectionDialogFragment.YmmsSelectionListener {

    public final SearchFragment fragment;

    public SearchResultsListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onYmmsSelected(YearMakeModelTrim item) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.scanButton.setVisibility(View.VISIBLE);
        fragment.vinEditText.setVisibility(View.VISIBLE);
        // A chosen match is applied like a lone result, then the shared matchesDialog is
        // dismissed; cancel applies nothing and leaves the dialog untouched.
        fragment.applyLoadedCriteria(item);
        fragment.matchesDialog.dismiss();

    }

    @Override
    public void cancel() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.scanButton.setVisibility(View.VISIBLE);
        fragment.vinEditText.setVisibility(View.VISIBLE);
    }

}
