/*
 * Validates the bid field when the keyboard's done action fires. It rejects a bid below the
 * minimum, then a bid off the increment, then re-parses the text and calls applyCoupon if the bid
 * is still invalid. Each rejection consumes the action. Any other action code, or a bid that
 * passes every check, returns false so the editor handles it normally.
 */
package app.bid2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bid.BidRequest;
import app.util.AppUtils;

import com.valnevex.marketplace.R;

public final class BidEditorActionListener implements TextView.OnEditorActionListener {
    public final BidFragment fragment;

    public BidEditorActionListener(final BidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(@NonNull final TextView textView, final int i, @Nullable final KeyEvent keyEvent) {
        BidFragment fragment = this.fragment;
        if (i == EditorInfo.IME_ACTION_DONE) {
            if (!fragment.hasMetMinimumBid()) {
                fragment.showMinimumBidError();
                return true;
            }
            // the bid must differ from the current bid by a whole number of increments
            boolean isBidAtIncrement = Boolean.TRUE;
            BidRequest purchaseState = fragment.purchaseState;
            // With increment 100 and current bid 1500, a price of 1700 gives (1500 - 1700) % 100 =
            // 0 and passes, while 1650 gives -50 and fails. A price of zero or less always fails,
            // and an increment of zero or less skips the check.
            if (purchaseState != null && purchaseState.getBidIncrement() > 0) {
                BidRequest purchaseState2 = fragment.purchaseState;
                if (purchaseState2.getPrice() <= 0 || (purchaseState2.getContext().getBidPrice2() - purchaseState2.getPrice()) % purchaseState2.getBidIncrement() != 0) {
                    isBidAtIncrement = Boolean.FALSE;
                }
            }
            if (!isBidAtIncrement) {
                // The message gives the increment and the next allowed amount, which is the
                // current bid plus one increment.
                fragment.showErrorAlert(null, String.format(fragment.getString(R.string.yourBidMustBeIncrement), fragment.purchaseState.getBidIncrement(), AppUtils.formatFloatCurrency(fragment.purchaseState.getContext().getBidPrice2() + fragment.purchaseState.getBidIncrement())));
                return true;
            }
            fragment.parseBidInput();
            if (fragment.bidInvalid) {
                fragment.applyCoupon();
                return true;
            }
        }
        return false;
    }
}
