/*
 * Reacts to one fee row's checkbox: it restyles the row (bold text and highlight when checked,
 * normal text on white otherwise) and adds or removes the row's fee in the fragment's
 * selectedFees, then refreshes the total and the select-all label. Unchecking a fee also clears
 * the select-all box while allFeesSelected is briefly false, so SelectAllCheckedListener leaves
 * the selection as it is.
 */
package app.payonline;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import data.floorplan.Fee;

public final class FeeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PaymentFeesFragment.FeeAdapter adapter;
    public final PaymentFeesFragment.FeeAdapter.FeesViewHolder holder;
    public final Fee fee;

    public FeeCheckedListener(PaymentFeesFragment.FeeAdapter feeAdapter, PaymentFeesFragment.FeeAdapter.FeesViewHolder feeViewHolder, Fee fee) {
        this.adapter = feeAdapter;
        this.holder = feeViewHolder;
        this.fee = fee;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TextView feeNameTextView = this.holder.feeName;
        String tag = PaymentFeesFragment.TAG;
        feeNameTextView.setTypeface(null, isChecked ? Typeface.BOLD : Typeface.NORMAL);

        this.holder.feeAmount.setTypeface(null, isChecked ? Typeface.BOLD : Typeface.NORMAL);

        this.holder.itemView.setBackgroundColor(isChecked ? this.adapter.fragment.getResources().getColor(R.color.list_item_selected_color) : Color.WHITE);
        if (!isChecked) {

            // Uncheck "select all" without letting its listener reset the selection
            this.adapter.fragment.selectedFees.remove(this.fee);
            this.adapter.fragment.allFeesSelected = false;
            this.adapter.fragment.feeCheckbox.setChecked(false);
            // Restoring the flag right away lets later taps on the select-all box rebuild the
            // selection again.
            this.adapter.fragment.allFeesSelected = true;
        } else if (!this.adapter.fragment.selectedFees.contains(this.fee)) {

            // The contains check keeps a fee from being listed twice, which would count its amount
            // twice in the total.
            this.adapter.fragment.selectedFees.add(this.fee);
        }
        this.adapter.fragment.updateTotalPayment();
        this.adapter.fragment.updateSelectAllLabel();
    }
}
