/*
 * Supplies the buy-now versions of the result views: generic failure text for insufficient credit,
 * the buy-now authorization error layout, and the shared buy-now success view for a success.
 * onClick handles only the watch-list, vehicle-detail and back-to-search tags; any other tag, or a
 * null listener, does nothing.
 */
package app.rennezo;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.bid.BidRequest;
import app.bid.PurchaseResponse;

public final class BuyNowConfirmation extends ConfirmationViewFactory
{
  public BuyNowConfirmation(FragmentActivity anActivity)
  {
    super(anActivity);
  }

  @Override
  public final View createInsufficientCreditView(BidRequest bid)
  {
    this.bid = bid;
    View view = inflater.inflate(R.layout.generic_confirmation_view_layout, null);
    ((TextView)view.findViewById(R.id.headerTextView)).setText(context.getString(R.string.buyNowFailedTitle));
    ((TextView)view.findViewById(R.id.text1)).setText(context.getString(R.string.buyNowInsufficientCreditMsg));
    return view;
  }
    
  @Override
  public final View createAuthzErrorView()
  {
    View view = inflater.inflate(R.layout.buy_sale_authz_error_view_layout, null);
    return view;
  }

  @Override
  public final View createSuccessView(PurchaseResponse response, BidRequest bid)
  {
    // The same view the base class shows for any successful buying request.
    return createBuyNowSuccessView(response, bid);
  }

  @Override
  public final void onClick(View view)
  {
    if (listener != null)
    {
      // The tags are the shared codes set in createBuyNowSuccessView; tag 1 reads the vehicle id
      // from the bid stored when the view was built.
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
      }
    }
  }
}
