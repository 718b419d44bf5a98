/*
 * Dispatches clicks in the bid-buy flow by action code: payment options, the settlement view,
 * post-sale inspections, applying a typed coupon, or submitting. Navigation branches pass the
 * fragment's purchaseState, or its settlement, through the fragment's listener. The coupon branch
 * writes the code into purchaseState and calls applyCoupon. Submission checks its conditions in a
 * fixed order, then either calls onPurchaseReady or shows one alert naming the first requirement
 * not met.
 */
package app.rentevex;

import app.util.AppUtils;
import gartavan.GartaVanFragment;

import app.base3.BaseActivity;

import android.view.View;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

/**
 * Click listener for purchase actions within the bid flow:
 * payment options, settlement view, coupon entry,
 * post-sale inspections and purchase submission.
 */
public final class PurchaseActionClickListener implements View.OnClickListener {

    /**
     * Values 0 to 3 pick a named handler; any other value, for example 4, submits.
     */
    public final int action;
    /** Action types; any other value submits the purchase */
    static final int SHOW_PAYMENT_OPTIONS = 0;
    static final int SETTLEMENT_VIEW = 1;
    static final int APPLY_COUPON_BTN = 2;
    static final int POST_INSPECTIONS_LABEL = 3;

    public final GartaVanFragment fragment;

    public PurchaseActionClickListener(GartaVanFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case SHOW_PAYMENT_OPTIONS:
                handleShowPaymentOptions();
                break;
            case SETTLEMENT_VIEW:
                handleSettlementView();
                break;
            case APPLY_COUPON_BTN:
                handleApplyCoupon();
                break;
            case POST_INSPECTIONS_LABEL:
                handlePostInspections();
                break;
            default:
                handleSubmitBid();
                break;
        }
    }

    /**
     * Checks run in sequence: buyer selection, then parseBidInput, then the minimum bid, then
     * purchase readiness. A bidInvalid result sends the flow back through applyCoupon. A null
     * purchaseState counts as ready.
     */
    private void handleSubmitBid() {
        if (fragment.needsBuyerSelection()) {
            fragment.showDealershipRequired();
        } else {
            fragment.parseBidInput();
            if (fragment.bidInvalid) {
                fragment.applyCoupon();
            } else if (!fragment.hasMetMinimumBid()) {
                fragment.showMinimumBidError();
            } else if (fragment.purchaseState == null ||
                    fragment.purchaseState.isReadyToSubmit()) {
                fragment.onPurchaseReady();
            } else {
                // The message comes from the first condition that matches; when none matches,
                // message stays null and the alert is shown with no text.
                String message = null;
                // When there is no payment option, the payment-only message is replaced by the
                // combined payment-and-transport message if requiresMoveType returns false.
                if (fragment.purchaseState.getPaymentOptionId() == 0) {
                    message = fragment.getString(R.string.pleaseSelectValidPaymentMethod);
                    if (!fragment.purchaseState.requiresMoveType()) {
                        message = fragment.getString(R.string.pleaseSelectValidPaymentMethodAndTransportationMethod);
                    }
                } else if (!fragment.purchaseState.requiresMoveType()) {
                    message = fragment.getString(R.string.pleaseSelectValidTransportationMethod);
                } else if (fragment.purchaseState.needsValnevexAssurance()) {
                    message = fragment.getString(R.string.pleaseSelectYesNoPurchaseBuyBackGuarantee);
                } else if (fragment.purchaseState.isPostInspectionMissing()) {
                    message = fragment.getString(R.string.pleaseSelectPostSaleInspection);
                } else if (fragment.purchaseState.getTitleShippingOptionId() == 0) {
                    message = fragment.getString(R.string.pleaseSelectValidTitleShippingOption);
                }
                fragment.showErrorAlert(null, message);
            }
        }
    }

    private void handleShowPaymentOptions() {
        if (fragment.purchaseState.getBuyingAsOrganizationId() == null ||
                fragment.purchaseState.getBuyingAsOrganizationId().trim().length() == 0) {
            fragment.showDealershipRequired();
        } else {
            NavigationEvent event = new NavigationEvent(
                    "BID_BUY_BEST_OFFER",
                    "SHOW_PAYMENT_OPTIONS");
            event.putParam(fragment.purchaseState, "PURCHASE_STATE_KEY");
            fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
        }
    }

    /**
     * Returns silently when the field is missing or empty. Text made only of whitespace passes
     * this check and is trimmed later.
     */
    private void handleApplyCoupon() {
        if (fragment.couponField == null ||
                fragment.couponField.getText() == null ||
                fragment.couponField.getText().toString().length() == 0) {
            return;
        }
        // The keyboard is hidden before the organization check, so it closes even when the
        // dealership prompt follows; on that path the field also loses focus.
        AppUtils.hideKeyboard(fragment.getActivity());
        if (fragment.purchaseState.getBuyingAsOrganizationId() == null ||
                fragment.purchaseState.getBuyingAsOrganizationId().trim().length() == 0) {
            fragment.couponField.clearFocus();
            fragment.showDealershipRequired();
        } else {
            // The trimmed, upper-cased code is stored as the code to validate and is also added to
            // couponCodes; for example, " save10 " becomes "SAVE10".
            fragment.purchaseState.setValidateCouponCode(
                    fragment.couponField.getText().toString().trim().toUpperCase());
            fragment.purchaseState.couponCodes.add(
                    fragment.couponField.getText().toString().trim().toUpperCase());
            // The locale language is copied only when both the session store and its current
            // locale exist; otherwise the earlier locale string stays.
            if (fragment.getSessionStore() != null && fragment.getSessionStore().currentLocale != null) {
                fragment.purchaseState.setLocaleString(fragment.getSessionStore().currentLocale.getLanguage());
            }
            fragment.applyCoupon();
        }
    }

    /**
     * Navigates without the organization-id guard that the other option screens use.
     */
    private void handlePostInspections() {
        NavigationEvent event = new NavigationEvent(
                "BID_BUY_BEST_OFFER",
                "SHOW_POST_SALE_INSPECTIONS_OPTIONS");
        event.putParam(fragment.purchaseState, "PURCHASE_STATE_KEY");
        fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
    }

    /**
     * The settlement view opens only when the context holds the settlement terms. Otherwise the
     * click does nothing.
     */
    private void handleSettlementView() {
        if (fragment.purchaseState != null &&
                fragment.purchaseState.getContext() != null &&
                fragment.purchaseState.getContext().getSettlement2() != null) {
            NavigationEvent event = new NavigationEvent(
                    "BID_BUY_BEST_OFFER",
                    "SHOW_SETTLEMENT_VIEW");
            event.putParam(fragment.purchaseState.getContext().getSettlement2(),
                    "SETTLEMENT_KEY");
            fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
        }
    }
}
