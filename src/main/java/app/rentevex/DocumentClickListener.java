/*
 * Routes a click to one of three behaviours chosen by the action code fixed at construction. One
 * opens an external document screen with the seller's terms URL, one sends the purchase state to
 * an organization-options screen, and one sends it to a title-shipping screen. Every branch reads
 * from the fragment's shared purchaseState. The two navigation branches pass that state under the
 * same PURCHASE_STATE_KEY param, through the fragment's listener, with the hosting activity.
 */
package app.rentevex;

import gartavan.GartaVanFragment;

import app.base3.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

/**
 * Click listener that opens the terms and conditions URL in ExternalDocumentActivity,
 * the organization options (or a message when no organization is configured),
 * or the title shipping options.
 */
public final class DocumentClickListener implements View.OnClickListener {

    /**
     * Chosen once in the constructor and read by onClick's switch, so every value other than 0 and
     * 1, for example 2 or -1, takes the title-shipping path.
     */
    public final int action;
    /** Action types; any other value opens the title shipping options */
    static final int TERMS_AND_CONDITIONS = 0;
    static final int SHOW_ORGANIZATION = 1;

    public final GartaVanFragment fragment;

    public DocumentClickListener(GartaVanFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case TERMS_AND_CONDITIONS:
                handleTermsAndConditions();
                break;
            case SHOW_ORGANIZATION:
                handleShowOrganization();
                break;
            default:
                handleShowTitleShipping();
                break;
        }
    }

    /**
     * Builds the intent with a title extra from the fragment's string resource and a url extra
     * from the purchase context's seller terms. The activity is read again before starting the
     * intent, and a null activity means nothing is launched.
     */
    private void handleTermsAndConditions() {
        Intent intent = new Intent(fragment.getActivity(), ExternalDocumentActivity.class);
        intent.putExtra("title",
                fragment.getString(R.string.termsAndConditionsTitle));
        intent.putExtra("url",
                fragment.purchaseState.getContext().getSellerTermsAndConditions());
        Context context = fragment.getActivity();
        if (context != null) {
            context.startActivity(intent);
        }
    }

    private void handleShowOrganization() {
        // A null list and an empty list show the same no-organization alert; navigation happens
        // only when more than one organization is listed.
        if (fragment.purchaseState.getOrganizations() == null) {
            fragment.showErrorAlert(null,
                    fragment.getString(R.string.noOrganizationConfigued));
        } else if (fragment.purchaseState.getOrganizations().isEmpty()) {
            fragment.showErrorAlert(null,
                    fragment.getString(R.string.noOrganizationConfigued));
        } else if (fragment.purchaseState.getOrganizations().size() > 1) {
            NavigationEvent event = new NavigationEvent(
                    "BID_BUY_BEST_OFFER",
                    "SHOW_ORGANIZATION_OPTIONS");
            event.putParam(fragment.purchaseState, "PURCHASE_STATE_KEY");
            fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
        }
    }

    private void handleShowTitleShipping() {
        // The blank check uses trim, so an id made only of spaces counts as missing and shows the
        // dealership-required prompt instead of navigating.
        if (fragment.purchaseState.getBuyingAsOrganizationId() == null ||
                fragment.purchaseState.getBuyingAsOrganizationId().trim().length() == 0) {
            fragment.showDealershipRequired();
        } else {
            NavigationEvent event = new NavigationEvent(
                    "BID_BUY_BEST_OFFER",
                    "SHOW_TITLE_SHIPPING_OPTIONS");
            event.putParam(fragment.purchaseState, "PURCHASE_STATE_KEY");
            fragment.listener.navigate(event, (BaseActivity) fragment.getActivity());
        }
    }
}
