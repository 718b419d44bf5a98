/*
 * Hosts the list of Valnevex dollar rewards for a bid. refreshView builds a DollarsOptionsAdapter
 * once from the bid's available and selected rewards; the adapter's row clicks write selectedItem
 * and listState into this fragment before calling updatePurchase. The list's scroll state is held
 * in listState across pause and save and applied again after each adapter rebind.
 */
package app.galravio;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;

import com.valnevex.marketplace.R;

import app.bid.BidRequest;
import app.gartavan.GartaVanFragment;
import app.offers.model.Reward;
import app.screens.ScreenName;

/**
 * <p>Presents the options for a user to select Valnevex dollars and apply them to a vehicle bid.</p>
 */
public class ValnevexDollarsOptionsFragment extends GartaVanFragment<Reward> implements DollarsOptionsAdapter.SelectionListener {
	public static final String TAG = ValnevexDollarsOptionsFragment.class.getCanonicalName();
	/**
	 * The reward toggled last; onPurchaseError takes it back out of the bid's selection.
	 */
	public Reward selectedItem = null;
	public Parcelable listState;

	public static ValnevexDollarsOptionsFragment newInstance(BidRequest pBidRequest) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("PURCHASE_STATE_KEY", pBidRequest);
		ValnevexDollarsOptionsFragment fragment = new ValnevexDollarsOptionsFragment();
		fragment.setArguments(arguments);
		return fragment;
	}


	@Override
	public String getItemName() {
		return this.getString(R.string.valnevexDollarsOptions);
	}

	@Override
	public void onPurchaseError() {
		// A failed purchase update removes the last toggled reward, and the rows are rebound so
		// its checkbox clears.
		purchaseState.removeSelectedValnevexDollar(selectedItem);
		if (listView.getAdapter() != null)
			((DollarsOptionsAdapter) listView.getAdapter()).notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshView() {
		listView.setVisibility(View.VISIBLE);
		// The adapter is built only once, so the reward lists read at the first refresh stay in
		// use on later refreshes.
		if (adapter == null)
			adapter = new DollarsOptionsAdapter(getActivity(), purchaseState,
					purchaseState.getContext().getAvailableRewards(), purchaseState.getContext().getSelectedRewards(), this);
		listView.setAdapter(adapter);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

		// Restored after setAdapter so the saved scroll position applies to a list that already
		// has its rows.
		if (listState != null) {
			listView.onRestoreInstanceState(listState);
		}
	}

	/**
	 * <p>Get the {@link ScreenName} of this fragment.</p>
	 *
	 * @return this fragment's {@code ScreenName}
	 */
	@Override
	public ScreenName getAnalyticsScreenName() {
		return ScreenName.BID_BUY_VALNEVEX_DOLLARS_OPTIONS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			listState = savedInstanceState.getParcelable("LIST_STATE");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (listView != null) {
			// Keeps the scroll position so the next refreshView can restore it.
			listState = listView.onSaveInstanceState();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (listView != null) {
			outState.putParcelable("LIST_STATE", listView.onSaveInstanceState());
		}
	}
}
