/*
 * Handles long presses on list rows for two host fragments and chooses the behaviour by the kind
 * number given at construction. Kind 0 treats the owner as a RecentlyScannedVinsFragment and
 * offers a one-item Remove dialog, whose choice VinDeleteCallback handles for the pressed
 * position. Any other kind treats the owner as a RecentlyViewedFragment, looks up the vehicle at
 * that position and asks the watch list manager for its status. A VehicleOptionsOpener receives
 * that status and continues from there.
 */
package app.vehicles;

import android.view.View;
import android.widget.AdapterView;

import app.callbacks3.PartnerDrawerFragment;
import app.listdialog.MultiChoiceListDialogFragment;
import auction.result.SearchResult;
import selectoption.SelectOption;
import selectoption.TextOption;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import recentlyviewed.RecentlyViewedFragment;
import recentlyviewed.VehicleOptionsOpener;

public final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int kind;
    public final PartnerDrawerFragment owner;

    public ListItemLongClickListener(PartnerDrawerFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (kind) {
            case 0: {
                // The cast throws ClassCastException if kind 0 is paired with any other fragment
                // type.
                RecentlyScannedVinsFragment fragment = (RecentlyScannedVinsFragment) owner;
                MultiChoiceListDialogFragment listDialog =
                        MultiChoiceListDialogFragment.newInstance(fragment.getString(R.string.moreOptions));
                ArrayList<SelectOption> arrayList = new ArrayList<>();
                arrayList.add(new TextOption(fragment.getString(R.string.remove)));
                listDialog.showSingleChoice(fragment.getFragmentManager(), arrayList, false, new VinDeleteCallback(fragment, position));
                // Returning true marks the long press as consumed.
                return true;
            }

            default: {
                RecentlyViewedFragment fragment = (RecentlyViewedFragment) owner;
                // position indexes fragment.vehicles directly, so that list must line up row for
                // row with the list view.
                SearchResult vehicle = fragment.vehicles.get(position);
                PartnerDrawerFragment.getWatchListManager().getSearchResultWatchListStatus(vehicle, new VehicleOptionsOpener(fragment, vehicle, position));
                return true;
            }
        }
    }
}
