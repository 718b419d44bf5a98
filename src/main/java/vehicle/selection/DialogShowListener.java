/*
 * Once its dialog is shown, rewires the neutral Clear button to a ClickDispatcher for the fragment
 * with code 10. AlertDialog creates its buttons only then, and setting the button's own listener
 * replaces the builder-given one, including the automatic dismissal on that press.
 */
package vehicle.selection;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.ui.listener.ClickDispatcher;

public final class DialogShowListener
    implements android.content.DialogInterface.OnShowListener
{

    public DialogShowListener(SelectionListFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ClickDispatcher(fragment, 10));
    }

    public final SelectionListFragment fragment;
    public final AlertDialog dialog;
}
