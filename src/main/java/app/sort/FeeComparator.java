package app.sort;

import java.util.Comparator;

import data.floorplan.Fee;

/**
 * Orders unpaid fees: mode 1 puts the fees of the given type (91, the purchase fee) first and
 * keeps the server's order otherwise.
 */
public final class FeeComparator implements Comparator<Fee> {
    public static final int FIRST_TYPE = 91;
    public final int mode;

    public FeeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Fee first, Fee second) {
        if (mode != 1) {
            return 0;
        }
        return Boolean.compare(second.getType() == FIRST_TYPE, first.getType() == FIRST_TYPE);
    }
}
