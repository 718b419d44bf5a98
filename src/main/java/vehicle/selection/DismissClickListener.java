/*
 * Dialog button listener that changes nothing: every branch of the listId switch reads a constant
 * into a local and returns, so the press only causes the dialog's standard dismissal.
 */
package vehicle.selection;

import android.content.DialogInterface;

import app.country.CountrySelectionDialog;
import app.bidding.AutoBidDetailsFragment;

public final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public DismissClickListener(int listId)
    {
        this.listId = listId;
    }

    // The buttons using this listener need no action besides closing the dialog
    @Override
    public void onClick(DialogInterface dialogInterface, int actionCode)
    {
        switch (listId)
        {
            case 0:
            {
                int value = SelectionListFragment.FIRST_TYPE;
                return;
            }
            case 1:
            {
                String tag = CountrySelectionDialog.TAG;
                return;
            }
            default:
            {
                int value = AutoBidDetailsFragment.DEFAULT_VALUE;
                return;
            }
        }

    }

    /**
     * SelectionListFragment passes FIRST_TYPE, which is 0, for its Clear button.
     */
    public final int listId;
}
