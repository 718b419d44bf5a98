package app.shippingoptions;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.gartavan.GartaVanOptionAdapter;
import app.services.Service;

/**
 * The adapter implementation pertaining to the list view items holding the title shipping options
 * available to users
 */
public final class ShippingOptionsAdapter extends GartaVanOptionAdapter<Service> {

    public String selectedId;

  /**
   * Construct this adapter.
   * @param activity
   * 		Activity associated with this adapter
   * @param purchaseState
   * 		PurchaseState object to get information about the current purchase
   * @param shippingOptions
   * 		Title Shipping options data to display in the list of options for the
   * 		user to choose
   */
  public ShippingOptionsAdapter(FragmentActivity activity, BidRequest purchaseState,
      ArrayList shippingOptions) {
    super(activity, purchaseState, shippingOptions, 0);
  }

  @Override
  public final void bindRow(ViewHolder holder, int position) {
    Service service = getItem(position);
    // Rows match by string equality, so selectedId must hold String.valueOf of a service id. Both
    // branches set the state because row views are reused.
    if (selectedId.equals(
        String.valueOf(service.getServicesId()))) {
      holder.checkBox.setChecked(true);
    } else {
      holder.checkBox.setChecked(false);
    }

    holder.titleText.setText(service.getName());
    // Title shipping rows have no description, so that text is always hidden.
    holder.subtitleText.setVisibility(View.GONE);
  }
}
