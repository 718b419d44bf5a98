/*
 * Coordinates the watch list. It holds the DAO, a DataStore of vids for each private label,
 * SharedPreferences of download times for each section and a broadcast sender, and it turns caller
 * requests into background tasks started with execute. attachContext must come first: it creates
 * prefs, broadcaster and listCache and then starts the refresh that fills the cache. Adds and
 * removals change local rows at once and enqueue an OperationState. onResult later turns each
 * queued operation into a server request, then retries it or discards it depending on the outcome.
 */
package app.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.SparseBooleanArray;

import java.util.ArrayList;

import broadcast.BroadcastSender;
import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.json.ModelStore;
import app.listener.IndexListener;
import app.model.ServiceError;
import operations.OperationState;
import app.task.RequestContext;
import app.task.SilentTask;
import app.vehicle4.Vehicle;
import app.viewmodel.DataStore;
import app.watchlist.WatchListDao;
import auction.result.SearchResult;
import model.tracking.AuctionStatus;
import watchlist.WatchListVehicle;

public final class WatchListManager extends RequestContext {
    public WatchListDao database;
    public ModelStore auctionParser;

    public SharedPreferences prefs;
    public BroadcastSender broadcaster;
    public DataStore listCache;

    /**
     * Clears the cache, reads every stored vid for the current label inside a transaction, then
     * stores the whole list under that label. A label with no rows leaves an empty list.
     * endTransaction sits in finally, so the transaction is closed even when the query throws.
     */
    public static void reloadWatchList(WatchListManager manager) {
        manager.listCache.clear();
        DataStore cache = manager.listCache;
        BaseDao dao = manager.database;
        int labelId = manager.getPrivateLabelId();
        ArrayList<Long> vids = new ArrayList<Long>();
        try {
            dao.db.beginTransaction();
            Cursor cursor = dao.db
                    .query("WatchList", new String[]{"vid"}, "privateLabelId = ?",
                            new String[]{Integer.toString(labelId)}, null, null, null);
            // moveToFirst is false on an empty result, which keeps getLong from reading a row that
            // is not there.
            if (cursor.moveToFirst()) {
                do {
                    vids.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            dao.db.setTransactionSuccessful();
        } finally {
            dao.db.endTransaction();
        }
        cache.addAllIds(manager.getPrivateLabelId(), vids);
    }

    /**
     * Scans the rows and returns true at the first one whose section id equals the status id. An
     * empty list gives false, and vehicles must not be null.
     */
    public static boolean containsStatus(WatchListManager manager,
                                         ArrayList<WatchListVehicle> vehicles,
                                         AuctionStatus status) {
        for (WatchListVehicle vehicle : vehicles) {
            if (vehicle.getSectionId() == status.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stamps the current clock under the key labelType_sectionId, for example "3_4" for label 3
     * and section 4, the same key getDownloadTime builds. commit writes before returning. A null
     * section stores nothing.
     */
    public static void saveDownloadTime(WatchListManager manager, AuctionStatus section) {
        if (section == null) {
            return;
        }
        SharedPreferences.Editor editor = manager.prefs.edit();
        editor.putLong(manager.sessionManager.getPrivateLabelType() + "_" + section.getId(),
                System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        // These three fields must be set before the refresh task runs, because that task locks on
        // listCache and reloadWatchList clears and refills it.
        prefs = context.getSharedPreferences("watchListDownloadTimes", Context.MODE_PRIVATE);
        broadcaster = BroadcastSender.getInstance(context);
        listCache = new DataStore(5);
        execute(new WatchListRefreshTask(this));
    }

    /* Data */

    /**
     * The current private label, under which the rows and the vid cache are kept.
     */
    public int getPrivateLabelId() {
        return sessionManager.getPrivateLabelType();
    }

    /**
     * Returns 0 for a null section or for a key never saved, so in WatchListSectionFetch the
     * elapsed time equals the full clock value.
     */
    public long getDownloadTime(AuctionStatus section) {
        if (section == null) {
            return 0;
        }
        String key = sessionManager.getPrivateLabelType() + "_" + section.getId();
        return prefs.getLong(key, 0);
    }

    public void getWatchListStatus(Vehicle vehicle,
                                   IndexListener listener) {
        // Builds the flags WatchListStatusTask reads and runs that task in the background. Keys 2
        // and 4 are never set here, so the task reads both as false.
        SparseBooleanArray flags = new SparseBooleanArray();
        // Key 0 says whether the server has the vehicle on the watch list (a watch-list row's
        // long press puts true there): without stored rows, false gives 6, "can be added".
        // Bidding comes from the dealer block info, as WatchListVehicle.fromSearchResult(Vehicle, ...)
        // reads it, and delete is allowed as for a search result (key 1's default).
        boolean auctionVehicle = vehicle.hasAuctionChannel();
        flags.put(0, vehicle.isInWatchlist());
        flags.put(1, true);
        // The && keeps getAuctionChannelInfo from being called when the vehicle has no auction
        // channel.
        flags.put(3, auctionVehicle && vehicle.getAuctionChannelInfo().getMelteNorInfo().getBidAllowed());
        long vid = vehicle.getVid();
        WatchListStatusTask task = new WatchListStatusTask(
                this, flags, vid, listener);
        execute(task);
    }

    public void getSearchResultWatchListStatus(SearchResult searchResult,
                                               IndexListener listener) {
        // Key 1 is left unset here, so the task's default of true applies. The OFFERS lookup runs
        // on the caller's thread before the task is queued.
        SparseBooleanArray flags = new SparseBooleanArray();
        boolean inOffers = false;
        flags.put(0, searchResult.getInWatchList());
        flags.put(2, searchResult.getBuy());
        flags.put(3, searchResult.getBid());
        long vid = searchResult.getVid();
        ArrayList<WatchListVehicle> offers = database.getWatchList(
                sessionManager.getPrivateLabelType(), AuctionStatus.OFFERS);
        // Key 4 becomes true only when a stored OFFERS row has the same vid; a null list counts as
        // no match.
        if (offers != null) {
            for (WatchListVehicle offer : offers) {
                if (offer.getVid() == vid) {
                    inOffers = true;
                    break;
                }
            }
        }
        flags.put(4, inOffers);
        long resultVid = searchResult.getVid();
        WatchListStatusTask task = new WatchListStatusTask(
                this, flags, resultVid, listener);
        execute(task);
    }

    public void removeVehicle(final long vid) {
        // The cache drops the vid at once on the caller's thread. The row delete, the queued
        // server removal and the broadcast run later in the task. vid is final so the anonymous
        // task can capture it.
        listCache.removeId(vid, getPrivateLabelId());
        execute(new SilentTask() {
            @Override
            public void execute() throws Exception {
                database.deleteByVidAndLabel(sessionManager.getPrivateLabelType(), vid);
                // Operation type 2 removes the vehicle on the server
                OperationState operation = new OperationState(2);
                operation.params.put("vid", vid);
                operationQueue.enqueueOperation(operation);
                broadcaster.sendBroadcast(new Intent("VEHICLE_REMOVED_FROM_WATCH_LIST_BROADCAST").putExtra("VID", vid));
            }
        });
    }

    /* Operations */

    @Override
    public void onResult(final OperationState operation) {
        // The cast expects the boxed Long that the enqueuing code put under "vid".
        long vid = (Long) operation.params.get("vid");
        int operationType = operation.operationType;
        // Type 1 calls addToWatchlist.json, type 2 calls removeFromWatchlist.json, and any other
        // type is ignored. On error the same operation is handed back for a retry; it is discarded
        // only after the call succeeds.
        if(operationType == 1) {
            ResultCallback2 callback = new ResultCallback2() {
                @Override
                public void onError(ServiceError error) {
                    operationQueue.retryOperation(operation);
                }

                @Override
                public void onSuccess(Object result) {
                    Long vid = (Long) result;
                    operationQueue.discardOperation(operation);
                }
            };
            VideoFetchTask fetchTask =
                    new VideoFetchTask(this, vid, "addToWatchlist.json", callback);
            execute(fetchTask);
        } else if(operationType == 2) {
            ResultCallback2 callback = new ResultCallback2() {
                @Override
                public void onError(ServiceError error) {
                    operationQueue.retryOperation(operation);
                }

                @Override
                public void onSuccess(Object result) {
                    Long vid = (Long) result;
                    operationQueue.discardOperation(operation);
                }
            };
            VideoFetchTask fetchTask =
                    new VideoFetchTask(this, vid, "removeFromWatchlist.json", callback);
            execute(fetchTask);
        }
    }

}
