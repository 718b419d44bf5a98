/*
 * Drives the confirmation screen for placing a bid or a buy-now on an auction. newInstance packs
 * the bid request, auction id and proxy flag into the fragment arguments. createResultView sets
 * the action bar subtitle from the response status and the proxy setting, then builds the result
 * view through a BidConfirmation helper that is created once and given this fragment as its
 * listener. onBidConfirmed and onBuyNowClick each send a BidStatusRequest whose callback does
 * nothing once the activity is no longer active, and otherwise passes success to handleBidResult
 * and errors to showAuctionError.
 */
package app.auction.bid;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.bid.BidRequest;
import app.bid.PurchaseResponse;
import app.rennezo.BidConfirmation;
import app.rennezo.ConfirmationViewFactory;
import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.confirmation.BaseConfirmationFragment;
import app.contract.ValueProvider;
import app.callbacks3.PartnerDrawerFragment;
import app.core.AppComponents;
import app.model.ServiceError;
import app.model.checkout.ApiResponse;
import app.purchase4.BidStatusRequest;
import app.purchase4.BuyRequest;
import app.screens.ScreenName;
import app.ui.ActionRunnable;
import app.util.DialogUtils;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

public class BidConfirmationFragment extends BaseConfirmationFragment implements ConfirmationViewFactory.ConfirmationListener {

    public static final String TAG = BidConfirmationFragment.class.getCanonicalName();
    public BidConfirmation contentHelper;

    /**
     * The proxy flag goes into the Bundle returned by getArguments, the same one just set, so all
     * three keys travel together and readers must use these exact key strings.
     */
    public static BidConfirmationFragment newInstance(BidRequest purchaseState, int auctionId, boolean isProxyMaxBid) {

        Bundle args = new Bundle();
        args.putSerializable("PURCHASE_STATE_KEY", purchaseState);
        args.putInt("AUCTION_ID_KEY", auctionId);
        BidConfirmationFragment fragment = new BidConfirmationFragment();
        fragment.setArguments(args);
        fragment.getArguments().putSerializable("PROXY_BID", isProxyMaxBid);
        return fragment;
    }

    @Override
    public final View createResultView(PurchaseResponse response, BidRequest purchaseState) {

        View view;

        // Only the exact string "SUCCESS" counts as success; any other status, including a
        // different letter case, takes the failure branch, and a null status throws here.
        if (!response.getStatus().equals("SUCCESS")) {

            setActionBarSubtitle(getString(purchaseState.isPreProxyBidEnabled() ? R.string.proxyBidFailedTitle : R.string.bidConfirmationTitle));

        } else {

            setActionBarSubtitle(getString(purchaseState.isPreProxyBidEnabled() ? R.string.proxyBidConfirmedTitle : R.string.bidConfirmedTitle));
            // The rating prompt is told about successes only, never about failed results.
            AppComponents.getInstance().ratingPrompt.recordSuccess(getActivity());
        }

        FragmentActivity context = getActivity();

        // The helper is built on the first result view and reused afterwards; its listener is set
        // to this fragment so its ConfirmationListener callbacks arrive here.
        if (contentHelper == null) {

            contentHelper = new BidConfirmation(context);
            contentHelper.listener = this;
        }

        view = contentHelper.createViewFor(response, purchaseState);

        return view;

    }

    @Override
    public final View createCheckoutView(ApiResponse response, BidRequest purchaseState) {
        return null;
    }

    @Override
    public final ValueProvider getPresenter() {
        return PartnerDrawerFragment.getFilterSource();
    }

    @Override
    public final void onAuctionStarted() {
        // Dropping "preProxyBid" from the shared request parameters means later requests are sent
        // without the pre-proxy setting once the auction has started.
        requestParams.remove("preProxyBid");
    }

    @Override
    public final void onBuyNowClick() {

        FragmentActivity activity = getActivity();
        getString(R.string.pleaseWait);
        progressDialog = DialogUtils.showWaitDialog(activity, null);
        hideMessageView();
        // The price is set to the context's buy price before markBuying, so the request sent below
        // carries the buy-now amount rather than the bid amount.
        purchaseState.setPrice(purchaseState.getContext().getBuyPrice2());
        purchaseState.markBuying();

        BuyRequest handler = PartnerDrawerFragment.getSortSource();

        ResultCallback2<PurchaseResponse> callback = new ResultCallback2<PurchaseResponse>() {
            @Override
            public void onError(final ServiceError error) {

                // The result can arrive after the screen has gone; returning early avoids touching
                // the dialog or views of a detached fragment.
                if (!isActivityActive()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }

                showAuctionError(error);
            }

            @Override
            public void onSuccess(final PurchaseResponse response) {

                if (!isActivityActive()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }

                runOnUiQueue(new ActionRunnable(BidConfirmationFragment.this, 13));

                handleBidResult(response);
            }
        };

        handler.execute(new BidStatusRequest(handler, purchaseState, callback));
    }

    @Override
    public final void onBidConfirmed(BidRequest state) {

        // The new state replaces the old one before the request, and the current view is detached
        // and cleared so only the progress bar shows while the request runs.
        purchaseState = state;
        progressBar.setVisibility(View.VISIBLE);
        currentView.setVisibility(View.GONE);
        confirmationContainer.removeView(currentView);
        currentView = null;
        hideMessageView();

        app.purchase4.BidRequest handler = getFilterSource();
        handler.execute(new BidStatusRequest(handler, purchaseState, new ResultCallback2<PurchaseResponse>() {
            @Override
            public void onError(final ServiceError error) {

                // This path opens no progress dialog, so on error there is none to dismiss, unlike
                // the buy-now path.
                if (!isActivityActive()) {
                    return;
                }

                showAuctionError(error);
            }

            @Override
            public void onSuccess(final PurchaseResponse response) {

                if (isActivityActive()) {
                    handleBidResult(response);
                }
            }
        }));

    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void showBelowMinimum() {

        // Being below the minimum is treated as outbid: the state is flagged dirty and outbid
        // before the dialog and navigation, so later screens see the changed state. The cast
        // requires the host activity to be a BaseActivity.
        purchaseState.setContextDirty(true);
        purchaseState.setWasOutbid(true);
        showInfoDialog(getString(R.string.outBid), getString(R.string.outBidMsg));
        NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "BID_BELOW_MIN_STATUS");
        listener.onNavigate(event, (BaseActivity) getActivity());
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.BID_BUY_BID_CONFIRMED;
    }

    @Override
    public final String getScreenName() {
        // The title follows the same proxy switch as the result subtitles: proxy bid title when
        // pre-proxy bidding is on, bid confirmation title otherwise.
        return getString(purchaseState.isPreProxyBidEnabled() ? R.string.proxyBidTitle : R.string.bidConfirmationTitle);
    }

    @Override
    public final void onBackToSearchClick() {
        popToStartScreen();
    }

    @Override
    public final void onWatchListClick() {
        navigateToWatchlist();
    }

    @Override

    public final void onVehicleDetailClick(long vehicleId) {
        popToOtherScreen();
    }

}
