package savedsearch;

import android.content.DialogInterface;

/**
 * Placeholder for the positive button; the real click handler is set in SavedSearchDialogFragment.onStart.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Does nothing. The listener set on the button in onStart replaces it, so the dialog is not
	 * closed automatically on Done.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int unset = SavedSearchDialogFragment.UNSET;
	}

}
