/*
 * Loads one watch-list section from the auction engine, rewrites the stored rows for that section
 * and reports the rows to a ResultCallback2 through manager.post. With forceRefresh the stored
 * rows are posted first, and the request goes out only when the section's last download is older
 * than appConfig.watchlistStaleTime. A successful response is parsed into WatchListVehicle
 * objects, which replace the section's non-local rows. Stored vids the server no longer lists are
 * deleted, then the download time and the vid cache are updated before the fresh rows are posted.
 * HTTP failures and task errors also record the download time and post the error.
 */
package app.video;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.network2.ResponseListener;
import app.task.SafeTask;
import app.watchlist.WatchListDao;
import model.tracking.AuctionStatus;
import net.sydalor.HttpResponseData;
import app.json.JsonUtils;
import watchlist.WatchListVehicle;

public final class WatchListSectionFetch extends SafeTask {
    public final AuctionStatus section;
    public final ResultCallback2 callback;
    public final WatchListManager manager;
    /**
     * When true, execute serves the database copy first and may stop there; when false, it always
     * sends the request.
     */
    public final boolean forceRefresh;

    public WatchListSectionFetch(WatchListManager manager,
                                 boolean forceRefresh,
                                 AuctionStatus section,
                                 ResultCallback2 callback) {
        this.manager = manager;
        this.forceRefresh = forceRefresh;
        this.section = section;
        this.callback = callback;
    }

    @Override
    public void execute() throws Exception {
        // Example: with a stale time of 60000 ms and a download 30000 ms ago, 30000 > 60000 is
        // false, so the callback gets only the stored rows. A null section also returns here.
        if (forceRefresh) {
            // Post the rows from the database before issuing the request
            final ArrayList<WatchListVehicle> cached = manager.database
                    .getWatchList(manager.sessionManager.getPrivateLabelType(), section);
            // The rows are read on the task thread and handed over through post; cached is final
            // so the Runnable can capture it.
            manager.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(cached);
                }
            });
            if (!(section != null
                    && System.currentTimeMillis() - manager.getDownloadTime(section)
                    > manager.appConfig.watchlistStaleTime)) {
                return;
            }
        }
        // Outside the forceRefresh branch the section is used with no null check, so it must be
        // set.
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The section id goes out as the wlsection parameter, and the response is read as a JSON
        // object keyed by that same id as text.
        parameters.put("wlsection", String.valueOf(section.getId()));
        String url = manager.appConfig.buildAuctionEngineUrl("fetchWatchlistSection.json");
        // The listener below does all parsing and database work once the GET to
        // fetchWatchlistSection.json completes.
        manager.requestSender.get(url, 8, parameters,
                null, new ResponseListener() {
                    @Override
                    public void onSuccess(HttpResponseData response, Object result) {
                        JSONObject json = (JSONObject) result;
                        ArrayList<WatchListVehicle> vehicles;
                        // A null body leaves vehicles null: nothing is inserted, but the section's
                        // non-local rows are still deleted below and their vids then go through
                        // the cleanup.
                        if (json == null) {
                            vehicles = null;
                        } else {
                            // A missing key or a value that is not an array makes optJSONArray
                            // return null, which leaves an empty list rather than null.
                            JSONArray items = json.optJSONArray(Integer.toString(section.getId()));
                            vehicles = new ArrayList<WatchListVehicle>();
                            if (items != null) {
                                for (int i = 0; i < items.length(); i++) {
                                    // Entries that are not JSON objects come back null and are
                                    // dropped by the check at the end of the loop.
                                    JSONObject item = items.optJSONObject(i);
                                    WatchListVehicle vehicle;
                                    if (item == null) {
                                        vehicle = null;
                                    } else {
                                        // Every field uses org.json's opt readers, so an absent
                                        // key yields 0, false or an empty string instead of an
                                        // exception.
                                        vehicle = new WatchListVehicle();
                                        // The section id comes from the request, not from the
                                        // item, so every parsed vehicle belongs to the requested
                                        // section.
                                        vehicle.setSectionId(section.getId());
                                        vehicle.setAuctionId(item.optInt("auctionId"));
                                        vehicle.setMinimumBid(item.optString("minimumBid"));
                                        vehicle.setPurchasePrice(item.optString("purchasePrice"));
                                        vehicle.setMaxBid(item.optString("maxBid"));
                                        vehicle.setWinningProxy(item.optBoolean("isWinningProxy"));
                                        vehicle.setRemainingAuctionTime(item.optLong("remainingAuctionTime"));
                                        // The device clock is stamped on each item as it is
                                        // parsed, next to relative server values such as
                                        // remainingAuctionTime and timeRemainingForExpiry.
                                        vehicle.setDeviceTimestampOnDownload(System.currentTimeMillis());
                                        vehicle.setPreviewPeriod(item.optBoolean("isPreviewPeriod"));
                                        vehicle.setRemainingAuctionStartTime(item.optLong("remainingAuctionStartTime"));
                                        vehicle.setPurchaseDate(item.optLong("purchaseDate"));
                                        // The item's id key is stored as the best offer id, apart
                                        // from auctionId above.
                                        vehicle.setBestOfferId(item.optInt("id"));
                                        vehicle.setStatus(item.optInt("status"));
                                        vehicle.setBestOffer(item.optInt("bestOffer"));
                                        vehicle.setCounter(item.optInt("counter"));
                                        vehicle.setCounterComments(item.optString("counterComments"));
                                        vehicle.setStartPrice(item.optInt("startPrice"));
                                        vehicle.setTimeRemainingForExpiry(item.optLong("timeRemainingForExpiry"));
                                        vehicle.setIfGartaVanPrice(item.optInt("ifGartaVanPrice"));
                                        vehicle.setTimeRemainingForIfBid(item.optLong("timeRemainingForIfBid"));
                                        vehicle.setDeclineBuyAllowed(item.optBoolean("declineBuyAllowed"));
                                        vehicle.setAuctionStartTime(item.optLong("auctionStartTime"));
                                        vehicle.setAuctionEndTime(item.optLong("auctionEndTime"));
                                        vehicle.setFullStateName(item.optString("fullStateName"));
                                        vehicle.setAllowProxyBid(item.optBoolean("allowProxyBid"));
                                        vehicle.setPrevProxyBidAmt(item.optInt("prevProxyBidAmt"));
                                        // The vid is set only from vehicleInfo's vehicleId; an
                                        // item without vehicleInfo keeps whatever vid a new
                                        // WatchListVehicle starts with.
                                        if (item.has("vehicleInfo")) {
                                            JSONObject vehicleInfo = item.optJSONObject("vehicleInfo");
                                            vehicle.setVid(vehicleInfo.optInt("vehicleId"));
                                            vehicle.setVin(vehicleInfo.optString("vin"));
                                            vehicle.setYear(vehicleInfo.optString("year"));
                                            vehicle.setMake(vehicleInfo.optString("makeName"));
                                            vehicle.setModel(vehicleInfo.optString("modelName"));
                                            vehicle.setSeries(vehicleInfo.optString("seriesName"));
                                            vehicle.setInteriorColorDesc(vehicleInfo.optString("interiorColorDesc"));
                                            vehicle.setExteriorColorDesc(vehicleInfo.optString("exteriorColorDesc"));
                                            vehicle.setMileage(vehicleInfo.optInt("mileage"));
                                            vehicle.setGrade(vehicleInfo.optString("grade"));
                                            vehicle.setGradeLabel(vehicleInfo.optString("gradeLabel"));
                                            vehicle.setProcessLocation(vehicleInfo.optString("processLocation"));
                                            vehicle.setThumbnailPath(vehicleInfo.optString("thumbnailPath"));
                                            vehicle.setSellerOrgName(vehicleInfo.optString("sellerOrgName"));
                                            vehicle.setBasicListing(vehicleInfo.optBoolean("isBasicListing"));
                                            vehicle.setUserNote(JsonUtils.getString("userNote", vehicleInfo));
                                            vehicle.setManualHold(vehicleInfo.optBoolean("isManualHold"));
                                            vehicle.setStateAbbr(vehicleInfo.optString("stateAbbr"));
                                            vehicle.setUom(vehicleInfo.optInt("uom"));
                                            vehicle.setConditionTypeId(vehicleInfo.optInt("conditionTypeId"));
                                            vehicle.setMvdaCleanIndicator(vehicleInfo.optBoolean("mvdaCleanIndicator"));
                                            vehicle.setVehicleReviewed(vehicleInfo.optBoolean("vehicleReviewed"));
                                            vehicle.setVehicleChangedSinceLastReview(vehicleInfo.optBoolean("vehicleChangedSinceLastReview"));
                                            vehicle.setShowStarToBuyer(vehicleInfo.optBoolean("showStartToBuyer"));
                                            vehicle.setShowDataToBuyer(vehicleInfo.optBoolean("showDataToBuyer"));
                                            vehicle.setInspectionSourceId(vehicleInfo.optInt("inspectionSourceId"));
                                            vehicle.setPsiOption(vehicleInfo.optBoolean("psiOption"));
                                            vehicle.setPdi(vehicleInfo.optBoolean("pdi"));
                                            vehicle.setPsi(vehicleInfo.optBoolean("psi"));
                                            // sellerPerformanceTotal is read from item, not from
                                            // vehicleInfo, yet only when vehicleInfo is present.
                                            if (item.has("sellerPerformanceTotal")) {
                                                JSONObject sellerPerformance = item.optJSONObject("sellerPerformanceTotal");
                                                vehicle.setTotalSales(sellerPerformance.optInt("totalSales"));
                                                vehicle.setSuccessRateStars(sellerPerformance.optInt("successRateStars"));
                                                vehicle.setAvgTitleTimeStars(sellerPerformance.optInt("avgTitleTimeStars"));
                                                vehicle.setNewSeller(sellerPerformance.optBoolean("newSeller"));
                                                vehicle.setNotEnoughSales(sellerPerformance.optBoolean("notEnoughSales"));
                                            }
                                            vehicle.setAutocheckConfigured(vehicleInfo.optString("autocheckConfigured"));
                                            vehicle.setAutocheckException(vehicleInfo.optString("autocheckException"));
                                            vehicle.setAutocheckDiscrepancy(vehicleInfo.optString("autocheckDiscrepancy"));
                                            vehicle.setSellerOrgId(vehicleInfo.optInt("sellerOrgId"));
                                            vehicle.setSellerAgentId(vehicleInfo.optInt("sellerAgentId"));
                                            vehicle.setInTransit(vehicleInfo.optBoolean("isInTransit"));
                                        }
                                        // These fields are read for every item, whether or not
                                        // vehicleInfo was present.
                                        vehicle.setLastRun(item.optBoolean("lastRun"));
                                        vehicle.setWinningBidUser(item.optString("winningBidUser"));
                                        vehicle.setReserveMet(item.optBoolean("reserveMet"));
                                        vehicle.setNumberOfBids(item.optInt("numberOfBids"));
                                        vehicle.setFirstRun(item.optBoolean("firstRun"));
                                        vehicle.setAuctionReducedTypeId(item.optInt("auctionReducedTypeId"));
                                        vehicle.setBiddingAllowed(item.optBoolean("biddingAllowed"));
                                        vehicle.setBuyingAllowed(item.optBoolean("buyingAllowed"));
                                        vehicle.setCurrentIteration(item.optInt("currentIteration"));
                                        vehicle.setUserMaxBid(item.optInt("userMaxBid"));
                                        vehicle.setWinningBid(item.optInt("winningBid"));
                                        vehicle.setMelteNor(item.optBoolean("isMelteNor"));
                                        // The presence of liveBlockInfo alone sets the live-block
                                        // flag; without it the live-block fields keep their
                                        // initial values.
                                        if (item.has("liveBlockInfo")) {
                                            JSONObject liveBlockInfo = item.optJSONObject("liveBlockInfo");
                                            vehicle.setLiveBlock(true);
                                            vehicle.setLiveBlockClosed(liveBlockInfo.optBoolean("isClosed"));
                                            vehicle.setLiveBlockSaleDate(liveBlockInfo.optLong("saleDate"));
                                            vehicle.setLiveBlockRunNumber(liveBlockInfo.optString("runNumber"));
                                            vehicle.setLiveBlockLaneNumber(liveBlockInfo.optString("laneNumber"));
                                            vehicle.setLiveBlockConsignorGroup(liveBlockInfo.optString("consignorGroup"));
                                            vehicle.setLiveBlockPromotion(liveBlockInfo.optBoolean("isPromotion"));
                                            vehicle.setLiveBlockPostSaleInspection(liveBlockInfo.optBoolean("postSaleInspection"));
                                            vehicle.setLiveBlockConditionTypeId(liveBlockInfo.optInt("conditionTypeId"));
                                            vehicle.setLiveBlockSold(liveBlockInfo.optBoolean("isSold"));
                                            vehicle.setAutoBidAmount(liveBlockInfo.optInt("autobidAmount"));
                                            vehicle.setAutoBidAllowed(liveBlockInfo.optBoolean("autobidAllowed"));
                                            vehicle.setAutoBidRemoved(liveBlockInfo.optBoolean("autobidRemoved"));
                                        }
                                        // As with liveBlockInfo, the key's presence sets the
                                        // run-list flag and the nested fields are read only then.
                                        if (item.has("runListInfo")) {
                                            JSONObject runListInfo = item.optJSONObject("runListInfo");
                                            vehicle.setRunList(true);
                                            vehicle.setRunListClosed(runListInfo.optBoolean("isClosed"));
                                            vehicle.setRunListSaleDate(runListInfo.optLong("saleDate"));
                                            vehicle.setRunListRunNumber(runListInfo.optString("runNumber"));
                                            vehicle.setRunListLaneNumber(runListInfo.optString("laneNumber"));
                                            vehicle.setRunListConsignorGroup(runListInfo.optString("consignorGroup"));
                                            vehicle.setRunListConditionTypeId(runListInfo.optInt("conditionTypeId"));
                                            vehicle.setRunListSold(runListInfo.optBoolean("isSold"));
                                        }
                                        // 1 closed, 0 open, -1 unknown
                                        if (item.has("isDBClosed")) {
                                            // has separates a missing key, stored as -1, from
                                            // false, which optBoolean would also return for a
                                            // missing key.
                                            vehicle.setMelteNorClosed(item.optBoolean("isDBClosed") ? 1 : 0);
                                        } else {
                                            vehicle.setMelteNorClosed(-1);
                                        }
                                        vehicle.setDBSold(item.optBoolean("isDBSold"));
                                    }
                                    if (vehicle != null) {
                                        vehicles.add(vehicle);
                                    }
                                }
                            }
                        }
                        // Remember the vids stored before the refresh
                        BaseDao dao = manager.database;
                        // The vids of the section's non-local rows are captured before the delete
                        // so that the ones the server dropped can be found afterwards. Rows added
                        // on the device, such as those from AddToWatchListTask, are left out of
                        // this set and out of the delete.
                        int labelId = manager.sessionManager.getPrivateLabelType();
                        Cursor cursor = dao.db
                                .query("WatchList", new String[]{"vid"},
                                        "sectionId = ? and isLocal = 0 and privateLabelId = ?",
                                        new String[]{Integer.toString(section.getId()), Integer.toString(labelId)},
                                        null, null, null);
                        long[] toBeRemoved;
                        if (cursor.moveToFirst()) {
                            // getCount sizes the array exactly. An empty result gives null, which
                            // skips the cleanup loop.
                            toBeRemoved = new long[cursor.getCount()];
                            int index = 0;
                            do {
                                toBeRemoved[index] = cursor.getLong(0);
                                index++;
                            } while (cursor.moveToNext());
                            cursor.close();
                        } else {
                            cursor.close();
                            toBeRemoved = null;
                        }
                        // Delete and refresh
                        BaseDao deleteDao = manager.database;
                        int deleteLabelId = manager.sessionManager.getPrivateLabelType();
                        // This delete runs outside the insert transaction, so it stays even if the
                        // inserts below are rolled back.
                        deleteDao.db
                                .delete("WatchList", "sectionId = ? and isLocal = 0 and privateLabelId = ?",
                                        new String[]{Integer.toString(section.getId()), Integer.toString(deleteLabelId)});
                        WatchListDao watchListDao = manager.database;
                        int insertLabelId = manager.sessionManager.getPrivateLabelType();
                        if (vehicles != null) {
                            try {
                                // All inserts commit together; an exception before
                                // setTransactionSuccessful makes endTransaction roll every one of
                                // them back.
                                watchListDao.db.beginTransaction();
                                ContentValues values = new ContentValues();
                                for (WatchListVehicle vehicle : vehicles) {
                                    // One ContentValues object is reused, so clearing it keeps
                                    // columns from the previous vehicle out of this row.
                                    values.clear();
                                    watchListDao.putValues(values, insertLabelId, vehicle);
                                    long vid = vehicle.getVid();
                                    watchListDao.deleteByVid(insertLabelId, vehicle.getSectionId(), vid);
                                    watchListDao.db.insert("WatchList", null, values);
                                }
                                watchListDao.db.setTransactionSuccessful();
                            } finally {
                                watchListDao.db.endTransaction();
                            }
                        }
                        // Reading the rows back from the database, rather than using the parsed
                        // list, includes the section's local rows, so their vids count as found in
                        // the cleanup.
                        final ArrayList<WatchListVehicle> refreshed = manager
                                .database.getWatchList(manager.sessionManager.getPrivateLabelType(),
                                        section);
                        // Clear deletes
                        if (toBeRemoved != null && toBeRemoved.length != 0) {
                            // Example: remembered vids {10, 11} and a response with {11, 12}. 11
                            // is found in refreshed and kept, while 10 is not, so
                            // deleteByVidAndLabel removes it for the current label; that call
                            // takes no section id.
                            for (long vid : toBeRemoved) {
                                boolean found = false;
                                // A null refreshed list leaves found false, so every remembered
                                // vid is deleted.
                                if (refreshed != null) {
                                    for (WatchListVehicle vehicle : refreshed) {
                                        if (vehicle.getVid() == vid) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                                if (!found) {
                                    manager.database.deleteByVidAndLabel(
                                            manager.sessionManager.getPrivateLabelType(), vid);
                                }
                            }
                        }
                        // Save download time and reload watch list
                        WatchListManager.saveDownloadTime(manager, section);
                        // The download time is saved and the vid cache rebuilt from the rewritten
                        // table before the rows reach the callback.
                        WatchListManager.reloadWatchList(manager);
                        manager.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(refreshed);
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpResponseData response,
                                          Exception e,
                                          Object result) {
                        // Because the time is saved on failure too, a forceRefresh fetch after a
                        // failed one also waits out the stale time.
                        WatchListManager.saveDownloadTime(manager, section);
                        // The Runnable takes this task's callback from the outer instance when it
                        // reports the failure.
                        manager.post(
                                new SectionResultRunnable(
                                        WatchListSectionFetch.this,
                                        result, response, e));
                    }
                });
    }

    @Override
    public void onError(Exception e) {
        // Treats an exception from the task itself like an HTTP failure, with no response or
        // result passed to notifyError.
        WatchListManager.saveDownloadTime(manager, section);
        final Exception error = e;
        manager.post(new Runnable() {
            @Override
            public void run() {
                androidx.emoji2.text.SharedSteps.notifyError(manager.errorParser, null, error,
                        null, callback);
            }
        });
    }
}
