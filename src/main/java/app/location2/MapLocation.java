/*
 * Holds a latitude and longitude as strings, set once in the constructor and exposed only through
 * getters; the class is Serializable, and toString prints both values.
 */
package app.location2;

import app.util.AppUtils;

import java.io.Serializable;

public final class MapLocation implements Serializable {
    private String latitude;
    private String longitude;

    public MapLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    /**
     * The check is delegated to AppUtils.areBothNonZero with both raw strings; no parsing happens
     * in this class.
     */
    public final boolean hasCoordinates() {
        return AppUtils.areBothNonZero(latitude, longitude);
    }

    @Override
    public final String toString() {
        return "MapLocation [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
