/*
 * Hosts a two-step location picker inside the quick-search dialog shell. newInstance stores the
 * selected location and the opening mode in the arguments, and loadContent builds the locations
 * fragment from them and shows it first. The step held in current receives the cancel, clear and
 * done clicks and supplies the three button labels, while show swaps the visible step and its
 * title. loadContent wires the buttons before showLocations sets current.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.View;

import com.valnevex.marketplace.R;

import app.location.LocationWrapper;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.listeners.LocationDialogActions;
import app.quicksearch2.QuickSearchDialogFragment;
import listeners.LocationSelectionListener;

/**
 * Dialog of the location step: the proximity step (near me, ZIP, distance) and the auction
 * locations step, which the proximity step opens. The result goes to the resultReceiver.
 */
public class LocationSelectionDialog extends QuickSearchDialogFragment {
    public LocationWrapper locations;
    public LocationSelectionListener resultReceiver;
    public app.location.QuickSearchLocationsFragment locationsFragment;
    public LocationDialogActions current;

    /**
     * The argument bundle written here is read back by restoreState and handed unchanged to the
     * locations fragment in loadContent.
     */
    public static LocationSelectionDialog newInstance(LocationWrapper selectedLocation, DialogMode mode) {
        LocationSelectionDialog dialog = new LocationSelectionDialog();
        Bundle args = new Bundle();
        args.putSerializable("LOCATIONS_WRAPPER_KEY", selectedLocation);
        args.putSerializable("DIALOG_MODE_KEY", mode);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Like the other quick-search dialogs, the dialog reports no screen of its own: the locations
     * fragment it shows tracks QUICK_SEARCH_LOCATION.
     */
    @Override
    public final ScreenName getScreenInfo() {
        return null;
    }

    @Override
    public final AppScreen getErrorInfo() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Without arguments, locations keeps whatever value it already had.
        if (getArguments() != null) {
            locations = (LocationWrapper) getArguments().getSerializable("LOCATIONS_WRAPPER_KEY");
        }
    }

    @Override
    public void loadContent() {
        progressBar.setVisibility(View.GONE);
        locationsFragment = new app.location.QuickSearchLocationsFragment();
        locationsFragment.setArguments(getArguments());
        // Only an AuctionLocations mode turns auction loading on; a missing bundle or a Proximity
        // mode leaves it off.
        locationsFragment.setLoadAuctionLocations(getArguments() != null
                && getArguments().getSerializable("DIALOG_MODE_KEY") == DialogMode.AuctionLocations);
        locationsFragment.setSelectionListener(this);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current.onBack();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current.onClear();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current.onApply();
            }
        });
        showLocations();
    }

    /** Shows the auction locations step when the mode asks for it and loading is not turned off. */
    public final void showMode(DialogMode mode, Boolean loadAuctionLocations) {
        // A null flag counts as allowed: (AuctionLocations, null) opens the auction step, while
        // (AuctionLocations, false) or any Proximity call only refreshes the current step's
        // labels.
        if (mode == DialogMode.AuctionLocations && !Boolean.FALSE.equals(loadAuctionLocations)) {
            // The auction fragment is created on first use and reused after that.
            if (locationsFragment.auctionLocationFragment == null) {
                locationsFragment.showAuctionLocationFragment();
            }
            show(locationsFragment.auctionLocationFragment, R.string.location);
        } else {
            bindButtons(current);
        }
    }

    public final void showLocations() {
        // Dropping the reference makes the next auction request build a fresh auction fragment.
        locationsFragment.auctionLocationFragment = null;
        show(locationsFragment, R.string.proximity);
    }

    private void show(base.BaseQuickSearchFragment step, int title) {
        // Showing the step that is already current skips the title and fragment swap and only
        // rebinds the labels.
        if (current == step) {
            bindButtons(step);
            return;
        }
        current = step;
        titleTextView.setText(title);
        // The step's class name serves as the fragment tag.
        showFragment(step, step.getClass().getName());
        bindButtons(step);
    }

    private void bindButtons(LocationDialogActions step) {
        // Labels come from the step itself, so nothing is set until the step is a Fragment that
        // has been added to its host.
        if (step == null || !(step instanceof androidx.fragment.app.Fragment) || !((androidx.fragment.app.Fragment) step).isAdded()) {
            return;
        }
        cancelButton.setText(step.getCancelLabel());
        doneButton.setText(step.getDoneLabel());
        clearButton.setText(step.getClearLabel());
        // The clear button is made visible for every step that reaches this point.
        clearButton.setVisibility(View.VISIBLE);
    }
}
