/*
 * Click handler for PurchaseDetailFragment chosen by caseId: 0 sends a GATE_PASS_SELECTED
 * navigation event carrying the purchase item, 1 opens the more-details dialog or pay online, and
 * any other value reloads the pay-online status.
 */
package app.payonline;

import android.view.View;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.fragments.mypurchases.purchased.MyPurchasesMoreDetailsDialogFragment;

import app.base3.BaseActivity;

public final class PurchaseItemClickListener implements View.OnClickListener {
    public final int caseId;
    public final PurchaseDetailFragment fragment;

    public PurchaseItemClickListener(PurchaseDetailFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                PurchaseDetailFragment purchaseDetailFragment = fragment;
                NavigationEvent navigationEvent = new NavigationEvent("MY_PURCHASES", "GATE_PASS_SELECTED");
                navigationEvent.putParam(purchaseDetailFragment.purchaseItem, "PURCHASE_ITEM");
                // The host activity is cast to BaseActivity, so this case needs the fragment to be
                // attached to one.
                purchaseDetailFragment.listener.onNavigate(navigationEvent, (BaseActivity) purchaseDetailFragment.getActivity());
                break;
            case 1:
                PurchaseDetailFragment purchaseDetailFragment2 = fragment;

                // While isPDIPending is set, the details dialog is shown with the fragment as its
                // listener, instead of launching pay online.
                if (purchaseDetailFragment2.purchaseItem.isPDIPending) {
                    MyPurchasesMoreDetailsDialogFragment dialogFragment = new MyPurchasesMoreDetailsDialogFragment();
                    dialogFragment.listener = purchaseDetailFragment2;
                    dialogFragment.show(purchaseDetailFragment2.getActivity().getFragmentManager(), "");
                } else {
                    purchaseDetailFragment2.launchPayOnlineIfAvailable();
                }
                break;
            default:
                PurchaseDetailFragment purchaseDetailFragment3 = fragment;
                // The flag is cleared before loadPayOnlineStatus is called again.
                purchaseDetailFragment3.summaryLoaded = false;
                purchaseDetailFragment3.loadPayOnlineStatus();
                break;
        }
    }
}
