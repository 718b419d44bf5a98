package base;

import android.os.Bundle;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

import app.callbacks3.PartnerDrawerFragment;
import app.listeners.LocationDialogActions;

/**
 * Base of the steps shown inside the location selection dialog: the proximity step and the
 * auction locations step. The step switches go through the dialog; the proximity step overrides
 * them.
 */
public abstract class BaseQuickSearchFragment extends PartnerDrawerFragment implements LocationDialogActions {
    public abstract void restoreState(Bundle savedInstanceState);

    public abstract void refreshList();

    public abstract void dismissDialog();

    public abstract void reset();

    public abstract void applySelection();

    public void showAuctionLocations() {
    }

    public void showLocationSelection() {
    }

    public void reshowAuctionLocations() {
    }

    public void onAuctionLocationsSelected(ArrayList<BasicSearchCriteriaValue> selectedLocations) {
    }
}
