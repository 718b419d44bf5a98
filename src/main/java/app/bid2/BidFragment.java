/*
 * Bid-entry screen built on GartaVanFragment. The factories store the vehicle and a BidRequest in
 * the arguments. onCreateView reads the proxy flag and writes preProxyBid into both the request
 * parameters and the purchase state. getCustomHeaderView builds the numeric bid field and attaches
 * the done-action and touch listeners, which call back into this fragment's purchaseState,
 * bidInput, parseBidInput and error helpers. onPurchaseReady sends the purchase state and auction
 * id on to the bid or proxy-bid confirmation view. Titles and labels switch on proxyBid, which
 * stays false until onCreateView has read the arguments.
 */
package app.bid2;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base3.BaseActivity;
import app.bid.BidRequest;
import gartavan.GartaVanFragment;
import app.callbacks3.PartnerDrawerFragment;
import app.contract.ValueProvider;
import app.util.AppUtils;
import app.vehicle4.Vehicle;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.HashMap;
import java.util.Map;

public class BidFragment extends GartaVanFragment {
    @NonNull
    public static final String TAG = BidFragment.class.getCanonicalName();
    /**
     * Set only in onCreateView from the PROXY_BID argument. A missing argument reads as false.
     */
    public boolean proxyBid;
    /**
     * Fetched lazily from PartnerDrawerFragment.getFilterSource() in onCreateView and handed out
     * as the purchase service.
     */
    public app.purchase4.BidRequest bidFormatter;

    @NonNull
    public static BidFragment newInstance(final Vehicle vehicle) {
        // Passing null makes the two-argument factory store a fresh BidRequest.
        return newInstance(vehicle, null);
    }

    @NonNull
    public static BidFragment newInstance(final Vehicle vehicle, final BidRequest bidInfo) {
        final Bundle args = new Bundle();
        args.putSerializable("VEHICLE_KEY", vehicle);
        // These factories always store a BidRequest, so the purchase state argument is never null.
        final BidRequest purchaseState = bidInfo == null ? new BidRequest() : bidInfo;
        args.putSerializable("PURCHASE_STATE_KEY", purchaseState);
        final BidFragment fragment = new BidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static BidFragment newProxyInstance(final Vehicle vehicle, final boolean isProxyBid) {
        final BidFragment fragment = newInstance(vehicle, null);
        // newInstance has always set arguments, so this check passes.
        if (fragment.getArguments() != null) {
            // Stored as a serializable Boolean and read back with getBoolean in onCreateView.
            fragment.getArguments().putSerializable("PROXY_BID", isProxyBid);
        }
        return fragment;
    }

    @Override
    public final void onPurchaseReady() {
        NavigationEvent confirmationEvent = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_BID_CONFIRMATION_VIEW");
        // A proxy bid replaces the event with the proxy confirmation view and adds the flag. A
        // regular bid sends only the purchase state and auction id.
        if (proxyBid) {
            confirmationEvent = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_PROXY_BID_CONFIRMATION_VIEW");
            confirmationEvent.putParam(proxyBid, "PROXY_BID");
        }
        confirmationEvent.putParam(purchaseState, "PURCHASE_STATE_KEY");
        confirmationEvent.putParam(vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid(), "AUCTION_ID_KEY");
        listener.navigate(confirmationEvent, (BaseActivity) getActivity());
    }

    @Override
    @NonNull
    public final String getDetailButtonText() {
        int resId = R.string.bidUC;
        if (proxyBid) {
            resId = R.string.proxyBidUC;
        }
        return getString(resId);
    }

    @Override
    @NonNull
    public final String getBestOfferSubtitle() {
        return getString(R.string.dealershipYouAreBiddingFor);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        final View rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Without a purchase state, the formatter, proxy flag and request parameters are left as
        // they are.
        if (purchaseState == null) {
            return rootView;
        }
        if (bidFormatter == null) {
            bidFormatter = PartnerDrawerFragment.getFilterSource();
        }
        if (getArguments() != null) {
            proxyBid = getArguments().getBoolean("PROXY_BID");
            // A new map replaces requestParams each time the view is created, so entries from an
            // earlier view do not carry over.
            requestParams = new HashMap<>();
            final Map<String, Object> requestParams = this.requestParams;
            String proxyStatus = "0";
            if (proxyBid) {
                proxyStatus = "1";
            }
            // "1" for a proxy bid and "0" otherwise. The same value is copied into the purchase
            // state below.
            requestParams.put("preProxyBid", proxyStatus);
            BidRequest purchaseState2 = purchaseState;
            if (!proxyBid) {
                proxyStatus = "0";
            } else {
                proxyStatus = "1";
            }
            purchaseState2.setPreProxyBid(proxyStatus);
        }
        return rootView;
    }

    @Override
    @Nullable
    public final String getOptionsTitle() {
        return getString(R.string.bidDetailsCC);
    }

    @Override
    @NonNull
    public final String getDisclaimerText() {
        return getString(R.string.bidDetailDisclaimerText);
    }

    @Override
    @NonNull
    public final String getDealershipHint() {
        return getString(R.string.selectDealershipBiddingFor);
    }

    @Override
    @Nullable
    public final View getCustomHeaderView() {
        // The field is built once, so its listeners are attached once. Later calls only reset its
        // text.
        if (bidInput == null) {
            bidInput = new EditText(getActivity());
            // Caps input at eight characters.
            InputFilter maxSize = new InputFilter.LengthFilter(8);
            InputFilter[] filterArray = new InputFilter[]{maxSize};
            bidInput.setFilters(filterArray);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bidInput.getLayoutParams();

            // A freshly built EditText may have no layout params yet. In that case a 70 by 32 dp
            // box is created, and the width is forced to 70 dp either way.
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(70, this.getActivity()), AppUtils.dpToPx(32, this.getActivity()));
            }
            layoutParams.width = AppUtils.dpToPx(70, this.getActivity());
            bidInput.setLayoutParams(layoutParams);
            bidInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            bidInput.setTextColor(this.getResources().getColor(R.color.PriceItemColor));
            bidInput.setBackgroundResource(R.drawable.text_view_border);
            // Brings up a numeric keyboard with suggestions turned off.
            bidInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            bidInput.setSingleLine(true);
            bidInput.setEnabled(true);
            bidInput.addTextChangedListener(new TextWatcher() {
                @Override
                public final void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public final void afterTextChanged(Editable s) {
                    // Re-parses after every edit so that bidInvalid and related state match the
                    // current text before the done action checks them.
                    parseBidInput();
                }
            });
            bidInput.setOnEditorActionListener(new BidEditorActionListener(this));
            bidInput.setOnTouchListener(new BidTouchListener(this));
        }
        // Overwrites the field with the formatted purchase price on each call, which in turn fires
        // afterTextChanged and re-parses it.
        bidInput.setText(AppUtils.formatFloatCurrency(purchaseState.getPrice()));
        return bidInput;
    }

    @Override
    public final ValueProvider getPurchaseService() {
        return bidFormatter;
    }

    @Override
    @NonNull
    public final String getBidTitle() {
        return getString(R.string.biddingAsCF);
    }

    @Override
    @NonNull
    public final String getDefaultBidTitle() {
        // Shows the larger of the last known price and the current price. For example, 1800
        // against 1500 shows 1800. On a tie the current price is shown.
        if (purchaseState.getLastKnownPrice() > purchaseState.getPrice())
            return AppUtils.formatFloatCurrency(purchaseState.getLastKnownPrice());
        else
            return AppUtils.formatFloatCurrency(purchaseState.getPrice());
    }

    @Override
    @NonNull
    public final String getBidLabel() {
        return getString(R.string.minimumBidCF);
    }

    @Override
    @Nullable
    public final String getVehicleDescription() {
        int resId = R.string.bidCC;
        if (proxyBid) {
            resId = R.string.proxyBidTitle;
        }
        return getString(resId);
    }

    @Override
    public final boolean shouldShowPartnerDrawer() {
        // Always true, so this screen always asks for the partner drawer.
        return true;
    }
}
