/*
 * Builds the result views for a best-offer submission: a generic failure view for insufficient
 * credit, and a success view listing the vehicle, seller, offer amount and comment. Buttons carry
 * the same integer tag codes as the other confirmation factories, and onClick maps each tag to a
 * ConfirmationListener call. Status dispatch comes from the base class createViewFor.
 */
package app.rennezo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.bid.BidRequest;
import app.bid.PurchaseResponse;
import app.util.AppUtils;

public final class BestOfferConfirmation extends ConfirmationViewFactory
{
  public BestOfferConfirmation(FragmentActivity anActivity)
  {
    super(anActivity);
  }

  @Override
  public final View createInsufficientCreditView(BidRequest bid)
  {
    // Kept so that onClick can read the vehicle id later.
    this.bid = bid;
    View view = inflater.inflate(R.layout.generic_confirmation_view_layout, null);
    ((TextView)view.findViewById(R.id.headerTextView)).setText(context.getString(R.string.bestOfferFailedTitle));
    ((TextView)view.findViewById(R.id.text1)).setText(context.getString(R.string.bestOfferInsufficientCreditMsg));
    return view;
  }

  @Override
  public final View createSuccessView(PurchaseResponse response, BidRequest bid)
  {
    this.bid = bid;
    
    View view = inflater.inflate(R.layout.best_offer_success_confirmation_view_layout, null);
    Button button = (Button)view.findViewById(R.id.vehicleDetailButton);
    button.setTag(1); // vehicle detail
    
    // The button label is year, make, model and series joined by single spaces.
    button.setText(String.format("%s %s %s %s",
        bid.getVehicle().getYear(),
        bid.getVehicle().getMake(),
        bid.getVehicle().getModel(),
        bid.getVehicle().getSeries()));
    
    button.setOnClickListener(this);

    ((TextView)view.findViewById(R.id.vinTextView)).setText(String.format("%s: %s", context.getString(R.string.vin), bid.getVehicle().getVin()));
    ((TextView)view.findViewById(R.id.sellerTextView)).setText(String.format("%s: %s", context.getString(R.string.seller), bid.getVehicle().getSellerOrgName()));
    ((TextView)view.findViewById(R.id.yourOfferAmountTextView)).setText(String.format("%s: %s", context.getString(R.string.yourOfferAmount), AppUtils.formatFloatCurrency(bid.getPrice())));
    
    TextView tv = (TextView)view.findViewById(R.id.yourOfferCommentsTextView);
    // An empty or null comment still shows the label, followed by a line break and a blank value.
    if (TextUtils.isEmpty(bid.getComment())) {
      tv.setText(String.format("%s: \n %s", context.getString(R.string.yourOfferComments), ""));
    }
    else {
      tv.setText(String.format("%s: \n %s", context.getString(R.string.yourOfferComments), bid.getComment()));
    }
    
    button = (Button)view.findViewById(R.id.watchListButton);
    button.setTag(0); // watch list
    button.setOnClickListener(this);
    button = (Button)view.findViewById(R.id.backToSearchResultsButton);
    button.setTag(4); // back to search results
    button.setOnClickListener(this);
    
    return view;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (listener != null)
    {
      // onClick is only registered on buttons tagged with an Integer, so the unboxing cast holds.
      // A null listener drops the click, and tags other than 0, 1 and 4 do nothing.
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
      
      default:
      }
    }
  }

  @Override
  public final View createAuthzErrorView()
  {
    return null;
  }
}
