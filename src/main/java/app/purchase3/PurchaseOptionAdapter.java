/*
 * Binds vendor option rows. Each row shows the name as its title and the fee as whole currency,
 * and only the row whose vendor option id equals selectedValue has a checked box.
 */
package app.purchase3;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.gartavan.GartaVanOptionAdapter;
import app.services.VendorOption;
import app.util.AppUtils;

public final class PurchaseOptionAdapter extends GartaVanOptionAdapter<VendorOption>
{

    public String selectedValue;

	public PurchaseOptionAdapter(FragmentActivity activity, BidRequest purchaseState, ArrayList<VendorOption> options)
	{
		super(activity, purchaseState, options, 0);
	}

	@Override
	public final void bindRow(ViewHolder holder, int position)
	{
		VendorOption row = getItem(position);

		// Both sides are compared as text, so id "12" matches only "12"; when selectedValue is
		// null, no row is checked.
		if (selectedValue != null && selectedValue.equals(String.valueOf(row.getVendorOptId())))
		{
			holder.checkBox.setChecked(true);
		}
		else
		{
			holder.checkBox.setChecked(false);
		}

		holder.titleText.setText(row.getName());
		holder.subtitleText.setText(AppUtils.formatWholeCurrency(row.getFee()));
	}
}
