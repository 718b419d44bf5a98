/*
 * Carries a legal document activity and a wait dialog fragment together as one EventHandler.
 * ActionClickListener kind 1 reads its activity field when its dialog is clicked.
 */
package app.dialogs;

import app.events2.EventHandler;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import ui.waitdialog.WaitDialogFragment;

public final class LegalDocumentArgs implements EventHandler
{
    public final LegalDocumentActivity activity;
    public final WaitDialogFragment helper;

    public LegalDocumentArgs(LegalDocumentActivity activity, WaitDialogFragment helper)
    {
        this.activity = activity;
        this.helper = helper;
    }
}
