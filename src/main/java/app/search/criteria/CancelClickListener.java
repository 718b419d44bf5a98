package app.search.criteria;

import android.content.DialogInterface;

/**
 * Stub click listener for modal dialogs.  All this does is cancel (close).
 *
 */
public final class CancelClickListener implements DialogInterface.OnClickListener
{
	/**
	 * Empty on purpose: clicking an AlertDialog button already dismisses the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}
}
