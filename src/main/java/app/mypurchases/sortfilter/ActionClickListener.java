/*
 * One click handler serves four unrelated buttons. It picks its behavior from actionType and casts
 * target and argument to the types that branch expects. Branch 0 applies the sort and filter
 * screen: it builds the query from the fragment's PurchaseSortFilterState, returns it with display
 * texts in a result Intent, saves the selected item types for the account and finishes the
 * activity. Branches 1 and 2 send navigation events, and any other value opens the picture viewer
 * for a vehicle.
 */
package app.mypurchases.sortfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.base3.BaseActivity;
import app.model.checkout.VehicleInfo;
import app.mypurchases.MyPurchasesViewModel;
import app.vehicle4.Vehicle;
import app.vehicledetail.VehicleDetailsFragment;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.pictures.PicturesActivity;

import selectoption.SelectOption;

import java.util.HashSet;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. It also decides which runtime types target and argument must
     * have, since each branch casts them without checking.
     */
    public final int actionType;

    public final Object target;

    public final Object argument;

    public ActionClickListener(int actionType, Object target, Object argument) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                // apply the sort and filter selection
                SortAndFilterFragment sortAndFilterFragment = ((SortAndFilterFragment) target);
                // The argument is the fragment's activity, captured when the view was created, and
                // may be null; that is checked before the result is delivered.
                Activity activity = ((FragmentActivity) argument);
                PurchaseSortFilterState filterState = sortAndFilterFragment.filterState;
                Intent data = new Intent();
                // buildQueryParams must run before the extras below are read. It recomputes
                // selectedSaleVenues, purchaseTypeText, timeTypeText, payOnlineTypeText,
                // sortSummaryValues and fromDate, and this call completes before the following
                // lines read those fields.
                data.putExtra("SORT_FILTER_PARAMS_KEY", filterState.buildQueryParams());
                data.putExtra("FILTER_FROM_DATE_KEY", filterState.fromDate);
                data.putExtra("FILTER_TO_DATE_KEY", filterState.toDate);
                data.putExtra("FILTER_PAYONLINE_ELIGIBLE_KEY", filterState.payOnlineEligible);
                data.putIntegerArrayListExtra("FILTER_SELECTED_SALE_VENUES", filterState.selectedSaleVenues);
                data.putExtra("SORT_SELECTED_VALUES_KEY", filterState.sortSummaryValues);
                data.putExtra("SORT_TYPE_LABEL_KEY", filterState.selectedSortOption.getText());
                data.putExtra("FILTER_PURCHASE_TYPE_KEY", filterState.purchaseTypeText);
                data.putExtra("FILTER_TIMES_TYPE_KEY", filterState.timeTypeText);
                data.putExtra("FILTER_PAYONLINE_ELIGIBLE_TYPE_KEY", filterState.payOnlineTypeText);
                // selectedFilterCount comes from the last getFilterSummary call made while
                // toggling or clearing, not from buildQueryParams.
                data.putExtra("SELECTED_FILTER_COUNT_KEY", filterState.selectedFilterCount);

                // remember the selected item types for the next visit
                HashSet<String> selectedTypes = new HashSet<>();
                // toggleItem never selects header or summary rows, so the set holds only option
                // types. Each is stored as the decimal string of its ordinal, which
                // buildSortAndFilterItems parses back with Integer.valueOf.
                for (SelectOption option : filterState.allItems) {
                    if (option.isSelected()) {
                        selectedTypes.add(String.valueOf(option.getType()));
                    }
                }
                // The key ends with the account key, so each account keeps its own saved
                // selection. apply writes in the background, and the set is saved even when the
                // activity is null.
                filterState.preferences.edit()
                        .putStringSet("MYPURCHASES_SORT_AND_FILTER_KEY_" + filterState.accountKey, selectedTypes)
                        .apply();

                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
                return;
            }
            case 1: {
                VehicleInfo vehicleInfo = ((VehicleInfo) target);
                MyPurchasesViewModel myPurchasesViewModel = (MyPurchasesViewModel) this.argument;
                NavigationEvent event = new NavigationEvent("MY_PURCHASES", "USC_MORE_DETAILS_SELECTED");
                // The vehicle id goes in under the name vehicleId; putParam takes the value first
                // and the key second, as in branch 2.
                event.putParam(vehicleInfo.getVehicleId(), "vehicleId");
                // Nothing is sent when the view model or its event holder is missing.
                if (myPurchasesViewModel != null && myPurchasesViewModel.getNavigationEvents() != null) {
                    myPurchasesViewModel.getNavigationEvents().setValue(event);
                }
                return;
            }
            case 2: {
                VehicleDetailsFragment vehicleDetailsFragment = (VehicleDetailsFragment)target;
                Vehicle vehicle = (Vehicle)argument;
                NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "BUY_NOW");
                event.putParam(vehicle, "VEHICLE_KEY");
                // The fragment's activity is cast to BaseActivity, so this branch expects the
                // fragment to be attached to one.
                vehicleDetailsFragment.listener.onNavigationEvent(event, (BaseActivity) vehicleDetailsFragment.getActivity());
                return;
            }
            default: {
                // Any actionType other than 0, 1 or 2 lands here. target is the Context that
                // starts the activity, and argument is the vehicle whose pictures are passed under
                // "pictures".
                Context context = (Context)target;
                Vehicle vehicle = (Vehicle)argument;
                context.startActivity(new Intent(context, PicturesActivity.class).putExtra("pictures", vehicle.getPictures()));
            }
        }

    }
}
