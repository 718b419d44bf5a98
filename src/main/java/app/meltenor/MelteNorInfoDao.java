/*
 * Persists the auction data of a MelteNorInfo in SQLite, one parent row plus service-type join
 * rows and line items that point back to it by melteNorInfoId. Each method wraps its steps in a
 * transaction on database and ends it in finally. It is marked successful only when every step
 * returns without throwing. insertAuction is a replace: it deletes any row for the vid, with its
 * children, then writes the new row and its children under the newly generated id. serviceTypeDao
 * and lineItemDao are dereferenced without checks, so both must be assigned before any method is
 * called.
 */
package app.meltenor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.database.AppDatabaseWriter;
import app.offers.model.MelteNorInfo;
import app.service.db.ServiceTypeDao;

/**
 * Stores MelteNorInfo rows keyed by vid, together with their service-type join rows and line
 * items.
 */
public final class MelteNorInfoDao extends BaseDao {

    public ServiceTypeDao serviceTypeDao;
    public AppDatabaseWriter lineItemDao;

    public MelteNorInfoDao(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);
    }

    /**
     * Empties both child tables before the parent table, so child rows are not left pointing at
     * deleted parents.
     */
    public final void clearAll() {
        try {
            database.beginTransaction();
            serviceTypeDao.deleteRows("MelteNorInfo_ServiceTypes", "melteNorInfoId");
            lineItemDao.database.delete("LineItems", null, null);
            database.delete("MelteNorInfo", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void deleteByVid(long j) {
        try {
            database.beginTransaction();
            // Fetches the internal id for the vid, because child rows are keyed by that id and not
            // by the vid.
            Cursor query = database.query("MelteNorInfo", new String[]{"id"}, "vid = ?", new String[]{Long.toString(j)}, null, null, null);
            // Only the first matching row's children are deleted here, while the parent delete
            // below removes every row with this vid. With no match, the child tables are untouched
            // and the parent delete affects zero rows.
            if (query.moveToFirst()) {
                serviceTypeDao.deleteRowsWhere(query.getLong(0), "MelteNorInfo_ServiceTypes", "melteNorInfoId");
                lineItemDao.database.delete("LineItems", "melteNorInfoId = ?", new String[]{Long.toString(query.getLong(0))});
            }
            query.close();
            database.delete("MelteNorInfo", "vid = ?", new String[]{Long.toString(j)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void insertAuction(long j, MelteNorInfo melteNorInfo) {
        // A null info returns at once and leaves any existing row for the vid in place.
        if (melteNorInfo == null) {
            return;
        }
        try {
            database.beginTransaction();
            // Runs as a nested transaction. Android's SQLiteDatabase commits the outer one only if
            // the nested one was also marked successful, so the delete and the insert succeed or
            // fail together.
            deleteByVid(j);
            ContentValues contentValues = new ContentValues();
            contentValues.put("vid", Long.valueOf(j));
            contentValues.put("aid", Integer.valueOf(melteNorInfo.getAid()));
            contentValues.put("currentIteration", Integer.valueOf(melteNorInfo.getCurrentIteration()));
            // Boolean values are stored by SQLite as the integers 1 and 0.
            contentValues.put("basicListing", Boolean.valueOf(melteNorInfo.getBasicListing()));
            contentValues.put("bidAllowed", Boolean.valueOf(melteNorInfo.getBidAllowed()));
            contentValues.put("buyAllowed", Boolean.valueOf(melteNorInfo.getBuyAllowed()));
            contentValues.put("allowProxyBid", Boolean.valueOf(melteNorInfo.getAllowProxyBid()));
            contentValues.put("bestOfferAllowed", Boolean.valueOf(melteNorInfo.getBestOfferAllowed()));
            contentValues.put("rebidAllowed", Boolean.valueOf(melteNorInfo.getRebidAllowed()));
            contentValues.put("minimumBid", melteNorInfo.getMinimumBid());
            contentValues.put("prevProxyBidAmt", Integer.valueOf(melteNorInfo.getPrevProxyBidAmt()));
            contentValues.put("purchasePrice", melteNorInfo.getPurchasePrice());
            contentValues.put("purchaseDate", Long.valueOf(melteNorInfo.getPurchaseDate()));
            contentValues.put("salesClassId", Integer.valueOf(melteNorInfo.getSalesClassId()));
            contentValues.put("timeRemainingForAuctionStart", Long.valueOf(melteNorInfo.getTimeRemainingForAuctionStart()));
            contentValues.put("timeRemainingForAuctionEnd", Long.valueOf(melteNorInfo.getTimeRemainingForAuctionEnd()));
            contentValues.put("firstRun", Boolean.valueOf(melteNorInfo.getFirstRun()));
            contentValues.put("isPreviewPeriod", Boolean.valueOf(melteNorInfo.getIsPreviewPeriod()));
            contentValues.put("isReserveMet", Boolean.valueOf(melteNorInfo.getIsReserveMet()));
            contentValues.put("auctionStartTime", Long.valueOf(melteNorInfo.getAuctionStartTime()));
            contentValues.put("auctionEndTime", Long.valueOf(melteNorInfo.getAuctionEndTime()));
            contentValues.put("userBiddingStatus", Integer.valueOf(melteNorInfo.getUserBiddingStatus()));
            contentValues.put("conditionTypeId", Integer.valueOf(melteNorInfo.getConditionTypeId()));
            contentValues.put("conditionTypeName", melteNorInfo.getConditionTypeName());
            contentValues.put("numberOfBids", Integer.valueOf(melteNorInfo.getNumberOfBids()));
            contentValues.put("numberOfBestOffers", Integer.valueOf(melteNorInfo.getNumberOfBestOffers()));
            contentValues.put("status", melteNorInfo.getStatus());
            contentValues.put("hasReserve", Boolean.valueOf(melteNorInfo.getHasReserve()));
            contentValues.put("remainingAuctionStartTime", Long.valueOf(melteNorInfo.getRemainingAuctionStartTime()));
            contentValues.put("remainingAuctionTime", Long.valueOf(melteNorInfo.getRemainingAuctionTime()));
            // insert returns the new row's id, and that id becomes melteNorInfoId for the join
            // rows and line items written next.
            long insert = database.insert("MelteNorInfo", null, contentValues);
            serviceTypeDao.insertTypes(insert, melteNorInfo.getServicesTypes(), "MelteNorInfo_ServiceTypes", "melteNorInfoId");
            lineItemDao.saveLineItems(insert, melteNorInfo.getLineItems());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
