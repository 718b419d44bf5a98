/*
 * Marks which post-sale inspection choice is selected in the auto-bid list and reuses the base
 * adapter for everything else.
 */
package app.autobid2;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.autobid.AutoBidSelectionAdapter;
import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;

public final class AutoBidOptionAdapter extends AutoBidSelectionAdapter
{

	public AutoBidOptionAdapter(FragmentActivity activity, AutoBidState autoBidState, ArrayList<IdNamePair> options)
	{
		super(activity, autoBidState, options);
	}

	@Override
	public final boolean isRowSelected(int position)
	{
		// Null rows or ids never match; otherwise the text id is parsed, so "4" matches a state id
		// of 4.
		IdNamePair row = rows.get(position);
		return
			row != null && row.getPId() != null &&
				Integer.parseInt(row.getPId()) == autoBidState.getPostSaleInspectionId();
	}
}
