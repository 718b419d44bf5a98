/*
 * Shows the locations passed in the intent as markers on a Google map. onCreate sets up the
 * toolbar and title, then asks the map fragment for its map. onMapReady is called back once the
 * map exists: it reads the "locations" extra, adds a marker for each location with coordinates,
 * and records each marker-to-location pair in markerLocations. It then centres the camera on the
 * last marker added, and registers a MultiCallback for the map-loaded event when more than one
 * marker was placed.
 */
package com.valnevex.marketplace.ui.activities.map.locations;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.base3.SessionGuardActivity;
import app.location2.MapLocation;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.tasks.listeners.MultiCallback;

/**
 * The map of an auction location (the "View map" row of its details): one marker per location of
 * the "locations" extra that has coordinates, titled with the "name" extra. With several markers
 * the camera fits them all once the map has loaded (MultiCallback.onMapLoaded).
 */
public class MapActivity extends SessionGuardActivity implements OnMapReadyCallback {

    /**
     * Passed to MultiCallback as its second argument when several markers are placed.
     */
    public static final int ZERO_CONSTANT = 0;

    /**
     * Set only in onMapReady, so it is null until the map fragment delivers its map.
     */
    public GoogleMap map;
    /**
     * Keys are the markers added in onMapReady; its size decides whether the map-loaded callback
     * is registered.
     */
    public final HashMap<Marker, MapLocation> markerLocations = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_layout);
        Toolbar toolbar = findViewById(R.id.map_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow closes this screen instead of navigating to a parent screen.
        toolbar.setNavigationOnClickListener(view -> finish());
        setTitle(getIntent().getStringExtra("name"));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // If the layout has no fragment with this id, the map never loads and onMapReady is never
        // called.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        ArrayList<MapLocation> locations = (ArrayList<MapLocation>) getIntent().getSerializableExtra("locations");
        // Without the extra, the map is shown with no markers and the camera stays where it
        // starts.
        if (locations == null) {
            return;
        }
        // Holds the latest position added, so with several locations the camera first goes to the
        // final one in the list.
        LatLng last = null;
        for (MapLocation location : locations) {
            if (location.hasCoordinates()) {
                // Coordinates arrive as strings; a non-numeric value makes parseDouble throw
                // NumberFormatException.
                last = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                Marker marker = map.addMarker(new MarkerOptions().position(last).title(getIntent().getStringExtra("name")));
                // addMarker may return null, and such a location gets no entry in markerLocations.
                if (marker != null) {
                    markerLocations.put(marker, location);
                }
            }
        }
        if (last != null) {
            // Zooms to level 15 around that position; this is skipped when no location had
            // coordinates.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(last, 15f));
        }
        // A single marker keeps the centred zoom; for example, three markers give size 3, so the
        // callback is registered.
        if (markerLocations.size() > 1) {
            map.setOnMapLoadedCallback(new MultiCallback(this, ZERO_CONSTANT));
        }
    }

    @Override
    public ScreenName getScreenTracker() {
        return ScreenName.MICROSITE_MAP;
    }

    @Override
    public AppScreen getPageTracker() {
        return AppScreen.LOCATIONS;
    }

    @Override
    public void retryPendingAction() {
    }
}
