/*
 * Handles the OK button of the manual-entry keyboard: the typed text is announced with
 * "MANUAL_ENTRY_BROADCAST", then handed to the activity as if it had been scanned, with no
 * symbology, and finally the keyboard fragment is removed.
 */
package com.valnevex.marketplace.scanner.cyberix.keyboard;

import android.content.Intent;
import android.view.View;

import com.valnevex.marketplace.scanner.cyberix.CyberixActivity;

import broadcast.BroadcastSender;

/**
 *  Handle a click by closing the keyboard, and escaping out of the scanner activity.
 *
 */
public final class ManualEntryClickListener implements View.OnClickListener {
    public final CustomKeyboardFragment fragment;

    public ManualEntryClickListener(CustomKeyboardFragment customKeyboardFragment) {
        fragment = customKeyboardFragment;
    }

    @Override
    public void onClick(View view) {

        // The text is passed on without checks, so an empty field yields an empty VIN.
        String vin = fragment.entryField.getText().toString();
        CustomKeyboardFragment.Callback listener = fragment.listener;
        
        if (listener != null) {
            CyberixActivity cyberixActivity = ((CyberixActivity) listener);
            BroadcastSender.getInstance(cyberixActivity).sendBroadcast(new Intent("MANUAL_ENTRY_BROADCAST"));
            cyberixActivity.onVinScanned(vin, null);
            cyberixActivity.removeKeyboardFragment();
        }
    }
}
