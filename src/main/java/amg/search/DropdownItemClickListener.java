/*
 * Item-click listener shared by several list screens. The mode chooses both the Fragment type that
 * owner is cast to and what a tap does. Mode 0 is a VIN or stock suggestion in SearchFragment, 1 a
 * single-choice list dialog, 2 a multi-choice list dialog and 3 a quick-search criteria row. Any
 * other value is a watch-list vehicle. Pairing a mode with the wrong owner fails with
 * ClassCastException.
 */
package amg.search;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.base3.BaseActivity;
import app.listdialog.ListDialogFragment;
import app.listdialog.MultiChoiceListDialogFragment;
import app.quicksearch.QuickSearchFragment;
import app.watchlist4.WatchListFragment;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import watchlist.WatchListVehicle;

public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final Fragment owner;

    public DropdownItemClickListener(Fragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                SearchFragment amgFragment = (SearchFragment) owner;

                // Position indexes options directly, so the dropdown's adapter must present
                // options in the same order.
                String userInput = amgFragment.options.get(position).getVinOrStock();
                // The search starts only when the picked suggestion matches the field's current
                // text; it passes false, whereas the keyboard action path passes true.
                if (userInput.equals(amgFragment.vinEditText.getText().toString())) {
                    amgFragment.searchByVin(userInput, false);
                }
                break;
            case 1:
                ListDialogFragment listDialogFragment = (ListDialogFragment) owner;
                // The dialog is dismissed before the listener hears the index, so the listener
                // runs with the dialog already closing.
                listDialogFragment.dismiss();
                listDialogFragment.listener.onIndexChanged(position);
                break;
            case 2:
                MultiChoiceListDialogFragment multiChoiceListDialogFragment = (MultiChoiceListDialogFragment) owner;
                // In single-choice use the first tap closes the dialog; with multiChoice it stays
                // open and every tap reports its index.
                if (!multiChoiceListDialogFragment.multiChoice) {
                    multiChoiceListDialogFragment.dismiss();
                }
                multiChoiceListDialogFragment.listener.onIndexChanged(position);
                break;
            case 3:
                QuickSearchFragment quickSearchFragment = (QuickSearchFragment) owner;
                QuickSearchFragment.openCriteriaPicker(quickSearchFragment, position);
                break;
            default:
                WatchListFragment wListFragment = (WatchListFragment) owner;
                WatchListVehicle vehicle = wListFragment.vehicles.get(position);
                NavigationEvent event = new NavigationEvent("WATCH_LIST", "VEHICLE_DETAILS");
                // putParam takes the value first and the key second: the clicked vehicle's id, all
                // listed vehicle ids under RESULTS_KEY, and a flag marking the watch list as
                // origin.
                event.putParam(vehicle.getVid(), "vehicleId");
                event.putParam(WatchListVehicle.getVids(wListFragment.vehicles), "RESULTS_KEY");
                event.putParam(Boolean.TRUE, "FROM_WATCHLIST_KEY");
                wListFragment.listener.navigate(event, (BaseActivity) wListFragment.getActivity());
                break;
        }
    }

}
