/*
 * Orders watch-list vehicles in ascending order by the one field that the sort option's type
 * picks, from 0 to 19; any other type treats every pair as equal. Text and number-like fields go
 * through the fragment's compareText and compareNumeric helpers. Mileage, best offer and the time
 * values use the plain Integer, Long and Float compare methods. The lane sort tries the
 * live-block-or-run-list lane first, then the run-list lane, and breaks lane ties by run number.
 * Distance sort measures each item from the device's last known location, and the host fragment
 * only supplies an activity for building status badges.
 */
package app.watchlist4;

import android.location.Location;

import app.callbacks3.PartnerDrawerFragment;
import selectoption.SortOption;
import watchlist.WatchListVehicle;

import java.util.Comparator;

/**
 * A raw Comparator: both arguments are cast to WatchListVehicle, so any other kind of object in
 * the list throws ClassCastException at the cast.
 */
public final class ItemComparator implements Comparator {
    public final WatchListFragment host;

    /**
     * Its getType value is read on every compare call and picks the switch case; values outside 0
     * to 19 fall to the default branch.
     */
    public final SortOption sortType;

    public ItemComparator(final WatchListFragment host, final SortOption sortType) {
        this.host = host;
        this.sortType = sortType;
    }

    @Override
    public final int compare(@SuppressWarnings("TypeMayBeWeakened") final Object o1, @SuppressWarnings("TypeMayBeWeakened") final Object o2) {
        final WatchListVehicle vehicle1 = (WatchListVehicle) o1;
        final WatchListVehicle vehicle2 = (WatchListVehicle) o2;
        // Stays 0 for the default case, and for the distance sort when no location is known, so
        // those pairs compare equal.
        int result = 0;
        switch (this.sortType.getType()) {
            case 0:
                // Items with a lane sort before items without it, and equal lanes fall back to
                // the run number. When both lack it, the run-list lane is used the same way. If
                // both also lack that, they compare equal.
                if ((vehicle1.getLiveBlockLaneNumberOrRunListLane() != null) && (vehicle2.getLiveBlockLaneNumberOrRunListLane() != null)) {
                    result = WatchListFragment.compareText(vehicle1.getLiveBlockLaneNumberOrRunListLane(), vehicle2.getLiveBlockLaneNumberOrRunListLane());
                    if (result == 0) {
                        // Two items in the same lane are ordered by their active run number.
                        result = WatchListFragment.compareNumeric(vehicle1.getActiveRunNumber(), vehicle2.getActiveRunNumber());
                    }
                } else if ((vehicle1.getLiveBlockLaneNumberOrRunListLane() != null) && (vehicle2.getLiveBlockLaneNumberOrRunListLane() == null)) {
                    result = -1;
                } else if ((vehicle1.getLiveBlockLaneNumberOrRunListLane() == null) && (vehicle2.getLiveBlockLaneNumberOrRunListLane() != null)) {
                    result = 1;
                } else if ((vehicle1.getRunListLaneNumber() != null) && (vehicle2.getRunListLaneNumber() != null)) {
                    result = WatchListFragment.compareText(vehicle1.getRunListLaneNumber(), vehicle2.getRunListLaneNumber());
                    if (result == 0) {
                        result = WatchListFragment.compareNumeric(vehicle1.getActiveRunNumber(), vehicle2.getActiveRunNumber());
                    }
                } else if ((vehicle1.getRunListLaneNumber() != null) && (vehicle2.getRunListLaneNumber() == null)) {
                    result = -1;
                } else if ((vehicle1.getRunListLaneNumber() == null) && (vehicle2.getRunListLaneNumber() != null)) {
                    result = 1;
                }
                break;
            case 1:
                // Year is compared as text through compareText, not as a number.
                result = WatchListFragment.compareText(vehicle1.getYear(), vehicle2.getYear());
                break;
            case 2:
                result = WatchListFragment.compareText(vehicle1.getMake(), vehicle2.getMake());
                break;
            case 3:
                result = WatchListFragment.compareText(vehicle1.getModel(), vehicle2.getModel());
                break;
            case 4:
                result = WatchListFragment.compareText(vehicle1.getSeries(), vehicle2.getSeries());
                break;
            case 5:
                result = WatchListFragment.compareText(vehicle1.getVin(), vehicle2.getVin());
                break;
            case 6:
                result = WatchListFragment.compareText(vehicle1.getSellerOrgName(), vehicle2.getSellerOrgName());
                break;
            case 7:
                // Integer.compare gives the sign without subtracting, so very large or negative
                // mileages cannot overflow into the wrong order.
                result = Integer.compare(vehicle1.getMileage(), vehicle2.getMileage());
                break;
            case 8:
                result = WatchListFragment.compareText(vehicle1.getGrade(), vehicle2.getGrade());
                break;
            case 9:
                result = WatchListFragment.compareText(vehicle1.getStateAbbr(), vehicle2.getStateAbbr());
                break;
            case 10:
                // Minimum bid goes through compareNumeric, as purchase price and run number do.
                result = WatchListFragment.compareNumeric(vehicle1.getMinimumBid(), vehicle2.getMinimumBid());
                break;
            case 11:
                result = WatchListFragment.compareText(vehicle1.getProcessLocation(), vehicle2.getProcessLocation());
                break;
            case 12:
                // Each badge is rebuilt on every comparison from the host fragment's current
                // activity, so this case sorts by badge text rather than by an underlying status
                // value.
                result = WatchListFragment.compareText(vehicle1.buildStatusBadge(this.host.getActivity()), vehicle2.buildStatusBadge(this.host.getActivity()));
                break;
            case 13:
                // Ascending, so the auction with the least time left comes first.
                result = Long.compare(vehicle1.getRemainingAuctionTime(), vehicle2.getRemainingAuctionTime());
                break;
            case 14:
                // The last location is fetched again on every comparison; when there is none,
                // every pair returns 0 here.
                final Location location = PartnerDrawerFragment.getLocationTracker().getLastLocation();
                if (location == null) {
                    return result;
                }
                // Double.parseDouble can throw on either item's latitude or longitude. The catch then leaves
                // that item's distance at infinity.
                final float[] firstResult = {Float.POSITIVE_INFINITY};
                try {
                    // distanceBetween writes the distance in meters into firstResult[0]; a parse
                    // failure skips the call and leaves infinity in place.
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), Double.parseDouble(vehicle1.getLatitude()), Double.parseDouble(vehicle1.getLongitude()), firstResult);
                } catch (@SuppressWarnings("UnusedCatchParameter") final Exception exception) {
                    // Unparseable coordinates sort the item after those with valid ones
                }
                final float[] secondResult = {Float.POSITIVE_INFINITY};
                try {
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), Double.parseDouble(vehicle2.getLatitude()), Double.parseDouble(vehicle2.getLongitude()), secondResult);
                } catch (@SuppressWarnings("UnusedCatchParameter") final Exception exception) {
                    // Unparseable coordinates sort the item after those with valid ones
                }
                // Example: an item 1200 m away against one with an unparseable latitude gives
                // Float.compare(1200, Infinity) = -1, so the valid item comes first; two
                // unparseable items are both infinite and compare equal.
                result = Float.compare(firstResult[0], secondResult[0]);
                break;
            case 15:
                result = Long.compare(vehicle1.getTimeRemainingForExpiry(), vehicle2.getTimeRemainingForExpiry());
                break;
            case 16:
                // Purchase dates compare as longs, earliest first.
                result = Long.compare(vehicle1.getPurchaseDate(), vehicle2.getPurchaseDate());
                break;
            case 17:
                result = WatchListFragment.compareNumeric(vehicle1.getPurchasePrice(), vehicle2.getPurchasePrice());
                break;
            case 18:
                // Best offers compare as ints, lowest first.
                result = Integer.compare(vehicle1.getBestOffer(), vehicle2.getBestOffer());
                break;
            case 19:
                result = WatchListFragment.compareNumeric(vehicle1.getActiveRunNumber(), vehicle2.getActiveRunNumber());
                break;
            default:
                break;
        }
        return result;
    }
}
