/*
 * Works out one integer status for a vid from its stored rows under the current label and from the
 * flags the manager built, then posts it to the listener through StatusResultRunnable. The rows
 * are read in a transaction. With no rows only the flags decide; otherwise the sections of the
 * rows and two of the flags do.
 */
package app.video;

import android.database.Cursor;
import android.util.SparseBooleanArray;

import java.util.ArrayList;

import app.listener.IndexListener;
import app.task.SilentTask;
import app.watchlist.WatchListDao;
import model.tracking.AuctionStatus;
import watchlist.WatchListVehicle;

public final class WatchListStatusTask extends SilentTask {
    public final WatchListManager manager;
    public final SparseBooleanArray flags;
    public final long vid;
    public final IndexListener listener;

    public WatchListStatusTask(
            WatchListManager manager,
            SparseBooleanArray flags,
            long vid,
            IndexListener listener) {
        this.manager = manager;
        this.flags = flags;
        this.vid = vid;
        this.listener = listener;
    }

    @Override
    public void execute() throws Exception {
        int result = 0;

        // Missing keys fall back to these defaults. The vehicle path never sets keys 2 or 4 and so
        // reads them as false; the search-result path never sets key 1 and so reads delete as
        // allowed.
        final boolean isAuctionVehicle = flags.get(0, false);
        final boolean allowDelete = flags.get(1, true);
        final boolean isForSale = flags.get(2, false);
        final boolean biddingAllowed = flags.get(3, false);
        final boolean contains = flags.get(4, false);

        WatchListDao dao = manager.database;
        int labelId = manager.sessionManager.getPrivateLabelType();
        ArrayList<WatchListVehicle> vehicles;
        try {
            dao.db.beginTransaction();
            Cursor cursor = dao.db
                    .query("WatchList", null, "vid = ? and privateLabelId = ?",
                            new String[]{Long.toString(vid), Integer.toString(labelId)}, null, null, null);
            if (cursor.moveToFirst()) {
                vehicles = new ArrayList<WatchListVehicle>();
                do {
                    vehicles.add(dao.fromCursor(cursor));
                } while (cursor.moveToNext());
            } else {
                vehicles = null;
            }
            cursor.close();
            dao.db.setTransactionSuccessful();
        } finally {
            dao.db.endTransaction();
        }
        if (vehicles == null) {
            // Example: isAuctionVehicle true, allowDelete true, isForSale false and biddingAllowed
            // false gives 9; flipping any of the last three gives 1. isAuctionVehicle false gives
            // 6.
            if (isAuctionVehicle) {
                if (allowDelete && !isForSale && !biddingAllowed) {
                    result = 9;
                } else {
                    result = 1;
                }
            } else {
                result = 6;
            }
        } else {
            if (!WatchListManager.containsStatus(manager, vehicles, AuctionStatus.WATCHING) &&
                !WatchListManager.containsStatus(manager, vehicles, AuctionStatus.LOST) &&
                !WatchListManager.containsStatus(manager, vehicles, AuctionStatus.PURCHASED)) {
                result = 1;
            } else if (WatchListManager.containsStatus(manager, vehicles, AuctionStatus.WATCHING) ||
                       WatchListManager.containsStatus(manager, vehicles, AuctionStatus.LOST) ||
                       WatchListManager.containsStatus(manager, vehicles, AuctionStatus.PURCHASED) ||
                       isAuctionVehicle) {
                if (!biddingAllowed && !contains) {
                    result = 9;
                } else {
                    result = 1;
                }
            }
        }

        manager.post(new StatusResultRunnable(result, listener));
    }
}
