/*
 * Holds up to ten keyframe points, each a time and three values, and turns them into an
 * interpolating CurveFit. Callers add points with addPoint and then call build. build sorts the
 * points by time, keeps one per distinct time, scales times by 0.01 and stores the fit in curve.
 * The shape code, the largest any point supplied, picks the periodic waveform that applyShape
 * evaluates.
 */
package app.waveform;

import androidx.constraintlayout.core.motion.utils.CurveFit;
import app.bid.ServiceUtils;

import java.text.DecimalFormat;
import java.text.Format;

public abstract class WaveShape {
    public CurveFit curve;

    /**
     * Counts the filled slots and is the next index addPoint writes; an eleventh point overflows
     * the ten-slot arrays.
     */
    public int pointCount;

    public String name;

    public long timestamp;

    public int shape = 0;

    public int[] times = new int[10];

    public float[][] values = new float[10][3];

    public float[] scratch = new float[3];

    public boolean flipped = false;

    public float lastValue = Float.NaN;

    public void addPoint(float value1, float value2, float value3, int time, int shape) {
        times[pointCount] = time;
        float[] v = values[pointCount];
        v[0] = value1;
        v[1] = value2;
        v[2] = value3;
        // Only the largest shape code is kept, so points given shapes 0, 3 and 1 leave shape at 3.
        this.shape = Math.max(this.shape, shape);
        pointCount++;
    }

    /**
     * capacity is passed as the first argument of CurveFit.get, which picks the interpolation
     * kind.
     */
    public void build(int capacity) {
        if (pointCount == 0) {
            System.err.println(ServiceUtils.startBuilder("Error no points added to ")
                    .append(name).toString());
            // With no points, curve keeps its previous value, which is null if no build has
            // succeeded.
            return;
        }
        int[] tmpTimes = this.times;
        float[][] tmpValues = this.values;

        // Sort the points by time with an iterative quicksort
        int[] lstack = new int[tmpTimes.length + 10];
        int stack_ptr = 0;
        int mid, i, j, ll;
        int li, ri;
        int tmp;
        float[] tmpA;
        lstack[stack_ptr++] = pointCount - 1;
        // The stack holds (right, left) pairs, and left is pushed last so that it is popped first.
        lstack[stack_ptr++] = 0;
        while (0 < stack_ptr) {
            ll = lstack[--stack_ptr];
            ri = lstack[--stack_ptr];
            if (ll < ri) {
                // The time at the right end is the pivot. Times not above it are swapped to the
                // front, and each values row moves with its time.
                li = tmpTimes[ri];
                j = ll;
                i = ll;
                mid = ri;
                for (; j < mid; j++) {
                    if (tmpTimes[j] <= li) {
                        tmp = tmpTimes[i];
                        tmpTimes[i] = tmpTimes[j];
                        tmpTimes[j] = tmp;
                        tmpA = tmpValues[i];
                        tmpValues[i] = tmpValues[j];
                        tmpValues[j] = tmpA;
                        i++;
                    }
                }
                tmp = tmpTimes[i];
                tmpTimes[i] = tmpTimes[ri];
                tmpTimes[ri] = tmp;
                tmpA = tmpValues[i];
                tmpValues[i] = tmpValues[ri];
                tmpValues[ri] = tmpA;
                // Both sides of the pivot's final slot i are pushed; empty or single-point ranges
                // fail the ll < ri test when popped.
                lstack[stack_ptr++] = i - 1;
                lstack[stack_ptr++] = ll;
                lstack[stack_ptr++] = ri;
                lstack[stack_ptr++] = i + 1;
            }
        }

        int dup_count = 1;
        // In sorted order, each change of time starts a new distinct value, so times 0, 50, 50,
        // 100 give 3.
        for (i = 1; i < pointCount; i++) {
            if (tmpTimes[i] != tmpTimes[i - 1]) {
                dup_count++;
            }
        }
        if (dup_count == 0) {
            dup_count = 1;
        }
        double[] dupTimes = new double[dup_count];
        double[][] dupValues = new double[dup_count][3];
        // Keep only the first point for each distinct time
        for (i = 0, j = 0; i < pointCount; i++) {
            // Only the first point of each run of equal times survives. The quicksort is not
            // stable, so that point need not be the one added first.
            if (i <= 0 || tmpTimes[i] != tmpTimes[i - 1]) {
                // For example, 50 becomes 0.5 and 100 becomes 1.0.
                dupTimes[j] = tmpTimes[i] * 0.01;
                dupValues[j][0] = tmpValues[i][0];
                dupValues[j][1] = tmpValues[i][1];
                dupValues[j][2] = tmpValues[i][2];
                j++;
            }
        }
        curve = CurveFit.get(capacity, dupTimes, dupValues);
    }

    public final float applyShape(float d) {
        switch (shape) {
            default:
                // d is a phase in cycles and 6.2831855 is 2π as a float, so d = 0.25 gives 1.
                return (float) Math.sin(d * 6.2831855F);
            case 6: {
                // For d = 0, |0 − 2| = 2 gives f1 = −1 and the result is 0; for d = 0.25, f1 = 0
                // and the result is 1. Java % keeps the dividend's sign.
                float f1 = 1f - Math.abs(d * 4f % 4f - 2f);
                return 1f - f1 * f1;
            }
            case 5:
                return (float) Math.cos(d * 6.2831855F);
            case 1:
                return Math.signum((float) Math.sin(d * 6.2831855F));
            case 3:
                d = d * 2f + 1f;
                // Rising sawtooth: d = 0.25 gives 1.5 % 2 − 1 = 0.5.
                return d % 2f - 1f;
            case 4:
                return 1f - (d * 2f + 1f) % 2f;
            case 2:
                return 1f - Math.abs(d);
        }
    }

    @Override
    public final String toString() {
        String ret = name;
        // Each value prints with at most two decimal places.
        Format format = new DecimalFormat("##.##");
        for (int i = 0; i < pointCount; i++) {
            ret = ServiceUtils.startBuilderPair(ret, "[")
                    .append(times[i])
                    .append(" , ")
                    .append(format.format(values[i][0]))
                    .append(" , ")
                    .append(format.format(values[i][1]))
                    .append(" , ")
                    .append(format.format(values[i][2]))
                    .append("] ")
                    .toString();
        }
        return ret;
    }
}
