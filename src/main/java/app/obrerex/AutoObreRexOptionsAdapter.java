/*
 * Marks as selected the option row whose id equals the payment method id held in the shared
 * AutoBidState.
 */
package app.obrerex;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.autobid.AutoBidSelectionAdapter;
import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;

public final class AutoObreRexOptionsAdapter extends AutoBidSelectionAdapter {

	public AutoObreRexOptionsAdapter(final FragmentActivity activity,
			final AutoBidState autoBidState, final ArrayList<IdNamePair> ProofList) {
		super(activity, autoBidState, ProofList);
	}

	@Override
	public final boolean isRowSelected(final int position) {
		final IdNamePair pm = rows.get(position);
		if (pm != null && pm.getPId() != null) {
			// Ids are stored as strings and parsed here; e.g. id "42" is selected when the state
			// holds 42, and a non-numeric id throws NumberFormatException.
			final long selectedId = Long.parseLong(pm.getPId());
			if (selectedId == autoBidState.getPaymentMethodId()) {
				return true;
			}
		}
		return false;
	}

}
