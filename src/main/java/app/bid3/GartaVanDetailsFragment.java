/*
 * Configures the shared vehicle details screen for the buy flow. It supplies the buy-specific
 * strings, analytics screen name and purchase service. newInstance stores the vehicle and purchase
 * state in the fragment arguments. onCreateView attaches the dealer controller after the
 * superclass builds the view. onPurchaseReady moves on to the buy confirmation screen, passing the
 * purchase state and auction id.
 */
package app.bid3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base3.BaseActivity;
import app.bid.BidRequest;
import gartavan.GartaVanFragment;
import app.callbacks3.PartnerDrawerFragment;
import app.contract.ValueProvider;
import app.purchase4.BuyRequest;
import app.screens.ScreenName;
import app.util.AppUtils;
import app.vehicle4.Vehicle;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.HashMap;

public class GartaVanDetailsFragment extends GartaVanFragment {
    public static final String TAG = GartaVanDetailsFragment.class.getCanonicalName();

    public BuyRequest dealerController;

    public static GartaVanDetailsFragment newInstance(Vehicle vehicle) {
        return GartaVanDetailsFragment.newInstance(vehicle, null);
    }

    /**
     * When no purchase state is given, a fresh BidRequest is stored, so the arguments always hold
     * one under "PURCHASE_STATE_KEY".
     */
    public static GartaVanDetailsFragment newInstance(Vehicle vehicle, BidRequest purchaseState) {
        Bundle args = new Bundle();
        args.putSerializable("VEHICLE_KEY", vehicle);

        if (purchaseState == null) {
            purchaseState = new BidRequest();
        }

        args.putSerializable("PURCHASE_STATE_KEY", purchaseState);

        GartaVanDetailsFragment fragment = new GartaVanDetailsFragment();
        // Starts with an empty request parameter map so later code can add entries without a null
        // check.
        fragment.requestParams = new HashMap<>();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onPurchaseReady() {
        // Requires the vehicle to have auction channel info with a non-null nested info object,
        // because the auction id is read from it without null checks.
        NavigationEvent navTo = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_BUY_CONFIRMATION_VIEW");
        navTo.putParam(this.purchaseState, "PURCHASE_STATE_KEY");
        navTo.putParam(vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid(), "AUCTION_ID_KEY");
        listener.navigate(navTo, (BaseActivity) getActivity());
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.BID_BUY_DETAILS;
    }

    @Override
    public final String getDetailButtonText() {
        return getString(R.string.buyUC);
    }

    @Override
    public final String getBestOfferSubtitle() {
        return getString(R.string.dealershipYouAreBuyingFor);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The controller is assigned only once, after the superclass view is created. Calls to
        // getPurchaseService made before onCreateView therefore return null.
        if (this.dealerController == null) {
            this.dealerController = PartnerDrawerFragment.getSortSource();
        }
        return view;
    }

    @Override
    public final String getOptionsTitle() {
        return getString(R.string.buyNowDetailsCC);
    }

    @Override
    public final String getDisclaimerText() {
        return getString(R.string.buyDetailDisclaimerText);
    }

    @Override
    public final String getDealershipHint() {
        return getString(R.string.selectDealershipBuyingFor);
    }

    @Override
    public final ValueProvider getPurchaseService() {
        // Returns the controller set in onCreateView, or null if that has not run yet.
        return this.dealerController;
    }

    @Override
    public final String getBidTitle() {
        return getString(R.string.buyingAsCF);
    }

    @Override
    public final String getDefaultBidTitle() {
        // Uses the purchase state's price, formatted as currency, as the default bid title.
        return AppUtils.formatFloatCurrency(this.purchaseState.getPrice());
    }

    @Override
    public final String getBidLabel() {
        return getString(R.string.priceCC);
    }

    @Override
    public final String getVehicleDescription() {
        return getString(R.string.buyNowCC);
    }

    @Override
    public final boolean shouldShowPartnerDrawer() {
        // Always requests the partner drawer on this screen.
        return true;
    }

    @Override
    public final View getCustomHeaderView() {
        return null;
    }
}
