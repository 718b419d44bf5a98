/*
 * Shows a selection dialog that combines fixed "pat" preset entries with a list loaded by
 * queueLanguageLoad. loadItems puts the presets into presetValues before queuing the load, and
 * setupList later gives both the loaded items and the presets to a SingleChoiceCriteriaAdapter.
 * With primaryLocationsOnly set, the preset list is shorter, and loaded entries whose extra value
 * is "2" or "-9999" are removed before showItems.
 */
package app.search.criteria;

import android.view.View;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.SearchManager;
import app.search2.PatternSelectionCallback;
import app.search2.SearchCriteria;
import app.search3.SingleChoiceCriteriaAdapter;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

public final class PatternCriteriaDialogFragment
		extends CriteriaSelectionDialogFragment<BasicSearchCriteriaValue> {

	public SingleChoiceCriteriaAdapter adapter;
	/**
	 * Set in loadItems, which runs before setupList can be reached, since setupList is only called
	 * from showItems.
	 */
	public ArrayList<BasicSearchCriteriaValue> presetValues;
	/**
	 * Fixed at construction; it shapes both the presets and the filtering of loaded results.
	 */
	public final boolean primaryLocationsOnly;

	public PatternCriteriaDialogFragment(SearchCriteria criteriaProvider, SearchManager dataService,
			PatternSelectionCallback callback, boolean primaryLocationsOnly) {
		// Both ids start at 0, and those are the values submitSelection passes to the callback.
		super(0, 0, criteriaProvider, dataService, callback);
		this.primaryLocationsOnly = primaryLocationsOnly;
	}

	@Override
	public final AppScreen getErrorInfo() {
		return filterSettings;
	}

	@Override
	public final ScreenName getScreenInfo() {

		ScreenName screenInfo = criteriaProvider.getScreenName();
		screenInfo.setToken(title);

		return screenInfo;
	}

	@Override
	public final void loadItems(final String key) {

		ArrayList<BasicSearchCriteriaValue> presetPatterns = new ArrayList<BasicSearchCriteriaValue>();
		// Primary mode drops the "2" preset, leaving "-9999" and "1". Otherwise there are three
		// presets, in the order "-9999", "2", "1".
		if(primaryLocationsOnly) {
			presetPatterns.add(new BasicSearchCriteriaValue("pat", "-9999", getString(R.string.valnevexOffSite)));
			presetPatterns.add(new BasicSearchCriteriaValue("pat", "1", getString(R.string.valnevexLocations)));
		} else {
			presetPatterns.add(new BasicSearchCriteriaValue("pat", "-9999", getString(R.string.valnevexOffSite)));
			presetPatterns.add(new BasicSearchCriteriaValue("pat", "2", getString(R.string.capLocations)));
			presetPatterns.add(new BasicSearchCriteriaValue("pat", "1", getString(R.string.valnevexLocations)));
		}

		this.presetValues = presetPatterns;

		ResultCallback2 callback = new ResultCallback2() {

			@Override
			public final void onError(ServiceError error) {

				if(!isActivityAlive()) {
					return;
				}

				showNotFound();
			}

			@Override
			public final void onSuccess(Object result) {
				ArrayList<BasicSearchCriteriaValue> results = (ArrayList<BasicSearchCriteriaValue>) result;

				if(!isActivityAlive()) {
					return;
				}

				if(primaryLocationsOnly) {
					// Drop entries whose extra value is "2" or "-9999"
					ArrayList<BasicSearchCriteriaValue> excludedLocations = new ArrayList<>();
					for(BasicSearchCriteriaValue value : results) {
						if(value.getExtra1().equals("2") || value.getExtra1().equals("-9999")) {
							excludedLocations.add(value);
						}
					}

					// Example: entries with extra values "1", "2", "-9999" and "1" reduce to the
					// two "1" entries. The filter checks extra1, not the identifier.
					results.removeAll(excludedLocations);
				}

				showItems(results);
			}
		};

		((SearchManager) dataService).queueLanguageLoad(callback, key);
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
			callback.onSelected(adapter.getCheckedItems(), groupId, itemId);
		}
	}

	@Override
	public final void setupList() {

		adapter = new SingleChoiceCriteriaAdapter(getActivity(), items, presetValues);
		adapter.checkItems(selectedItems);

		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setFastScrollEnabled(false);

		// singleSelect is only switched on here, after checkItems has applied selectedItems.
		if (criteriaProvider.isSingleSelection()) {
			adapter.singleSelect = true;
		}
	}

}
