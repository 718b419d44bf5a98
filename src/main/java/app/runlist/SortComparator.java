/*
 * Picks its ordering by mode. Modes 0 and 1 sort SearchLiveBlockLane items for a
 * RunListLanesFragment target: 0 by ascending start sale date, 1 by descending count. Any other
 * mode treats target as a Comparator of WatchListVehicle items and wraps it. Because target is
 * cast according to mode, it must be a RunListLanesFragment for modes 0 and 1 and a Comparator for
 * any other mode.
 */
package app.runlist;

import java.util.Comparator;

import app.search.model.SearchLiveBlockLane;
import watchlist.WatchListVehicle;

public final class SortComparator implements Comparator {
    public final int mode;
    public final Object target;

    public SortComparator(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int i = 0;
        int i2;
        switch (this.mode) {
            case 0:
                RunListLanesFragment runListLanesFragment = (RunListLanesFragment) this.target;
                SearchLiveBlockLane searchLiveBlockLane = (SearchLiveBlockLane) lhs;
                SearchLiveBlockLane searchLiveBlockLane2 = (SearchLiveBlockLane) rhs;
                String TAG = RunListLanesFragment.TAG;
                // In both lane modes, pairs that isComparableLanePair rejects compare as equal.
                if (runListLanesFragment.isComparableLanePair(searchLiveBlockLane, searchLiveBlockLane2)) {
                    if (searchLiveBlockLane.getStartSaleDate() < searchLiveBlockLane2.getStartSaleDate()) {
                        i = -1;
                    } else if (searchLiveBlockLane.getStartSaleDate() > searchLiveBlockLane2.getStartSaleDate()) {
                        i = 1;
                    }
                }
                i2 = i;
             break;
            case 1:
                RunListLanesFragment runListLanesFragment2 = (RunListLanesFragment) this.target;
                SearchLiveBlockLane _this = (SearchLiveBlockLane) lhs;
                SearchLiveBlockLane other = (SearchLiveBlockLane) rhs;
                String TAG2 = RunListLanesFragment.TAG;
                if (runListLanesFragment2.isComparableLanePair(_this, other)) {
                    // The arguments are compared in reverse: counts 3 and 7 give 1, so the lane
                    // with 7 sorts first.
                    if (other.getCount() < _this.getCount()) {
                        i = -1;
                    } else if (other.getCount() > _this.getCount()) {
                        i = 1;
                    }
                }
                i2 = i;
             break;
            default:
                Comparator comparator = (Comparator) this.target;
                WatchListVehicle watchLhs = (WatchListVehicle) lhs ;
                WatchListVehicle watchRhs = (WatchListVehicle) rhs ;
                // Dealer block vehicles outside run list and live block sort after all others
                boolean isWatchLhsSpecial = watchLhs.isMelteNor() && !watchLhs.isRunList() && !watchLhs.isLiveBlock();
                boolean isWatchRhsSpecial = watchRhs.isMelteNor() && !watchRhs.isRunList() && !watchRhs.isLiveBlock();

                // Two such vehicles compare as equal, and a single one sorts after a normal
                // vehicle whatever the wrapped comparator would say. Only pairs of normal vehicles
                // reach that comparator.
                if (isWatchLhsSpecial && isWatchRhsSpecial) {
                    i2 = 0;
                } else if (isWatchLhsSpecial) {
                    i2 = 1;
                } else if (isWatchRhsSpecial) {
                    i2 = -1;
                } else {
                    i2 = comparator.compare(watchLhs, watchRhs);
                }
             break;
        }
        return i2;
    }
}
