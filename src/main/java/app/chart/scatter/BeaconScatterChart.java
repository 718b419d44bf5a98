/*
 * Builds a scatter chart of vehicles and search results entirely in the constructor. It strips
 * nulls from both lists, derives axis ranges and rounded grid steps, and turns each entry into a
 * BeaconMarker with pixel coordinates from ChartGeometry. It then adds the grid, a trend band and
 * one ImageButton per marker as children in that order, so later ones draw on top. The band is a
 * least-squares line over the vehicles, widened by their price standard deviation. The public
 * fields keep the derived values after construction.
 */
package app.chart.scatter;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.animation.ViewTransformAnimation;
import app.util.AppUtils;
import app.entity.BaseEntity;
import amg.sales.Vehicle;
import auction.result.SearchResult;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.chart.ChartActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class BeaconScatterChart extends RelativeLayout {
  public PriceChartView gridView;
  public int minXValue;
  public int maxXValue;
  public int minYValue;
  public int maxYValue;
  public int yGridCount;
  public float plotHeight;
  public float plotWidth;
  public int yMinStart;
  public int gridStep;
  /**
   * Highest vehicle price alone, taken before search results widen maxYValue and before rounding.
   */
  public int maxYData;
  /**
   * Axis units per pixel, computed from the rounded axis ends; xScale works the same way.
   */
  public float yScale;
  public float xScale;
  public int height;
  public ArrayList<Vehicle> beacons;
  public ArrayList<SearchResult> dataPoints;
  public ChartMargins chartMargins;
  public ArrayList<BeaconMarker> beaconMarkers;
  public ArrayList<BeaconMarker> sortedMarkers;
  public Context context;
  public GradientEdgeView trendLine;
  public ChartActivity chartActivity;
  /**
   * Pixel [x, y] of the fitted line at odometer 0; topPoint holds the line at maxXValue, and the
   * band points share originPoint's x at the intercept plus and minus one standard deviation.
   */
  public float[] originPoint = new float[2];
  public float[] topPoint = new float[2];
  public float[] upperBandPoint = new float[2];
  public float[] lowerBandPoint = new float[2];

  public BeaconScatterChart(Context context, int width, int height, ArrayList<Vehicle> beacons, ArrayList<SearchResult> searchResult) {
    super(context);
    this.context = context;
    this.chartMargins = new ChartMargins(context);

    this.height = height;
    dataPoints = searchResult;
    this.beacons = beacons;
    // Removal changes the caller's lists; dataPoints is the same object as searchResult, so later
    // loops over searchResult see no nulls.
    Iterator<Vehicle> it = beacons.iterator();
    while (it.hasNext()) {// drop null entries
      BaseEntity b = it.next();
      if (b == null) {
        it.remove();
      }
    }
    Iterator<SearchResult> it2 = dataPoints.iterator();
    while (it2.hasNext()) {// drop null entries
      BaseEntity b = it2.next();
      if (b == null) {
        it2.remove();
      }
    }

    minYValue = Integer.MAX_VALUE;
    minXValue = Integer.MAX_VALUE;
    for (Vehicle b : beacons) {
      if (b == null) continue;
      // Vehicles whose getOdm() equals 999999 stay out of the ranges, but they still get a marker
      // and still enter the fit and the deviation.
      if (b.getOdm() == 999999) {
        continue;
      }
      if (b.getOdm() < minXValue) {
        minXValue = b.getOdm();
      }
      if (b.getOdm() > maxXValue) {
        maxXValue = b.getOdm();
      }

      if (b.getSoldAmt() > maxYValue) {
        maxYValue = b.getSoldAmt();
      }
      // Only positive vehicle prices lower minYValue, and minXValue comes from vehicles only;
      // search results below lower minYValue with any price. If no vehicle price is positive,
      // yMinStart keeps its default 0.
      if (b.getSoldAmt() > 0 && b.getSoldAmt() < minYValue) {
        minYValue = b.getSoldAmt();
      }
    }
    maxYData = maxYValue;
    if (minYValue != Integer.MAX_VALUE) {
      yMinStart = minYValue;
    }
    for (SearchResult a : searchResult) {
      if (a == null) continue;
      if (a.getOdometer() > maxXValue) {
        maxXValue = a.getOdometer();
      }
      if (a.getMinPrice() > maxYValue) {
        maxYValue = a.getMinPrice();
      }
      if (a.getMinPrice() < minYValue) {
        minYValue = a.getMinPrice();
      }
    }

    plotWidth = width - (chartMargins.leftPadding + chartMargins.rightPadding);
    plotHeight = height - (chartMargins.topPadding + chartMargins.bottomPadding);
    // round the x-axis grid step
    float intervalValue = maxXValue / 10;
    // A tenth of the largest odometer is rounded to the nearest 1000 (below 5000) or 5000, with an
    // exact half rounding down. Example: 123456 gives 12345, which is 2 × 5000 remainder 2345, so
    // gridStep is 10000 and the axis end becomes 130000.
    int div;
    if (intervalValue < 5000) {
      if (intervalValue < 500) {
        if (intervalValue < 100) {
          intervalValue = 1;
        }
      }
      div = 1000;
    } else {
      div = 5000;
    }
    int finalIntervalValue = (int) intervalValue;
    int val = finalIntervalValue / div;
    int rem = finalIntervalValue % div;
    finalIntervalValue = div * val;
    if (rem > (div / 2)) {
      finalIntervalValue += div;
    }
    gridStep = finalIntervalValue;
    // A tenth under 500 rounds to 0, so for example a largest odometer of 4000 yields gridStep 10.
    if (gridStep == 0) {
      gridStep = 10;
    }
    // Always adds one step past the largest value's whole steps: 30000 with step 3000 becomes
    // 33000.
    maxXValue = (maxXValue / gridStep + 1) * gridStep;

    // The base y increment is 10 below 500, 100 for 1001–2000, 500 for 2001–9000, and 1000
    // otherwise; the loop adds it until at most 18 lines are needed. Example: 25000 tries 1000 (26
    // lines), then 2000 (13 lines), giving a top of 26000 and 13 lines.
    int inter = 1000;
    if (maxYValue < 500) {
      inter = 10;
    } else if (maxYValue > 1000 && maxYValue <= 2000) {
      inter = 100;
    } else if (maxYValue > 2000 && maxYValue <= 9000) {
      inter = 500;
    }
    int amountStep = 0;
    int count = 0;
    do {
      amountStep = amountStep + inter;
      count = (maxYValue / amountStep) + 1;
    } while (count > 18);

    maxYValue = count * amountStep;
    yGridCount = count;

    yScale = maxYValue / plotHeight;
    xScale = maxXValue / plotWidth;

    // Vehicles become 20 dp blue markers and search results 25 dp green ones, in one list with
    // vehicles first, each carrying its entity.
    beaconMarkers = new ArrayList<>();
    for (Vehicle beacon : beacons) {
      BeaconMarker currentMarker = new BeaconMarker();
      currentMarker.drawableRes = R.drawable.blue_beacon;
      currentMarker.pixelX = ChartGeometry.toX(chartMargins, beacon.getOdm(), AppUtils.dpToPx(20, context), xScale);
      currentMarker.pixelY = ChartGeometry.toY(chartMargins, beacon.getSoldAmt(), AppUtils.dpToPx(20, context), yScale, plotHeight);
      currentMarker.markerWidth = AppUtils.dpToPx(20, context);
      currentMarker.markerHeight = AppUtils.dpToPx(20, context);
      currentMarker.beaconInfo = beacon;
      beaconMarkers.add(currentMarker);
    }
    for (SearchResult beacon : searchResult) {
      BeaconMarker currentMarker = new BeaconMarker();
      currentMarker.drawableRes = R.drawable.green_beacon;
      currentMarker.pixelX = ChartGeometry.toX(chartMargins, beacon.getOdometer(), AppUtils.dpToPx(25, context), xScale);
      currentMarker.pixelY = ChartGeometry.toY(chartMargins, beacon.getMinPrice(), AppUtils.dpToPx(25, context), yScale, plotHeight);
      currentMarker.markerWidth = AppUtils.dpToPx(25, context);
      currentMarker.markerHeight = AppUtils.dpToPx(25, context);
      currentMarker.beaconInfo = beacon;
      beaconMarkers.add(currentMarker);
    }

    gridView = new PriceChartView(context, chartMargins, maxYValue, maxYData, yMinStart, xScale, plotHeight, yGridCount, gridStep);
    gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(gridView);

    // This is not a copy: sorting reorders beaconMarkers as well, and this order decides which
    // overlapping marker draws on top.
    sortedMarkers = beaconMarkers;
    Collections.sort(sortedMarkers, new ChartGeometry.ValueComparator());

    //linear regression
    {

      float sumXSq = 0, sumX = 0, sumY = 0, sumXY = 0;
      int x = 0;
      float y = 0;
      int n = 0;
      // Only the vehicle list feeds the fit, and points with a zero odometer or zero price are
      // skipped, so n may be below the list size.
      for (Object obj : beacons) {

        if (obj instanceof Vehicle) {
          x = ((Vehicle) obj).getOdm();
          y = ((Vehicle) obj).getSoldAmt();
        } else if (obj instanceof SearchResult) {
          x = ((SearchResult) obj).getOdometer();
          y = ((SearchResult) obj).getMinPrice();
        } else {
          x = 0;
          y = 0;
        }
        if (x == 0 || y == 0) continue;
        n++;
        sumXY = sumXY + (y * x);
        sumX = sumX + x;
        sumY = sumY + y;
        sumXSq = sumXSq + ((float) x * x);
      }

      // Slope a = (nΣxy − ΣxΣy) / (nΣx² − (Σx)²) and intercept b = (Σy − aΣx) / n, where n is the
      // count of points used in the sums.
      float denom = (sumXSq * n) - (sumX * sumX);
      // The slope is 0 when the denominator is 0, as when every used point has one odometer or
      // none was used. Example: (10000, 20000) and (20000, 15000) give n 2, Σx 30000, Σy 35000,
      // and Σxy and Σx² both 5e8, so a = −5e7 / 1e8 = −0.5 and b = 25000.
      float a = denom == 0 ? 0 : ((sumXY * n) - (sumX * sumY)) / denom;

      float b = n == 0 ? 0 : (sumY - (a * sumX)) / n;
      float pixY = ChartGeometry.toY(chartMargins, b, AppUtils.dpToPx(2, context), yScale, plotHeight);
      float pixX = ChartGeometry.toX(chartMargins, 0, 0, xScale);
      originPoint[0] = pixX;
      originPoint[1] = pixY;

      float y1 = (a * maxXValue) + b;
      pixY = ChartGeometry.toY(chartMargins, y1, AppUtils.dpToPx(2, context), yScale, plotHeight);
      pixX = ChartGeometry.toX(chartMargins, maxXValue, AppUtils.dpToPx(2, context), xScale);
      topPoint[0] = pixX;
      topPoint[1] = pixY;

      //standard Deviation
      float averareY = 0;
      ArrayList<Float> sqList = new ArrayList<>();
      float sumSq = 0;

      // The mean and sample variance (divided by size minus one) cover every vehicle, including
      // zero prices and the odometers the fit skipped. One vehicle gives variance 0, and SD is
      // rounded to a whole number.
      for (int i = 0; i < beacons.size(); i++) {
        averareY = averareY + beacons.get(i).getSoldAmt();
      }
      averareY = averareY / beacons.size();
      for (int i = 0; i < beacons.size(); i++) {
        Vehicle vehicle = beacons.get(i);
        float sqDiff = ((vehicle.getSoldAmt() - averareY) * (vehicle.getSoldAmt() - averareY));
        sqList.add(sqDiff);
        sumSq = sumSq + sqDiff;
      }
      float varienceFinal = beacons.size() > 1 ? (float) (sumSq / (beacons.size() - 1)) : 0;
      float SD = Math.round(Math.sqrt(varienceFinal));
      // Only the band's pixel height at odometer 0 reaches GradientEdgeView, together with the
      // line's end points, bottomPadding, and height minus topPadding.
      pixY = ChartGeometry.toY(chartMargins, (b + SD), 0, yScale, plotHeight);
      upperBandPoint[0] = originPoint[0];
      upperBandPoint[1] = pixY;
      pixY = ChartGeometry.toY(chartMargins, (b - SD), 0, yScale, plotHeight);
      lowerBandPoint[0] = originPoint[0];
      lowerBandPoint[1] = pixY;
      float bandHeight = Math.abs(upperBandPoint[1] - lowerBandPoint[1]);
      trendLine = new GradientEdgeView(context, originPoint[0], originPoint[1], topPoint[0], topPoint[1], bandHeight, chartMargins.bottomPadding, (this.height - chartMargins.topPadding));
      // When IS_LEGACY_ANDROID is set, alpha and position go through the view's ViewTransformAnimation
      // instance instead of the View setters; the same pattern repeats below.
      if (ViewTransformAnimation.IS_LEGACY_ANDROID) {
        ViewTransformAnimation animation = ViewTransformAnimation.getInstance(trendLine);
        if (animation.alpha != 0.5f) {
          animation.alpha = 0.5f;
          View view = animation.viewRef.get();
          if (view != null) {
            view.invalidate();
          }
        }
      } else {
        trendLine.setAlpha(0.5f);
      }


      // The band, held at half opacity, fades in linearly over 1000 ms after a 1000 ms delay; the
      // markers fade in over 2000 ms straight away, all sharing one Animation instance.
      Animation fadeInAnimationLine = new AlphaAnimation(0.0f, 1.0f);
      fadeInAnimationLine.setDuration(1000);
      fadeInAnimationLine.setStartOffset(1000);
      fadeInAnimationLine.setInterpolator(new LinearInterpolator());
      addView(trendLine);
      trendLine.startAnimation(fadeInAnimationLine);
      if (sortedMarkers.size() != 0) {//if no data, no need to add markers
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(2000);
        fadeInAnimation.setInterpolator(new LinearInterpolator());
        //add the marker views
        for (BeaconMarker marker : sortedMarkers) {
          ImageButton dot = new ImageButton(context);
          dot.setBackgroundResource(marker.drawableRes);
          dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
          // The tag carries the marker's Vehicle or SearchResult to a tap; each button gets its
          // own listener holding this chart.
          dot.setTag(marker.beaconInfo);
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) marker.markerWidth, (int) marker.markerHeight);
          // The legacy path stores the position as a translation from the view's left edge. It
          // skips the change if the instance no longer refers to the view or already has that
          // value; saveBounds and invalidateBounds bracket the change.
          if (ViewTransformAnimation.IS_LEGACY_ANDROID) {
            ViewTransformAnimation animation = ViewTransformAnimation.getInstance(dot);
            View view = animation.viewRef.get();
            if (view != null) {
              float translation = marker.pixelX - view.getLeft();
              if (animation.translationX != translation) {
                animation.saveBounds();
                animation.translationX = translation;
                animation.invalidateBounds();
              }
            }
          } else {
            dot.setX(marker.pixelX);
          }
          if (ViewTransformAnimation.IS_LEGACY_ANDROID) {
            ViewTransformAnimation animation = ViewTransformAnimation.getInstance(dot);
            View view = animation.viewRef.get();
            if (view != null) {
              float translation = marker.pixelY - view.getTop();
              if (animation.translationY != translation) {
                animation.saveBounds();
                animation.translationY = translation;
                animation.invalidateBounds();
              }
            }
          } else {
            dot.setY(marker.pixelY);
          }
          // The params only size the button; its position comes from the x and y set above.
          dot.setLayoutParams(params);
          dot.setOnClickListener(new VehicleInfoClickListener(BeaconScatterChart.this));
          addView(dot);
          dot.startAnimation(fadeInAnimation);
        }
      }

    }
  }

  /**
   * Holds one point's drawable, pixel position, size and entity; as a non-static inner class, each
   * instance also holds a reference to its chart.
   */
  public final class BeaconMarker {
    public int drawableRes;
    public BaseEntity beaconInfo;
    public float pixelX;
    public float pixelY;
    public float markerWidth;
    public float markerHeight;
  }
}
