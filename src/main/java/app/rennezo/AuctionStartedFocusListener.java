/*
 * When the auction-started proxy amount field gains focus while empty, fills it with the bid
 * context's getBidType value, matching the default stored in the field's tag.
 */
package app.rennezo;

import android.text.TextUtils;
import android.view.View;

public final class AuctionStartedFocusListener implements View.OnFocusChangeListener {
  public final BidConfirmation owner;
  
  public AuctionStartedFocusListener(BidConfirmation anOwner) {
    owner = anOwner;
  }

  @Override
  public final void onFocusChange(View view, boolean isFocused) {
    if (isFocused && TextUtils.isEmpty(owner.amountInput.getText())) {
      // Prefill the EditText.
      owner.amountInput.setText(String.valueOf(owner.bid.getContext().getBidType()));
    }
  }
}
