/*
 * Builds a two-button alert with the pending-inspection title and message. The positive button
 * calls launchPayOnlineIfAvailable on the listener, which the caller sets before showing the
 * dialog. With no listener, that button only closes the dialog, and cancel closes it with no
 * action.
 */
package com.valnevex.marketplace.ui.fragments.mypurchases.purchased;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valnevex.marketplace.R;

import app.payonline.PurchaseDetailFragment;

/**
 * Tells the buyer that the post-sale inspection is still pending before Pay Online goes on.
 */
public final class MyPurchasesMoreDetailsDialogFragment extends DialogFragment {
    /**
     * A public field set from outside and not stored in the fragment's arguments, so it is null in
     * a fragment the system recreates.
     */
    public PurchaseDetailFragment listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pdiPendingTitle)
                .setMessage(R.string.pdiPendingMessage)
                .setPositiveButton(R.string.pdiPendingContinue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Covers the case where no listener was set or the fragment was recreated.
                        if (listener != null) {
                            listener.launchPayOnlineIfAvailable();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
