/*
 * Maps chart values to pixel positions and orders markers left to right by pixelX; a pixelsPerUnit
 * of 0 maps any value to 0.
 */
package app.chart.scatter;

import java.util.Comparator;

public final class ChartGeometry {

	public static float toX(ChartMargins metrics, int value, int dotDiameter, float pixelsPerUnit) {
		if (pixelsPerUnit == 0) {
			return 0;
		}
		// Example: leftPadding 40, value 500, pixelsPerUnit 10 and dotDiameter 9 give 40 + 50 - 4
		// = 86, because dotDiameter / 2 is integer division.
		return metrics.leftPadding + (((float) value) / pixelsPerUnit) - dotDiameter / 2;
	}

	public static float toY(ChartMargins metrics, float value, int dotDiameter, float pixelsPerUnit, float lastGridHeight) {
		if (pixelsPerUnit == 0) {
			return 0;
		}
		// The value is subtracted from lastGridHeight, so larger values sit higher on screen.
		return lastGridHeight  -  ((float) value / pixelsPerUnit) + metrics.bottomPadding - dotDiameter / 2;
	}

	public static final class ValueComparator implements Comparator<BeaconScatterChart.BeaconMarker> {
		@Override
		public int compare(BeaconScatterChart.BeaconMarker e1, BeaconScatterChart.BeaconMarker e2) {
			if (e1.pixelX > e2.pixelX) {
				return 1;
			} else if (e1.pixelX == e2.pixelX) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
