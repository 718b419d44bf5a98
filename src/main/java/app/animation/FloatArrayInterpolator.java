/*
 * Turns animation progress into a value read from a table of samples spread evenly over 0 to 1,
 * blending the two samples around the input; subclasses supply the table.
 */
package app.animation;

import reporting.ErrorReporter;

import android.view.animation.Interpolator;

public abstract class FloatArrayInterpolator implements Interpolator {
    public final float[] values;
    public final float segmentSize;

    public FloatArrayInterpolator(float[] fArr) {
        this.values = fArr;
        this.segmentSize = 1.0f / (fArr.length - 1);
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] fArr = this.values;
        // Left sample of the segment, capped at length-2 so next stays in range; with 5 values and
        // f = 0.9, (int) 3.6 gives 3.
        int min = Math.min((int) ((fArr.length - 1) * f), fArr.length - 2);
        float step = this.segmentSize;
        // Position inside that segment, e.g. (0.9 - 0.75) / 0.25 = 0.6.
        float fraction = (f - (min * step)) / step;
        float[] fArr2 = this.values;
        int next = min + 1;
        float start = fArr2[min];
        return ErrorReporter.interpolate(fArr2[next], start, fraction, start);
    }
}
