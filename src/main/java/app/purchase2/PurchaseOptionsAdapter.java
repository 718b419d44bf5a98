/*
 * Draws each payment method row with its name and a checkbox that is checked only when its payment
 * id equals selectedId.
 */
package app.purchase2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.bid.PaymentMethod;
import app.gartavan.GartaVanOptionAdapter;

public final class PurchaseOptionsAdapter  extends GartaVanOptionAdapter<PaymentMethod>
{

    /**
     * Set by PurchasePaymentOptionsFragment before rows are bound; must not be null when bindRow
     * runs.
     */
    public String selectedId;
  public PurchaseOptionsAdapter(final FragmentActivity activity, final BidRequest purchaseState, final ArrayList<PaymentMethod> options)
  {
    super(activity, purchaseState, options, 0);
  }

  @Override
  public final void bindRow(final ViewHolder holder, final int position)
  {
    final PaymentMethod pm = getItem(position); 
    if (pm != null)
    {
      if (selectedId.equals(pm.getPaymentId()))
      {
        holder.checkBox.setChecked(true);
      }
      else
      {
        holder.checkBox.setChecked(false);
      }
      holder.titleText.setText(pm.getName());
    }
    // The divider is hidden on every row, including one whose item is null.
    holder.divider.setVisibility(View.GONE);
  }
}
