/*
 * Handles the error panel's retry button: it sets the silent-retry count back to zero, so the new
 * load again gets up to three silent not-found retries, then reloads the fees.
 */
package app.payonline;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final PaymentFeesFragment fragment;

    public RetryClickListener(PaymentFeesFragment paymentFeesFragment) {
        this.fragment = paymentFeesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.retryCount = 0;
        this.fragment.loadFees();
    }
}
