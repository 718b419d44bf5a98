/*
 * Holds the QuickSearchLocationsFragment so LocationItemClickListener can reach it through the
 * adapter's listener.
 */
package app.location;

import app.location.callbacks.LocationCallback;

public final class LocationCallbackAdapter implements LocationCallback {
    public final QuickSearchLocationsFragment fragment;

    public LocationCallbackAdapter(QuickSearchLocationsFragment fragment) {
        this.fragment = fragment;
    }
}
