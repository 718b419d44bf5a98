package app.search.criteria;

import android.content.DialogInterface;

/**
 * Stub clear listener for modal dialogs.
 *
 */
public final class ClearClickListener implements DialogInterface.OnClickListener
{
	/**
	 * Empty on purpose: ProximityDialog replaces this click handling once the dialog is shown.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}
}
