/*
 * Serializable holder for the location part of a search: chosen auction locations, distance range,
 * coordinates as strings, zip code and near-me flag. Fields are read and written through plain
 * accessors, and toString renders them all as name=value pairs.
 */
package app.location;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.io.Serializable;
import java.util.ArrayList;

public final class LocationWrapper implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances deserialize while the fields stay
     * compatible; changing it makes earlier serialized forms fail to load.
     */
    public static final long serialVersionUID = 68799149288400508L;

    private BasicSearchCriteriaValue distanceRange;

    private String latitude;

    private String longitude;

    /**
     * Boxed, so it can be null when unset; callers that unbox getNearMe() must handle null.
     */
    private Boolean nearMe;

    private ArrayList<BasicSearchCriteriaValue> selectedAuctionLocations;

    private String zipCode;

    public final BasicSearchCriteriaValue getDistanceRange() {
        return distanceRange;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final ArrayList<BasicSearchCriteriaValue> getSelectedAuctionLocations() {
        // Returns the stored list itself, so changes a caller makes show up in this wrapper.
        return selectedAuctionLocations;
    }

    public final String getZipCode() {
        return zipCode;
    }

    public final Boolean getNearMe() {
        return nearMe;
    }

    public final void setDistanceRange(BasicSearchCriteriaValue distanceRange) {
        this.distanceRange = distanceRange;
    }

    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public final void setNearMe(Boolean nearMe) {
        this.nearMe = nearMe;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public final void setSelectedAuctionLocations(ArrayList<BasicSearchCriteriaValue> selectedAuctionLocations) {
        this.selectedAuctionLocations = selectedAuctionLocations;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LocationWrapper [selectedAuctionLocations=");
        stringBuilder.append(selectedAuctionLocations);
        stringBuilder.append(", distanceRange=");
        stringBuilder.append(distanceRange);
        stringBuilder.append(", longitude=");
        stringBuilder.append(longitude);
        stringBuilder.append(", latitude=");
        stringBuilder.append(latitude);
        stringBuilder.append(", zipCode=");
        stringBuilder.append(zipCode);
        stringBuilder.append(", nearMe=");
        stringBuilder.append(nearMe);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
