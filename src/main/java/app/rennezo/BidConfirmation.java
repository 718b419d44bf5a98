/*
 * Builds the views shown after a bid submission, choosing a layout by response status. Success,
 * authorization and insufficient-credit results, and any unknown status, fall back to the base
 * class. Bid-entry views store a default amount as the amountInput tag, limit typing with
 * DigitsInputFilter and prefill on focus through one of the focus listener classes. onClick copies
 * the typed or default amount into the stored bid and passes it to the listener. amountInput is
 * shared with those focus listeners and is replaced by each view built.
 */
package app.rennezo;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.bid.BidRequest;
import app.bid.PurchaseResponse;
import app.util.AppUtils;

public final class BidConfirmation extends ConfirmationViewFactory
{
  /**
   * Set by whichever bid-entry view was built last. The focus listeners and the submit handler
   * read it, so a submit must follow a view that assigned it.
   */
  public EditText amountInput;

  public BidConfirmation(FragmentActivity anActivity)
  {
    super(anActivity);
  }
  
  @Override
  public final View createViewFor(PurchaseResponse response, BidRequest bid)
  {
    // response.getStatus() must be non-null, since every branch calls equals on it.
    if (response.getStatus().equals("OUTBID")) 
    {
      this.bid = bid;
      View view = inflater.inflate(R.layout.bid_out_bid_confirmation_view_layout, null);
      ((TextView)view.findViewById(R.id.bidRegisteredTextView)).setText(context.getString(R.string.belowHighMsg1, AppUtils.formatFloatCurrencyDigits(0, bid.getPrice())));
      ((TextView)view.findViewById(R.id.lastBidTextView)).setText(context.getString(R.string.lastBid, AppUtils.formatFloatCurrencyDigits(0, bid.getPrice())));
      
      if (! response.isReserveMet()) {
        TextView textView = (TextView)view.findViewById(R.id.reserveMetText);
        textView.setText(context.getString(R.string.reserveNotMet));
        textView.setVisibility(View.VISIBLE);
      }
      
      amountInput = (EditText)view.findViewById(R.id.increaseBidEditText);
      // The tag is the fallback amount that submit uses when the field is left empty. It must be
      // an Integer, for the cast in onClick.
      amountInput.setTag(response.getBidPrice());
      amountInput.setHint(context.getString(R.string.enterBidPlaceholder, AppUtils.formatFloatCurrencyDigits(0, response.getBidPrice())));
      amountInput.setFilters(new InputFilter[] {new DigitsInputFilter()});
      amountInput.setOnFocusChangeListener(new OutbidFocusListener(this, response));

      Button button = (Button)view.findViewById(R.id.bidButton);
      button.setTag(3); // submit bid
      button.setOnClickListener(this);
      addFooterButtons(view);
      return view;
    }
    else if (response.getStatus().equals("ABOVE_BUY_NOW")) 
    { 
      this.bid = bid;
      View view = inflater.inflate(R.layout.bid_above_buy_confirmation_view_layout, null);
      
      // Without pre-proxy bidding, the view offers a buy-now button at the buy price and a new bid
      // entry that defaults to the response bid price. With it, a proxy layout replaces the
      // inflated one and defaults to the bid context value.
      if (! bid.isPreProxyBidEnabled())
      {
        Button button = (Button)view.findViewById(R.id.buyNowButton);
        button.setTag(2); // buy now
        button.setText(context.getString(R.string.buyNow, AppUtils.formatFloatCurrencyDigits(0, response.getBuyPrice())));
        button.setOnClickListener(this);
        
        amountInput = (EditText)view.findViewById(R.id.increaseBidEditText);
        amountInput.setTag(response.getBidPrice());
        amountInput.setHint(context.getString(R.string.enterBidPlaceholder, AppUtils.formatFloatCurrencyDigits(0, response.getBidPrice())));
        amountInput.setFilters(new InputFilter[] {new DigitsInputFilter()});
        amountInput.setOnFocusChangeListener(new AboveBuyNowFocusListener(this, response));
        
        button = (Button)view.findViewById(R.id.bidButton);
        button.setTag(3); // submit bid
        button.setOnClickListener(this);
      }
      else
      {
        // The layout inflated above is discarded here and the proxy layout is used instead.
        view = inflater.inflate(R.layout.proxy_bid_above_buy_confirmation_view_layout, null);
        amountInput = (EditText)view.findViewById(R.id.increaseProxyBidEditText);
        amountInput.setTag(bid.getContext().getBidType());
        amountInput.setHint(context.getString(R.string.enterBidPlaceholder, AppUtils.formatFloatCurrencyDigits(0, bid.getContext().getBidType())));
        amountInput.setFilters(new InputFilter[] {new DigitsInputFilter()});
        amountInput.setOnFocusChangeListener(new AboveBuyNowProxyFocusListener(this));
        
        Button button = (Button)view.findViewById(R.id.proxyBidButton);
        button.setTag(3); // submit bid
        button.setOnClickListener(this);
      }
      addFooterButtons(view);
      return view;
    }
    else if (response.getStatus().equals("BELOW_RESERVE")) 
    { 
      this.bid = bid;
      View view = inflater.inflate(R.layout.bid_below_reserve_confirmation_view_layout, null);
      ((TextView)view.findViewById(R.id.bidNotMeetTextView)).setText(context.getString(R.string.belowReservedMsg2, AppUtils.formatFloatCurrencyDigits(0, bid.getPrice())));
      amountInput = (EditText)view.findViewById(R.id.increaseBidEditText);
      // For this status the default amount comes from the bid context, not from the response.
      amountInput.setTag(bid.getContext().getBidType());
      amountInput.setHint(context.getString(R.string.enterBidPlaceholder, AppUtils.formatFloatCurrencyDigits(0, bid.getContext().getBidType())));
      amountInput.setFilters(new InputFilter[] {new DigitsInputFilter()});
      amountInput.setOnFocusChangeListener(new BelowReserveFocusListener(this));
      Button button = (Button)view.findViewById(R.id.bidButton);
      button.setTag(3); // submit bid
      button.setOnClickListener(this);
      return view;
    }
    else if (response.getStatus().equals("AUCTION_STARTED")) 
    { 
      this.bid = bid;
      View view = inflater.inflate(R.layout.proxy_bid_auction_started_view_layout, null);
      amountInput = (EditText)view.findViewById(R.id.increaseProxyBidEditText);
      amountInput.setTag(bid.getContext().getBidType());
      amountInput.setHint(context.getString(R.string.enterBidPlaceholder, AppUtils.formatFloatCurrencyDigits(0, bid.getContext().getBidType())));
      amountInput.setFilters(new InputFilter[] {new DigitsInputFilter()});
      amountInput.setOnFocusChangeListener(new AuctionStartedFocusListener(this));
      // Clears the pre-proxy value on the stored bid and notifies the listener while the view is
      // being built, so a listener must be set before a response with this status arrives.
      this.bid.setPreProxyBid("0");
      listener.onAuctionStarted();
      Button button = (Button)view.findViewById(R.id.proxyBidButton);
      button.setTag(3); // submit bid
      button.setOnClickListener(this);
      return view;
    }
    else if (response.getStatus().equals("VALNEVEX_DOLLAR_AMT_EXCEEDS")) {
      // These VALNEVEX dollar statuses map to the same error views as in the base class.
      return createErrorView(R.string.errorValnevexDollarOverTotalCreditSelection);      
    }
    else if (response.getStatus().equals("VALNEVEX_DOLLAR_ID_NOT_ACTIVE")) {
      return createErrorView(R.string.errorValnevexDollarDoesNotExist);      
    }
    else if (response.getStatus().equals("VALNEVEX_DOLLAR_ERROR_OTHER") ||
        response.getStatus().equals("VALNEVEX_DOLLARS_ID_NOT_FOUND")) {
      return createErrorView(R.string.errorValnevexDollarOtherError);      
    }
    else
    {
      // SUCCESS, SALE_AUTHZ_ERROR, INSUFFICIENT_CREDIT and any status not listed above are handled
      // by the base class.
      return super.createViewFor(response, bid);
    }
  }

  @Override
  public final View createInsufficientCreditView(BidRequest bid)
  {
    this.bid = bid;
    View view = inflater.inflate(R.layout.generic_confirmation_view_layout, null);
    ((TextView)view.findViewById(R.id.headerTextView)).setText(context.getString(R.string.bidFailedTitle));
    ((TextView)view.findViewById(R.id.text1)).setText(context.getString(R.string.bidInsufficientCreditMsg));
    return view;
  }

  @Override
  public final View createAuthzErrorView()
  {
    View view = inflater.inflate(R.layout.bid_sale_authz_error_view_layout, null);
    return view;
  }
 
  @Override
  public final View createSuccessView(PurchaseResponse response, BidRequest bid)
  {
    this.bid = bid;

    // The bid layout is inflated first and replaced by the proxy layout when pre-proxy bidding is
    // on. Both layouts must contain the vehicle detail, watch list and back-to-search buttons
    // wired below.
    View view = inflater.inflate(R.layout.bid_success_confirmation_view_layout, null);
    
    if (bid.isPreProxyBidEnabled()) {
      view = inflater.inflate(R.layout.proxy_bid_success_confirmation_view_layout, null);
    }
    
  Button button = (Button)view.findViewById(R.id.vehicleDetailButton);
  button.setTag(1); // vehicle detail
  
  button.setText(String.format("%s %s %s %s",
      bid.getVehicle().getYear(),
      bid.getVehicle().getMake(),
      bid.getVehicle().getModel(),
      bid.getVehicle().getSeries()));
  
  button.setOnClickListener(this);
  
  addFooterButtons(view);
  return view;
  }
  
  /**
   * Wires the watch-list (tag 0) and back-to-search (tag 4) buttons, which every layout passed
   * here must contain.
   */
  public final void addFooterButtons(View view) {
    Button button = (Button)view.findViewById(R.id.watchListButton);
    button.setTag(0); // watch list
    button.setOnClickListener(this);
    button = (Button)view.findViewById(R.id.backToSearchResultsButton);
    button.setTag(4); // back to search results
    button.setOnClickListener(this);
  }
  
  @Override
  public final void onClick(View view)
  {
    if (listener != null)
    {
      switch((Integer)view.getTag()) 
      {
      case 0: // watch list
        listener.onWatchListClick();
        break;

      case 1: // vehicle detail
        listener.onVehicleDetailClick(bid.getVehicle().getVid());
        break;

      case 4: // back to search results
        listener.onBackToSearchClick();
        break;

      case 2: // buy now
        listener.onBuyNowClick();
        break;

      case 3: // submit bid
        // DigitsInputFilter keeps typed text to digits; replace strips any dollar sign before
        // parsing, so "2500" sets the price to 2500. An empty field falls back to the tag default.
        if (! TextUtils.isEmpty(amountInput.getText()))
        {
          int amount = Integer.parseInt(amountInput.getText().toString().replace("$", ""));
          bid.setPrice(amount);
        }
        else {
          bid.setPrice(((Integer)amountInput.getTag()).intValue());
        }
        
        // The listener receives the same BidRequest object, now carrying the chosen price.
        listener.onBidConfirmed(bid);
        break;

      default:
      }
    }
  }
}
