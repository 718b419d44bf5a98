/*
 * Shows a selection dialog of BasicSearchCriteriaValue entries and picks their source by the
 * criteria key that onStart passes to loadItems. Keys "sort" and "osp" build their lists locally,
 * and "rlad" and "lbln" run a SearchManager task with a CriteriaLoadCallback or a
 * LocationLoadCallback. Any other key goes to queueLanguageLoad, whose callback reorders the
 * "rlet" and "ast" lists. Every path ends in showItems or showNotFound, and showItems then calls
 * setupList to bind a SearchValueAdapter. Done runs submitSelection, which expands a checked
 * "8888" entry into the loaded items before calling the callback.
 */
package app.search.criteria;

import android.view.View;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.LoadLabelsTask;
import app.search.RecentAuctionsTask;
import app.search.SearchManager;
import app.search2.SearchCriteria;
import app.search3.SearchValueAdapter;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

public final class BasicCriteriaSelectionDialogFragment
		extends CriteriaSelectionDialogFragment<BasicSearchCriteriaValue> {

	/**
	 * Null until setupList runs; clearSelection and submitSelection check for that.
	 */
	public SearchValueAdapter adapter;

	/**
	 * Passes 0 for both groupId and itemId; the constructor at the end of the class carries real
	 * ids.
	 */
	public BasicCriteriaSelectionDialogFragment(SearchCriteria criteriaProvider, SearchManager dataService,
			CriteriaSelectionDialogFragment.SelectionCallback callback) {
		super(0, 0, criteriaProvider, dataService, callback);
	}

	@Override
	public final AppScreen getErrorInfo() {
		return filterSettings;
	}

	@Override
	public final ScreenName getScreenInfo() {

		// Returns null when the provider has no ScreenName, instead of calling setToken on it.
		if (criteriaProvider.getScreenName() == null) {
			return null;
		}

		ScreenName screenInfo = criteriaProvider.getScreenName();
		screenInfo.setToken(title);

		return screenInfo;
	}

	@Override
	public final void loadItems(final String key) {

		// Keys are matched ignoring case here, but the "rlet" test inside the callback is
		// case-sensitive.
		if (key.equalsIgnoreCase("sort")) {
			showItems(app.search.base.SearchCriteria.buildSortOptions(getActivity()));
		} else if (key.equalsIgnoreCase("osp")) {

			// Seventeen fixed entries come first. alternateOptions then decides the tail: two more
			// entries when false (19 in all) and one when true (18 in all). Names come from string
			// resources, so they follow the device locale.
			ArrayList<BasicSearchCriteriaValue> values = new ArrayList<>();
			values.add(
					new BasicSearchCriteriaValue("osp", "lt", getString(R.string.leatherUpholstery)));
			values.add(new BasicSearchCriteriaValue("osp", "nv", getString(R.string.navigation)));
			values.add(new BasicSearchCriteriaValue("osp", "rse", getString(R.string.rearSeatEntertainment)));
			values.add(new BasicSearchCriteriaValue("osp", "sn", getString(R.string.sunroof)));
			values.add(new BasicSearchCriteriaValue("osp", "fr", getString(R.string.firstRun)));
			values.add(new BasicSearchCriteriaValue("osp", "tpi", getString(R.string.conditionReport)));
			values.add(new BasicSearchCriteriaValue("osp", "nd", getString(R.string.noFrameDamage)));
			values.add(new BasicSearchCriteriaValue("osp", "fd", getString(R.string.hasFrameDamage)));
			values.add(new BasicSearchCriteriaValue("osp", "nr", getString(R.string.excludeReviewed)));
			values.add(new BasicSearchCriteriaValue("osp", "et", getString(R.string.excludeInTransit)));
			values.add(new BasicSearchCriteriaValue("osp", "oer", getString(R.string.openReserve)));
			values.add(new BasicSearchCriteriaValue("osp", "pr", getString(R.string.priceReduced)));
			values.add(new BasicSearchCriteriaValue("osp", "pic", getString(R.string.hasPictures)));
			values.add(new BasicSearchCriteriaValue("osp", "bd", getString(R.string.hasBids)));
			values.add(new BasicSearchCriteriaValue("osp", "nh", getString(R.string.excludeHiddenVehicles)));
			values.add(new BasicSearchCriteriaValue("osp", "lr", getString(R.string.lastRun)));
			values.add(new BasicSearchCriteriaValue("osp", "slvg", getString(R.string.salvage)));

			if (!alternateOptions) {
				values.add(new BasicSearchCriteriaValue("osp", "noaced", getString(R.string.excludeAutocheckException)));
				values.add(new BasicSearchCriteriaValue("osp", "iago", getString(R.string.includeTeltaTecVehiclesOnly)));
			} else {
				values.add(new BasicSearchCriteriaValue("osp", "mvdaClean", getString(R.string.mvdaClean)));
			}

			showItems(values);
		} else if (key.equalsIgnoreCase("rlad")) {
			// These two keys use callbacks with no activity check of their own; showItems and
			// showNotFound make that check.
			CriteriaLoadCallback loadCallback = new CriteriaLoadCallback(this);
			SearchManager manager = (SearchManager) dataService;
			manager.execute(new RecentAuctionsTask(manager, loadCallback));
		} else if (key.equalsIgnoreCase("lbln")) {
			LocationLoadCallback loadCallback = new LocationLoadCallback(this);
			SearchManager manager = (SearchManager) dataService;
			manager.execute(new LoadLabelsTask(manager, loadCallback));
		} else {

			ResultCallback2 callback = new ResultCallback2() {
				@Override
				public final void onError(ServiceError error) {
					// Unlike the success path, this path has no activity check here and relies on
					// the one inside showNotFound.
					showNotFound();
				}

				@Override
				public final void onSuccess(Object result) {
					ArrayList<BasicSearchCriteriaValue> results = (ArrayList<BasicSearchCriteriaValue>) result;

					// Values that arrive after the activity is gone are dropped without touching views.
					if (!isActivityAlive()) {
						return;
					}

					if (key.equals("rlet")) {

						// Identifiers "1" and "9" are moved to the top of the list
						ArrayList<BasicSearchCriteriaValue> loadTypes = new ArrayList<>();
						for (BasicSearchCriteriaValue value : results) {
							if (value.getIdentifier().equals("1") || value.getIdentifier().equals("9")) {
								loadTypes.add(value);
							}
						}

						// Example: ids [5, 9, 2, 1] give loadTypes [9, 1] and remaining [5, 2], so
						// the final list is [9, 1, 5, 2]. The moved entries keep their order from
						// results.
						results.removeAll(loadTypes);

						ArrayList<BasicSearchCriteriaValue> finalList = new ArrayList<>();
						finalList.addAll(loadTypes);
						finalList.addAll(results);

						showItems(finalList);
					} else {

						if (key.equalsIgnoreCase("ast")) {

							// Identifier "1" goes first, followed by the specialty entry
							int onlineIndex = -1;
							for(BasicSearchCriteriaValue value : results) {
								if (value.getIdentifier().equalsIgnoreCase("1")) {
									onlineIndex = results.indexOf(value);
									break;
								}
							}

							// Example: ids [3, 1, 5] find "1" at index 1, and the list becomes [1,
							// 3, 5]. If no id is "1", the order is unchanged.
							if(!results.isEmpty() && onlineIndex >= 0) {
								results.add(0, results.remove(onlineIndex));
							}

							BasicSearchCriteriaValue specialty = new BasicSearchCriteriaValue();
							specialty.setSpecialtyKey();
							specialty.setDefaultIdentifier();
							specialty.setName(getString(R.string.asset_type_specialty));

							// Inserting at index 1 puts the specialty entry right after the moved
							// "1" entry, giving [1, specialty, 3, 5] in the example above.
							results.add(1, specialty);
						}

						showItems(results);
					}
				}
			};

			((SearchManager) dataService).queueLanguageLoad(callback, key);
		}
	}

	@Override
	public final void clearSelection() {

		if (adapter != null) {
			adapter.clearSelection();
		}
	}

	@Override
	public final void submitSelection() {

		if (callback != null && adapter != null) {

			ArrayList<BasicSearchCriteriaValue> checkedItems = adapter.getCheckedItems();
			ArrayList<BasicSearchCriteriaValue> selected = new ArrayList<>();

			// A checked "8888" entry selects every item; "1" items are included only if "1" was checked before it
			boolean onlineOnly = false;
			boolean selectAll = false;
			// Example: checked ids [1, 8888] add every loaded item, and checked [8888] adds every
			// item except those with id "1". Checked [3, 4] pass through as they are.
			for (BasicSearchCriteriaValue value : checkedItems) {

				// The flag is tested at the top of the loop, so the loop stops on the entry after
				// "8888" and later checked entries are dropped.
				if (selectAll) {
					break;
				}

				selected.add(value);
				if (value.getIdentifier().equalsIgnoreCase("1")) {
					onlineOnly = true;
				}

				if (value.getIdentifier().equalsIgnoreCase("8888")) {

					// Entries checked before "8888" are discarded and replaced by the expansion
					// built from items.
					selected.clear();

					if (!onlineOnly) {

						for (BasicSearchCriteriaValue basicSearchCriteriaValue : items) {
							if (!basicSearchCriteriaValue.getIdentifier().equalsIgnoreCase("1")) {
								selected.add(basicSearchCriteriaValue);
							}
						}
					} else {
						selected.addAll(items);
					}

					selectAll = true;
				}
			}

			callback.onSelected(selected, groupId, itemId);
		}
	}

	@Override
	public final void setupList() {

		// The fast-scroll flag passed to the adapter is true only for the key "sl", compared
		// ignoring case.
		boolean fastScroll = criteriaProvider.getKey().equalsIgnoreCase("sl");

		adapter = new SearchValueAdapter(getActivity(), items, fastScroll);
		adapter.checkItems(selectedItems);

		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		if (fastScroll) {
			listView.setFastScrollEnabled(false);
		}

		// singleSelect is set only after checkItems has applied selectedItems. When the provider
		// allows several values, it is left at the adapter's own value.
		if (criteriaProvider.isSingleSelection()) {
			adapter.singleSelect = true;
		}
	}

	/**
	 * Keeps the group and item ids that submitSelection passes back through the callback.
	 */
	public BasicCriteriaSelectionDialogFragment(int groupId, int itemId, SearchCriteria criteriaProvider,
			SearchManager dataService, CriteriaSelectionDialogFragment.SelectionCallback callback) {
		super(groupId, itemId, criteriaProvider, dataService, callback);
	}

}
