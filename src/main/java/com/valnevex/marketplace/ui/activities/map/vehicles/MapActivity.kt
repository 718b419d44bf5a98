/*
 * Shows vehicle locations, passed in the launching intent under "vehicles", as markers on a hybrid
 * Google map. onCreate only builds the toolbar, locks portrait orientation and asks the map
 * fragment for the map; all map work then happens in onMapReady. That callback reads the extras,
 * adds a marker for each vehicle that has a location and records it in markerVehicles, enables the
 * my-location layer when permitted, and moves the camera. The vehicle and marker fields are public
 * and are filled in before this activity is handed to AsyncCallbacks, VehicleInfoWindowAdapter and
 * VehicleMapCallbacks.
 */
package com.valnevex.marketplace.ui.activities.map.vehicles

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.base3.BaseActivity
import app.base3.SessionGuardActivity
import com.valnevex.marketplace.R
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.ui.listener.AcceptClickListener
import app.ui.listener.DispatchClickListener
import navigation.NavigationHandler
import app.screens.AppScreen
import app.screens.ScreenName
import app.tasks.AsyncCallbacks
import app.tasks.VehicleInfoWindowAdapter
import app.tasks.VehicleMapCallbacks
import app.tasks.VehicleMapLocation

class MapActivity : SessionGuardActivity(), OnMapReadyCallback, NavigationHandler {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Null until onMapReady reads the extras, and still null if the intent carries no "vehicles"
     * extra.
     */
    @JvmField
    var vehicles: ArrayList<VehicleMapLocation>? = null
    /**
     * Maps each marker added to the map back to its vehicle; created only when both vehicles and
     * the map are non-null, and it can hold fewer entries than vehicles.
     */
    @JvmField
    var markerVehicles: HashMap<Marker, VehicleMapLocation>? = null
    @JvmField
    var googleMap: GoogleMap? = null
    /**
     * Read from the FROM_WATCHLIST_KEY extra and false when that extra is absent.
     */
    @JvmField
    var fromWatchlist = false

    override fun getPageTracker(): AppScreen? = null

    override fun getScreenTracker(): ScreenName = ScreenName.VEHICLE_LOCATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_activity_layout)
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
        val toolbar = findViewById<View>(R.id.map_toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(AcceptClickListener(this, 3))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setTitle(R.string.vehicleLocation)

        // getMapAsync calls onMapReady later; if the fragment is missing, onMapReady never runs
        // and every map field stays null.
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    /**
     * The MissingPermission lint is suppressed because isMyLocationEnabled is set only after the
     * runtime permission check below.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {

        this.googleMap = googleMap

        if (intent.extras != null) {
            // Unchecked cast of the serialized list; a missing key yields null, which skips the
            // marker and camera blocks.
            this.vehicles = intent.extras!!.getSerializable("vehicles") as ArrayList<VehicleMapLocation>?
            this.fromWatchlist = intent.getBooleanExtra("FROM_WATCHLIST_KEY", false)
        }

        if (vehicles != null && this.googleMap != null) {
            // A single vehicle shows its geofence in the action bar
            if (vehicles!!.size == 1) {
                val geoLocation = vehicles!![0].geoLocation
                if (geoLocation != null) {
                    // The geofence value becomes the subtitle as it is, even when it is null.
                    val x = geoLocation.geoFence
                    val actionBar = supportActionBar

                    if (actionBar != null) {
                        actionBar.setSubtitle(x)
                    }
                }
            }

            this.markerVehicles = HashMap()
            for (vehicle in vehicles!!) {
                // Vehicles without a location get no marker, so they are absent from
                // markerVehicles.
                if (vehicle.hasLocation()) {

                    val latLng = LatLng(vehicle.latitude.toDouble(), vehicle.longitude.toDouble())


                    val markerOptions = MarkerOptions().position(latLng)

                    // addMarker can return null; such markers are not recorded.
                    val marker = this.googleMap!!.addMarker(markerOptions)

                    if (marker != null) {
                        markerVehicles!!.put(marker, vehicle)
                    }
                }
            }
        }

        val shareButton = findViewById<View>(R.id.share_button) as Button?

        shareButton?.setOnClickListener(DispatchClickListener(this, 4))


        if (this.googleMap != null) {
            // The hybrid map type is set whenever a map exists, with or without vehicles.
            this.googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID

            // The my-location layer is only enabled when fine or coarse location permission is
            // granted; the camera moves and listeners below are set up either way.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.googleMap!!.isMyLocationEnabled = true
            }
        }

        if (vehicles != null && this.googleMap != null) {
            try {
                // The camera is moved once per located vehicle, so it ends centred on the last one
                // at zoom 15. For example, with three vehicles where the second has no location,
                // it ends on the third; any exception stops the loop and is swallowed.
                for (vehicle in vehicles!!) {
                    if (vehicle.hasLocation()) {
                        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(vehicle.latitude.toDouble(), vehicle.longitude.toDouble()), 15f)
                        this.googleMap!!.moveCamera(cameraUpdate)
                    }
                }
            } catch (e: Exception) {
                //Not throwing exception
            }

            // markerVehicles is non-null here because this block has the same condition as the one
            // that created it. The map-loaded callback is registered only for two or more markers;
            // with one marker, the zoom-15 view stays.
            if (markerVehicles!!.size > 1) {
                this.googleMap!!.setOnMapLoadedCallback(AsyncCallbacks(this, 0))
            }
        }

        if (this.googleMap != null) {
            // The info window adapter and click listener are attached whenever the map exists,
            // even with no vehicles.
            this.googleMap!!.setInfoWindowAdapter(VehicleInfoWindowAdapter(this))
            this.googleMap!!.setOnInfoWindowClickListener(VehicleMapCallbacks(0, this, this))
        }
    }

    override fun retryPendingAction() {
    }

    override fun onNavigate(screen: NavigationEvent, activity: BaseActivity) {
        // Navigation events are passed straight to the shared dispatcher with the given activity.
        NavigationHandler.NavigationDispatcher.dispatch(screen, activity)
    }
}
