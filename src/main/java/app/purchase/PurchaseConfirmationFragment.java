/*
 * Shows the result of a buy-now purchase and routes the result screen's buttons to navigation.
 * newInstance puts the purchase state and an id into the arguments. createResultView marks a
 * successful purchase with a subtitle and a rating-prompt log entry, then creates one
 * BuyNowConfirmation on first use, registers this fragment as its listener, and asks it for the
 * view. The vehicle-detail, back-to-search and watchlist callbacks pop or navigate, and the other
 * listener methods do nothing. showBelowMinimum tells the user they were outbid and sends a
 * navigation event to show auction details.
 */
package app.purchase;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.base3.BaseActivity;
import app.bid.BidRequest;
import app.bid.PurchaseResponse;
import app.rennezo.BuyNowConfirmation;
import app.rennezo.ConfirmationViewFactory.ConfirmationListener;
import app.callbacks3.PartnerDrawerFragment;
import app.confirmation.BaseConfirmationFragment;
import app.contract.ValueProvider;
import app.core.AppComponents;
import app.model.checkout.ApiResponse;
import app.screens.ScreenName;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

public class PurchaseConfirmationFragment extends BaseConfirmationFragment implements ConfirmationListener {

    public static final String TAG = PurchaseConfirmationFragment.class.getCanonicalName();

    public BuyNowConfirmation checkoutView;

    /**
     * The state is stored under PURCHASE_STATE_KEY and the int under AUCTION_ID_KEY.
     */
    public static PurchaseConfirmationFragment newInstance(BidRequest purchaseState, int vid) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PURCHASE_STATE_KEY", purchaseState);
        bundle.putInt("AUCTION_ID_KEY", vid);
        PurchaseConfirmationFragment fragment = new PurchaseConfirmationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onAuctionStarted() {
    }

    @Override
    public final void onBidConfirmed(BidRequest bidRequest) {
    }

    @Override
    public final void onVehicleDetailClick(long vid) {
        // The vid argument is not used; every vehicle-detail click just pops back.
        popToOtherScreen();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final View createResultView(PurchaseResponse purchaseResponse, BidRequest purchaseState) {

        // The status is compared with the exact literal, so any other value skips the subtitle and
        // the logging, and a null status throws.
        if (purchaseResponse.getStatus().equals("SUCCESS")) {
            setActionBarSubtitle(getString(R.string.vehiclePurchasedTitle));
            AppComponents.getInstance().ratingPrompt.logPurchase(getActivity());
        }


        final FragmentActivity activity = getActivity();
        // The confirmation view is created once and reused, so the listener is registered only
        // once; createViewFor still runs on every call with the current response and state.
        if (checkoutView == null) {
            checkoutView = new BuyNowConfirmation(activity);
            checkoutView.listener = this;
        }
        return checkoutView.createViewFor(purchaseResponse, purchaseState);
    }

    @Override
    public final ValueProvider getPresenter() {
        // The presenter comes from a static accessor on PartnerDrawerFragment rather than from
        // this fragment.
        return PartnerDrawerFragment.getSortSource();
    }

    @Override
    public final View createCheckoutView(ApiResponse apiResponse, BidRequest state) {
        // This screen produces no checkout view.
        return null;
    }

    @Override
    public final void onBackToSearchClick() {
        popToStartScreen();
    }

    @Override
    public final void onBuyNowClick() {
    }

    @Override
    public final void onWatchListClick() {
        navigateToWatchlist();
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.buyConfirmationTitle);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.BID_BUY_BUY_CONFIRMED;
    }

    @Override
    public final void showBelowMinimum() {
        showInfoDialog(getString(R.string.outBid), getString(R.string.outBidMsg));
        NavigationEvent navigationEvent = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_AUCTION_DETAILS");
        // listener is inherited, and the activity is cast to BaseActivity, so the host must be
        // one.
        listener.handleNavigationEvent(navigationEvent, (BaseActivity) getActivity());
    }
}
