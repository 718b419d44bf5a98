/*
 * Drives a bid, buy or offer confirmation screen: it reads the purchase state from its arguments,
 * sends a request when it starts, and swaps one result view into the container when the answer
 * comes back. onCreateView must run first, because it sets the progress bar, the container,
 * purchaseState and requestParams that every later step uses. onStart sends either a checkout task
 * through the floorplan charge manager or a bid status request through an AuctionRequest
 * presenter. Those callbacks lead to handleBidResult, showResultView, showCheckoutResult or an
 * error view. searchRun records that a bid result has arrived, so a restart shows the kept view
 * instead of resending.
 */
package app.confirmation;

import app.screens.AppScreen;
import app.screens.ScreenName;

import app.bid.BidRequest;
import app.bid.PurchaseContext;
import app.bid.PurchaseResponse;

import app.model.checkout.ApiResponse;
import app.model.ServiceError;

import app.search2.SearchResultsFragment;

import vehicledetails.VehicleDetailsFragment;

import app.floorplan.FloorplanChargeManager;
import app.floorplan.UscBuyTask;

import app.purchase4.AuctionRequest;
import app.purchase4.BidStatusRequest;
import app.purchase4.PurchaseBuyContext;
import app.purchase4.OfferRequest;

import app.contract.ValueProvider;

import app.callback.ResultCallback2;

import app.purchase.PurchaseConfirmationFragment;

import app.callbacks3.PartnerDrawerFragment;

import app.base3.BaseActivity;

import app.analytics3.AnalyticsEvent;

import ui.waitdialog.WaitDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.HashMap;
import java.util.Locale;

public abstract class BaseConfirmationFragment extends PartnerDrawerFragment {
    public WaitDialogFragment progressDialog;
    /**
     * Extra parameters for the below-reserve auction request. The map is created only when
     * arguments exist, and it is seeded with preProxyBid set to "1" or "0".
     */
    public HashMap<String, Object> requestParams;
    /**
     * Becomes true once a bid status result arrives and false on error. onStart resends the bid
     * status request only while it is false.
     */
    public boolean searchRun;
    public BidRequest purchaseState;
    /**
     * The one view currently shown in confirmationContainer. Each show method hides it with GONE,
     * without removing it, and then appends the replacement.
     */
    public View currentView;
    public ProgressBar progressBar;
    public FrameLayout confirmationContainer;
    /**
     * Comes from AUCTION_ID_KEY; getInt gives 0 when the key is absent, and only a positive value
     * is sent as "aid".
     */
    public int auctionId;

    public abstract View createCheckoutView(ApiResponse result, BidRequest purchaseState);

    public abstract View createResultView(PurchaseResponse result, BidRequest purchaseState);

    /**
     * The returned type picks the request path: a PurchaseBuyContext sends the checkout task.
     * Anything else must be an AuctionRequest, because onStart and the below-reserve branch cast
     * it to that type.
     */
    public abstract ValueProvider getPresenter();

    public abstract String getScreenName();

    /**
     * Called only for the BELOW_MINIMUM status; each subclass decides what to show.
     */
    public abstract void showBelowMinimum();

    /**
     * The checks run in order. A bidder context that is not buying gives 1, and a buy context
     * gives 2. An offer context, or any buying context that is neither of those, gives 3, and
     * everything else gives 0.
     */
    public final void navigateToWatchlist() {
        // Watchlist section to open, chosen from the purchase context.
        int startPage = (purchaseState.isBidderContext() && !purchaseState.isBuying()) ? 1 :
                (purchaseState.isBuyContext() ? 2 : ((purchaseState.isOfferContext() || purchaseState.isBuying()) ? 3 : 0));
        NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_WATCHLIST");
        event.putParam(startPage, "WATCH_SECTION_KEY");
        listener.onNavigationEvent(event, (BaseActivity) getActivity());
    }

    /**
     * Hides the current view and the progress bar, then shows the purchase error view with the
     * auction-details message. Both bid-path error callbacks use it.
     */
    public final void showAuctionError(ServiceError result) {
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
        currentView = null;
        progressBar.setVisibility(View.GONE);
        showPurchaseErrorView(result, getString(R.string.errorMessageAuctionDetails));
    }

    /**
     * Maps the response status string to a reaction. Some statuses store alert text and navigate
     * back to auction details, others show the result view, and BELOW_RESERVE first fetches a
     * fresh purchase context. A status with no branch of its own falls to the last else. getStatus
     * must not return null, because every branch calls equals on it.
     */
    public final void handleBidResult(PurchaseResponse response) {
        if (response.getStatus().equals("BELOW_MINIMUM")) {
            showBelowMinimum();
        } else if (response.getStatus().equals("ABOVE_BID")) {
            // Only ABOVE_BID clears the purchase context before the alert is stored and the screen
            // navigates away.
            purchaseState.setContext(null);
            showErrorAndNavigate(getString(R.string.aboveStartPrice), getString(R.string.aboveStartPriceMsg));
        } else if (response.getStatus().equals("BEST_OFFER_EXPIRED")) {
            showErrorAndNavigate(getString(R.string.offerExpired), getString(R.string.offerExpiredMsg));
        } else if (response.getStatus().equals("INVALID_INCREMENT")) {
            showErrorAndNavigate(getString(R.string.invalidIncrement), getString(R.string.invalidIncrementMsg));
        } else if (response.getStatus().equals("ABOVE_BUY_NOW")) {
            showResultView(response);
        } else if (response.getStatus().equals("AUCTION_STARTED")) {
            showResultView(response);
        } else if (response.getStatus().equals("SALE_AUTHZ_ERROR")) {
            showResultView(response);
        } else if (response.getStatus().equals("AUCTION_ENDED")) {
            showErrorAndNavigate(getString(R.string.auctionEnded), getString(R.string.auctionEndedMsg));
        } else if (response.getStatus().equals("ALREADY_PURCHASED")) {
            // Marks the vehicle's listing status before the screen navigates away.
            markAlreadyPurchased();
            showErrorAndNavigate(getString(R.string.alreadyPurchased), getString(R.string.alreadyPurchasedMsg));
        } else if (response.getStatus().equals("VALNEVEX_DOLLAR_AMT_EXCEEDS") || response.getStatus().equals
                ("VALNEVEX_DOLLAR_ID_NOT_ACTIVE") || response.getStatus().equals("VALNEVEX_DOLLARS_ID_NOT_FOUND") || response.getStatus().equals
                ("VALNEVEX_DOLLAR_ERROR_OTHER")) {
            // All four dollar statuses show the result first, then drop the selected dollars and
            // flag the context as dirty.
            showResultView(response);
            purchaseState.clearSelectedValnevexDollars();
            purchaseState.setContextDirty(true);
        } else if (response.getStatus().equals("BELOW_RESERVE")) {
            // The auction id and a non-blank buying organization are added to the shared
            // requestParams map. An org id of "  " trims to length 0 and is left out.
            if (auctionId > 0) {
                requestParams.put("aid", String.format(Locale.getDefault(), "%d", auctionId));
            }
            String orgId = purchaseState.getBuyingAsOrganizationId();
            if (orgId != null && orgId.trim().length() > 0) {
                requestParams.put("orgid", orgId);
            }
            ValueProvider presenter = getPresenter();
            ResultCallback2 callback = new ResultCallback2() {
                @Override
                public final void onSuccess(Object result) {
                    PurchaseContext context = (PurchaseContext) result;
                    // The fragment may have left its activity while the request ran; in that case
                    // the result is dropped.
                    if (isActivityActive()) {
                        purchaseState.setContext(context);
                        showResultView(response);
                    }
                }

                @Override
                public final void onError(ServiceError result) {
                    if (isActivityActive()) {
                        showAuctionError(result);
                    }
                }
            };
            // This cast requires getPresenter() to return an AuctionRequest on this path.
            AuctionRequest purchasePresenter = (AuctionRequest) presenter;
            // The offer request carries the parameters and the callback, and the result view
            // appears only after the new context is stored.
            purchasePresenter.execute(new OfferRequest(purchasePresenter, requestParams, callback));
        } else {
            showResultView(response);
            // This is an exact class match, so subclasses of PurchaseConfirmationFragment do not
            // mark the vehicle.
            if (this.getClass() == PurchaseConfirmationFragment.class) {
                markAlreadyPurchased();
            }
        }
    }

    /**
     * On SUCCESS, purchaseState is flagged to pop back to vehicle details. Then the old view is
     * hidden and the view from createResultView is appended to the container.
     */
    public final void showResultView(PurchaseResponse result) {
        if (result != null && result.getStatus().equals("SUCCESS")) {
            purchaseState.markPopToVehicleDetails();
        }
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
        currentView = null;
        progressBar.setVisibility(View.GONE);
        currentView = createResultView(result, purchaseState);
        confirmationContainer.addView(currentView);
    }

    /**
     * Works the same swap as showResultView, but success comes from dataStatus, compared without
     * regard to case. A null result still reaches createCheckoutView.
     */
    public final void showCheckoutResult(ApiResponse result) {
        if (result != null) {
            String dataStatus = result.dataStatus;
            if (dataStatus != null && dataStatus.equalsIgnoreCase("SUCCESS")) {
                purchaseState.markPopToVehicleDetails();
            }
        }
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
        currentView = null;
        progressBar.setVisibility(View.GONE);
        currentView = createCheckoutView(result, purchaseState);
        confirmationContainer.addView(currentView);
    }

    /**
     * Stores the alert flag, title and message in purchaseState and sends SHOW_AUCTION_DETAILS;
     * this screen itself shows no dialog.
     */
    public final void showErrorAndNavigate(String title, String message) {
        purchaseState.setShouldDisplayErrorAlertView(true);
        purchaseState.setAlertViewTitle(title);
        purchaseState.setAlertViewMessage(message);
        NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_AUCTION_DETAILS");
        listener.onNavigationEvent(event, (BaseActivity) getActivity());
    }

    /**
     * With flags 0, every entry above the SearchResultsFragment entry is popped while that entry
     * stays. Nothing happens once the fragment is detached.
     */
    public final void popToStartScreen() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStackImmediate(SearchResultsFragment.TAG, 0);
        }
    }

    /**
     * Pops every entry above the VehicleDetailsFragment entry and keeps that entry; nothing
     * happens when there is no activity.
     */
    public final void popToOtherScreen() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStackImmediate(VehicleDetailsFragment.TAG, 0);
        }
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.BID_BUY_CONFIRMATION;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.BID_BUY;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_confirmation_fragment_layout, container, false);
        progressBar = rootView.findViewById(R.id.progressBar);
        confirmationContainer = rootView.findViewById(R.id.confirmationLayout);

        // purchaseState, auctionId and requestParams are set only here, so the fragment needs its
        // arguments before onStart runs.
        if (getArguments() != null) {
            purchaseState = (BidRequest) getArguments().getSerializable("PURCHASE_STATE_KEY");
            auctionId = getArguments().getInt("AUCTION_ID_KEY");
            requestParams = new HashMap<>();
            // The same PROXY_BID flag, written as "1" or "0", goes both into the request map and
            // into the purchase state.
            requestParams.put("preProxyBid", getArguments().getBoolean("PROXY_BID") ? "1" : "0");
            purchaseState.setPreProxyBid(getArguments().getBoolean("PROXY_BID") ? "1" : "0");
        }

        // A restored fragment whose bid result had already arrived sends ABORT instead of
        // requesting again.
        if (savedInstanceState != null) {
            searchRun = savedInstanceState.getBoolean("SEARCH_RUN_KEY", false);
            if (searchRun) {
                NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "ABORT");
                listener.onNavigationEvent(event, (BaseActivity) getActivity());
            }
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getScreenName());
        // The progress bar is shown only on the bid status path, before a result has arrived.
        if (!(getPresenter() instanceof PurchaseBuyContext) && !searchRun) {
            progressBar.setVisibility(View.VISIBLE);
        }
        maybeShowEducationalBanner();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The boolean is stored boxed; getBoolean in onCreateView reads it back, with false as the
        // default.
        outState.putSerializable("SEARCH_RUN_KEY", searchRun);
    }

    /**
     * Runs on every start. The bid status path resends only while searchRun is false, but the
     * checkout path resends each time.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (getPresenter() instanceof PurchaseBuyContext) {
            ResultCallback2 callback = new ResultCallback2() {
                @Override
                public final void onSuccess(Object result) {
                    ApiResponse checkout = (ApiResponse) result;
                    if (checkout.isSuccess()) {
                        getDialogHelper().logItemEvent(AnalyticsEvent.USC_PURCHASE_OPTIONS_COMPLETE);
                        showCheckoutResult(checkout);
                    } else {
                        getDialogHelper().logItemEvent(AnalyticsEvent.USC_PURCHASE_OPTIONS_INCOMPLETE);
                        if (currentView != null) {
                            currentView.setVisibility(View.GONE);
                        }
                        currentView = null;
                        progressBar.setVisibility(View.GONE);

                        // A failed checkout still goes through showCheckoutResult, with
                        // errorMessage replaced. USC_VEHICLE_ALREADY_PURCHASED gets its own
                        // message, and every other status gets the generic server error.
                        if ("USC_VEHICLE_ALREADY_PURCHASED".equals(checkout.errorStatus)) {
                            checkout.errorMessage = getString(R.string.errorMessageProcessingCheckoutContextVehicleSuccessfullyProcessed);
                        } else {
                            checkout.errorMessage = getString(R.string.errorMessageServerError);
                        }

                        showCheckoutResult(checkout);
                    }
                }

                @Override
                public final void onError(ServiceError result) {
                    getDialogHelper().logItemEvent(AnalyticsEvent.USC_PURCHASE_OPTIONS_INCOMPLETE);
                    if (currentView != null) {
                        currentView.setVisibility(View.GONE);
                    }
                    currentView = null;
                    progressBar.setVisibility(View.GONE);
                    // A null error only hides the views, so neither a result nor an error is
                    // shown.
                    if (result != null) {
                        showPurchaseErrorView(result, getString(R.string.errorMessageServerError));
                    }
                }
            };
            // The checkout task uses the shared floorplan charge manager instead of getPresenter()
            // and sends purchaseState's confirmation params.
            FloorplanChargeManager uscPresenter = PartnerDrawerFragment.getFloorplanChargeManager();
            UscBuyTask task = new UscBuyTask(uscPresenter, purchaseState.getConfirmationParams(), callback);
            uscPresenter.execute(task);
        } else {
            if (!searchRun) {
                ValueProvider presenter = getPresenter();
                ResultCallback2 callback = new ResultCallback2() {
                    @Override
                    public final void onSuccess(Object result) {
                        PurchaseResponse response = (PurchaseResponse) result;
                        if (isActivityActive()) {
                            // This is set before the result is handled, so both a later restart
                            // and the saved state know a result has arrived.
                            searchRun = true;
                            handleBidResult(response);
                        }
                    }

                    @Override
                    public final void onError(ServiceError result) {
                        if (isActivityActive()) {
                            searchRun = false;
                            showAuctionError(result);
                        }
                    }
                };
                AuctionRequest purchasePresenter = (AuctionRequest) presenter;
                purchasePresenter.execute(new BidStatusRequest(purchasePresenter, purchaseState, callback));
            } else {
                // On a restart after a result, the kept view is detached from its old parent
                // before being re-added, because a view can have only one parent.
                progressBar.setVisibility(View.GONE);
                if (currentView != null) {
                    if (currentView.getParent() != null) {
                        ((ViewGroup) currentView.getParent()).removeView(currentView);
                    }
                    confirmationContainer.addView(currentView);
                    confirmationContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Vehicle keeps its watch-list status as an int; the listing status string ("AUCTION_ENDED", "SOLD",
     * ...) lives in the dealer block info, so "ALREADY_PURCHASED" is written there. A vehicle without
     * dealer block info has no listing status to mark.
     */
    private void markAlreadyPurchased() {
        app.vehicle4.Vehicle vehicle = purchaseState.getVehicle();
        if (vehicle.hasAuctionChannel()) {
            vehicle.getAuctionChannelInfo().getMelteNorInfo().setStatus("ALREADY_PURCHASED");
        }
    }
}
