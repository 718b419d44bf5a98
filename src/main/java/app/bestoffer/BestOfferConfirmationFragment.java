/*
 * Builds the screen shown after a best offer is submitted. createResultView takes the purchase
 * response and the bid request and builds its view through a BestOfferConfirmation presenter,
 * which is created on first use and reports taps back here as its ConfirmationListener. A
 * "SUCCESS" status also sets the action bar subtitle and asks the rating prompt for a review. The
 * listener callbacks map onto navigation helpers of the base fragment. A below-minimum offer shows
 * an info dialog and then fires a navigation event.
 */
package app.bestoffer;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.base3.BaseActivity;
import app.bid.BidRequest;
import app.bid.PurchaseResponse;
import app.rennezo.BestOfferConfirmation;
import app.rennezo.ConfirmationViewFactory.ConfirmationListener;
import app.confirmation.BaseConfirmationFragment;
import app.contract.ValueProvider;
import app.core.AppComponents;
import app.model.checkout.ApiResponse;
import app.screens.ScreenName;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

public class BestOfferConfirmationFragment extends BaseConfirmationFragment implements ConfirmationListener
{
    /**
     * Tag built from the canonical class name, so callers can look the fragment up by a stable
     * string.
     */
    public static final String TAG = BestOfferConfirmationFragment.class.getCanonicalName();

    /**
     * Null until the first createResultView call, which creates it and registers this fragment as
     * its listener.
     */
    public BestOfferConfirmation presenter;

    @Override
    public final ScreenName getAnalyticsScreenName()
    {
        return ScreenName.BID_BUY_BEST_OFFER_CONFIRMED;
    }

    /**
     * Returns the base fragment's search source rather than the BestOfferConfirmation field.
     */
    @Override
    public final ValueProvider getPresenter()
    {
        return getSearchSource();
    }

    @Override
    public final String getScreenName()
    {
        return getString(R.string.bestOfferConfirmationTitle);
    }

    /**
     * No checkout view is built for this screen; callers get null.
     */
    @Override
    public final View createCheckoutView(ApiResponse apiResponse, BidRequest request)
    {
        return null;
    }

    @Override
    public final View createResultView(PurchaseResponse result, BidRequest state)
    {
        // The status is compared by calling equals on it, so the response must carry a non-null
        // status. Any status other than "SUCCESS" skips the subtitle and review prompt but still
        // builds the result view.
        if (result.getStatus().equals("SUCCESS")) {
            setActionBarSubtitle(getString(R.string.offerMadeTitle));
            AppComponents.getInstance().ratingPrompt.promptReview(getActivity());
        }
        FragmentActivity activity = getActivity();
        // Reusing the same presenter keeps later calls on the same listener wiring instead of
        // building a new one each time.
        if (presenter == null) {
            presenter = new BestOfferConfirmation(activity);
            presenter.listener = this;
        }
        return presenter.createViewFor(result, state);
    }

    @Override
    public final void onWatchListClick()
    {
        navigateToWatchlist();
    }

    @Override
    public final void onBackToSearchClick()
    {
        popToStartScreen();
    }

    @Override
    public final void onVehicleDetailClick(long stockNumber)
    {
        popToOtherScreen();
    }

    @Override
    public final void onBuyNowClick()
    {

    }

    @Override
    public final void onCancel()
    {

    }

    @Override
    public final void onBidConfirmed(BidRequest request)
    {

    }

    @Override
    public final void onAuctionStarted()
    {

    }

    @Override
    public final void showBelowMinimum()
    {
        String title = getString(R.string.offerBelowMin);
        String msg = getString(R.string.offerBelowMinMsg);
        showInfoDialog(title, msg);
        // Shows the explanation first, then asks the inherited listener to navigate from the
        // best-offer flow to the auction details.
        NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_AUCTION_DETAILS");
        listener.onNavigate(event, (BaseActivity)getActivity());
    }

    /**
     * Packs the request under "PURCHASE_STATE_KEY" and the auction id under "AUCTION_ID_KEY" into
     * the arguments, so the fragment can read them after being recreated.
     */
    public static BestOfferConfirmationFragment newInstance(BidRequest state, int auctionID)
    {
        Bundle args = new Bundle();
        args.putSerializable("PURCHASE_STATE_KEY", state);
        args.putInt("AUCTION_ID_KEY", auctionID);
        BestOfferConfirmationFragment fragment = new BestOfferConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
