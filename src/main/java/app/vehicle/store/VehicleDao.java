/*
 * Maps one vehicle's cached rows, keyed by vid, between SQLite tables and Vehicle objects.
 * findVehicle reads the Vehicles row through readVehicle, then fills in the VehiclePictures and
 * PelsaTo lists and the channel from readChannel. The private text, number and flag helpers turn
 * absent or NULL columns into null, 0 or false. savePelsaTo replaces a vid's accessories, and
 * deleteVehicle wraps deleteVehicleData in its own transaction, while a caller already inside one
 * calls deleteVehicleData directly. Every query filters on the same "vid = ?" argument built from
 * the long id.
 */
package app.vehicle.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import app.auction.liveblock.LiveBlockInfo;
import app.auction.runlist.RunListInfo;
import app.dao.BaseDao;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;
import app.database2.AuctionWriter;
import app.offers.model.MelteNorInfo;
import app.pelsato.PelsaTo;
import app.picture.PictureModel;
import app.vehicle4.Vehicle;
import auction.AuctionChannelInfo;
import data.sqlite.LocalDataStore;

/**
 * The cached vehicle details: the Vehicles row with its pictures, OEM accessories and auction
 * channel (MelteNorInfo, LiveBlockInfo and RunListInfo rows). VehicleSyncManager writes them in
 * one transaction and reads them back while they are fresh.
 */
public final class VehicleDao extends BaseDao {

    /**
     * Its vehicleStore, liveBlockStore and runListStore are what deleteVehicleData uses to clear
     * the vid's auction rows, so it must be set before any delete.
     */
    public AuctionWriter auctionDao;
    public SearchDataStore oemDao;
    public AppDatabaseWriter pictureDao;
    public LocalDataStore extraDao;

    public VehicleDao(SQLiteDatabase database) {
        super(database);
    }

    /** Highlights are stored joined with "_", as the Condition table stores its own. */
    public static String joinHighlights(Vehicle vehicle) {
        // A null list stays null, and ["Clean", "One owner"] becomes "Clean_One owner";
        // readVehicle splits the text on "_" to rebuild the list.
        return vehicle.getHighlight() == null ? null : TextUtils.join("_", vehicle.getHighlight());
    }

    /** The cached vehicle with its pictures, accessories and channel, or null when none is stored. */
    public Vehicle findVehicle(long vid) {
        // The id goes in as a bound string argument, and the same array is reused for both child
        // tables and for readChannel; a null column list selects every column.
        String[] args = {Long.toString(vid)};
        Cursor cursor = database.query("Vehicles", null, "vid = ?", args, null, null, null);
        // Only the first matching row is read; with no row the child tables are never queried and
        // the method returns null.
        Vehicle vehicle = cursor.moveToFirst() ? readVehicle(cursor) : null;
        cursor.close();
        if (vehicle == null) {
            return null;
        }
        ArrayList<PictureModel> pictures = new ArrayList<>();
        // With no ORDER BY, pictures come back in whatever order SQLite returns them.
        cursor = database.query("VehiclePictures", null, "vid = ?", args, null, null, null);
        while (cursor.moveToNext()) {
            PictureModel picture = new PictureModel();
            picture.setFilePath(text(cursor, "filePath"));
            picture.setThumbNailPath(text(cursor, "thumbNailPath"));
            picture.setMidSizedPath(text(cursor, "midSizedPath"));
            picture.setImageCaption(text(cursor, "imageCaption"));
            picture.setPrimary(flag(cursor, "primaryPicture"));
            pictures.add(picture);
        }
        cursor.close();
        // The lists are set even when empty, so a found vehicle has non-null pictures and
        // accessories, while its channel is null when readChannel finds no rows.
        vehicle.setPictures(pictures);
        ArrayList<PelsaTo> accessories = new ArrayList<>();
        cursor = database.query("PelsaTo", null, "vid = ?", args, null, null, null);
        while (cursor.moveToNext()) {
            PelsaTo pelsaTo = new PelsaTo();
            pelsaTo.setAccessoryCode(text(cursor, "accessoryCode"));
            pelsaTo.setPackageName(text(cursor, "packageName"));
            pelsaTo.setDescription(text(cursor, "description"));
            accessories.add(pelsaTo);
        }
        cursor.close();
        vehicle.setPelsaTo(accessories);
        vehicle.setAuctionChannelInfo(readChannel(args));
        return vehicle;
    }

    /** The Vehicles row at the cursor, without its child rows. */
    public Vehicle readVehicle(Cursor c) {
        // Columns are looked up by name, so their order in the cursor doesn't matter, and a column
        // missing from the cursor gets its default instead of throwing.
        Vehicle v = new Vehicle();
        v.setVid(number(c, "vid"));
        // The (int) casts keep the low 32 bits of the stored long; a value that fits an int, such
        // as a mileage of 45000, comes back unchanged.
        v.setAssetType((int) number(c, "assetType"));
        v.setAuctionChannel((int) number(c, "auctionChannel"));
        v.setBodyStyleName(text(c, "bodyStyleName"));
        v.setDamageCount((int) number(c, "damageCount"));
        v.setDamageTotalEstimate((int) number(c, "damageTotalEstimate"));
        v.setDoors((int) number(c, "doors"));
        v.setDrivetrain(text(c, "drivetrain"));
        v.setEngine(text(c, "engine"));
        v.setExteriorColorDesc(text(c, "exteriorColorDesc"));
        v.setInWatchlist(flag(c, "inWatchlist"));
        v.setInteriorColorDesc(text(c, "interiorColorDesc"));
        v.setOpen(flag(c, "isOpen"));
        v.setIsOpenRecall(text(c, "isOpenRecall"));
        v.setOpenRecallCodes(text(c, "openRecallCodes"));
        v.setLocation(text(c, "location"));
        v.setMileage((int) number(c, "mileage"));
        v.setOrgId(text(c, "orgId"));
        v.setProcessLocation(text(c, "processLocation"));
        v.setProcessLocationLogo(text(c, "processLocationLogo"));
        v.setSellerOrgName(text(c, "sellerOrgName"));
        v.setStatus((int) number(c, "status"));
        v.setTitle(text(c, "title"));
        v.setTitleState(text(c, "titleState"));
        v.setTransmission(text(c, "transmission"));
        v.setUnitOfMeasurement((int) number(c, "unitOfMeasurement"));
        v.setVehicleCountryId(text(c, "vehicleCountryId"));
        v.setVin(text(c, "vin"));
        v.setStockNumber(text(c, "stockNumber"));
        v.setFuelType(text(c, "fuelType"));
        v.setInventoryType(text(c, "inventoryType"));
        v.setInTransit(flag(c, "inTransit"));
        v.setOpenDB(flag(c, "openDB"));
        v.setOpenRLLB(flag(c, "openRLLB"));
        v.setHideCr(flag(c, "hideCr"));
        v.setWarrantyStartDate(number(c, "warrantyStartDate"));
        v.setMsrp(text(c, "msrp"));
        v.setOdometerConditionId(text(c, "odometerConditionId"));
        v.setYear(text(c, "year"));
        v.setMake(text(c, "make"));
        v.setModel(text(c, "model"));
        v.setSeries(text(c, "series"));
        v.setViewed(flag(c, "viewed"));
        v.setIsMarketPlaceVehicle(flag(c, "isMarketPlaceVehicle"));
        String highlight = text(c, "highlight");
        // An empty or NULL column gives a null list rather than an empty one, so an empty list
        // joined by joinHighlights reads back as null; "A_B" gives ["A", "B"].
        v.setHighlight(TextUtils.isEmpty(highlight) ? null : new ArrayList<>(Arrays.asList(highlight.split("_"))));
        // A missing or NULL updateDate becomes 0 through number, so the Date is the epoch start
        // and the row looks as old as possible.
        v.setUpdateDate(new Date(number(c, "updateDate")));
        return v;
    }

    /**
     * Builds the channel from the first row, if any, of each of the three tables for the vid; a
     * table without a row leaves its part unset.
     */
    private AuctionChannelInfo readChannel(String[] args) {
        AuctionChannelInfo channel = new AuctionChannelInfo();
        Cursor c = database.query("MelteNorInfo", null, "vid = ?", args, null, null, null);
        if (c.moveToFirst()) {
            MelteNorInfo m = new MelteNorInfo();
            m.setAid((int) number(c, "aid"));
            m.setCurrentIteration((int) number(c, "currentIteration"));
            m.setBasicListing(flag(c, "basicListing"));
            m.setBidAllowed(flag(c, "bidAllowed"));
            m.setBuyAllowed(flag(c, "buyAllowed"));
            m.setAllowProxyBid(flag(c, "allowProxyBid"));
            m.setBestOfferAllowed(flag(c, "bestOfferAllowed"));
            m.setRebidAllowed(flag(c, "rebidAllowed"));
            m.setMinimumBid(text(c, "minimumBid"));
            m.setPrevProxyBidAmt((int) number(c, "prevProxyBidAmt"));
            m.setPurchasePrice(text(c, "purchasePrice"));
            m.setPurchaseDate(number(c, "purchaseDate"));
            m.setSalesClassId((int) number(c, "salesClassId"));
            m.setTimeRemainingForAuctionStart(number(c, "timeRemainingForAuctionStart"));
            m.setTimeRemainingForAuctionEnd(number(c, "timeRemainingForAuctionEnd"));
            m.setFirstRun(flag(c, "firstRun"));
            m.setIsPreviewPeriod(flag(c, "isPreviewPeriod"));
            m.setIsReserveMet(flag(c, "isReserveMet"));
            m.setAuctionStartTime(number(c, "auctionStartTime"));
            m.setAuctionEndTime(number(c, "auctionEndTime"));
            m.setUserBiddingStatus((int) number(c, "userBiddingStatus"));
            m.setConditionTypeId((int) number(c, "conditionTypeId"));
            m.setConditionTypeName(text(c, "conditionTypeName"));
            m.setNumberOfBids((int) number(c, "numberOfBids"));
            m.setNumberOfBestOffers((int) number(c, "numberOfBestOffers"));
            m.setStatus(text(c, "status"));
            m.setHasReserve(flag(c, "hasReserve"));
            m.setRemainingAuctionStartTime(number(c, "remainingAuctionStartTime"));
            m.setRemainingAuctionTime(number(c, "remainingAuctionTime"));
            channel.setMelteNorInfo(m);
        }
        c.close();
        c = database.query("LiveBlockInfo", null, "vid = ?", args, null, null, null);
        if (c.moveToFirst()) {
            LiveBlockInfo l = new LiveBlockInfo();
            l.setAuctionDate(number(c, "auctionDate"));
            l.setRunNumber(text(c, "runNumber"));
            l.setHasPromotion(flag(c, "hasPromotion"));
            l.setLaneNumber(text(c, "laneNumber"));
            l.setEventGroupName(text(c, "eventGroupName"));
            l.setConsignorGroup(text(c, "consignorGroup"));
            l.setNationalEvent(flag(c, "nationalEvent"));
            l.setConditionTypeId((int) number(c, "conditionTypeId"));
            l.setConditionTypeName(text(c, "conditionTypeName"));
            l.setAutoBidAmount((int) number(c, "autoBidAmount"));
            l.setAutoBidAllowed(flag(c, "autoBidAllowed"));
            l.setAutoBidRemoved(flag(c, "autoBidRemoved"));
            l.setJoinAllowed(flag(c, "joinAllowed"));
            l.setVCEnabled(flag(c, "isVCEnabled"));
            l.setLiveBlockEventId((int) number(c, "liveBlockEventId"));
            channel.setLiveBlockInfo(l);
        }
        c.close();
        c = database.query("RunListInfo", null, "vid = ?", args, null, null, null);
        if (c.moveToFirst()) {
            RunListInfo r = new RunListInfo();
            r.setAuctionDate(number(c, "auctionDate"));
            r.setRunNumber(text(c, "runNumber"));
            r.setLotNumber(text(c, "lotNumber"));
            r.setEventGroupName(text(c, "eventGroupName"));
            r.setConditionTypeId((int) number(c, "conditionTypeId"));
            r.setConditionTypeName(text(c, "conditionTypeName"));
            channel.setRunListInfo(r);
        }
        c.close();
        // Returns null instead of an empty channel when none of the three tables had a row, so
        // findVehicle sets the vehicle's channel to null.
        return channel.hasMelteNorInfo() || channel.hasLiveBlockInfo() || channel.hasRunListInfo() ? channel : null;
    }

    /** Stores the vid's OEM accessories, replacing the old ones. */
    public void savePelsaTo(long vid, ArrayList<PelsaTo> accessories) {
        // The delete runs before the null check, so passing null clears the vid's accessories and
        // stores none.
        database.delete("PelsaTo", "vid = ?", new String[]{Long.toString(vid)});
        if (accessories == null) {
            return;
        }
        // Each item is inserted as its own row keyed by the vid; a list of three gives three rows.
        for (PelsaTo pelsaTo : accessories) {
            ContentValues values = new ContentValues();
            values.put("vid", vid);
            values.put("accessoryCode", pelsaTo.getAccessoryCode());
            values.put("packageName", pelsaTo.getPackageName());
            values.put("description", pelsaTo.getDescription());
            database.insert("PelsaTo", null, values);
        }
    }

    /** Removes the vid's row and every child row, in one transaction. */
    public void deleteVehicle(long vid) {
        try {
            // If any delete throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls back the deletes made on this database.
            database.beginTransaction();
            deleteVehicleData(vid);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Removes the vid's row and child rows; the caller holds the transaction. */
    public void deleteVehicleData(long vid) {
        // A vid with no stored rows deletes nothing and raises no error.
        String[] args = {Long.toString(vid)};
        database.delete("Vehicles", "vid = ?", args);
        database.delete("VehiclePictures", "vid = ?", args);
        database.delete("PelsaTo", "vid = ?", args);
        auctionDao.vehicleStore.deleteByVid(vid);
        auctionDao.liveBlockStore.deleteByVid(vid);
        auctionDao.runListStore.deleteByVid(vid);
    }

    /**
     * getColumnIndex gives -1 for a column the cursor lacks, so an absent column reads as null,
     * like a SQL NULL.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * An absent or NULL column reads as 0, so counts and ids default to 0 and timestamps to the
     * epoch.
     */
    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    /**
     * Any nonzero integer is true: 1 gives true, 0 gives false, and an absent column gives false.
     */
    private static boolean flag(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && cursor.getInt(index) != 0;
    }
}
