/*
 * Stores watch-list vehicles in the WatchList SQLite table and rebuilds them from it, one row per
 * vehicle, private label and section. insert2 turns a WatchListVehicle into ContentValues through
 * putValues, removes any row with the same vid, label and section through deleteByVid, and inserts
 * the new row, all inside one transaction. getWatchList queries one label and section, sorted by
 * make name, and turns each cursor row back into a vehicle with fromCursor. putValues and
 * fromCursor both use the shared localDataStore for the user's note, which is kept outside the
 * table, so that field must be set before either runs.
 */
package app.watchlist;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import data.sqlite.LocalDataStore;
import model.tracking.AuctionStatus;
import watchlist.WatchListVehicle;

/**
 * Column names are kept in step by hand across putValues, fromCursor and the query strings: a
 * column added to one must be added to the others, or its value is lost on write or cannot be
 * found by name on read. Every query goes through the database field this class inherits from
 * BaseDao.
 */
final public class WatchListDao extends BaseDao
{
  /**
   * Holds user notes keyed by vid. It is public and the constructor does not set it, so the caller
   * must assign it before insert2, putValues or fromCursor, each of which calls it without a null
   * check.
   */
  public LocalDataStore localDataStore;

  /**
   * Passes the open database to BaseDao; every method below then works through the inherited
   * database field.
   */
  public WatchListDao(SQLiteDatabase database)
  {
    super(database);
  }

  /**
   * Writes one vehicle under private label i, replacing any earlier row for the same vid, label
   * and section. For example, storing vid 9001 in section 2 for label 5 twice leaves a single row
   * holding the second call's values.
   */
  public final void insert2(int i, WatchListVehicle watchlistvehicle)
  {
    // A null vehicle returns before beginTransaction, so no transaction is opened and nothing is
    // written, not even the note.
    if (watchlistvehicle == null)
    {
      return;
    }
    try
    {
      // The delete and the insert share one transaction, so the table goes from the old row to the
      // new one in one commit; if an exception escapes before setTransactionSuccessful,
      // endTransaction in the finally block rolls the delete back and the old row stays.
      database.beginTransaction();
      ContentValues contentvalues = new ContentValues();
      // The values are built before the delete; building them also saves the note through
      // localDataStore, so the note is written before the row itself.
      putValues(contentvalues, i, watchlistvehicle);
      // The vid, together with the vehicle's own section and the label i, names the exact row to
      // replace.
      long l = watchlistvehicle.getVid();
      // replace any existing row for this vehicle in the same label and section
      deleteByVid(i, watchlistvehicle.getSectionId(), l);
      // The insert names no conflict handling; it is the deleteByVid call just above that keeps
      // one row per vid, label and section.
      database.insert("WatchList", null, contentvalues);
      // Only marks the work as complete; the commit itself happens in endTransaction in the
      // finally block.
      database.setTransactionSuccessful();
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * Copies each stored field of the vehicle into contentvalues and stamps updateDate with the
   * current time. Boolean getters are put as Boolean, which SQLite keeps as the integers 1 and 0,
   * and fromCursor turns them back by comparing with 1. Besides filling the map, it saves the
   * vehicle's note through localDataStore, so calling it has that side effect even if the values
   * are never inserted.
   */
  public final void putValues(ContentValues contentvalues, int i, WatchListVehicle watchlistvehicle)
  {
    contentvalues.put("vid", Long.valueOf(watchlistvehicle.getVid()));
    // The label comes from the parameter, not from the vehicle, so one vehicle object can be
    // stored under several labels; fromCursor reads it back into setPrivateLabelId.
    contentvalues.put("privateLabelId", Integer.valueOf(i));
    contentvalues.put("sectionId", Integer.valueOf(watchlistvehicle.getSectionId()));
    contentvalues.put("auctionId", Integer.valueOf(watchlistvehicle.getAuctionId()));
    // minimumBid, purchasePrice and maxBid are put as the getters return them and are read back
    // with getString in fromCursor.
    contentvalues.put("minimumBid", watchlistvehicle.getMinimumBid());
    contentvalues.put("purchasePrice", watchlistvehicle.getPurchasePrice());
    contentvalues.put("maxBid", watchlistvehicle.getMaxBid());
    contentvalues.put("isWinningProxy", Boolean.valueOf(watchlistvehicle.isWinningProxy()));
    contentvalues.put("remainingAuctionTime", Long.valueOf(watchlistvehicle.getRemainingAuctionTime()));
    contentvalues.put("deviceTimestampOnDownload", Long.valueOf(watchlistvehicle.getDeviceTimestampOnDownload()));
    contentvalues.put("isPreviewPeriod", Boolean.valueOf(watchlistvehicle.isPreviewPeriod()));
    contentvalues.put("remainingAuctionStartTime", Long.valueOf(watchlistvehicle.getRemainingAuctionStartTime()));
    contentvalues.put("auctionStartTime", Long.valueOf(watchlistvehicle.getAuctionStartTime()));
    contentvalues.put("auctionEndTime", Long.valueOf(watchlistvehicle.getAuctionEndTime()));
    contentvalues.put("purchaseDate", Long.valueOf(watchlistvehicle.getPurchaseDate()));
    contentvalues.put("bestOfferId", Integer.valueOf(watchlistvehicle.getBestOfferId()));
    contentvalues.put("status", Integer.valueOf(watchlistvehicle.getStatus()));
    contentvalues.put("bestOffer", Integer.valueOf(watchlistvehicle.getBestOffer()));
    contentvalues.put("counter", Integer.valueOf(watchlistvehicle.getCounter()));
    contentvalues.put("counterComments", watchlistvehicle.getCounterComments());
    contentvalues.put("startPrice", Float.valueOf(watchlistvehicle.getStartPrice()));
    contentvalues.put("timeRemainingForExpiry", Long.valueOf(watchlistvehicle.getTimeRemainingForExpiry()));
    contentvalues.put("ifGartaVanPrice", Integer.valueOf(watchlistvehicle.getIfGartaVanPrice()));
    contentvalues.put("timeRemainingForIfBid", Long.valueOf(watchlistvehicle.getTimeRemainingForIfBid()));
    contentvalues.put("declineBuyAllowed", Boolean.valueOf(watchlistvehicle.isDeclineBuyAllowed()));
    contentvalues.put("vin", watchlistvehicle.getVin());
    contentvalues.put("year", watchlistvehicle.getYear());
    contentvalues.put("makeName", watchlistvehicle.getMake());
    contentvalues.put("modelName", watchlistvehicle.getModel());
    contentvalues.put("seriesName", watchlistvehicle.getSeries());
    contentvalues.put("interiorColorDesc", watchlistvehicle.getInteriorColorDesc());
    contentvalues.put("exteriorColorDesc", watchlistvehicle.getExteriorColorDesc());
    contentvalues.put("mileage", Integer.valueOf(watchlistvehicle.getMileage()));
    contentvalues.put("gradeLabel", watchlistvehicle.getGradeLabel());
    contentvalues.put("grade", watchlistvehicle.getGrade());
    contentvalues.put("processLocation", watchlistvehicle.getProcessLocation());
    contentvalues.put("thumbnailPath", watchlistvehicle.getThumbnailPath());
    contentvalues.put("sellerOrgName", watchlistvehicle.getSellerOrgName());
    contentvalues.put("isBasicListing", Boolean.valueOf(watchlistvehicle.isBasicListing()));
    contentvalues.put("isManualHold", Boolean.valueOf(watchlistvehicle.isManualHold()));
    contentvalues.put("stateAbbr", watchlistvehicle.getStateAbbr());
    contentvalues.put("fullStateName", watchlistvehicle.getFullStateName());
    contentvalues.put("uom", Integer.valueOf(watchlistvehicle.getUom()));
    contentvalues.put("conditionTypeId", Integer.valueOf(watchlistvehicle.getConditionTypeId()));
    contentvalues.put("mvdaCleanIndicator", Boolean.valueOf(watchlistvehicle.isMvdaCleanIndicator()));
    contentvalues.put("vehicleReviewed", Boolean.valueOf(watchlistvehicle.isVehicleReviewed()));
    contentvalues.put("vehicleChangedSinceLastReview", Boolean.valueOf(watchlistvehicle.isVehicleChangedSinceLastReview()));
    contentvalues.put("showStarToBuyer", Boolean.valueOf(watchlistvehicle.isShowStarToBuyer()));
    contentvalues.put("showDataToBuyer", Boolean.valueOf(watchlistvehicle.isShowDataToBuyer()));
    contentvalues.put("inspectionSourceId", Integer.valueOf(watchlistvehicle.getInspectionSourceId()));
    contentvalues.put("psiOption", Boolean.valueOf(watchlistvehicle.isPsiOption()));
    contentvalues.put("pdi", Boolean.valueOf(watchlistvehicle.isPdi()));
    contentvalues.put("psi", Boolean.valueOf(watchlistvehicle.isPsi()));
    contentvalues.put("totalSales", Integer.valueOf(watchlistvehicle.getTotalSales()));
    contentvalues.put("successRateStars", Integer.valueOf(watchlistvehicle.getSuccessRateStars()));
    contentvalues.put("avgTitleTimeStars", Integer.valueOf(watchlistvehicle.getAvgTitleTimeStars()));
    contentvalues.put("newSeller", Boolean.valueOf(watchlistvehicle.isNewSeller()));
    contentvalues.put("notEnoughSales", Boolean.valueOf(watchlistvehicle.isNotEnoughSales()));
    contentvalues.put("autocheckConfigured", watchlistvehicle.getAutocheckConfigured());
    contentvalues.put("autocheckException", watchlistvehicle.getAutocheckException());
    contentvalues.put("autocheckDiscrepancy", watchlistvehicle.getAutocheckDiscrepancy());
    contentvalues.put("sellerOrgId", Integer.valueOf(watchlistvehicle.getSellerOrgId()));
    contentvalues.put("sellerAgentId", Integer.valueOf(watchlistvehicle.getSellerAgentId()));
    contentvalues.put("lastRun", Boolean.valueOf(watchlistvehicle.isLastRun()));
    contentvalues.put("winningBidUser", watchlistvehicle.getWinningBidUser());
    contentvalues.put("reserveMet", Boolean.valueOf(watchlistvehicle.isReserveMet()));
    contentvalues.put("numberOfBids", Integer.valueOf(watchlistvehicle.getNumberOfBids()));
    contentvalues.put("userMaxBid", Integer.valueOf(watchlistvehicle.getUserMaxBid()));
    contentvalues.put("firstRun", Boolean.valueOf(watchlistvehicle.isFirstRun()));
    contentvalues.put("winningBid", Integer.valueOf(watchlistvehicle.getWinningBid()));
    contentvalues.put("auctionReducedTypeId", Integer.valueOf(watchlistvehicle.getAuctionReducedTypeId()));
    contentvalues.put("biddingAllowed", Boolean.valueOf(watchlistvehicle.isBiddingAllowed()));
    contentvalues.put("buyingAllowed", Boolean.valueOf(watchlistvehicle.isBuyingAllowed()));
    contentvalues.put("currentIteration", Integer.valueOf(watchlistvehicle.getCurrentIteration()));
    contentvalues.put("isLocal", Boolean.valueOf(watchlistvehicle.isLocal()));
    contentvalues.put("title", watchlistvehicle.getTitle());
    contentvalues.put("longitude", watchlistvehicle.getLongitude());
    contentvalues.put("latitude", watchlistvehicle.getLatitude());
    contentvalues.put("isInTransit", Boolean.valueOf(watchlistvehicle.isInTransit()));
    contentvalues.put("isMelteNor", Boolean.valueOf(watchlistvehicle.isMelteNor()));
    contentvalues.put("isLiveBlock", Boolean.valueOf(watchlistvehicle.isLiveBlock()));
    contentvalues.put("isRunList", Boolean.valueOf(watchlistvehicle.isRunList()));
    contentvalues.put("isLiveBlockClosed", Boolean.valueOf(watchlistvehicle.isLiveBlockClosed()));
    contentvalues.put("liveBlockSaleDate", Long.valueOf(watchlistvehicle.getLiveBlockSaleDate()));
    contentvalues.put("liveBlockRunNumber", watchlistvehicle.getLiveBlockRunNumber());
    contentvalues.put("liveBlockLaneNumber", watchlistvehicle.getLiveBlockLaneNumber());
    contentvalues.put("liveBlockConsignorGroup", watchlistvehicle.getLiveBlockConsignorGroup());
    contentvalues.put("isLiveBlockPromotion", Boolean.valueOf(watchlistvehicle.isLiveBlockPromotion()));
    contentvalues.put("isLiveBlockPostSaleInspection", Boolean.valueOf(watchlistvehicle.isLiveBlockPostSaleInspection()));
    contentvalues.put("liveBlockConditionTypeId", Integer.valueOf(watchlistvehicle.getLiveBlockConditionTypeId()));
    contentvalues.put("isLiveBlockSold", Boolean.valueOf(watchlistvehicle.isLiveBlockSold()));
    contentvalues.put("isRunListClosed", Boolean.valueOf(watchlistvehicle.isRunListClosed()));
    // The column is spelled runListsaleDate, with a lower-case s, and fromCursor reads it by the
    // same spelling, so both places must change together.
    contentvalues.put("runListsaleDate", Long.valueOf(watchlistvehicle.getRunListSaleDate()));
    contentvalues.put("runListRunNumber", watchlistvehicle.getRunListRunNumber());
    contentvalues.put("runListLaneNumber", watchlistvehicle.getRunListLaneNumber());
    contentvalues.put("runListConsignorGroup", watchlistvehicle.getRunListConsignorGroup());
    contentvalues.put("runListConditionTypeId", Integer.valueOf(watchlistvehicle.getRunListConditionTypeId()));
    contentvalues.put("isRunListSold", Boolean.valueOf(watchlistvehicle.isRunListSold()));
    // updateDate records when this map was built, not a value taken from the vehicle, and
    // fromCursor never reads it back into the vehicle.
    contentvalues.put("updateDate", Long.valueOf(System.currentTimeMillis()));
    // The column name isDBClosed differs from the getter; only its pairing with setMelteNorClosed
    // in fromCursor links the two.
    contentvalues.put("isDBClosed", watchlistvehicle.getMelteNorClosed());
    contentvalues.put("isDBSold", Boolean.valueOf(watchlistvehicle.isDBSold()));
    contentvalues.put("autoBidAmount", Integer.valueOf(watchlistvehicle.getAutoBidAmount()));
    contentvalues.put("autobidAllowed", Boolean.valueOf(watchlistvehicle.isAutoBidAllowed()));
    contentvalues.put("autobidRemoved", Boolean.valueOf(watchlistvehicle.isAutoBidRemoved()));
    contentvalues.put("allowProxyBid", Boolean.valueOf(watchlistvehicle.isAllowProxyBid()));
    contentvalues.put("prevProxyBidAmt", Integer.valueOf(watchlistvehicle.getPrevProxyBidAmt()));
    // the user's note is kept outside the WatchList table
    localDataStore.saveNote(watchlistvehicle.getVid(), watchlistvehicle.getUserNote());
  }

  /**
   * Builds a new vehicle from the cursor's current row. It neither moves nor closes the cursor, so
   * getWatchList controls the iteration. Every column is looked up by name, so the cursor must
   * carry each column read here, which the null projection in getWatchList provides. The
   * privateLabelId and sectionId read here are the values stored with the row.
   */
  public final WatchListVehicle fromCursor(Cursor cursor)
  {
    WatchListVehicle watchlistvehicle = new WatchListVehicle();
    watchlistvehicle.setVid(cursor.getInt(cursor.getColumnIndex("vid")));
    boolean flag;
    // Boolean columns all follow this pattern: only a stored 1 gives true, and 0 or any other
    // number gives false; for example a stored 1 in isLocal sets local, a stored 0 clears it.
    if (cursor.getInt(cursor.getColumnIndex("isLocal")) == 1)
    {
      flag = true;
    }
    else
    {
      flag = false;
    }
    watchlistvehicle.setLocal(flag);
    watchlistvehicle.setPrivateLabelId(cursor.getInt(cursor.getColumnIndex("privateLabelId")));
    watchlistvehicle.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionId")));
    watchlistvehicle.setAuctionId(cursor.getInt(cursor.getColumnIndex("auctionId")));
    // These three price fields are read back as text, the counterpart of how putValues stores them
    // straight from the getters.
    watchlistvehicle.setMinimumBid(cursor.getString(cursor.getColumnIndex("minimumBid")));
    watchlistvehicle.setPurchasePrice(cursor.getString(cursor.getColumnIndex("purchasePrice")));
    watchlistvehicle.setMaxBid(cursor.getString(cursor.getColumnIndex("maxBid")));
    boolean flag1;
    if (cursor.getInt(cursor.getColumnIndex("isWinningProxy")) == 1)
    {
      flag1 = true;
    }
    else
    {
      flag1 = false;
    }
    watchlistvehicle.setWinningProxy(flag1);
    watchlistvehicle.setRemainingAuctionTime(cursor.getLong(cursor.getColumnIndex("remainingAuctionTime")));
    watchlistvehicle.setDeviceTimestampOnDownload(cursor.getLong(cursor.getColumnIndex("deviceTimestampOnDownload")));
    boolean flag2;
    if (cursor.getInt(cursor.getColumnIndex("isPreviewPeriod")) == 1)
    {
      flag2 = true;
    }
    else
    {
      flag2 = false;
    }
    watchlistvehicle.setPreviewPeriod(flag2);
    watchlistvehicle.setRemainingAuctionStartTime(cursor.getLong(cursor.getColumnIndex("remainingAuctionStartTime")));
    watchlistvehicle.setAuctionStartTime(cursor.getLong(cursor.getColumnIndex("auctionStartTime")));
    watchlistvehicle.setAuctionEndTime(cursor.getLong(cursor.getColumnIndex("auctionEndTime")));
    watchlistvehicle.setPurchaseDate(cursor.getLong(cursor.getColumnIndex("purchaseDate")));
    watchlistvehicle.setBestOfferId(cursor.getInt(cursor.getColumnIndex("bestOfferId")));
    watchlistvehicle.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
    watchlistvehicle.setBestOffer(cursor.getInt(cursor.getColumnIndex("bestOffer")));
    watchlistvehicle.setCounter(cursor.getInt(cursor.getColumnIndex("counter")));
    watchlistvehicle.setCounterComments(cursor.getString(cursor.getColumnIndex("counterComments")));
    watchlistvehicle.setStartPrice(cursor.getInt(cursor.getColumnIndex("startPrice")));
    watchlistvehicle.setTimeRemainingForExpiry(cursor.getLong(cursor.getColumnIndex("timeRemainingForExpiry")));
    watchlistvehicle.setIfGartaVanPrice(cursor.getInt(cursor.getColumnIndex("ifGartaVanPrice")));
    watchlistvehicle.setTimeRemainingForIfBid(cursor.getLong(cursor.getColumnIndex("timeRemainingForIfBid")));
    // flag3 starts false and is set only when the column holds 1; the same variable is reused
    // later for allowProxyBid.
    int i = cursor.getInt(cursor.getColumnIndex("declineBuyAllowed"));
    boolean flag3 = false;
    if (i == 1)
    {
      flag3 = true;
    }
    watchlistvehicle.setDeclineBuyAllowed(flag3);
    watchlistvehicle.setVin(cursor.getString(cursor.getColumnIndex("vin")));
    watchlistvehicle.setYear(cursor.getString(cursor.getColumnIndex("year")));
    watchlistvehicle.setMake(cursor.getString(cursor.getColumnIndex("makeName")));
    watchlistvehicle.setModel(cursor.getString(cursor.getColumnIndex("modelName")));
    watchlistvehicle.setSeries(cursor.getString(cursor.getColumnIndex("seriesName")));
    watchlistvehicle.setInteriorColorDesc(cursor.getString(cursor.getColumnIndex("interiorColorDesc")));
    watchlistvehicle.setExteriorColorDesc(cursor.getString(cursor.getColumnIndex("exteriorColorDesc")));
    watchlistvehicle.setMileage(cursor.getInt(cursor.getColumnIndex("mileage")));
    watchlistvehicle.setGradeLabel(cursor.getString(cursor.getColumnIndex("gradeLabel")));
    watchlistvehicle.setGrade(cursor.getString(cursor.getColumnIndex("grade")));
    watchlistvehicle.setProcessLocation(cursor.getString(cursor.getColumnIndex("processLocation")));
    watchlistvehicle.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
    watchlistvehicle.setSellerOrgName(cursor.getString(cursor.getColumnIndex("sellerOrgName")));
    boolean flag4;
    if (cursor.getInt(cursor.getColumnIndex("isBasicListing")) == 1)
    {
      flag4 = true;
    }
    else
    {
      flag4 = false;
    }
    watchlistvehicle.setBasicListing(flag4);
    boolean flag5;
    if (cursor.getInt(cursor.getColumnIndex("isManualHold")) == 1)
    {
      flag5 = true;
    }
    else
    {
      flag5 = false;
    }
    watchlistvehicle.setManualHold(flag5);
    watchlistvehicle.setStateAbbr(cursor.getString(cursor.getColumnIndex("stateAbbr")));
    watchlistvehicle.setFullStateName(cursor.getString(cursor.getColumnIndex("fullStateName")));
    watchlistvehicle.setUom(cursor.getInt(cursor.getColumnIndex("uom")));
    watchlistvehicle.setConditionTypeId(cursor.getInt(cursor.getColumnIndex("conditionTypeId")));
    boolean flag6;
    if (cursor.getInt(cursor.getColumnIndex("mvdaCleanIndicator")) == 1)
    {
      flag6 = true;
    }
    else
    {
      flag6 = false;
    }
    watchlistvehicle.setMvdaCleanIndicator(flag6);
    boolean flag7;
    if (cursor.getInt(cursor.getColumnIndex("vehicleReviewed")) == 1)
    {
      flag7 = true;
    }
    else
    {
      flag7 = false;
    }
    watchlistvehicle.setVehicleReviewed(flag7);
    boolean flag8;
    if (cursor.getInt(cursor.getColumnIndex("vehicleChangedSinceLastReview")) == 1)
    {
      flag8 = true;
    }
    else
    {
      flag8 = false;
    }
    watchlistvehicle.setVehicleChangedSinceLastReview(flag8);
    boolean flag9;
    if (cursor.getInt(cursor.getColumnIndex("showStarToBuyer")) == 1)
    {
      flag9 = true;
    }
    else
    {
      flag9 = false;
    }
    watchlistvehicle.setShowStarToBuyer(flag9);
    boolean flag10;
    if (cursor.getInt(cursor.getColumnIndex("showDataToBuyer")) == 1)
    {
      flag10 = true;
    }
    else
    {
      flag10 = false;
    }
    watchlistvehicle.setShowDataToBuyer(flag10);
    watchlistvehicle.setInspectionSourceId(cursor.getInt(cursor.getColumnIndex("inspectionSourceId")));
    boolean flag11;
    if (cursor.getInt(cursor.getColumnIndex("psiOption")) == 1)
    {
      flag11 = true;
    }
    else
    {
      flag11 = false;
    }
    watchlistvehicle.setPsiOption(flag11);
    boolean flag12;
    if (cursor.getInt(cursor.getColumnIndex("pdi")) == 1)
    {
      flag12 = true;
    }
    else
    {
      flag12 = false;
    }
    watchlistvehicle.setPdi(flag12);
    boolean flag13;
    if (cursor.getInt(cursor.getColumnIndex("psi")) == 1)
    {
      flag13 = true;
    }
    else
    {
      flag13 = false;
    }
    watchlistvehicle.setPsi(flag13);
    watchlistvehicle.setTotalSales(cursor.getInt(cursor.getColumnIndex("totalSales")));
    watchlistvehicle.setSuccessRateStars(cursor.getInt(cursor.getColumnIndex("successRateStars")));
    watchlistvehicle.setAvgTitleTimeStars(cursor.getInt(cursor.getColumnIndex("avgTitleTimeStars")));
    boolean flag14;
    if (cursor.getInt(cursor.getColumnIndex("newSeller")) == 1)
    {
      flag14 = true;
    }
    else
    {
      flag14 = false;
    }
    watchlistvehicle.setNewSeller(flag14);
    boolean flag15;
    if (cursor.getInt(cursor.getColumnIndex("notEnoughSales")) == 1)
    {
      flag15 = true;
    }
    else
    {
      flag15 = false;
    }
    watchlistvehicle.setNotEnoughSales(flag15);
    watchlistvehicle.setAutocheckConfigured(cursor.getString(cursor.getColumnIndex("autocheckConfigured")));
    watchlistvehicle.setAutocheckException(cursor.getString(cursor.getColumnIndex("autocheckException")));
    watchlistvehicle.setAutocheckDiscrepancy(cursor.getString(cursor.getColumnIndex("autocheckDiscrepancy")));
    watchlistvehicle.setSellerOrgId(cursor.getInt(cursor.getColumnIndex("sellerOrgId")));
    watchlistvehicle.setSellerAgentId(cursor.getInt(cursor.getColumnIndex("sellerAgentId")));
    boolean flag16;
    if (cursor.getInt(cursor.getColumnIndex("lastRun")) == 1)
    {
      flag16 = true;
    }
    else
    {
      flag16 = false;
    }
    watchlistvehicle.setLastRun(flag16);
    watchlistvehicle.setWinningBidUser(cursor.getString(cursor.getColumnIndex("winningBidUser")));
    boolean flag17;
    if (cursor.getInt(cursor.getColumnIndex("reserveMet")) == 1)
    {
      flag17 = true;
    }
    else
    {
      flag17 = false;
    }
    watchlistvehicle.setReserveMet(flag17);
    watchlistvehicle.setNumberOfBids(cursor.getInt(cursor.getColumnIndex("numberOfBids")));
    watchlistvehicle.setUserMaxBid(cursor.getInt(cursor.getColumnIndex("userMaxBid")));
    boolean flag18;
    if (cursor.getInt(cursor.getColumnIndex("firstRun")) == 1)
    {
      flag18 = true;
    }
    else
    {
      flag18 = false;
    }
    watchlistvehicle.setFirstRun(flag18);
    watchlistvehicle.setWinningBid(cursor.getInt(cursor.getColumnIndex("winningBid")));
    watchlistvehicle.setAuctionReducedTypeId(cursor.getInt(cursor.getColumnIndex("auctionReducedTypeId")));
    boolean flag19;
    if (cursor.getInt(cursor.getColumnIndex("biddingAllowed")) == 1)
    {
      flag19 = true;
    }
    else
    {
      flag19 = false;
    }
    watchlistvehicle.setBiddingAllowed(flag19);
    boolean flag20;
    if (cursor.getInt(cursor.getColumnIndex("buyingAllowed")) == 1)
    {
      flag20 = true;
    }
    else
    {
      flag20 = false;
    }
    watchlistvehicle.setBuyingAllowed(flag20);
    watchlistvehicle.setCurrentIteration(cursor.getInt(cursor.getColumnIndex("currentIteration")));
    watchlistvehicle.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    watchlistvehicle.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
    watchlistvehicle.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
    boolean flag21;
    if (cursor.getInt(cursor.getColumnIndex("isInTransit")) == 1)
    {
      flag21 = true;
    }
    else
    {
      flag21 = false;
    }
    watchlistvehicle.setInTransit(flag21);
    boolean flag22;
    if (cursor.getInt(cursor.getColumnIndex("isMelteNor")) == 1)
    {
      flag22 = true;
    }
    else
    {
      flag22 = false;
    }
    watchlistvehicle.setMelteNor(flag22);
    boolean flag23;
    if (cursor.getInt(cursor.getColumnIndex("isLiveBlock")) == 1)
    {
      flag23 = true;
    }
    else
    {
      flag23 = false;
    }
    watchlistvehicle.setLiveBlock(flag23);
    boolean flag24;
    if (cursor.getInt(cursor.getColumnIndex("isRunList")) == 1)
    {
      flag24 = true;
    }
    else
    {
      flag24 = false;
    }
    watchlistvehicle.setRunList(flag24);
    boolean flag25;
    if (cursor.getInt(cursor.getColumnIndex("isLiveBlockClosed")) == 1)
    {
      flag25 = true;
    }
    else
    {
      flag25 = false;
    }
    watchlistvehicle.setLiveBlockClosed(flag25);
    watchlistvehicle.setLiveBlockSaleDate(cursor.getLong(cursor.getColumnIndex("liveBlockSaleDate")));
    watchlistvehicle.setLiveBlockRunNumber(cursor.getString(cursor.getColumnIndex("liveBlockRunNumber")));
    watchlistvehicle.setLiveBlockLaneNumber(cursor.getString(cursor.getColumnIndex("liveBlockLaneNumber")));
    watchlistvehicle.setLiveBlockConsignorGroup(cursor.getString(cursor.getColumnIndex("liveBlockConsignorGroup")));
    boolean flag26;
    if (cursor.getInt(cursor.getColumnIndex("isLiveBlockPromotion")) == 1)
    {
      flag26 = true;
    }
    else
    {
      flag26 = false;
    }
    watchlistvehicle.setLiveBlockPromotion(flag26);
    boolean flag27;
    if (cursor.getInt(cursor.getColumnIndex("isLiveBlockPostSaleInspection")) == 1)
    {
      flag27 = true;
    }
    else
    {
      flag27 = false;
    }
    watchlistvehicle.setLiveBlockPostSaleInspection(flag27);
    watchlistvehicle.setLiveBlockConditionTypeId(cursor.getInt(cursor.getColumnIndex("liveBlockConditionTypeId")));
    boolean flag28;
    if (cursor.getInt(cursor.getColumnIndex("isLiveBlockSold")) == 1)
    {
      flag28 = true;
    }
    else
    {
      flag28 = false;
    }
    watchlistvehicle.setLiveBlockSold(flag28);
    boolean flag29;
    if (cursor.getInt(cursor.getColumnIndex("isRunListClosed")) == 1)
    {
      flag29 = true;
    }
    else
    {
      flag29 = false;
    }
    watchlistvehicle.setRunListClosed(flag29);
    watchlistvehicle.setRunListSaleDate(cursor.getLong(cursor.getColumnIndex("runListsaleDate")));
    watchlistvehicle.setRunListRunNumber(cursor.getString(cursor.getColumnIndex("runListRunNumber")));
    watchlistvehicle.setRunListLaneNumber(cursor.getString(cursor.getColumnIndex("runListLaneNumber")));
    watchlistvehicle.setRunListConsignorGroup(cursor.getString(cursor.getColumnIndex("runListConsignorGroup")));
    watchlistvehicle.setRunListConditionTypeId(cursor.getInt(cursor.getColumnIndex("runListConditionTypeId")));
    boolean flag30;
    if (cursor.getInt(cursor.getColumnIndex("isRunListSold")) == 1)
    {
      flag30 = true;
    }
    else
    {
      flag30 = false;
    }
    watchlistvehicle.setRunListSold(flag30);
    // isDBClosed is handed over as the raw integer, with no 1/0 conversion to boolean, matching
    // putValues, which stores getMelteNorClosed() without converting it.
    watchlistvehicle.setMelteNorClosed(cursor.getInt(cursor.getColumnIndex("isDBClosed")));
    boolean flag31;
    if (cursor.getInt(cursor.getColumnIndex("isDBSold")) == 1)
    {
      flag31 = true;
    }
    else
    {
      flag31 = false;
    }
    watchlistvehicle.setDBSold(flag31);
    // The note is not a WatchList column; it is fetched from localDataStore by the vid set above,
    // the counterpart of saveNote in putValues. The vid must therefore be set before this call,
    // which the order of the setters keeps.
    watchlistvehicle.setUserNote(localDataStore.getNote(watchlistvehicle.getVid()));
    // The auto-bid and proxy fields come after the note, but each reads its own column by name, so
    // their order among the setters does not change the result.
    watchlistvehicle.setAutoBidAmount(cursor.getInt(cursor.getColumnIndex("autoBidAmount")));
    boolean flag32;
    if (cursor.getInt(cursor.getColumnIndex("autobidAllowed")) == 1)
    {
      flag32 = true;
    }
    else
    {
      flag32 = false;
    }
    watchlistvehicle.setAutoBidAllowed(flag32);
    boolean flag33;
    if (cursor.getInt(cursor.getColumnIndex("autobidRemoved")) == 1)
    {
      flag33 = true;
    }
    else
    {
      flag33 = false;
    }
    watchlistvehicle.setAutoBidRemoved(flag33);
    // Both branches assign flag3 here, so the declineBuyAllowed value it held earlier cannot carry
    // over into allowProxyBid.
    if (cursor.getInt(cursor.getColumnIndex("allowProxyBid")) == 1)
    {
      flag3 = true;
    }
    else
    {
      flag3 = false;
    }
    watchlistvehicle.setAllowProxyBid(flag3);
    // The fully filled vehicle is returned as a new object; nothing from the cursor is kept after
    // this point.
    watchlistvehicle.setPrevProxyBidAmt(cursor.getInt(cursor.getColumnIndex("prevProxyBidAmt")));
    return watchlistvehicle;
  }

  /**
   * Returns the vehicles stored for label i in the section whose id is auctionstatus.getId(),
   * ordered by makeName ascending. It returns null, not an empty list, when no row matches, so
   * callers must check for null. For label 5 and a status whose id is 2, the arguments are {"2",
   * "5"}, following the placeholders: section first, then label.
   */
  public final ArrayList<WatchListVehicle> getWatchList(int i, AuctionStatus auctionstatus)
  {
    ArrayList<WatchListVehicle> arraylist = null;
    try
    {
      // The read runs inside a transaction, so the whole list comes from one committed state of
      // the table rather than a mix of states across rows.
      database.beginTransaction();
      // Passing null for the columns selects every column, which fromCursor needs since it reads
      // each one by name; the sort is plain SQL ordering on the stored make name.
      Cursor cursor = database.query("WatchList", null, "sectionId = ? and privateLabelId = ?", new String[] {
          Integer.toString(auctionstatus.getId()), Integer.toString(i)
      }, null, null, "makeName asc");
      // moveToFirst is false for an empty result, which leaves arraylist null; otherwise the
      // do-while reads the first row before advancing, so no row is skipped.
      if (cursor.moveToFirst())
      {
        arraylist = new ArrayList<>();
        do
        {
          arraylist.add(fromCursor(cursor));
        } while (cursor.moveToNext());
      }
      // The cursor is closed before the transaction is marked successful and ended.
      cursor.close();
      database.setTransactionSuccessful();
    }
    finally
    {
      database.endTransaction();
    }
    // Returns the list built above, or null when the query found nothing; an exception from the
    // query skips this return and propagates once endTransaction has run.
    return arraylist;
  }

  /**
   * Deletes the row for vid l under label i and section j. The parameters come in label, section,
   * vid order while the placeholders are vid, label, section, so the array reorders them: for i =
   * 5, j = 2, l = 9001 the arguments are {"9001", "5", "2"}. No matching row is not an error;
   * nothing is removed. It opens no transaction of its own, so inside insert2 it joins that one.
   */
  public final void deleteByVid(int i, int j, long l)
  {
    database.delete("WatchList", "vid = ? and privateLabelId = ? and sectionId = ?", new String[] {
        Long.toString(l), Integer.toString(i), Integer.toString(j)
    });
  }

  /**
   * Removes vid l from every section under label i, unlike deleteByVid, which touches a single
   * section. The note kept in localDataStore is not touched here, so it is still there if the
   * vehicle is stored again.
   */
  public final void deleteByVidAndLabel(int i, long l)
  {
    database.delete("WatchList", "vid = ? and privateLabelId = ?", new String[] {
        Long.toString(l), Integer.toString(i)
    });
  }
}
