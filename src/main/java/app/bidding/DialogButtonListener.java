/*
 * Handles a dialog button click in one of two ways, chosen by which constructor built the
 * listener. An auto-bid fragment owner may unwind the container activity's back stack. A Cordova
 * host fragment dismisses the dialog and may finish its activity. The owner is kept as Object and
 * cast back in onClick according to kind.
 */
package app.bidding;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import app.base3.BaseActivity;
import app.cordova.CordovaHostFragment;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    // Selects which of the two click behaviours below applies.
    public final int kind;
    /**
     * Holds a FragmentOwner when kind is 0 and a CordovaHostFragment when kind is 1, so the cast
     * in onClick must match kind.
     */
    public final Object owner;
    public final boolean finishOnClick;

    public DialogButtonListener(AutoBidDetailsFragment.FragmentOwner fragmentOwner, boolean finishOnClick) {
        this.kind = 0;
        this.owner = fragmentOwner;
        this.finishOnClick = finishOnClick;
    }

    public DialogButtonListener(boolean finishOnClick, CordovaHostFragment cordovaHostFragment) {
        this.kind = 1;
        this.finishOnClick = finishOnClick;
        this.owner = cordovaHostFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                AutoBidDetailsFragment.FragmentOwner fragmentOwner = (AutoBidDetailsFragment.FragmentOwner) this.owner;
                if (this.finishOnClick) {
                    // A null activity passes this cast and then fails the instanceof test, so
                    // nothing happens.
                    BaseActivity activity = (BaseActivity) fragmentOwner.fragment.getActivity();
                    if (activity instanceof ContainerActivity) {
                        ContainerActivity containerActivity = (ContainerActivity) activity;
                        // Pop the back stack down to the auto-bid details fragment.
                        FragmentManager supportFragmentManager = containerActivity.getSupportFragmentManager();
                        // The inclusive flag removes the entry tagged AutoBidDetailsFragment.TAG
                        // along with every entry above it.
                        supportFragmentManager.popBackStack(AutoBidDetailsFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
                return;
            }
            default: {
                boolean finish = this.finishOnClick;
                CordovaHostFragment fragment = (CordovaHostFragment) this.owner;
                dialogInterface.dismiss();
                if (finish) {
                    Activity activity = fragment.getActivity();
                    // getActivity returns null when the fragment is not attached, and finishing is
                    // skipped in that case.
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return;
            }
        }
    }
}
