/*
 * Lets the user pick the purchase's payment option from the context's getPaymentMethods2 list and
 * sends the choice on as a purchase update. refreshView builds a PurchaseOptionsAdapter and seeds
 * its selectedId from the state; onItemClick moves that selection, writes the id and a request
 * code into the shared BidRequest and calls updatePurchase(true).
 */
package app.purchase2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.bid.PaymentMethod;
import app.gartavan.GartaVanFragment;
import app.screens.ScreenName;
import app.util.RequestCode;

public class PurchasePaymentOptionsFragment extends GartaVanFragment<PaymentMethod> implements AdapterView.OnItemClickListener
{
  public static final String TAG = PurchasePaymentOptionsFragment.class.getCanonicalName();
  public static PurchasePaymentOptionsFragment newInstance(final BidRequest state)
  {
    final PurchasePaymentOptionsFragment fragment = new PurchasePaymentOptionsFragment();
    final Bundle arguments = new Bundle();
    arguments.putSerializable("PURCHASE_STATE_KEY", state);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public final String getItemName()
  {
    return getString(R.string.paymentOptionsTitle);
  }

  @Override
  public final ScreenName getAnalyticsScreenName()
  {
    return ScreenName.BID_BUY_PAYMENT_OPTIONS;
  }

  @Override
  public final void refreshView()
  {
    listView.setVisibility(View.VISIBLE);
    adapter = new PurchaseOptionsAdapter(getActivity(), purchaseState, purchaseState.getContext().getPaymentMethods2());
    ((PurchaseOptionsAdapter) adapter).selectedId = String.valueOf(purchaseState.getPaymentOptionId());
    listView.setAdapter(adapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setOnItemClickListener(this);
  }

  @Override
  public final void onPurchaseError()
  {
    // A failed purchase clears the chosen option back to 0.
    purchaseState.setPaymentOptionId(0);
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
  {
    final ArrayList<PaymentMethod> options = purchaseState.getContext().getPaymentMethods2();
    final PaymentMethod pm = options.get(position);
    ((PurchaseOptionsAdapter) adapter).selectedId = pm.getPaymentId();
    adapter.notifyDataSetChanged();
    purchaseState.setRequestCode(RequestCode.PAYMENT_OPTIONS_REQUEST_CODE.getValue());
    // The payment id must be numeric, otherwise parseInt throws NumberFormatException before
    // updatePurchase runs.
    purchaseState.setPaymentOptionId(Integer.parseInt(pm.getPaymentId()));
    updatePurchase(true);
  }
}
