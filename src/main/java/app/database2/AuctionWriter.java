/*
 * Empties and fills the auction tables of three stores: a vehicle store, the live-block tables and
 * the run-list tables. clearAll wipes each store, with child tables emptied before their parent
 * table. saveAuction always writes the vehicle record. For live-block and run-list data it deletes
 * the rows for the vid, inserts a parent row, then writes child rows keyed by the new row id. The
 * store fields are assigned outside the constructor and must be set before either method runs.
 */
package app.database2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.meltenor.MelteNorInfoDao;
import app.runlist.RunListDao;
import auction.AuctionChannelInfo;
import app.auction.liveblock.LiveBlockInfo;
import app.auction.runlist.RunListInfo;
import data.liveblock.LiveBlockRepository;

public final class AuctionWriter extends BaseDao {
    /**
     * None of the three stores is set by the constructor, and both public methods dereference
     * every one of them.
     */
    public MelteNorInfoDao vehicleStore;
    public LiveBlockRepository liveBlockStore;
    public RunListDao runListStore;

    public AuctionWriter(SQLiteDatabase database) {
        super(database);
    }

    public final void clearAll() {
        // The vehicle store is cleared outside the transactions opened below, so it is not rolled
        // back if a later delete throws.
        this.vehicleStore.clearAll();

        {
            LiveBlockRepository liveBlockStore = this.liveBlockStore;
            try {
                // Service-type, URL and promotion rows are deleted before the parent LiveBlockInfo
                // rows, and the commit happens only if every delete returns without throwing.
                liveBlockStore.database.beginTransaction();
                liveBlockStore.serviceTypeTable.deleteRows("LiveBlockInfo_ServiceTypes", "liveBlockInfoId");
                liveBlockStore.urlDatabase.database.delete("LiveBlockUrls", null, null);
                liveBlockStore.promotionDatabase.database.delete("LiveBlockPromotions", null, null);
                liveBlockStore.database.delete("LiveBlockInfo", null, null);
                liveBlockStore.database.setTransactionSuccessful();
            } finally {
                // In the finally block, endTransaction commits if setTransactionSuccessful was
                // reached; otherwise, for example after an exception, it rolls back.
                liveBlockStore.database.endTransaction();
            }
        }

        {
            RunListDao runListStore = this.runListStore;
            try {
                runListStore.database.beginTransaction();
                // The run-list service types are deleted first and the parent RunListInfo rows
                // second, inside the same begin, mark-successful, end pattern.
                runListStore.serviceTypeDao.deleteRows("RunListInfo_ServiceTypes", "runListInfoId");
                runListStore.database.delete("RunListInfo", null, null);
                runListStore.database.setTransactionSuccessful();
            } finally {
                runListStore.database.endTransaction();
            }
        }
    }

    public final void saveAuction(long vid, AuctionChannelInfo auctionChannelInfo) {
        this.vehicleStore.insertAuction(vid, auctionChannelInfo.getMelteNorInfo());

        {
            LiveBlockInfo liveBlockInfo = auctionChannelInfo.getLiveBlockInfo();
            // With no live-block data, this block is skipped and any live-block rows already
            // stored for this vid stay in place.
            if (liveBlockInfo != null) {
                LiveBlockRepository liveBlockStore = this.liveBlockStore;

                try {
                    liveBlockStore.database.beginTransaction();

                    // Deleting inside the same transaction as the insert makes the save a
                    // replacement for this vid, and a failure later restores the old rows.
                    liveBlockStore.deleteByVid(vid);

                    ContentValues values = new ContentValues();
                    values.put("vid", vid);
                    values.put("auctionDate", liveBlockInfo.getAuctionDate());
                    values.put("runNumber", liveBlockInfo.getRunNumber());
                    values.put("hasPromotion", liveBlockInfo.hasPromotion());
                    values.put("laneNumber", liveBlockInfo.getLaneNumber());
                    values.put("eventGroupName", liveBlockInfo.getEventGroupName());
                    values.put("consignorGroup", liveBlockInfo.getConsignorGroup());
                    values.put("nationalEvent", liveBlockInfo.isNationalEvent());
                    values.put("conditionTypeId", liveBlockInfo.getConditionTypeId());
                    values.put("conditionTypeName", liveBlockInfo.getConditionTypeName());
                    values.put("autoBidAmount", liveBlockInfo.getAutoBidAmount());
                    values.put("autoBidAllowed", liveBlockInfo.isAutoBidAllowed());
                    values.put("autoBidRemoved", liveBlockInfo.isAutoBidRemoved());
                    values.put("joinAllowed", liveBlockInfo.isJoinAllowed());
                    values.put("isVCEnabled", liveBlockInfo.isVCEnabled());
                    values.put("liveBlockEventId", liveBlockInfo.getLiveBlockEventId());
                    // SQLiteDatabase.insert returns the new rowid, or -1 on error. That value goes
                    // unchanged as the parent key to the three child writes, so an id of 42 gives
                    // child rows with liveBlockInfoId 42.
                    long insert = liveBlockStore.database.insert("LiveBlockInfo", null, values);

                    liveBlockStore.serviceTypeTable.insertTypes(insert, liveBlockInfo.getServicesTypes(), "LiveBlockInfo_ServiceTypes", "liveBlockInfoId");
                    liveBlockStore.urlDatabase.saveLiveBlockUrls(insert, liveBlockInfo.getLiveBlockUrl());
                    liveBlockStore.promotionDatabase.saveLivePromotions(insert, liveBlockInfo.getPromotions());

                    // The commit covers the delete, the parent insert and all child writes
                    // together.
                    liveBlockStore.database.setTransactionSuccessful();
                } finally {
                    liveBlockStore.database.endTransaction();
                }
            }
        }

        {
            RunListInfo runListInfo = auctionChannelInfo.getRunListInfo();
            // A null run list skips only this block, so the vehicle and live-block writes above
            // still stand.
            if (runListInfo != null) {
                RunListDao runListStore = this.runListStore;

                try {
                    runListStore.database.beginTransaction();

                    runListStore.deleteByVid(vid);

                    ContentValues values = new ContentValues();
                    values.put("vid", vid);
                    values.put("auctionDate", runListInfo.getAuctionDate());
                    values.put("runNumber", runListInfo.getRunNumber());
                    values.put("lotNumber", runListInfo.getLotNumber());
                    values.put("eventGroupName", runListInfo.getEventGroupName());
                    values.put("conditionTypeId", runListInfo.getConditionTypeId());
                    values.put("conditionTypeName", runListInfo.getConditionTypeName());
                    // The returned rowid becomes runListInfoId for each service-type row written
                    // next.
                    long insert = runListStore.database.insert("RunListInfo", null, values);

                    runListStore.serviceTypeDao.insertTypes(insert, runListInfo.getServicesTypes(), "RunListInfo_ServiceTypes", "runListInfoId");

                    runListStore.database.setTransactionSuccessful();
                } finally {
                    runListStore.database.endTransaction();
                }
            }
        }
    }
}
