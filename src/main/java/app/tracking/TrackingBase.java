package app.tracking;

import android.location.Location;

import app.callbacks3.PartnerDrawerFragment;
import app.search.base.SearchCriteria;

import java.io.Serializable;

/**
 * Shared helpers that add tracking parameters to search criteria.
 */
public abstract class TrackingBase extends PartnerDrawerFragment implements Serializable {

    private static final long serialVersionUID = -4081589767881699236L;

    /**
     * Adds the fixed "d" parameter to an instance of SearchCriteria.
     *
     * @param searchCriteria
     *            criteria to add the parameter to ($d).
     */
    public final void reportEvent(final SearchCriteria searchCriteria) {

        // if the searchCriteria is not defined exit without doing anything
        if (searchCriteria != null) {
            searchCriteria.putSecondaryCriteria("d","40075");
        }        
    }

    /**
     * Adds the location's latitude and longitude to an instance of a search
     * criteria class.
     *
     * @param lastLocation
     *            latitude and longitude details stored in an instance of a
     *            Location class ($cgl).
     * @param searchCriteria
     *            criteria to append location data to.
     */
    public final void reportLocation(final Location lastLocation,
            final SearchCriteria searchCriteria) {

        // if either the location or searchCriteria parameters are not defined
        // exit without doing anything
        if ((lastLocation != null) && (searchCriteria != null)) {
            // append a new parameter to the search criteria that holds
            // the latitude and longitude details
            //
            final double latitude = lastLocation.getLatitude();
            final double longitive = lastLocation.getLongitude();

            // The value is "latitude,longitude" built with Double.toString, which always uses a
            // dot as the decimal separator whatever the locale. For example, 43.65 and -79.38 give
            // "43.65,-79.38". Magnitudes below 0.001 come out in E notation, such as 1.0E-4.
            searchCriteria.putSecondaryCriteria("cgl",
                    String.format("%s,%s", Double.toString(latitude),
                            Double.toString(longitive)));
        }        
    }
}
