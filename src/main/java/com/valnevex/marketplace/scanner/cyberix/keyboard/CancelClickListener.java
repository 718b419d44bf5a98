/*
 * Closes the manual-entry keyboard when Cancel is tapped by asking the hosting activity to remove
 * the fragment; with no callback attached the tap does nothing.
 */
package com.valnevex.marketplace.scanner.cyberix.keyboard;

import android.view.View;

import com.valnevex.marketplace.scanner.cyberix.CyberixActivity;

/**
 *
 *  Handle a click while in the manual keyboard mode.
 *
 */
public final class CancelClickListener implements View.OnClickListener {
    public final CustomKeyboardFragment fragment;

    public CancelClickListener(CustomKeyboardFragment customKeyboardFragment) {
        this.fragment = customKeyboardFragment;
    }

    @Override
    public void onClick(View view) {
        CustomKeyboardFragment.Callback listener = fragment.listener;
        if (listener != null) {
            // The callback must be a CyberixActivity, since any other Callback implementation
            // makes this cast throw.
            CyberixActivity activity = ((CyberixActivity) listener);
            activity.removeKeyboardFragment();
        }
    }
}
