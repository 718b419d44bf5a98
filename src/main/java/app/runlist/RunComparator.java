/*
 * Orders SearchLiveBlockLane items for RunListLanesFragment by one of two rules chosen by mode.
 * Mode 0 sorts ascending by name; any other mode puts the latest start sale date first. Any pair
 * that the owner's isComparableLanePair rejects compares as equal, whatever the mode.
 */
package app.runlist;

import java.util.Comparator;

import app.search.model.SearchLiveBlockLane;

public final class RunComparator implements Comparator {
    public final int mode;
    public final RunListLanesFragment owner;

    public RunComparator(RunListLanesFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        int i = 0;
        int i2;
        switch (this.mode) {
            case 0:
                RunListLanesFragment runListLanesFragment = this.owner;
                SearchLiveBlockLane searchLiveBlockLane = (SearchLiveBlockLane) first;
                SearchLiveBlockLane searchLiveBlockLane2 = (SearchLiveBlockLane) second;
                String TAG = RunListLanesFragment.TAG;
                if (runListLanesFragment.isComparableLanePair(searchLiveBlockLane, searchLiveBlockLane2)) {
                    // Uses String.compareTo, so names are ordered by char value and the comparison
                    // is case-sensitive.
                    i = searchLiveBlockLane.getName().compareTo(searchLiveBlockLane2.getName());
                }
                i2 = i;
             break;
            default:
                RunListLanesFragment _this = this.owner;
                SearchLiveBlockLane lhs = (SearchLiveBlockLane) first ;
                SearchLiveBlockLane rhs = (SearchLiveBlockLane) second;
                String TAG2 = RunListLanesFragment.TAG;
                if (_this.isComparableLanePair(lhs, rhs)) {
                    // The arguments are compared in reverse: for start dates 5 and 9 this returns
                    // 1, so the lane starting at 9 sorts first. Equal dates give 0.
                    if (rhs.getStartSaleDate() < lhs.getStartSaleDate()) {
                        i = -1;
                    } else if (rhs.getStartSaleDate() > lhs.getStartSaleDate()) {
                        i = 1;
                    }
                }
                i2 = i;
             break;
        }
        return i2;
    }
}
