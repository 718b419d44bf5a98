package app.chart.scatter;

import android.content.Context;

import app.util.AppUtils;

/**
 * Fixed chart spacing, converted once from dp to pixels for this context's density. The plot area
 * is the view size minus the left/right and top/bottom paddings.
 */
public final class ChartMargins {
  public final int titleTextSize;
  public final int tickLength;
  public final int leftPadding;    // Space at the left edge of the chart
  public final int topPadding;    // Space at the top edge of the chart
  public final int rightPadding;    // Space at the right edge of the chart
  public final int bottomPadding;    // Space at the bottom edge of the chart
  public final int strokeWidth;
  public final int markerRadius;
  public final int gridSpacing;


  public ChartMargins(Context context) {
    titleTextSize = AppUtils.dpToPx(14, context);
    tickLength = AppUtils.dpToPx(5, context);
    leftPadding = AppUtils.dpToPx(60, context);
    topPadding = AppUtils.dpToPx(40, context);
    rightPadding = AppUtils.dpToPx(15, context);
    bottomPadding = AppUtils.dpToPx(25, context);
    strokeWidth = AppUtils.dpToPx(5, context);
    markerRadius = AppUtils.dpToPx(8, context);
    gridSpacing = AppUtils.dpToPx(10, context);

  }
}
