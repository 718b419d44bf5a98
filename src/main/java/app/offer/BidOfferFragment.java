/*
 * Configures a best-offer bid screen on top of GartaVanFragment. It supplies the screen texts,
 * requires the price to reach the best offer, builds a numeric price field by hand and navigates
 * to the offer confirmation. The vehicle and a BidRequest go in as arguments. purchaseState is
 * checked on editor actions and touches of the price field. When the purchase is ready, the
 * comment is copied into purchaseState, which is then sent with the auction id in a
 * NavigationEvent.
 */
package app.offer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.HashMap;

import app.base3.BaseActivity;
import app.bid.BidRequest;
import gartavan.GartaVanFragment;
import app.callbacks3.PartnerDrawerFragment;
import app.contract.ValueProvider;
import app.purchase4.BestOfferRequest;
import app.util.AppUtils;
import app.vehicle4.Vehicle;

public class BidOfferFragment extends GartaVanFragment
{
    public static final String TAG = BidOfferFragment.class.getCanonicalName();

    /**
     * Value provider returned by getPurchaseService. It is filled in onCreateView from
     * PartnerDrawerFragment.getSearchSource, but only when nothing has set it earlier.
     */
    public BestOfferRequest presenter;

    public BidOfferFragment() { }

    public static BidOfferFragment newInstance(Vehicle vehicle)
    {
        return newInstance(vehicle, null);
    }

    /**
     * Stores the vehicle and purchase state as serializable arguments. A null bidRequest is
     * replaced by an empty BidRequest, so that argument is not null when it comes from here.
     * requestParams gets an empty map before the fragment is returned.
     */
    public static BidOfferFragment newInstance(Vehicle vehicle, BidRequest bidRequest)
    {
        Bundle args = new Bundle();
        args.putSerializable("VEHICLE_KEY", vehicle);
        if (bidRequest == null) bidRequest = new BidRequest();
        args.putSerializable("PURCHASE_STATE_KEY", bidRequest);

        BidOfferFragment fragment = new BidOfferFragment();
        fragment.requestParams = new HashMap<>();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onPurchaseReady()
    {
        // The comment is copied into purchaseState before the event is built, so the confirmation
        // view receives it along with the price.
        if (bestOfferCommentInput != null && bestOfferCommentInput.getText() != null)
        {
            purchaseState.setComment(bestOfferCommentInput.getText().toString());
        }

        NavigationEvent bestOfferEvent = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_BEST_OFFER_CONFIRMATION_VIEW");
        bestOfferEvent.putParam(purchaseState, "PURCHASE_STATE_KEY");
        bestOfferEvent.putParam(vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid(), "AUCTION_ID_KEY");
        listener.navigate(bestOfferEvent, (BaseActivity) getActivity());
    }

    @Override
    public final boolean hasMetMinimumBid()
    {
        // An offer equal to the best offer passes. For example, with a best offer of 1000, a price
        // of 1000 passes and 999 fails.
        return purchaseState.getPrice() >= purchaseState.getBestOffer();
    }

    @Override
    public final void showMinimumBidError()
    {
        showErrorAlert(null, getString(R.string.yourOfferTooLow));
    }

    @Override
    public final String getDetailButtonText()
    {
        return getString(R.string.submitOfferCC);
    }

    @Override
    public final String getBestOfferSubtitle()
    {
        return getString(R.string.dealershipYouAreOfferingFor);
    }

    @Override
    public final String getBidTitle()
    {
        return getString(R.string.offerAsCF);
    }

    @Override
    public final String getOptionsTitle()
    {
        return getString(R.string.offerDetailsCC);
    }

    @Override
    public final String getBidLabel()
    {
        return getString(R.string.priceCC);
    }

    @Override
    public final String getVehicleDescription()
    {
        return getString(R.string.bestOfferCC);
    }

    @Override
    public final String getDisclaimerText()
    {
        return getString(R.string.bestOfferDetailDisclaimerText);
    }

    @Override
    public final String getDealershipHint()
    {
        return getString(R.string.selectDealershipOfferingFor);
    }

    @Override
    public final int getDefaultBidType()
    {
        return 3;
    }

    @Override
    public final String getDefaultBidTitle()
    {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The lookup runs after the base view is created, and only if the presenter is still null.
        if(presenter == null) presenter = PartnerDrawerFragment.getSearchSource();
        return view;
    }

    @Override
    public final View getCustomHeaderView()
    {
        // The field is built once and cached in bidInput. Later calls reuse it and only refresh
        // its text.
        if (bidInput == null)
        {
            bidInput = new EditText(getActivity());

            // Caps the field at eight characters. The filter also limits text written by setText,
            // including the formatted price.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(8);
            bidInput.setFilters(FilterArray);

            // A new EditText has no layout params yet, so a 70x32dp LinearLayout size is created.
            // The width is then set to 70dp in every case.
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) bidInput.getLayoutParams();
            if (textLayoutParams == null)
            {
                int width = AppUtils.dpToPx(70, getActivity());
                int height = AppUtils.dpToPx(32, getActivity());
                textLayoutParams = new LinearLayout.LayoutParams(width, height);
            }
            textLayoutParams.width = AppUtils.dpToPx(70, getActivity());
            bidInput.setLayoutParams(textLayoutParams);

            bidInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            bidInput.setTextColor(getResources().getColor(R.color.PriceItemColor));
            bidInput.setBackgroundResource(R.drawable.text_view_border);
            bidInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            bidInput.setSingleLine(true);
            bidInput.setEnabled(true);

            bidInput.addTextChangedListener(new TextWatcher()
            {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    parseBidInput();
                }
            });

            bidInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // On DONE or NEXT the checks run in order: minimum bid, increment, then a
                    // fresh parse. The first failure shows its alert or handler and returns true,
                    // which consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
                    {
                        if (!hasMetMinimumBid())
                        {
                            showMinimumBidError();
                            return true;
                        }

                        // The price has to be a whole number of increments away from the best offer
                        boolean incrementCorrect = purchaseState == null || purchaseState.getBidIncrement() <= 0
                                || (purchaseState.getPrice() > 0
                                && (purchaseState.getBestOffer() - purchaseState.getPrice()) % purchaseState.getBidIncrement() == 0);
                        // Example: with a best offer of 1000 and an increment of 50, a price of
                        // 1150 gives a difference of -150 and remainder 0, so it passes. A price
                        // of 1120 leaves -20 and fails. A missing purchase state or an increment
                        // of zero or below skips the check, while a price of 0 or below fails it.
                        // The alert quotes the increment and the best offer plus one increment,
                        // 1050 here.
                        if (!incrementCorrect)
                        {
                            showErrorAlert(null, String.format(getString(R.string.yourBidMustBeIncrement),
                                    purchaseState.getBidIncrement(),
                                    AppUtils.formatFloatCurrencyDigits(0,
                                            purchaseState.getBestOffer() + (1 * purchaseState.getBidIncrement()))));
                            return true;
                        }

                        parseBidInput();
                        if (bidInvalid)
                        {
                            applyCoupon();
                            return true;
                        }
                    }
                    // Other actions, and DONE or NEXT once every check passes, return false so the
                    // default editor handling still runs.
                    return false;
                }
            });

            bidInput.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(final View v, MotionEvent event)
                {
                    // This listener returns true for every event, so the EditText's own touch
                    // handling does not run. That is why focus, keyboard and caret are handled
                    // here by hand.
                    bidInput.requestFocus();

                    // A null or blank buying-as organization id blocks editing. The reset, focus
                    // clearing and dealership prompt are queued, and the touch is consumed.
                    if (purchaseState.getBuyingAsOrganizationId() == null ||
                                purchaseState.getBuyingAsOrganizationId().trim().length() == 0)
                    {
                        runOnUiQueue(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                resetApp();
                                bidInput.clearFocus();
                                showDealershipRequired();
                            }
                        });
                        return true;
                    }

                    runOnUiQueue(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            InputMethodManager imm;
                            // The keyboard is requested only when the focused view's class is
                            // exactly EditText, so subclasses of EditText do not match.
                            if (getActivity().getCurrentFocus() != null &&
                                    getActivity().getCurrentFocus().getClass() == EditText.class)
                            {
                                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(getActivity().getCurrentFocus(), 5);
                            }
                        }
                    });

                    // Example: a field 300px wide, a touch at x=250 and 10dp equal to 20px give a
                    // position of 2, so a six-character text gets its caret at 4. A touch near the
                    // left edge can make the index negative, and it is clamped to 0. Any exception
                    // while placing the caret is ignored.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        try
                        {
                            // Estimate the caret position from the right edge, taking each digit as about 10dp wide.
                            final int position = (v.getWidth() - (int) event.getX()) / AppUtils.dpToPx(10, getActivity());
                            int selectedPosition = ((EditText) v).getText().toString().length() - position;
                            ((EditText) v).setSelection(selectedPosition < 0 ? 0 : selectedPosition);
                        }
                        catch (Exception ignored) { }
                    }
                    return true; // the listener has consumed the event
                }
            });
        }

        // Runs on every call, so the field is reset from the current price each time the header is
        // requested.
        bidInput.setText(AppUtils.formatFloatCurrency(purchaseState.getPrice()));
        return bidInput;
    }

    @Override
    public final ValueProvider getPurchaseService()
    {
        // Null until onCreateView has run, unless the field was assigned directly.
        return presenter;
    }
}
