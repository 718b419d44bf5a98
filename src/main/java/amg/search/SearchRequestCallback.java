/*
 * Receives the catalog of search options for SearchFragment. On success it stores the catalog and
 * fills in the criteria's names for doors, drive trains, engines, exterior colours and
 * transmissions from their selected values. It then applies the default make, and shows the list
 * if the activity is active. On error it hides both list and spinner and shows a message view.
 */
package amg.search;

import android.view.View;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import amg.sales.SearchCriterionMap;

public final class SearchRequestCallback implements ResultCallback2 {

    public final SearchFragment fragment;

    public SearchRequestCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        SearchCriterionMap catalog = (SearchCriterionMap) result;
        // criteriaLoaded is set on both paths and before any activity check, so completion is
        // recorded even when views cannot be updated.
        fragment.criteriaLoaded = true;
        fragment.ymmtCatalog = catalog;
        // Each names field is built by joinSelectedNames from the catalog's option list and the
        // values already selected in criteria.
        fragment.criteria.setDoorNames(fragment.joinSelectedNames(catalog.getDoors(), fragment.criteria.getDoors()));
        fragment.criteria.setDriveTrainNames(fragment.joinSelectedNames(catalog.getDriveTrains(), fragment.criteria
                .getDriveTrains()));
        fragment.criteria.setEngineNames(fragment.joinSelectedNames(catalog.getEngines(), fragment.criteria.getEngines()));
        fragment.criteria.setExteriorColorNames(fragment.joinSelectedNames(catalog.getExteriorColors(), fragment.criteria
                .getExteriorColors()));
        fragment.criteria.setTransmissionNames(fragment.joinSelectedNames(catalog.getTransmission(), fragment.criteria
                .getTransmissions()));
        // The default make is applied even when the activity is inactive, so criteria stay
        // consistent for a later refresh.
        fragment.applyDefaultMake();
        if (fragment.isActivityActive()) {
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            // Rows are rebuilt before notifyDataSetChanged so the adapter redraws from the new
            // items.
            fragment.refreshListItems();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ServiceError error) {
        fragment.criteriaLoaded = true;
        if (!fragment.isActivityActive()) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.GONE);
        fragment.showMessageView(error, "");
    }

}
