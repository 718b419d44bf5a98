/*
 * Location listener that stores each fix it receives. When either location permission is granted
 * it unregisters itself after that fix, so normally one fix is captured. getLastLocation returns
 * the stored fix only while hasLocationPermission passes; otherwise it returns null.
 */
package app.location6;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.announcements.AnnouncementsPanel;
import androidx.core.content.ContextCompat;

public final class LocationTracker implements LocationListener {
    public static final int DEFAULT_STATE = 0;

	public final Context context;
	public final LocationManager locationManager;
	public Location lastLocation;
	public AnnouncementsPanel listener;

	public LocationTracker(Context context) {
	    this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public final Location getLastLocation() {
		if (this.hasLocationPermission()) {
			return this.lastLocation;
		}
		return null;
	}
	
	public final boolean hasLocationPermission() {
		// Fine permission counts only when the GPS provider is enabled, while coarse permission
		// counts on its own, so coarse granted with GPS off still returns true; 0 is the granted
		// result.
		final boolean fine = (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == 0) && this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		final boolean coarse = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == 0;
		return fine || coarse;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// The fix is stored before the permission check, so it is kept even when updates are not
		// removed.
		this.lastLocation = location;
        if ((ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == 0) || (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == 0)) {
            this.locationManager.removeUpdates(this);
        }
	}

	@Override
    public final void onProviderDisabled(String provider) {
    }

	@Override
    public final void onProviderEnabled(String provider) {
    }

	@Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
