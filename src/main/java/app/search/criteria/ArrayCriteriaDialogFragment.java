/*
 * Shows a multi-select dialog of vehicle models for the strings in choices. On start, the base
 * class calls loadItems, which queues a ModelListTask on the SearchManager, and the task's
 * callback passes the list to showItems or an error to showNotFound. showItems stores the models
 * and calls setupList, which binds a GroupedCodeAdapter pre-checked with selectedItems. Done hands
 * the adapter's checked items to the callback with groupId and itemId.
 */
package app.search.criteria;

import android.view.View;

import app.callback.ResultCallback2;
import app.inventory.VehicleModel;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.ModelListTask;
import app.search.SearchManager;
import app.search2.BrandListCallback;
import app.search2.SearchCriteria;
import app.search3.GroupedCodeAdapter;

import java.util.ArrayList;

public final class ArrayCriteriaDialogFragment extends CriteriaSelectionDialogFragment<VehicleModel> {

	/**
	 * Null until setupList runs, so clearSelection and submitSelection do nothing before the list
	 * has loaded.
	 */
	public GroupedCodeAdapter adapter;
	/**
	 * Strings sent to ModelListTask; the value held when loadItems runs is the one used.
	 */
	public String[] choices;

	public ArrayCriteriaDialogFragment(int groupId, int itemId, SearchCriteria criteriaProvider,
			SearchManager dataService, BrandListCallback callback, String[] choices) {
		super(groupId, itemId, criteriaProvider, dataService, callback);

		this.choices = choices;
	}

	@Override
	public final AppScreen getErrorInfo() {
		return filterSettings;
	}

	@Override
	public final ScreenName getScreenInfo() {

		ScreenName screenInfo = criteriaProvider.getScreenName();
		// Writes the title onto the provider's ScreenName object itself, so the token stays on
		// that object after this call.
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
				ArrayList<VehicleModel> models = (ArrayList<VehicleModel>) result;

				if (!isActivityAlive()) {
					return;
				}

				showItems(models);
			}
		};

		String[] choices = this.choices;
		SearchManager manager = (SearchManager) dataService;
		// The key argument is not used; the models depend only on choices.
		manager.execute(new ModelListTask(callback, manager, choices));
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

		adapter = new GroupedCodeAdapter(getActivity(), items);
		adapter.checkItems(selectedItems);

		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setFastScrollEnabled(false);
	}

}
