/*
 * Handles clicks on purchase option rows by mapping a constructor-supplied action code to a
 * handler. Four of the handlers send a navigation event that carries the fragment's purchaseState
 * under PURCHASE_STATE_KEY. Each of those first checks that a buying organization id has been
 * chosen. The terms handler instead opens the terms of use in a legal document screen without that
 * check.
 */
package app.rentevex;

import gartavan.GartaVanFragment;

import app.base3.BaseActivity;
import app.dialogs.LegalDocumentType;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;

/**
 * Click listener that navigates to option selection screens
 * with the purchaseState param, or opens the terms of use.
 */
public final class OptionsClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. onClick maps 0 to assurance plans, 1 to terms, 2 to the full-id
     * handler and 3 to transport options; anything else, for example 4, goes to the dollars
     * options.
     */
    public final int action;
    /** Action types; any other value opens the VALNEVEX dollars options */
    static final int VALNEVEX_ASSURANCE_PLANS = 0;
    static final int TERMS_AND_CONDITIONS = 1;
    static final int SHOW_FULL_ID = 2;
    static final int TRANSPORT_OPTIONS_LABEL = 3;

    public final GartaVanFragment fragment;

    public OptionsClickListener(GartaVanFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Values outside the named constants open the VALNEVEX dollars options.
        switch (action) {
            case VALNEVEX_ASSURANCE_PLANS:
                handleValnevexAssurancePlans();
                break;
            case TERMS_AND_CONDITIONS:
                handleTermsAndConditions();
                break;
            case SHOW_FULL_ID:
                handleShowFullId();
                break;
            case TRANSPORT_OPTIONS_LABEL:
                handleTransportOptionsLabel();
                break;
            default:
                handleValnevexPricing();
                break;
        }
    }

    /**
     * The event raised here is SHOW_HIGH_RESOLUTION_OPTIONS. Like the other guarded handlers, it
     * first turns away a null or whitespace-only buying organization id with the
     * dealership-required prompt.
     */
    private void handleShowFullId() {
        if (fragment.purchaseState.getBuyingAsOrganizationId() == null ||
                fragment.purchaseState.getBuyingAsOrganizationId().trim().length() == 0) {
            fragment.showDealershipRequired();
        } else {
            NavigationEvent event = new NavigationEvent(
                    "BID_BUY_BEST_OFFER",
                    "SHOW_HIGH_RESOLUTION_OPTIONS");
            event.putParam(fragment.purchaseState, "PURCHASE_STATE_KEY");
            // The activity is cast to BaseActivity for the navigation listener. The first event
            // string is the same for every screen here, and only the second string picks the
            // target.
            fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
        }
    }

    private void handleValnevexPricing() {
        if (fragment.purchaseState.getBuyingAsOrganizationId() == null ||
                fragment.purchaseState.getBuyingAsOrganizationId().trim().length() == 0) {
            fragment.showDealershipRequired();
        } else {
            NavigationEvent event = new NavigationEvent(
                    "BID_BUY_BEST_OFFER",
                    "SHOW_VALNEVEX_DOLLARS_OPTIONS");
            event.putParam(fragment.purchaseState, "PURCHASE_STATE_KEY");
            fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
        }
    }

    /**
     * The assurance-plans code raises the buy-back guarantee options event after the same blank-id
     * guard.
     */
    private void handleValnevexAssurancePlans() {
        if (fragment.purchaseState.getBuyingAsOrganizationId() == null ||
                fragment.purchaseState.getBuyingAsOrganizationId().trim().length() == 0) {
            fragment.showDealershipRequired();
        } else {
            NavigationEvent event = new NavigationEvent(
                    "BID_BUY_BEST_OFFER",
                    "SHOW_BUY_BACK_GUARANTEE_OPTIONS");
            event.putParam(fragment.purchaseState, "PURCHASE_STATE_KEY");
            fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
        }
    }

    /**
     * Needs no buying organization. It launches only when the fragment has an activity, and passes
     * TERMS_OF_USE as the type extra.
     */
    private void handleTermsAndConditions() {
        Context context = fragment.getActivity();
        if (context != null) {
            Intent intent = new Intent(context, LegalDocumentActivity.class);
            intent.putExtra("type",
                    LegalDocumentType.TERMS_OF_USE);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same trimmed blank-id guard, then navigates with SHOW_TRANSPORTATION_OPTIONS.
     */
    private void handleTransportOptionsLabel() {
        if (fragment.purchaseState.getBuyingAsOrganizationId() == null ||
                fragment.purchaseState.getBuyingAsOrganizationId().trim().length() == 0) {
            fragment.showDealershipRequired();
        } else {
            NavigationEvent event = new NavigationEvent(
                    "BID_BUY_BEST_OFFER",
                    "SHOW_TRANSPORTATION_OPTIONS");
            event.putParam(fragment.purchaseState, "PURCHASE_STATE_KEY");
            fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
        }
    }
}
