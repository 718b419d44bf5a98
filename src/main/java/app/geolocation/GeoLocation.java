/*
 * Holds one location record for a vehicle: latitude and longitude kept as strings, a geofence, a
 * scan date, a vid and a vin. Every field except vid has a getter and setter, and vid appears only
 * in the text form. hasLocation is the check on whether the two coordinates count as present.
 */
package app.geolocation;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;
import app.util.AppUtils;

public final class GeoLocation extends BaseEntity {
    private String latitude;
    private String longitude;
    private String geoFence;
    private String scanDate;
    private long vid;
    private String vin;

    /**
     * Both coordinate strings go to AppUtils.areBothNonZero, so the result depends entirely on
     * that helper, with no null check here.
     */
    public final boolean hasLocation() {
        return AppUtils.areBothNonZero(this.latitude, this.longitude);
    }

    public final String getGeoFence() {
        return this.geoFence;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final String getScanDate() {
        return this.scanDate;
    }

    public final String getVin() {
        return this.vin;
    }

    public final void setGeoFence(String str) {
        this.geoFence = str;
    }

    public final void setLatitude(String str) {
        this.latitude = str;
    }

    public final void setLongitude(String str) {
        this.longitude = str;
    }

    public final void setScanDate(String str) {
        this.scanDate = str;
    }

    public final void setVin(String str) {
        this.vin = str;
    }

    @Override
    public final String toString() {
        // Fields are written in a fixed order, vid first and scanDate last, e.g. GeoLocation
        // [vid=7, vin=..., longitude=..., latitude=..., geoFence=..., scanDate=...]. StringBuilder
        // appends a null string field as the text null.
        StringBuilder sbStartBuilder = ServiceUtils.startBuilder("GeoLocation [vid=");
        sbStartBuilder.append(this.vid);
        sbStartBuilder.append(", vin=");
        sbStartBuilder.append(this.vin);
        sbStartBuilder.append(", longitude=");
        sbStartBuilder.append(this.longitude);
        sbStartBuilder.append(", latitude=");
        sbStartBuilder.append(this.latitude);
        sbStartBuilder.append(", geoFence=");
        sbStartBuilder.append(this.geoFence);
        sbStartBuilder.append(", scanDate=");
        return SharedSteps.appendStringAndString(sbStartBuilder, this.scanDate, "]");
    }
}
