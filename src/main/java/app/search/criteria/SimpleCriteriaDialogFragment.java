/*
 * Shows a multi-select dialog of vehicle makes. loadItems queues a MakeListTask on the
 * SearchManager, and its callback sends the list to showItems or an error to showNotFound, in both
 * cases only while the activity is alive. showItems then calls setupList, which binds a
 * GroupedItemAdapter checked with selectedItems. Done hands the adapter's checked items to the
 * callback with groupId and itemId.
 */
package app.search.criteria;

import android.view.View;

import app.callback.ResultCallback2;
import app.inventory.VehicleMake;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.MakeListTask;
import app.search.SearchManager;
import app.search2.ItemListCallback;
import app.search2.SearchCriteria;
import app.search3.GroupedItemAdapter;

import java.util.ArrayList;

public final class SimpleCriteriaDialogFragment extends CriteriaSelectionDialogFragment<VehicleMake> {

	/**
	 * Null until setupList runs, so clearing or submitting earlier does nothing.
	 */
	public GroupedItemAdapter adapter;

	public SimpleCriteriaDialogFragment(int groupId, int itemId, SearchCriteria criteriaProvider,
			SearchManager dataService, ItemListCallback callback) {
		super(groupId, itemId, criteriaProvider, dataService, callback);
	}

	@Override
	public final AppScreen getErrorInfo() {
		return filterSettings;
	}

	@Override
	public final ScreenName getScreenInfo() {

		ScreenName screenInfo = criteriaProvider.getScreenName();
		// Sets the title on the provider's own ScreenName object, so the token remains on it
		// afterwards.
		screenInfo.setToken(title);

		return screenInfo;
	}

	@Override
	public final void loadItems(String key) {

		ResultCallback2 callback = new ResultCallback2() {

			@Override
			public final void onError(ServiceError error) {

				if (!isActivityAlive()) {
					return;
				}

				showNotFound();
			}

			@Override
			public final void onSuccess(Object result) {
				ArrayList<VehicleMake> vehicleMakes = (ArrayList<VehicleMake>) result;

				if (!isActivityAlive()) {
					return;
				}

				showItems(vehicleMakes);
			}
		};

		SearchManager manager = (SearchManager) dataService;
		// The key passed in is not used; the make list does not depend on the criteria key.
		manager.execute(new MakeListTask(manager, callback));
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

		adapter = new GroupedItemAdapter(getActivity(), items);
		adapter.checkItems(selectedItems);

		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setFastScrollEnabled(false);
	}

}
