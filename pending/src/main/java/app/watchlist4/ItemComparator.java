package app.watchlist4;

import android.location.Location;

import app.callbacks3.PartnerDrawerFragment;
import selectoption.SortOption;
import watchlist.WatchListVehicle;

import java.util.Comparator;

/**
 * Raw comparator: both arguments are cast to WatchListVehicle, so any other type throws
 * ClassCastException.
 */
public final class ItemComparator implements Comparator {
    public final WatchListFragment host;

    public final SortOption sortType;

    public ItemComparator(final WatchListFragment host, final SortOption sortType) {
        this.host = host;
        this.sortType = sortType;
    }

    @Override
    public final int compare(@SuppressWarnings("TypeMayBeWeakened") final Object o1, @SuppressWarnings("TypeMayBeWeakened") final Object o2) {
        final WatchListVehicle vehicle1 = (WatchListVehicle) o1;
        final WatchListVehicle vehicle2 = (WatchListVehicle) o2;
        int result = 0;
        // An unlisted sort type leaves result at 0, so every pair compares equal.
        switch (this.sortType.getType()) {
            case 0:
                // Items with U() sort before items without it, and equal U() values fall back to
                // p0(). When both lack U(), m0() is used the same way. If both also lack m0(),
                // they compare equal.
                if ((vehicle1.U() != null) && (vehicle2.U() != null)) {
                    result = WatchListFragment.compareText(vehicle1.U(), vehicle2.U());
                    if (result == 0) {
                        result = WatchListFragment.compareNumeric(vehicle1.p0(), vehicle2.p0());
                    }
                } else if ((vehicle1.U() != null) && (vehicle2.U() == null)) {
                    result = -1;
                } else if ((vehicle1.U() == null) && (vehicle2.U() != null)) {
                    result = 1;
                } else if ((vehicle1.m0() != null) && (vehicle2.m0() != null)) {
                    result = WatchListFragment.compareText(vehicle1.m0(), vehicle2.m0());
                    if (result == 0) {
                        result = WatchListFragment.compareNumeric(vehicle1.p0(), vehicle2.p0());
                    }
                } else if ((vehicle1.m0() != null) && (vehicle2.m0() == null)) {
                    result = -1;
                } else if ((vehicle1.m0() == null) && (vehicle2.m0() != null)) {
                    result = 1;
                }
                break;
            case 1:
                result = WatchListFragment.compareText(vehicle1.M0(), vehicle2.M0());
                break;
            case 2:
                result = WatchListFragment.compareText(vehicle1.Y(), vehicle2.Y());
                break;
            case 3:
                result = WatchListFragment.compareText(vehicle1.c0(), vehicle2.c0());
                break;
            case 4:
                result = WatchListFragment.compareText(vehicle1.v0(), vehicle2.v0());
                break;
            case 5:
                result = WatchListFragment.compareText(vehicle1.I0(), vehicle2.I0());
                break;
            case 6:
                result = WatchListFragment.compareText(vehicle1.u0(), vehicle2.u0());
                break;
            case 7:
                // Integer.compare and Long.compare avoid the overflow that subtracting the values
                // could cause.
                result = Integer.compare(vehicle1.a0(), vehicle2.a0());
                break;
            case 8:
                result = WatchListFragment.compareText(vehicle1.L(), vehicle2.L());
                break;
            case 9:
                result = WatchListFragment.compareText(vehicle1.x0(), vehicle2.x0());
                break;
            case 10:
                result = WatchListFragment.compareNumeric(vehicle1.b0(), vehicle2.b0());
                break;
            case 11:
                result = WatchListFragment.compareText(vehicle1.f0(), vehicle2.f0());
                break;
            case 12:
                result = WatchListFragment.compareText(vehicle1.i(this.host.getActivity()), vehicle2.i(this.host.getActivity()));
                break;
            case 13:
                result = Long.compare(vehicle1.j0(), vehicle2.j0());
                break;
            case 14:
                // Without a location, every pair compares 0 and the order is left to the sort.
                if (PartnerDrawerFragment.d0().a() == null) {
                    return result;
                }
                // Double.parseDouble can throw on either item's S() or X(). The catch then leaves
                // result at 0.
                try {
                    final Location location = PartnerDrawerFragment.d0().a();
                    final float[] firstResult = new float[1];
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), Double.parseDouble(vehicle1.S()), Double.parseDouble(vehicle1.X()), firstResult);
                    final float[] secondResult = new float[1];
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), Double.parseDouble(vehicle2.S()), Double.parseDouble(vehicle2.X()), secondResult);
                    // Ascending distance from the current location puts nearer items first, so 120
                    // m sorts before 900 m.
                    result = Float.compare(firstResult[0], secondResult[0]);
                } catch (@SuppressWarnings("UnusedCatchParameter") final Exception exception) {
                    // Unparseable coordinates leave the two items unordered
                }
                break;
            case 15:
                result = Long.compare(vehicle1.q0(), vehicle2.q0());
                break;
            case 16:
                result = Long.compare(vehicle1.g0(), vehicle2.g0());
                break;
            case 17:
                result = WatchListFragment.compareNumeric(vehicle1.h0(), vehicle2.h0());
                break;
            case 18:
                result = Integer.compare(vehicle1.v(), vehicle2.v());
                break;
            case 19:
                result = WatchListFragment.compareNumeric(vehicle1.p0(), vehicle2.p0());
                break;
            default:
                break;
        }
        return result;
    }
}
