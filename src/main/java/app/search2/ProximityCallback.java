/*
 * Stores the proximity selection under the option's key, or removes that key when the selection is
 * empty. When no chosen value has the key "zp", the device's last known position is appended as a
 * "cgl" value. A nearest-first sort order is then applied, and both the sort row's text and this
 * row's text are refreshed.
 */
package app.search2;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import app.search.criteria.CriteriaSelectionDialogFragment;
import ui.listitem.SubtitleItem;
import app.callbacks3.PartnerDrawerFragment;


import java.util.ArrayList;

public final class ProximityCallback implements CriteriaSelectionDialogFragment.SelectionCallback<BasicSearchCriteriaValue> {
	public final SearchCriteriaFragment host;
	public final SearchCriteria          option;

	public ProximityCallback(final SearchCriteriaFragment host, final SearchCriteria option) {
		this.host = host;
		this.option = option;
	}

	@Override
	public final void onSelected(final ArrayList<BasicSearchCriteriaValue> items, final int pos, final int extra) {
		final SubtitleItem item = option.getItem();
		// found stays false for an empty list, so an empty selection also gets the location
		// fallback.
		boolean found = false;
		if (items.size() > 0) {
			for (final BasicSearchCriteriaValue value : items) {
				if (value.getKey().equals("zp")) {
					found = true;
				}
			}
			host.criteria.putCriteria(option.getKey(),
					items);
		} else {
			host.criteria
					.removeCriterion(option.getKey());
		}
		// Without a zip code, fall back to the device's current location
		if (!found) {
			if (PartnerDrawerFragment.getLocationTracker().getLastLocation() != null) {
				final double latitude = PartnerDrawerFragment.getLocationTracker().getLastLocation().getLatitude();
				final double longitude = PartnerDrawerFragment.getLocationTracker().getLastLocation().getLongitude();
				// The value is formatted as "latitude,longitude", for example "40.5,-73.2".
				// Nothing is added when no last location exists.
				items.add(new BasicSearchCriteriaValue("cgl", String.format("%s,%s", latitude, longitude), host.getString(R.string.currentLocation)));
			}
		}
		// The proximity sort is applied on every selection, including one that removed the
		// criterion.
		host.criteria.applySortOrder(app.search.base.SearchCriteria.SortOrder.ProximityNearest,	host.getActivity());

		if (host.findFilterItem("sort") != null) {
			final SearchCriteria sortItem = host
					.findFilterItem("sort");

			if (host.criteria.getCriteriaMap().containsKey("sort")) {
				// This unchecked cast assumes the "sort" entry is stored as a list of basic
				// values.
				final ArrayList<BasicSearchCriteriaValue> sortValues = (ArrayList<BasicSearchCriteriaValue>) host.criteria
						.getCriteriaMap().get("sort");
				host.setBasicValueText(sortItem.getItem(), sortValues);

			}
		}

		host.setBasicValueText(item, items);
		host.setBasicValueText(item, items);

		host.adapter.notifyDataSetChanged();
	}
}
