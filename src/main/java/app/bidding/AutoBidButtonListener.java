/*
 * Second click handler for the auto-bid screen, selected by kind: 0 opens payment options, 1 shows
 * the PSI guide in ExternalDocumentActivity, and any other kind asks to confirm removing the auto
 * bid. Navigation goes through owner.listener with BID_BUY_BEST_OFFER events that carry
 * owner.autoBidState.
 */
package app.bidding;

import android.content.Intent;
import android.view.View;

import app.base3.BaseActivity;
import app.base3.SwitchClickListener;
import app.privatelabel.PrivateLabel;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

public final class AutoBidButtonListener implements View.OnClickListener {
    public final int kind;
    public final AutoBidDetailsFragment owner;

    public AutoBidButtonListener(final AutoBidDetailsFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                if (owner.checkPaymentAvailable()) {
                    // Payment options need checkPaymentAvailable to return true and an
                    // organization to be chosen. Only -1 counts as unchosen here, so an id of 0
                    // still navigates.
                    if (((owner.autoBidState).getOrganizationId() == -1L)) {
                        // The no-dealership alert appears only while dealershipPromptShown is
                        // false, and showing it sets the flag. Either way the tap returns without
                        // navigating.
                        if (!owner.dealershipPromptShown) {
                            owner.dealershipPromptShown = true;
                            owner.showAlertDialog(owner.getString(R.string.noDealershipSelected),
                                    owner.getString(R.string.selectDealershipBiddingFor),
                                    new SwitchClickListener(owner, 6));
                        }
                        return;
                    }

                    NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER",
                            "SHOW_AUTO_BID_PAYMENT_OPTIONS");
                    event.putParam(owner.autoBidState, "AUTO_BID_STATE_KEY");
                    owner.listener.onNavigationEvent(event, (BaseActivity) owner.getActivity());
                }
            }
            break;
            case 1: {
                PrivateLabel label = owner.getPartnerAppsProvider().privateLabel;
                // Fallback when the context supplies no document: a special private label picks
                // the French or English guide by session language, and any other label, or none,
                // gets the US guide.
                String defaultLocation = (label != null && label.isSpecialLabel()) ?
                        owner.getSessionStore().isFrench() ?
                        "https://images.example/publicweb/docs/Buyer-Protection-Plan-guide-FR.pdf" :
                        "https://images.example/publicweb/docs/Buyer-Protection-Plan-guide-EN.pdf" :
                        "https://images.example/publicweb/docs/Post-Sale-Inspection-guide-US.pdf";
                // A server-supplied PSI document address takes precedence over the fallback
                // whenever the context and its PSI info are present.
                String documentUrl = (owner.autoBidState.getContext() != null)
                        && (owner.autoBidState.getContext().getPsiInfo() != null)
                        && (owner.autoBidState.getContext().getPsiInfo().getPsipdfdesktop() != null) ?
                                owner.autoBidState.getContext().getPsiInfo().getPsipdfdesktop() : defaultLocation;
                final Intent intent = new Intent(owner.getActivity(), ExternalDocumentActivity.class);
                intent.putExtra("title", owner.getString(R.string.psiDocTitle));
                intent.putExtra("url", documentUrl);
                owner.startActivity(intent);
            }
            break;
            // Removal confirmation: sets needsRefresh and sends the same state with the remove
            // flag true.
            default: {
                owner.needsRefresh = true;
                NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER",
                        "SHOW_AUTO_BID_CONFIRMATION_VIEW");
                event.putParam(owner.autoBidState, "AUTO_BID_STATE_KEY");
                event.putParam(true, "AUTO_BID_IS_REMOVE_OPERATION_KEY");
                owner.listener.onNavigationEvent(event, (BaseActivity) owner.getActivity());
            }
            break;
        }
    }
}
