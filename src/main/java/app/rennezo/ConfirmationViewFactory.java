/*
 * Base for the screens shown after a purchase request returns. createViewFor maps the response
 * status to a view; subclasses supply the success, authorization-error and insufficient-credit
 * views, and a shared buy-now success view serves any buying request. Each factory is its own
 * click listener, and buttons carry integer tags (0 watch list, 1 vehicle detail, 2 buy now, 3
 * submit bid, 4 back to search) that subclasses map to ConfirmationListener calls. The bid field
 * holds the request behind the latest view so those clicks can read it.
 */
package app.rennezo;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.bid.BidRequest;
import app.bid.PurchaseResponse;
import app.util.AppUtils;

import java.util.regex.Pattern;

public abstract class ConfirmationViewFactory implements View.OnClickListener
{
  /**
   * Implemented by the host, which receives the user's choice from a confirmation view.
   */
  public interface ConfirmationListener
  {
    void onBidConfirmed(BidRequest bid);
    
    void onCancel();
    
    void onAuctionStarted();
    
    void onVehicleDetailClick(long vehicleId);
    
    void onWatchListClick();
    
    void onBackToSearchClick();
    
    void onBuyNowClick();
  }
  
  /**
   * Overwritten by each view-building method; click handlers read the vehicle id and price target
   * from it.
   */
  public BidRequest bid;
  /**
   * Assigned by the host. The subclass click handlers do nothing while it is null.
   */
  public ConfirmationViewFactory.ConfirmationListener listener;
  public Context context;
  public LayoutInflater inflater;
  
  public ConfirmationViewFactory(FragmentActivity anActivity)
  {
    context = anActivity;
    inflater = LayoutInflater.from(anActivity);
  }
  
  public View createViewFor(PurchaseResponse response, BidRequest bid)
  {
    this.bid = bid;

    if (response.getStatus().equals("SUCCESS")) 
    {
      // A successful buying request always gets the buy-now success view, whatever the subclass.
      if (bid.isBuying()) {
        return createBuyNowSuccessView(response, bid);
      }
      else {
        return createSuccessView(response, bid);
      }
    }
    else if (response.getStatus().equals("SALE_AUTHZ_ERROR")) { 
      return createAuthzErrorView();
    }
    else if (response.getStatus().equals("INSUFFICIENT_CREDIT")) { 
      return createInsufficientCreditView(bid);
    }
    else if (response.getStatus().equals("VALNEVEX_DOLLAR_AMT_EXCEEDS")) {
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
      this.bid = bid;

      View view = inflater.inflate(R.layout.generic_confirmation_view_layout, null);
      // An unknown status is shown as its own text with underscores turned into spaces, so A_B
      // becomes "A B", and the response's emsg becomes the body.
      String statusToDisplay = response.getStatus().replace('_', ' ');
      ((TextView)view.findViewById(R.id.headerTextView)).setText(statusToDisplay);
      ((TextView)view.findViewById(R.id.text1)).setText(response.getEmsg());
      return view;
    }
  }
  
  /**
   * The header is always the invalid VALNEVEX dollars title, and only the body message varies.
   */
  public final View createErrorView(int errorMessageId) {
    View view = inflater.inflate(R.layout.generic_confirmation_view_layout, null);
    ((TextView)view.findViewById(R.id.headerTextView)).setText(R.string.invalidValnevexDollars);
    ((TextView)view.findViewById(R.id.text1)).setText(errorMessageId);
    return view;
  }
  
  public abstract View createSuccessView(PurchaseResponse response, BidRequest bid);
  
  public abstract View createAuthzErrorView();

  public abstract View createInsufficientCreditView(BidRequest bid);
  
  public final View createBuyNowSuccessView(PurchaseResponse response, BidRequest bid)
  {
    this.bid = bid;
    
    View view = inflater.inflate(R.layout.buynow_success_confirmation_view_layout, null);
    Button button = (Button)view.findViewById(R.id.vehicleDetailButton);
    button.setTag(1); // vehicle detail
    
    button.setText(String.format("%s %s %s %s",
        bid.getVehicle().getYear(),
        bid.getVehicle().getMake(),
        bid.getVehicle().getModel(),
        bid.getVehicle().getSeries()));
    
    button.setOnClickListener(this);
    ((TextView)view.findViewById(R.id.text1)).setText(context.getString(R.string.buySuccessMsg1, AppUtils.formatFloatCurrency(response.getBuyPrice())));
    ((TextView)view.findViewById(R.id.vinTextView)).setText(String.format("%s: %s", context.getString(R.string.vin), bid.getVehicle().getVin()));
    
    button = (Button)view.findViewById(R.id.watchListButton);
    button.setTag(0); // watch list
    button.setOnClickListener(this);
    button = (Button)view.findViewById(R.id.backToSearchResultsButton);
    button.setTag(4); // back to search results
    button.setOnClickListener(this);
    return view;
  }
  
  /**
   * Accepts an edit only if the whole resulting text is empty, a single 0, or digits with no
   * leading zero.
   */
  public final class DigitsInputFilter implements InputFilter {
    /**
     * "0", "25" and the empty string match; "05" and "2a" do not.
     */
    public java.util.regex.Pattern digitsPattern = java.util.regex.Pattern.compile("(0|[1-9]+[0-9]*)?");

    @Override
    public final CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned destination, int destinationStart, int destinationEnd) {
      // Build the result of the entry, then compare to the regexp
      String result = destination.subSequence(0, destinationStart) + source.toString()
          + destination.subSequence(destinationEnd, destination.length());

      if (! digitsPattern.matcher(result).matches()) {
        // do not allow this edit
        return destination.subSequence(destinationStart, destinationEnd);
      }

      return null;
    }
  }
}
