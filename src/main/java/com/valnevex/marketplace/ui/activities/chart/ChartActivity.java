/*
 * Shows a landscape, full-screen scatter chart of two vehicle lists passed in the intent extras,
 * inside a zoomable layout. onCreate reads both lists, replacing a missing list with an empty one,
 * and places an empty ZoomLayout in the chartArea container. The chart itself is built later, in
 * onWindowFocusChanged, because it is sized from the container's width and height, which are only
 * set once layout has run. The shared chartAdded flag makes sure the chart is added just once.
 */
package com.valnevex.marketplace.ui.activities.chart;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.valnevex.marketplace.R;

import app.chart.scatter.BeaconScatterChart;
import app.chart.scatter.ZoomLayout;
import app.base3.SessionGuardActivity;
import app.screens.AppScreen;
import app.screens.ScreenName;
import amg.sales.Vehicle;
import auction.result.SearchResult;

import java.util.ArrayList;

public class ChartActivity extends SessionGuardActivity {

  public LinearLayout chartContainer;

  public ZoomLayout chartView;

  public ArrayList<Vehicle> vehicles;

  public ArrayList<SearchResult> availableVehicles;

  /**
   * Set after the first focus gain, so later focus changes, such as returning from a dialog, do
   * not stack a second chart on the first.
   */
  public boolean chartAdded;

  @Override
  public final AppScreen getPageTracker() {
    return AppScreen.AMG;
  }

  @Override
  public final ScreenName getScreenTracker() {
    return ScreenName.AMG_CHART;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().hide();
    setContentView(R.layout.chart_activity_layout);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // A missing key gives null, which is replaced below so the chart always receives non-null
      // lists.
      vehicles = (ArrayList<Vehicle>) extras.getSerializable("amg_Vehicles_KEY");
      availableVehicles =
          (ArrayList<SearchResult>) extras.getSerializable("amg_Available_Vehicles_KEY");
      if (vehicles == null) {
        vehicles = new ArrayList<Vehicle>();
      }
      if (availableVehicles == null) {
        availableVehicles = new ArrayList<SearchResult>();
      }
      chartContainer = (LinearLayout) findViewById(R.id.chartArea);
      // The ZoomLayout fills the container and later wraps the chart, so zooming acts on the whole
      // chart view.
      chartView = new ZoomLayout(this);
      LinearLayout.LayoutParams logoLP = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      chartContainer.addView(chartView, logoLP);
    } else {
      // Without extras there is nothing to plot, so the screen closes straight away.
      finish();
    }
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Width and height read here are the laid-out container size; read in onCreate they would
    // still be zero.
    if (!chartAdded) {
      // add the chart if not already added
      BeaconScatterChart chart =
          new BeaconScatterChart(
              this,
              chartContainer.getWidth(),
              chartContainer.getHeight(),
              vehicles,
              availableVehicles);
      // Gives the chart a back-reference to this activity.
      chart.chartActivity = this;
      LinearLayout.LayoutParams imageLP =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.MATCH_PARENT);
      chartView.addView(chart, imageLP);
      chartAdded = true;
    }
  }

  @Override
  public final void retryPendingAction() {}


}
