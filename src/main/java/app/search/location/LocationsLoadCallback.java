/*
 * Receives the result of the pao load queued in QuickSearchLocationsFragment.onStart and passes it
 * to that fragment, doing nothing once the fragment reports its activity inactive. On success the
 * result is cast to a list of criteria values, and for special-label partners the entries whose
 * extra1 is "2" or "-9999" are removed before showPaoValues. Errors go to showLoadError.
 */
package app.search.location;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class LocationsLoadCallback implements ResultCallback2 {
    public final QuickSearchLocationsFragment fragment;

    public LocationsLoadCallback(QuickSearchLocationsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(ServiceError error) {
        if (!fragment.isActivityActive()) {
            return;
        }

        fragment.showLoadError(error);
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList<BasicSearchCriteriaValue> paoValues = (ArrayList<BasicSearchCriteriaValue>) result;

        if (!fragment.isActivityActive()) {
            return;
        }

        if (fragment.getPartnerAppsProvider().isSpecialLabel()) {
            ArrayList<BasicSearchCriteriaValue> toRemove = new ArrayList<BasicSearchCriteriaValue>();
            for (BasicSearchCriteriaValue value : paoValues) {
                if (value.getExtra1().equals("2") || value.getExtra1().equals("-9999")) {
                    toRemove.add(value);
                }
            }
            // Removal happens after the loop because removing inside a for-each over the same list
            // would throw ConcurrentModificationException.
            paoValues.removeAll(toRemove);
        }

        fragment.showPaoValues(paoValues);
    }
}
