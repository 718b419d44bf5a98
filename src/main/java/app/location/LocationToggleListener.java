/*
 * Reacts to the near-me switch. With location permission, it asks the tracker for a location when
 * none is cached, records the new state in the fragment and refreshes the toggle. Turning the
 * switch on also hides the keyboard and clears the zip code field. Without permission, an attempt
 * to turn it on is undone and an info dialog asks the user to turn on location.
 */
package app.location;

import android.widget.CompoundButton;

import app.callbacks3.PartnerDrawerFragment;
import app.location6.LocationTracker;
import app.util.AppUtils;

import com.valnevex.marketplace.R;

public final class LocationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final QuickSearchLocationsFragment fragment;

    public LocationToggleListener(QuickSearchLocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        if (PartnerDrawerFragment.getLocationTracker().hasLocationPermission()) {
            // No cached location yet: ask the tracker for one
            if (PartnerDrawerFragment.getLocationTracker().getLastLocation() == null) {
                LocationTracker locationTracker = PartnerDrawerFragment.getLocationTracker();
                if (locationTracker.hasLocationPermission()) {
                    locationTracker.listener.postToMain(new androidx.activity.MainThreadTask(locationTracker, 6));
                    System.currentTimeMillis();
                }
            }
            QuickSearchLocationsFragment.setNearMe(this.fragment, value);
            this.fragment.updateNearMeToggle();
            if (value) {
                AppUtils.hideKeyboard(this.fragment.getActivity());
                // Clearing the zip code keeps near-me and a typed zip code from holding together;
                // ZipCodeWatcher clears near-me when text is typed.
                if (QuickSearchLocationsFragment.getZipCodeText(this.fragment) != null) {
                    QuickSearchLocationsFragment.getZipCodeText(this.fragment).getText().clear();
                }
            }
        } else {
            if (value) {
                // toggle() switches it back off, which calls this listener again with false; that
                // call does nothing in this branch.
                compoundButton.toggle();
                AppUtils.hideKeyboard(this.fragment.getActivity());
                this.fragment.showInfoDialog(this.fragment.getString(R.string.pleaseTurnOnLocationTitle), this.fragment.getString(R.string.pleaseTurnOnLocationMessage));
            }
        }
    }
}
