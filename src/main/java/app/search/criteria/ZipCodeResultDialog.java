package app.search.criteria;

import android.view.View;

import app.callback.ResultCallback2;
import app.inventory.VehicleTrim;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.LocationsByIdsTask;
import app.search.SearchManager;
import app.search2.ModelListCallback;
import app.search2.SearchCriteria;
import app.search3.GroupedResultAdapter;

import java.util.ArrayList;

/**
 * Dialog that loads the results for a list of zip codes and calls back to the parent with the
 * selected items.
 */
public final class ZipCodeResultDialog extends CriteriaSelectionDialogFragment<VehicleTrim>
{
	/** The zip codes to load the results for. */
	public String[] zipCodes;
	/** The selection adapter. */
	public GroupedResultAdapter resultAdapter;

	/**
	 * Create a new ZipCodeResultDialog.  The underlying data set is loaded dynamically from the
	 * model and is not passed in.
	 *
	 * @param groupId the originating menu item id
	 * @param itemId the originating item id
	 * @param criteriaProvider the object that contains the screen info
	 * @param dataService the model
	 * @param callback a parent callback to the dialog
	 * @param zipCodes the zip codes to load the results for
	 */
	public ZipCodeResultDialog(int groupId, int itemId, SearchCriteria criteriaProvider, SearchManager dataService, ModelListCallback callback, String[] zipCodes)
	{
		super(groupId, itemId, criteriaProvider, dataService, callback);
		this.zipCodes = zipCodes;
	}

	@Override
	public void loadItems(String key)
	{
		// The callback fires once, possibly after the activity is gone, so both paths check
		// isActivityAlive first.
		ResultCallback2<ArrayList<VehicleTrim>> resultCallback = new ResultCallback2<ArrayList<VehicleTrim>>()
		{
			@Override
			public void onError(ServiceError message)
			{
				// the activity may be not active when we get here since this is a one-time shot listener
				if(!isActivityAlive())
				{
					return;
				}
				showNotFound();
			}

			@Override
			public void onSuccess(ArrayList<VehicleTrim> result)
			{
				// the activity may be not active when we get here since this is a one-time shot listener
				if(!isActivityAlive())
				{
					return;
				}
				showItems(result);
			}
		};
		SearchManager model = (SearchManager) this.dataService;
		// All zip codes are sent in one task. Its result fills the list through showItems.
		model.execute(new LocationsByIdsTask(resultCallback, model, zipCodes));
	}

	@Override
	public void setupList()
	{
		resultAdapter = new GroupedResultAdapter(getActivity(), items);
		// Re-checks the previous selection so reopening the dialog shows it.
		resultAdapter.checkItems(selectedItems);
		listView.setAdapter(resultAdapter);
		listView.setVisibility(View.VISIBLE);
		listView.setFastScrollEnabled(false);
	}

	@Override
	public void clearSelection()
	{
		// resultAdapter is null until setupList runs, so clearing before the results arrive does
		// nothing.
		if(resultAdapter != null)
		{
			resultAdapter.clearSelection();
		}
	}

	@Override
	public void submitSelection()
	{
		// Nothing is reported before the results load, because resultAdapter is still null then.
		if(callback != null && resultAdapter != null)
		{
			callback.onSelected(resultAdapter.getCheckedItems(), groupId, itemId);
		}
	}

	@Override
	public AppScreen getErrorInfo()
	{
		return filterSettings;
	}

	@Override
	public ScreenName getScreenInfo()
	{
		final ScreenName titleHelper = this.criteriaProvider.getScreenName();
		titleHelper.setToken(this.title);
		return titleHelper;
	}
}
