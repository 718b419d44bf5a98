/*
 * Click handler for the auto-bid screen whose behaviour is chosen by kind: 0 opens the
 * organization chooser, 1 opens the PSI options chooser, and any other kind submits the bid. Each
 * navigating path wraps owner.autoBidState in a BID_BUY_BEST_OFFER NavigationEvent under
 * AUTO_BID_STATE_KEY. It hands that event to owner.listener with the fragment's activity, which
 * must be a BaseActivity for the cast.
 */
package app.bidding;

import android.view.View;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;

public final class AutoBidActionListener implements View.OnClickListener {
    public final int kind;
    public final AutoBidDetailsFragment owner;

    public AutoBidActionListener(final AutoBidDetailsFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                // The chooser opens only when the context has at least one organization; a missing
                // context, a null list or an empty list makes the tap do nothing.
                if (((owner.autoBidState.getContext() != null)
                        && (owner.autoBidState.getContext().getOrganizations() != null))
                        && (owner.autoBidState.getContext().getOrganizations().size() > 0)) {
                    NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER",
                            "SHOW_AUTO_BID_ORGANIZATION_OPTIONS");
                    event.putParam(owner.autoBidState, "AUTO_BID_STATE_KEY");
                    owner.listener.onNavigationEvent(event, (BaseActivity) owner.getActivity());
                }
            }
            break;
            case 1: {
                // Same rule for PSI: the context, its PSI info and the options list must all
                // exist, and the list must be non-empty.
                if ((owner.autoBidState.getContext() != null)
                        && (owner.autoBidState.getContext().getPsiInfo() != null)
                        && (owner.autoBidState.getContext().getPsiInfo().getPsiOptions() != null)
                        && (owner.autoBidState.getContext().getPsiInfo().getPsiOptions().size() > 0)) {
                    NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER",
                            "SHOW_AUTO_BID_PSI_OPTIONS");
                    event.putParam(owner.autoBidState, "AUTO_BID_STATE_KEY");
                    owner.listener.onNavigationEvent(event, (BaseActivity) owner.getActivity());
                }
            }
            break;
            default: {
                String errorTitle = null;
                String errorMessage = null;
                // Checks run in a fixed order and the first missing choice picks the message:
                // organization, then price, then payment method (USC events only), then PSI
                // selection (only when PSI options exist).
                if ((owner.autoBidState != null) && !owner.autoBidState.isValid()) {
                    if (owner.autoBidState.getOrganizationId() <= 0) {
                        // A missing organization gets different wording depending on whether the
                        // event is a USC event.
                        if ((owner.autoBidState.getContext() != null) &&
                                owner.autoBidState.getContext().isUscEvent()) {
                            errorTitle = owner.getString(R.string.select_organization_title);
                            errorMessage = owner.getString(R.string.select_organization_message);
                        } else {
                            errorTitle = owner.getString(R.string.noDealershipSelected);
                            errorMessage = owner.getString(R.string.selectDealershipBiddingFor);
                        }
                    } else if (owner.autoBidState.getPrice() <= 0) {
                        errorTitle = owner.getString(R.string.select_autobid_amount_title);
                        errorMessage = owner.getString(R.string.select_autobid_amount_message);
                    } else if ((owner.autoBidState.getContext() != null) &&
                            owner.autoBidState.getContext().isUscEvent() && (owner.autoBidState.getPaymentMethodId() <= 0)) {
                        errorTitle = owner.getString(R.string.select_payment_method_title);
                        errorMessage = owner.getString(R.string.select_payment_method_message);
                    } else if ((owner.autoBidState.getContext() != null) &&
                            (owner.autoBidState.getContext().getPsiInfo() != null) &&
                            (owner.autoBidState.getContext().getPsiInfo().getPsiOptions() != null) &&
                            (owner.autoBidState.getContext().getPsiInfo().getPsiOptions().size() > 0) &&
                            owner.autoBidState.getPostSaleInspectionId() <= 0) {
                        errorTitle = owner.getString(R.string.error);
                        errorMessage = owner.getString(R.string.pleaseSelectValidPSI);
                    }
                    // If isValid is false but none of the checks above matches, both strings stay
                    // null and the dialog is still shown with them.
                    owner.showInfoDialog(errorTitle, errorMessage);
                } else {
                    // A valid state lands here, and so does a null autoBidState, which skips
                    // validation. The false remove flag marks a place-or-update confirmation;
                    // AutoBidButtonListener's default kind sends true to the same view for
                    // removal.
                    owner.needsRefresh = true;
                    NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER",
                            "SHOW_AUTO_BID_CONFIRMATION_VIEW");
                    event.putParam(owner.autoBidState, "AUTO_BID_STATE_KEY");
                    event.putParam(false, "AUTO_BID_IS_REMOVE_OPERATION_KEY");
                    owner.listener.onNavigationEvent(event, (BaseActivity) owner.getActivity());
                }
            }
            break;
        }
    }
}
