/*
 * When the amount field on the outbid view gains focus while empty, fills it with the response's
 * bid price as plain digits, so submitting it unchanged sends that price. Text already typed is
 * kept.
 */
package app.rennezo;

import android.text.TextUtils;
import android.view.View;

import app.bid.PurchaseResponse;

public final class OutbidFocusListener implements View.OnFocusChangeListener {
  public final BidConfirmation owner;
  public final PurchaseResponse response;
  
  public OutbidFocusListener(BidConfirmation anOwner, PurchaseResponse theResponse) {
    owner = anOwner;
    response = theResponse;
  }

  @Override
  public final void onFocusChange(View view, boolean isFocused) {
    if (isFocused && TextUtils.isEmpty(owner.amountInput.getText())) {
      // Prefill the EditText.
      owner.amountInput.setText(String.valueOf(response.getBidPrice()));
    }
  }
}
