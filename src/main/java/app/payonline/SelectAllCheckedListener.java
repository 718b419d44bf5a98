/*
 * Handles the select-all box over the fee list. When allFeesSelected is true, checking selects
 * every fee and unchecking keeps only mandatory fees, then the list is rebound. When false, the
 * selection stays as FeeCheckedListener set it, and either way the label and total are refreshed.
 */
package app.payonline;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PaymentFeesFragment fragment;

    public SelectAllCheckedListener(PaymentFeesFragment paymentFeesFragment) {
        this.fragment = paymentFeesFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        PaymentFeesFragment paymentFeesFragment = this.fragment;

        if (paymentFeesFragment.allFeesSelected) {

            paymentFeesFragment.selectedFees.clear();
            if (isChecked) {

                paymentFeesFragment.selectedFees.addAll(paymentFeesFragment.allFees);

            } else {

                paymentFeesFragment.selectedFees.addAll(paymentFeesFragment.mandatoryFees);

            }
            RecyclerView recyclerView = paymentFeesFragment.feesRecyclerView;
            // The adapter is set only after the first successful load, so it can be missing here.
            if (recyclerView != null && recyclerView.getAdapter() != null) {

                // Rebinding every row makes its checkbox and styling follow the new selection;
                // binding clears each row's listener first, so this does not loop back into
                // FeeCheckedListener.
                paymentFeesFragment.feesRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        paymentFeesFragment.updateSelectAllLabel();
        paymentFeesFragment.updateTotalPayment();
    }
}
