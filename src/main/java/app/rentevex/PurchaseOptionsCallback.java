/*
 * Installs a loaded purchase context into the fragment's purchaseState, updates the prices from
 * it, and rebuilds the purchase details. On error it shows an error state whose message is
 * formatted with the vehicle description. Both paths do nothing when the activity is inactive.
 */
package app.rentevex;

import app.ui.ActionRunnable;

import gartavan.GartaVanFragment;

import app.bid.BestOfferContext;
import app.bid.PurchaseContext;
import app.callback.ResultCallback2;
import app.model.ServiceError;

import com.valnevex.marketplace.R;

/**
 * Success/error callback for auction purchase options.
 */
public final class PurchaseOptionsCallback implements ResultCallback2 {

    public final GartaVanFragment fragment;

    public PurchaseOptionsCallback(GartaVanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ServiceError error) {
        if (!this.fragment.isActivityActive()) {
        } else {
            fragment.showErrorState(error,
                    String.format(
                            fragment.getString(
                                    R.string.errorMessageUpdatePurchaseOptions),
                            fragment.getVehicleDescription()));
        }
    }

    @Override
    public void onSuccess(Object result) {
        PurchaseContext purchaseContext = (PurchaseContext) result;
        if (this.fragment.isActivityActive()) {
            // The context's auction id is stored only when no aid param exists yet, so an id
            // already in requestParams is kept.
            if (!fragment.requestParams.containsKey("aid")) {
                fragment.requestParams.put(
                        "aid",
                        purchaseContext.getAuctionId2());
            }
            this.fragment.runOnUiQueue(new ActionRunnable(fragment, 12));
            fragment.purchaseState.setContext(purchaseContext);
            // The new context starts clean; PreferenceCallback sets it dirty again when it applies
            // a preference.
            fragment.purchaseState.setContextDirty(false);
            // The exact class comparison means subclasses of BestOfferContext skip this branch.
            // The last known price only rises here: a best offer of 500 over 450 replaces it, but
            // 400 does not.
            if (purchaseContext.getClass() == BestOfferContext.class) {
                BestOfferContext bestOfferContext =
                        (BestOfferContext) purchaseContext;
                fragment.purchaseState.setBestOffer(
                        bestOfferContext.getBidType());
                if (fragment.purchaseState.getBestOffer() >
                        fragment.purchaseState.getLastKnownPrice()) {
                    fragment.purchaseState.setLastKnownPrice(
                            fragment.purchaseState.getBestOffer());
                }
            }
            fragment.purchaseState.setOriginalPrice(
                    purchaseContext.getBidPrice2());
            // A zero or negative increment keeps the earlier bid increment.
            if (fragment.purchaseState.getContext()
                    .getBidIncrement2() > 0) {
                fragment.purchaseState.setBidIncrement(
                        fragment.purchaseState.getContext()
                                .getBidIncrement2());
            }
            // Defaults are synced before the balance fetch, which runs only when a buying
            // organization id is set; details are rebuilt last.
            GartaVanFragment.syncPurchaseDefaults(fragment);
            if (fragment.purchaseState
                    .getBuyingAsOrganizationId() != null) {
                GartaVanFragment.fetchValnevexDollarBalance(fragment);
            }
            fragment.buildPurchaseDetails();
        }
    }
}
