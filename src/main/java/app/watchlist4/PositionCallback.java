/*
 * Pairs the watch-list fragment with a list row index as a refresh callback and declares no
 * methods of its own.
 */
package app.watchlist4;

public final class PositionCallback implements WatchListFragment.RefreshCallbacks {
    public final WatchListFragment host;

    public final int position;

    public PositionCallback(final WatchListFragment host, final int position) {
        this.host = host;
        this.position = position;
    }
}
