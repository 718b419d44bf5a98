/*
 * Holds one vehicle's map data: its identity (vid, vin), title fields, coordinates as strings, a
 * GeoLocation, a thumbnail URL and a badge string. Three constructors copy these from a Vehicle
 * plus a separate GeoLocation, from a PurchaseItem plus a GeoLocation, or from a WatchListVehicle.
 * No setters exist, so the values are fixed once built. hasLocation tests the two coordinate
 * strings through AppUtils.areBothNonZero, and toString renders most fields plus the geofence.
 * Java serialization of an instance also writes the referenced GeoLocation.
 */
package app.tasks;

import app.vehicle4.Vehicle;
import app.model.checkout.PurchaseItem;
import app.geolocation.GeoLocation;
import app.picture.PictureModel;
import watchlist.WatchListVehicle;

import android.content.Context;

import java.io.Serializable;

import app.util.AppUtils;
import app.bid.ServiceUtils;

public final class VehicleMapLocation implements Serializable {
    private String processingLocation;
    private GeoLocation geoLocation;
    private String latitude;
    private String longitude;
    private String ymms;
    private String year;
    private String make;
    private String model;
    private String vin;
    private long vid;
    private String thumbnailUrl;
    /**
     * Holds the text from Vehicle.buildBadges and stays null for the PurchaseItem and
     * WatchListVehicle constructors.
     */
    private String solsaNex;

    public VehicleMapLocation(Vehicle vehicle, GeoLocation geoLocation, Context context) {
        // Coordinates are copied out of geoLocation, so it must be non-null here or getLatitude
        // throws NullPointerException; later changes to that GeoLocation do not reach the stored
        // latitude and longitude strings.
        this.processingLocation = vehicle.getProcessLocation();
        this.geoLocation = geoLocation;
        this.latitude = geoLocation.getLatitude();
        this.longitude = geoLocation.getLongitude();
        this.ymms = vehicle.getFallbackTitle();
        this.year = vehicle.getYear();
        this.make = vehicle.getMake();
        this.model = vehicle.getModel();
        this.vin = vehicle.getVin();
        this.vid = vehicle.getVid();
        this.solsaNex = vehicle.buildBadges(context);
        PictureModel thumbnail = vehicle.getPrimaryPicture();
        // Without a primary picture thumbnailUrl stays null.
        if (thumbnail != null) {
            this.thumbnailUrl = thumbnail.getThumbNailPath();
        }
    }

    public final String getSolsaNex() {
        return solsaNex;
    }

    public final GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final String getMake() {
        return make;
    }

    public final String getModel() {
        return model;
    }

    public final String getProcessingLocation() {
        return processingLocation;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final long getVid() {
        return vid;
    }

    public final String getVin() {
        return vin;
    }

    public final String getYear() {
        return year;
    }

    public final String getYmms() {
        return ymms;
    }

    public final boolean hasLocation() {
        // Decided only by the latitude and longitude strings, not by geoLocation.
        return AppUtils.areBothNonZero(latitude, longitude);
    }

    @Override
    public final String toString() {
        // geoLocation.getGeoFence() is called without a null check, so toString needs a non-null
        // geoLocation; vid and processingLocation are left out of the text.
        return ServiceUtils.startBuilder("VehicleMapLocation [latitude=").append(latitude).append(", longitude=").append(longitude)
                .append(", ymms=").append(ymms).append(", year=").append(year).append(", make=").append(make)
                .append(", model=").append(model).append(", vin=").append(vin).append(", solsaNex=")
                .append(solsaNex).append(", thumbnailUrl=").append(thumbnailUrl).append(", geoFence=")
                .append(geoLocation.getGeoFence()).append("]").toString();
    }

    /**
     * The year is converted with String.valueOf. Long.parseLong throws NumberFormatException for a
     * null or non-numeric vehicle id. solsaNex and thumbnailUrl stay null.
     */
    public VehicleMapLocation(PurchaseItem purchaseItem, GeoLocation geoLocation) {
        // The purchase's location string becomes processingLocation and its vehicle name becomes
        // ymms.
        this.processingLocation = purchaseItem.getLocation();
        this.geoLocation = geoLocation;
        this.latitude = geoLocation.getLatitude();
        this.longitude = geoLocation.getLongitude();
        this.ymms = purchaseItem.getVehicleName();
        this.year = String.valueOf(purchaseItem.getYear());
        this.make = purchaseItem.getMake();
        this.model = purchaseItem.getModel();
        this.vin = purchaseItem.getVin();
        this.vid = Long.parseLong(purchaseItem.getVid());
    }

    /**
     * Coordinates come from the watchlist vehicle itself rather than from its geoLocation. ymms
     * takes the vehicle name, and solsaNex stays null.
     */
    public VehicleMapLocation(WatchListVehicle watchListVehicle) {
        this.processingLocation = watchListVehicle.getProcessLocation();
        this.geoLocation = watchListVehicle.getGeoLocation();
        this.latitude = watchListVehicle.getLatitude();
        this.longitude = watchListVehicle.getLongitude();
        this.ymms = watchListVehicle.getVehicleName();
        this.year = watchListVehicle.getYear();
        this.make = watchListVehicle.getMake();
        this.model = watchListVehicle.getModel();
        this.vin = watchListVehicle.getVin();
        this.vid = watchListVehicle.getVid();
        // The thumbnail path is taken directly from the watchlist vehicle, with no picture object
        // to check first, so it may be null only if that getter returns null.
        this.thumbnailUrl = watchListVehicle.getThumbnailPath();
    }
}
