package app.organization3;

import android.view.View;

import app.bid.BidRequest;
import app.gartavan.GartaVanOptionAdapter;
import app.organization.Organization;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Single choice: a row is checked only when its getId(), cast to int, equals selectedId, and
 * every other row is cleared.
 */
public final class OrganizationAdapter extends GartaVanOptionAdapter<Organization> {

    public int selectedId;
	public OrganizationAdapter(FragmentActivity activity, BidRequest purchaseState, ArrayList<Organization> items) {
		super(activity, purchaseState, items, 0);
	}
	
	@Override
    public final void bindRow(ViewHolder holder, int position) {
    	Organization option = getItem(position);

        if (selectedId == (int) option.getId())
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        holder.titleText.setText(option.getName());
        // Dividers are hidden on every row of this list.
        holder.divider.setVisibility(View.GONE);
    }
}
