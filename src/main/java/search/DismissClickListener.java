/*
 * Closes the given dialog on click, even after its state has been saved.
 */
package search;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final SearchFlowSelectionDialog dialog;

    public DismissClickListener(SearchFlowSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
