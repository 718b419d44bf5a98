/*
 * Binds service rows for the inspection options list. Each row shows the name as its title and the
 * fee as whole currency, and only the row whose services id equals selectedValue has a checked
 * box.
 */
package app.purchase3;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.gartavan.GartaVanOptionAdapter;
import app.services.Service;
import app.util.AppUtils;

public final class BidOptionAdapter extends GartaVanOptionAdapter<Service>
{

    public String selectedValue;
	public BidOptionAdapter(FragmentActivity activity, BidRequest bidState, ArrayList<Service> options)
	{
		super(activity, bidState, options, 0);
	}

	@Override
	public final void bindRow(ViewHolder holder, int position)
	{
		Service row = getItem(position);

		// The id is compared as text, so id 12 matches "12"; a null selectedValue leaves every row
		// unchecked.
		if (selectedValue != null && selectedValue.equals(String.valueOf(row.getServicesId())))
		{
			holder.checkBox.setChecked(true);
		}
		else
		{
			holder.checkBox.setChecked(false);
		}

		holder.titleText.setText(row.getName());
		holder.subtitleText.setText(AppUtils.formatWholeCurrency(row.getDetails().getFee()));
	}
}
