/*
 * Routes a click on a child row of the search filter list to the dialog that fits the criterion's
 * kind of selection. The row is first resolved to a SearchCriteria through the host fragment. Each
 * dialog is pre-filled from the host's current criteria and given a callback that writes the
 * user's choice back to the host. Dialogs are shown under one of two tags,
 * "SelectionDialogFragment" or "PickerDialogFragment". The host checks for an open dialog under
 * the same tag before most branches, so a repeated tap does not stack a second dialog. Every path
 * returns false.
 */
package app.search2;

import android.view.View;
import android.widget.ExpandableListView;

import app.search.criteria.PatternCriteriaDialogFragment;
import app.search.criteria.ArrayCriteriaDialogFragment;
import app.search.criteria.BasicCriteriaSelectionDialogFragment;
import app.search.criteria.PickerDialog;
import app.search.criteria.ProximityDialog;
import app.search.criteria.SimpleCriteriaDialogFragment;
import app.search.criteria.ZipCodeResultDialog;
import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.callbacks3.PartnerDrawerFragment;
import app.tasks.AsyncCallbacks;

import java.util.ArrayList;
import java.util.Calendar;

public final class FilterChildClickListener implements ExpandableListView.OnChildClickListener {
	public final SearchCriteriaFragment host;

	public FilterChildClickListener(final SearchCriteriaFragment host) {
		this.host = host;
	}

	@Override
	public final boolean onChildClick(final ExpandableListView listView, final View v, final int groupPosition, final int childPosition, final long id) {
		// Group and child positions index the host's filter items, so they must match the
		// adapter's current layout.
		final SearchCriteria searchItem = host.getFilterItem(groupPosition,
				childPosition);
		// Single and multiple selection share one dialog tag. If a dialog under that tag is
		// already open, the click is dropped.
		if (searchItem.isMultipleSelection() || searchItem.isSingleSelection()) {
			if (host.hasChildFragment("SelectionDialogFragment")) {
				return false;
			}
			// This dialog is built from the identifiers of the makes already chosen. Without at
			// least one make, no dialog opens.
			if (searchItem.isMd()) {
				if (!host.isActivityActive()
						|| host.criteria.getMakeCriteria() == null
						|| host.criteria.getMakeCriteria().isEmpty()) {
					return false;
				}
				final ArrayList<VehicleMake> vehiclesSelected = host.criteria
						.getMakeCriteria();
				if (vehiclesSelected.size() <= 0) {
					return false;
				}
				// Identifiers keep the list's order, so two chosen makes give a two-element array
				// with the first make at index 0.
				final String[] makes = new String[vehiclesSelected.size()];
				for (int i = 0; i < vehiclesSelected.size(); i++) {
					final VehicleMake m = vehiclesSelected.get(i);
					makes[i] = m.getIdentifier();
				}
				final ArrayCriteriaDialogFragment arrayFragment = new ArrayCriteriaDialogFragment(
						groupPosition, childPosition, searchItem,
						PartnerDrawerFragment.getSearchModel(),
						new BrandListCallback(host), makes);
				// A previous model choice becomes the preselection. When there is none, the dialog
				// keeps its own default selectedItems.
				if (host.criteria.getModelCriteria() != null) {
					arrayFragment.selectedItems = host.criteria
							.getModelCriteria();
				}
				arrayFragment.filterSettings = host.getAnalyticsAppScreen();
				arrayFragment.show(host.getChildFragmentManager(),
						"SelectionDialogFragment");
			} else if (searchItem.isMk()) {
				if (!host.isActivityActive()) {
					return false;
				}
				final SimpleCriteriaDialogFragment simpleFragment = new SimpleCriteriaDialogFragment(
						groupPosition, childPosition, searchItem,
						PartnerDrawerFragment.getSearchModel(),
						new ItemListCallback(host));
				if (host.criteria.getMakeCriteria() != null) {
					simpleFragment.selectedItems = host.criteria
							.getMakeCriteria();
				}

				simpleFragment.filterSettings = host.getAnalyticsAppScreen();
				simpleFragment.show(host.getChildFragmentManager(),
						"SelectionDialogFragment");
			} else if (searchItem.isTrm()) {
				if (!host.isActivityActive()
						|| host.criteria.getModelCriteria() == null
						|| host.criteria.getModelCriteria().isEmpty()) {
					return false;
				}
				final ArrayList<VehicleModel> vehiclesSelected = host.criteria
						.getModelCriteria();
				final String[] models = new String[vehiclesSelected.size()];
				for (int i = 0; i < vehiclesSelected.size(); i++) {
					final VehicleModel m = vehiclesSelected.get(i);
					models[i] = m.getIdentifier();
				}
				final ZipCodeResultDialog arrayFragment = new ZipCodeResultDialog(
						groupPosition, childPosition, searchItem,
						PartnerDrawerFragment.getSearchModel(),
						new ModelListCallback(host), models);
				if (host.criteria.getTrimCriteria() != null) {
					arrayFragment.selectedItems = host.criteria
							.getTrimCriteria();
				}
				arrayFragment.filterSettings = host.getAnalyticsAppScreen();
				arrayFragment.show(host.getChildFragmentManager(),
						"SelectionDialogFragment");
			} else {
				if (!host.isActivityActive()) {
					return false;
				}
				final BasicCriteriaSelectionDialogFragment dialogFragment = new BasicCriteriaSelectionDialogFragment(
						groupPosition, childPosition, searchItem,
						PartnerDrawerFragment.getSearchModel(),
						new AsyncCallbacks(host, 11));
				if (host.criteria.getCriteria(searchItem.getKey()) != null) {
					dialogFragment.selectedItems = host.criteria
							.getCriteria(searchItem.getKey());
				}
				dialogFragment.filterSettings = host.getAnalyticsAppScreen();
				dialogFragment.alternateOptions = host.getPartnerAppsProvider().isCanadianMarket();
				dialogFragment.show(host.getChildFragmentManager(),
						"SelectionDialogFragment");
			}
		} else if (searchItem.isRangeSelection()) {
			// Range dialogs share the picker tag, and the click is dropped if one is already open.
			if (host.hasChildFragment("PickerDialogFragment")
					|| !host.isActivityActive()) {
				return false;
			}
			// For this key the stored range bounds are cast to Float, so the criteria must hold
			// Float values here or the cast throws. With no stored range, both offsets are set to
			// -1f.
			if (searchItem.getKey().equalsIgnoreCase("grdr")) {
				if (!host.isActivityActive()) {
					return false;
				}
				final PickerDialog pickerDialog = new PickerDialog(
						PartnerDrawerFragment.getSearchModel(), searchItem);

				final CriteriaRange range = host.criteria
						.getCriteriaRange(searchItem.getKey());
				if (range != null) {
					pickerDialog.xOffset = (Float) range.getLowValue();
					pickerDialog.yOffset = (Float) range.getHighValue();
				} else {
					pickerDialog.xOffset = -1f;
					pickerDialog.yOffset = -1f;
				}
				pickerDialog.listener = new RangeSelectionListener(
						host, searchItem);
				pickerDialog.dialogController = host.getAnalyticsAppScreen();
				pickerDialog.titleHelper = searchItem.getScreenName();

				pickerDialog.show(host.getChildFragmentManager(),
						"PickerDialogFragment");
			} else {

				if (!host.isActivityActive()) {
					return false;
				}
				PickerDialog pickerDialog = null;
				// The year picker's upper bound is one past the current calendar year taken from
				// Calendar.
				if (searchItem.isYr()) {
					final int maxAmount = Calendar.getInstance().get(
							Calendar.YEAR);
					pickerDialog = new PickerDialog(searchItem.getName(),
							maxAmount + 1, new Integer[] { -1 });
				} else if (searchItem.getKey().equals("od")) {
					// The first and third arrays are identical, and so are the second and fourth.
					final String[] singleNumbers = new String[] {
							String.valueOf(0), String.valueOf(2) };
					final String[] doubleNumbers = new String[] { "125000",
							"160000", "199999", String.valueOf(200000) };
					final String[] lastSingleNumbers = new String[] {
							String.valueOf(0), String.valueOf(2) };
					final String[] lastDoubleNumbers = new String[] { "125000",
							"160000", "199999", String.valueOf(200000) };
					pickerDialog = new PickerDialog(searchItem.getName(),
							singleNumbers, doubleNumbers, lastSingleNumbers,
							lastDoubleNumbers);
				} else if (searchItem.getKey().equals("prr")) {
					pickerDialog = new PickerDialog(searchItem.getName());
				}
				// Here the bounds are cast to Integer, unlike the Float casts in the branch above,
				// so these keys must store Integer ranges.
				final CriteriaRange range = host.criteria
						.getCriteriaRange(searchItem.getKey());
				if (range != null) {
					pickerDialog.initialLeft = (Integer) range.getLowValue();
					pickerDialog.initialRight = (Integer) range.getHighValue();
				}
				// SliderListener receives the picked range for this item and hands it back to the
				// host.
				pickerDialog.listener = new SliderListener(host,
						searchItem);
				pickerDialog.dialogController = host.getAnalyticsAppScreen();
				pickerDialog.titleHelper = searchItem.getScreenName();

				pickerDialog.show(host.getChildFragmentManager(),
						"PickerDialogFragment");
			}
		} else if (searchItem.isCustomSelection()) {
			// Only the "prox" and "pao" keys open a dialog. Any other custom key falls through to
			// return false.
			if (searchItem.getKey().equals("prox")) {
				if (!host.isActivityActive()) {
					return false;
				}
				// This dialog uses the picker tag, so while it is open the range branch's tag
				// check also sees it.
				final ProximityDialog cd = new ProximityDialog(searchItem,
						new ProximityCallback(host, searchItem), host.getPartnerAppsProvider().isCanadianMarket());
				if (host.criteria.getCriteria(searchItem.getKey()) != null) {
					cd.selectedItems = host.criteria.getCriteria(searchItem
							.getKey());
				}
				cd.filterSettings = host.getAnalyticsAppScreen();
				cd.show(host.getChildFragmentManager(), "PickerDialogFragment");
			} else if (searchItem.getKey().equals("pao")) {
				if (host.hasChildFragment("SelectionDialogFragment")) {
					return false;
				}
				if (host.isActivityActive()) {
					final PatternCriteriaDialogFragment cd = new PatternCriteriaDialogFragment(
							searchItem, PartnerDrawerFragment.getSearchModel(),
							new PatternSelectionCallback(host, searchItem),
							host.getPartnerAppsProvider().isCanadianMarket());
					// Preselection tries the item's own key first, then a non-empty "pat" entry.
					// PatternSelectionCallback stores a choice under either key, so a reopened
					// dialog still finds it.
					if (host.criteria.getCriteria(searchItem.getKey()) != null) {
						cd.selectedItems = host.criteria.getCriteria(searchItem
								.getKey());
					} else if (host.criteria.getCriteria("pat") != null
							&& !host.criteria.getCriteria("pat").isEmpty()) {
						cd.selectedItems = host.criteria.getCriteria("pat");
					} else if (host.criteria.getCriteria("pao") != null
							&& !host.criteria.getCriteria("pao").isEmpty()) {
						cd.selectedItems = host.criteria.getCriteria("pao");
					}
					cd.filterSettings = host.getAnalyticsAppScreen();
					cd.show(host.getChildFragmentManager(),
							"SelectionDialogFragment");
				}
			}
		}
		// Returning false tells ExpandableListView that the click was not consumed.
		return false;
	}
}
