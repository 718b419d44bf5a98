/*
 * Base fragment for a list screen of purchase options. It inflates a shared layout and reads a
 * BidRequest from the "PURCHASE_STATE_KEY" argument. On each resume it sets the subtitle and calls
 * refreshView, but only when that request exists. updatePurchase shows a wait dialog, picks an
 * AuctionRequest from the request's context and submits it. On success the returned context goes
 * back into purchaseState and the view model, then the back stack pops or the view refreshes. On
 * failure a message replaces the list and onPurchaseError runs. Subclasses supply getItemName,
 * refreshView and onPurchaseError.
 */
package app.gartavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.bid.BidRequest;
import app.bid.PurchaseContext;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.purchase4.AuctionRequest;
import app.purchase4.BidSubmitRequest;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.DialogUtils;
import ui.waitdialog.WaitDialogFragment;

public abstract class GartaVanFragment<T> extends PartnerDrawerFragment {
    public ListView listView;
    public GartaVanOptionAdapter<T> adapter;
    /**
     * Null when the fragment has no arguments or the key is absent. Several paths below check for
     * null, but the success callback uses it directly.
     */
    public BidRequest purchaseState;

    /**
     * Set by each updatePurchase call; both callbacks dismiss whichever dialog the field holds at
     * that time.
     */
    public WaitDialogFragment progressDialog;

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.BID_BUY;
    }


    // for subclasses, the name of the item shown in the action bar subtitle
    public abstract String getItemName();

    public abstract void refreshView();

    /**
     * Returns null here, unlike getAnalyticsAppScreen, which gives BID_BUY.
     */
    @Override
    public ScreenName getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.bid_buy_selection_base_fragment_layout, container, false);
        this.listView = v.findViewById(R.id.listView);

        // get the purchase state passed in the arguments
        if (getArguments() != null) {
            // The cast needs the stored Serializable to be a BidRequest; a missing key leaves
            // purchaseState null.
            this.purchaseState = (BidRequest) getArguments().getSerializable("PURCHASE_STATE_KEY");
        }

        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // set the subtitle name
        setActionBarSubtitle(getItemName());
        // Without a purchase state there is nothing to list, so refreshView is skipped and the
        // subclass never binds rows.
        if (purchaseState != null) {
            // show the purchase options
            refreshView();
        }
    }

    public abstract void onPurchaseError();


    /**
     * onlyRefreshParent picks the success path: true pops this screen, false redraws it in place.
     */
    public final void updatePurchase(final boolean onlyRefreshParent) {

        FragmentActivity activity = this.getActivity();
        this.getString(R.string.pleaseWait);
        // The dialog opens before the request, and each callback path that passes the
        // isActivityActive check dismisses it.
        progressDialog = DialogUtils.showWaitDialog(activity, null);

        hideMessageView();

        AuctionRequest source = null;

        // The checks run in order and the first match wins, so a request matching more than one
        // context type gets the earliest source. A null state or no match falls back to the filter
        // source.
        if (purchaseState != null) {
            // based on purchase state select the matching auction request source
            if (this.purchaseState.isBidderContext()) {
                source = PartnerDrawerFragment.getFilterSource();

            } else if (this.purchaseState.isBuyContext()) {
                // isBuyContext holds for a BestOfferContext (BestOfferParser's), which the
                // best-offer service updates; isOfferContext for a BuyContext, the buy service's.
                source = PartnerDrawerFragment.getSearchSource();

            } else if (this.purchaseState.isOfferContext()) {
                source = PartnerDrawerFragment.getSortSource();

            } else if (this.purchaseState.getContext() instanceof app.bid.MyPurchasesBuyContext) {
                // The checkout of a purchase: My Purchases' buy context, whose parser makes it.
                source = PartnerDrawerFragment.getPurchaseBuyContext();

            } else {
                // default
                source = PartnerDrawerFragment.getFilterSource();
            }
        } else {
            // if null then set default
            source = PartnerDrawerFragment.getFilterSource();
        }

        // Captured so the request carries the state as it was when the call started.
        final BidRequest purchaseInput = this.purchaseState;

        // execute purchase service call to update
        source.execute(new BidSubmitRequest(source, purchaseInput, new ResultCallback2<PurchaseContext>() {

            @Override
            public void onError(ServiceError error) {

                // A reply that arrives after the activity is gone returns at once, so no dialog or
                // view of a closed screen is touched.
                if (!isActivityActive()) {
                    return;
                }

                // hide the progress dialog
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }

                // hide this list view
                listView.setVisibility(View.GONE);

                // The default message names the item through getItemName. Only the three codes
                // below replace it.
                String errorMessageToDisplay = getString(R.string.errorMessageUpdatePurchaseOptions, getItemName());


                // Example: code "VALNEVEX_DOLLAR_AMT_EXCEEDS" shows
                // errorValnevexDollarOverTotalCreditSelection. A null error, a null code, or any
                // other code keeps the generic message.
                if (error != null && error.getCode() != null) {
                    switch (error.getCode()) {
                        case "VALNEVEX_DOLLARS_ID_NOT_FOUND":
                            errorMessageToDisplay = getString(R.string.errorValnevexDollarOtherError);
                            break;
                        case "VALNEVEX_DOLLAR_AMT_EXCEEDS":
                            errorMessageToDisplay = getString(R.string.errorValnevexDollarOverTotalCreditSelection);
                            break;
                        case "VALNEVEX_DOLLAR_ID_NOT_ACTIVE":
                            errorMessageToDisplay = getString(R.string.errorValnevexDollarDoesNotExist);
                            break;

                        default:
                            break;
                    }
                }


                // display the error
                showPurchaseErrorView(new ServiceError(), errorMessageToDisplay);

                // Called after the error view is shown, so subclasses can react to the failure.
                onPurchaseError();

            }

            @Override
            public void onSuccess(PurchaseContext context) {

                if (!isActivityActive()) {
                    return;
                }

                // hide the progress dialog
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }

                // The context is set before the coupon codes load from it, and both happen before
                // the state is published to the view model.
                purchaseState.setContext(context);
                purchaseState.loadCouponCodes(context);

                // set it to nav view model
                baseViewModel.getStateData().setValue(purchaseState);

                // When true, popBackStackImmediate returns to the previous screen, which reads the
                // updated state from the view model.
                if (onlyRefreshParent) {
                    //go back to previous screen
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }


                } else {
                    // refresh the view for updated options and total price
                    refreshView();
                }

            }
        }));
    }



}
