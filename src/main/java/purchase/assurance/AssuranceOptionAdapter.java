/*
 * Binds each yes/no assurance option to a checkbox row, checking the row whose answer id equals
 * selectedId and hiding the row divider.
 */
package purchase.assurance;

import app.bid.BidRequest;
import app.bid.YesNoOption;
import app.gartavan.GartaVanOptionAdapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Adapter to manage the assurance choices.
 */
public final class AssuranceOptionAdapter extends GartaVanOptionAdapter<YesNoOption> {

    /**
     * Must be set before rows are bound, since bindRow calls equals on it.
     */
    public String selectedId;
    public AssuranceOptionAdapter(FragmentActivity context, BidRequest request, ArrayList options) {
        super(context, request, options, 0);
    }

    @Override
    public final void bindRow(ViewHolder holder, int position) {
        YesNoOption option = getItem(position);

        holder.checkBox.setChecked(selectedId.equals(option.getAnswerId()));
        holder.titleText.setText(option.getName());
        holder.divider.setVisibility(View.GONE);
    }
}
