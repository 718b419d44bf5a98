package app.galravio;

import app.bid.BidRequest;
import app.gartavan.GartaVanOptionAdapter;
import app.offers.model.Reward;
import app.sorting.DollarsComparator;
import app.util.RequestCode;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Row layout: position 0 is the "available" header, then the available rewards, then the "applied"
 * header at availableItems.size() + 1, then the applied rewards. For example, 3 available and 2
 * applied rewards give 7 rows, with headers at 0 and 4, available rewards at 1-3 and applied
 * rewards at 5-6.
 */
public final class DollarsOptionsAdapter extends GartaVanOptionAdapter<Reward> {
	public ArrayList<Reward> availableItems;
	public ArrayList<Reward> appliedItems;
	public SelectionListener listener;

	/**
	 * <p>Constructor that provides active class arguments.</p>
	 *
	 * @param context        activity context
	 * @param purchaseState  the vehicle buy request
	 * @param pAvailableItems the available Valnevex dollars
	 */
	public DollarsOptionsAdapter(FragmentActivity context, BidRequest purchaseState, ArrayList pAvailableItems, ArrayList pAppliedItems, SelectionListener pListener) {
		// The unsplit list is passed to the super class, but items is replaced with the merged
		// list at the end.
		super(context, purchaseState, pAvailableItems, 1);

		// Rewards already applied in the request context are added to the selection, so their rows
		// start out checked.
		if (purchaseState != null && purchaseState.getContext() != null && purchaseState.getContext().getSelectedRewards() != null) {
			for (Reward select : purchaseState.getContext().getSelectedRewards()) {
				purchaseState.addSelectedValnevexDollar(select);
			}
		}

		// Create two lists of items
		availableItems = new ArrayList<Reward>();
		appliedItems = new ArrayList<Reward>();
		// Split item list based on type
		splitByType(pAvailableItems);

		// Remove any applied items from available list
		for (Reward applied : (ArrayList<Reward>) pAppliedItems) {
			// Only the first available reward with a matching id is removed. pAppliedItems must
			// not be null, because it is iterated directly.
			long appliedId = applied.getId();
			// removeIndex ends at the index of the match and is used only when a match was found.
			int removeIndex = -1;
			boolean needsRemoved = false;
			for (Reward evaluate : availableItems) {
				removeIndex++;
				if (evaluate.getId() == appliedId) {
					needsRemoved = true;
					break;
				}
			}

			if (needsRemoved)
				availableItems.remove(removeIndex);
		}

		// Split the applied items by type as well
		splitByType(pAppliedItems);

		// Collections.sort throws IllegalArgumentException when the comparator breaks its
		// contract. If the first sort throws, the second sort is skipped.
		try {
			Collections.sort(availableItems, new DollarsComparator());
			Collections.sort(appliedItems, new DollarsComparator());
		} catch (IllegalArgumentException ex) {
			// Sorting failures are ignored and the original order is kept
		}

		// Add the lists into the single list that the super class uses
		ArrayList<Reward> mergedItems = new ArrayList<Reward>();
		mergedItems.addAll(availableItems);
		if (!appliedItems.isEmpty())
			mergedItems.addAll(appliedItems);
		// getCount only checks items for null. Positions are resolved against availableItems and
		// appliedItems directly.
		items = mergedItems;

		listener = pListener;
	}

	/**
	 * <p>Splits the rewards by their type: type 0 goes into the availableItems collection,
	 * type 1 into the appliedItems collection, others are skipped.</p>
	 *
	 * @param pRewards the list of rewards to split apart
	 */
	public void splitByType(ArrayList<Reward> pRewards) {
		for (Reward reward : pRewards) {
			if (reward.getPrevSelected() == 0)
				availableItems.add(reward);
			else if (reward.getPrevSelected() == 1)
				appliedItems.add(reward);
		}
	}

	/**
	 * <p>Returns the Reward instance associated with the given position in the list. Note that the listView contains extra
	 * elements (section headers), for which null is returned.</p>
	 *
	 * @param position the position in the adapter to retrieve
	 * @return the instance of {@code Reward} at the given position
	 */
	@Override
	public Reward getItem(int position) {
		// Header rows return null. With 3 available rewards, position 1 maps to availableItems
		// index 0.
		if (getItemViewType(position) == 0) {
			int availablePosition = position - 1;
			if (availablePosition >= 0 && availablePosition < availableItems.size())
				return availableItems.get(availablePosition);
			else
				return null;
		} else if (getItemViewType(position) == 2) {
			// Subtract the two header rows and the available block. With 3 available rewards,
			// position 5 maps to appliedItems index 0.
			int appliedPosition = position - 2 - availableItems.size();
			if (appliedPosition >= 0 && appliedPosition < appliedItems.size())
				return appliedItems.get(appliedPosition);
			else
				return null;
		} else
			return null;
	}

	/**
	 * <p>Returns the total number of elements that need to be displayed in the list
	 * by this adapter.</p>
	 *
	 * @return the total number of elements displayed by this adapter
	 */
	@Override
	public int getCount() {
		// Both headers are always counted, so two empty lists still give 2 rows.
		if (items == null)
			return 0;
		else {
			int total = 0;
			total += availableItems.size() + 1;
			total += appliedItems.size() + 1;
			return total;
		}
	}

	/**
	 * <p>Returns 1 if the requested position is a section header, 0 for an available item
	 * and 2 for an applied item.</p>
	 *
	 * @return the view type for this position
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0 || position == (availableItems.size() + 1))
			return 1; // This is a section header
		else if (position <= availableItems.size())
			return 0; // Location is part of available item list
		else return 2;
	}

	/**
	 * <p>Get a View that displays the data at the specified position in the data
	 * set.</p>
	 *
	 * @param position    adapter position
	 * @param convertView the old version of the row to optionally modify and re-use (can be null)
	 * @param parent      the parent ViewGroup
	 * @return a {@code View} corresponding to the data at the specified
	 * position
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			// Create or populate the row view to display header
			String headerLabel = null;
			if (position == 0)
				headerLabel = getContext().getString(R.string.availableDollars);
			else if (position == (availableItems.size() + 1))
				headerLabel = getContext().getString(R.string.currentlyAppliedToOtherPendingBidOffers);

			// Inflate the header layout
			View divider = inflater.inflate(R.layout.list_view_header_item, null);

			TextView text = (TextView) divider.findViewById(R.id.text1);
			text.setText(headerLabel);
			// Disabled header text and a disabled header row keep the headers out of selection.
			text.setEnabled(false);

			// The second text view is hidden only when the header layout has one.
			text = (TextView) divider.findViewById(R.id.text2);
			if (text != null) text.setVisibility(View.GONE);

			divider.setEnabled(false);
			return divider;
		} else {
			ViewHolder row;

			if (convertView == null || convertView.getTag() == null) {
				// Inflate the row layout
				convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.bid_buy_selection_row_item_layout, parent, false);
				row = new ViewHolder();
				row.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootLayout);
				row.titleText = (TextView) convertView.findViewById(R.id.text1);
				row.subtitleText = (TextView) convertView.findViewById(R.id.text2);
				row.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
				row.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			} else {
				row = (ViewHolder) convertView.getTag();
			}

			bindRow(row, position);
			return convertView;
		}
	}

	@Override
	public void bindRow(ViewHolder holder, int position) {
		holder.subtitleText.setVisibility(View.GONE);
		holder.radioButton.setVisibility(View.GONE);
		final CheckBox checkBox = holder.checkBox;
		checkBox.setVisibility(View.VISIBLE);
		// The checkbox does not take clicks or focus, so a tap reaches the row listener, which
		// toggles the checkbox itself.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		final Reward reward = getItem(position);
		// The checked state comes from the bid request, not from the view, so a reused row shows
		// the correct selection.
		checkBox.setChecked(purchaseState.containsValnevexDollar(reward));

		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkBox.setChecked(!checkBox.isChecked());
				// The listener is the hosting fragment
				ValnevexDollarsOptionsFragment fragment = (ValnevexDollarsOptionsFragment) listener;
				AbsListView listView = fragment.listView;
				if (listView != null) {
					// Save the scroll position before updateSelection and restore it afterwards,
					// so the list does not jump after a toggle.
					fragment.listState = listView.onSaveInstanceState();
				}
				if (checkBox.isChecked()) {
					purchaseState.addSelectedValnevexDollar(reward);
				} else {
					purchaseState.removeSelectedValnevexDollar(reward);
				}
				ValnevexDollarsOptionsFragment selectionFragment = (ValnevexDollarsOptionsFragment) listener;
				// Recorded so that onPurchaseError can undo this reward's selection.
				selectionFragment.selectedItem = reward;
				selectionFragment.purchaseState.setRequestCode(RequestCode.VALNEVEX_DOLLARS_OPTIONS_REQUEST_CODE.getValue());
				selectionFragment.updatePurchase(false);
				Parcelable state = selectionFragment.listState;
				if (state != null) {
					selectionFragment.listView.onRestoreInstanceState(state);
				}
			}
		});
		// Set the item name
		Reward item = null;
		// When no reward matches the position, the name text keeps whatever the row showed before.
		if (getItemViewType(position) == 0) {
			int availablePosition = position - 1;
			if (availablePosition >= 0 && availablePosition < availableItems.size())
				item = availableItems.get(availablePosition);
		} else if (getItemViewType(position) == 2) {
			int appliedPosition = position - 2 - availableItems.size();
			if (appliedPosition >= 0 && appliedPosition < appliedItems.size())
				item = appliedItems.get(appliedPosition);
		}
		if (item != null) {
			holder.titleText.setText(item.buildLabel(false));
		}
	}

	/**
	 * <p>Marks the object that hosts this adapter and receives its selections.</p>
	 */
	public interface SelectionListener {
	}
}
