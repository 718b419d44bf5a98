/*
 * Cancel-button handler that closes the quick-search dialog.
 */
package app.quicksearch2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
	
	public final QuickSearchDialogFragment dialog;
	
	public DismissClickListener(QuickSearchDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
    public final void onClick(View view) {
		// Unlike dismiss(), this does not throw once the state has been saved.
		dialog.dismissAllowingStateLoss();
    }
}
