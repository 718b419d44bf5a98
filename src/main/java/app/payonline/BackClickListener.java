/*
 * Handles the error panel's return button by calling onBackPressed twice on the hosting
 * ContainerActivity; the context must be a ContainerActivity or the cast fails.
 */
package app.payonline;

import android.view.View;

import com.valnevex.marketplace.ui.activities.base.ContainerActivity;

public final class BackClickListener implements View.OnClickListener {
    public final PaymentFeesFragment fragment;

    public BackClickListener(PaymentFeesFragment paymentFeesFragment) {
        this.fragment = paymentFeesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((ContainerActivity) this.fragment.getContext()).onBackPressed();
        ((ContainerActivity) this.fragment.getContext()).onBackPressed();
    }
}
