/*
 * Loads a vehicle's details, its condition report and its history-provider links by vehicle id.
 * When a stored row exists and is not stale, that row is returned. Otherwise the code requests
 * JSON from the auction engine, parses it into model objects, saves them and then delivers them.
 * Each load kind goes to its own single-thread executor, and its task holds that thread on a
 * semaphore until the response listener releases it, so loads of one kind run one after another.
 * Results and errors go to callers through post. The class also resends queued operations, and for
 * vehicle lists it may renew the session before a geolocation fetch starts.
 */
package app.vehicle.sync;

import android.content.Context;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.api.errors.ErrorParser;
import app.auction.AuctionParser;
import app.auction.liveblock.LiveBlockInfo;
import app.auction.liveblock.LiveBlockUrl;
import app.auction.liveblock.Promotion;
import app.callback.ResultCallback2;
import app.velratec.ChromeDataDao;
import app.core.AppComponents;
import app.dao.BaseDao;
import app.damage.db.DamagesDao;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;
import app.meltenor.MelteNorInfoDao;
import app.entity.BaseEntity;
import app.valtetro.ExceptionReportDao;
import app.filter.FilterDatabase;
import app.floorplan.CallbackRunnable;
import app.geolocation.GeoLocation;
import app.json.BannerJsonParser;
import app.json.ModelStore;
import app.json.VehicleJsonParser;
import tasks.JsCallTask;
import app.message.MessageListParser;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.pelsato.PelsaTo;
import model.state.StateHolder;
import app.picture.PictureModel;
import operations.OperationState;
import app.auction.runlist.RunListInfo;
import app.search.ResultDeliveryTask;
import service.ServiceModel;
import app.task.RequestContext;
import app.task.SafeTask;
import app.json.JsonUtils;
import app.vehicle.condition.VehicleCondition;
import app.vehicle.store.VehicleDao;
import app.vehicle4.Vehicle;
import app.vehiclereport.VehicleHistoryLinks;
import auction.AuctionChannelInfo;
import data.events.EventsResponseParser;
import app.viewmodel.DataStore;
import data.sqlite.LocalDataStore;
import net.sydalor.HttpResponseData;
import promotions.PromotionDeleter;
import storage.sqlite.MvdaDataStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * requestSender, appConfig, sessionManager, operationQueue, post and execute are not declared in
 * this class; they come from its supertypes.
 */
public final class VehicleSyncManager extends RequestContext implements ServiceModel {

    /**
     * Each entry is chosen by a fixed index: 0 for vehicle details, 1 for condition, 9 for history
     * links and 16 for the list fetch. A detail, condition or history task blocks its executor's
     * only thread until the response arrives. Two loads of one of those kinds therefore never
     * overlap, while loads of different kinds can run in parallel.
     */
    public final ArrayList<ExecutorService> executors = new ArrayList<>();
    public SearchDataStore centralizedAnnouncementsDao;
    public SearchDataStore equipmentDao;
    public AppDatabaseWriter vehicleCache;
    /**
     * In this class the parser is read only for its parentParser, whose slots supply the
     * auction-channel sub-parsers in VehicleDetailsCallback.
     */
    public MessageListParser vehicleDetailsParser;
    public BannerJsonParser inspectionRepo;
    public JsonUtils detailMapper;
    public ModelStore oemRepo;
    public VehicleJsonParser vehicleParser;
    public EventsResponseParser purchaseRepo;
    public VehicleJsonParser eventRepo;
    public VehicleJsonParser tireConditionsParser;
    public MessageListParser announcementsParser;
    public BannerJsonParser conditionRepo;
    public JsonUtils statusRepo;
    public BannerJsonParser promotionRepo;
    public BannerJsonParser statementsParser;
    public EventsResponseParser damagesParser;
    public VehicleJsonParser valteTroParser;
    public AuctionParser purchaseMapper;
    public BannerJsonParser windowStickerParser;
    /**
     * Created in attachContext with the argument 5; the field is null until attachContext has run.
     */
    public DataStore rateLimiter;
    /**
     * Opened in attachContext, so it stays null until a context is attached.
     */
    public SharedPreferences prefs;
    /**
     * Both the cached lookup and the transactional save in VehicleDetailsTask go through this DAO,
     * its database, its auctionDao and its pictureDao.
     */
    public VehicleDao vehicleStore;
    public DamagesDao damagesDao;
    /**
     * Backs the Providers table, which ProvidersTask reads with a direct query and writes with a
     * replace.
     */
    public AppDatabaseWriter providerDb;
    /**
     * Read through getCondition and written with a replace into the Condition table by
     * ConditionTask.
     */
    public SearchDataStore conditionDb;
    public SearchDataStore tireConditionsDao;
    public LocalDataStore disclosuresDao;
    public MelteNorInfoDao historyRepo;
    public ChromeDataDao chromeDataDao;
    public ExceptionReportDao exceptionReportDao;
    public LocalDataStore additionalInfoDao;
    public MvdaDataStore mvdaDataStore;
    public PromotionDeleter promotionsDao;
    public FilterDatabase announcementsDao;
    public SearchDataStore windowStickersDao;
    public SearchDataStore repairRepo;
    public LocalDataStore geoLocationDao;
    public LocalDataStore statementsDao;

    /**
     * The list must hold at least 17 entries, because ListCallback submits to index 16; 18 are
     * added, and each load method indexes into the list by position.
     */
    public VehicleSyncManager() {
        for (int i = 0; i < 18; i++) {
            executors.add(Executors.newSingleThreadExecutor());
        }
    }

    // -- Public API --

    @Override
    public final void onResult(final OperationState request) {
        // Only operations of type 1 are sent. Any other type is dropped here and the queue
        // receives no outcome for it.
        if (request.operationType == 1) {
            Map<String, Object> params = request.params;
            // The queue learns the result through discardOperation or retryOperation. Nothing is passed back
            // to the caller who queued the request.
            ResultCallback2<String> callback = new ResultCallback2<String>() {
                @Override
                public final void onError(ServiceError error) {
                    // A failed send hands the same operation object back to the queue for another
                    // try instead of dropping it.
                    VehicleSyncManager.this.operationQueue.retryOperation(request);
                }

                @Override
                public final void onSuccess(String result) {
                    // Success removes the operation from the queue; the response string itself is
                    // not read.
                    VehicleSyncManager.this.operationQueue.discardOperation(request);
                }
            };
            // The operation's stored params go to sendCr.json as they are, and the reply reaches
            // the callback above through ApiCallbackAdapter.
            requestSender.get(appConfig.buildAuctionEngineUrl("sendCr.json"), 2, params, null, new ApiCallbackAdapter(this, callback));
        }
    }

    @Override
    public void attachContext(Context context) {
        // The base context is attached first; everything after this line assumes it is in place.
        super.attachContext(context);
        // The key's string also serves as the preferences file name. Only this app can read the
        // file.
        prefs = context.getSharedPreferences(Keys.LAST_VEHICLE_PURGE_DATE, Context.MODE_PRIVATE);
        // Each call builds a new DataStore, replacing any earlier one, so attaching a context
        // again resets it.
        rateLimiter = new DataStore(5);
        // This runs after super.attachContext, so the refresh task starts with the base context already
        // attached.
        execute(new ReportCacheRefreshTask(this));
    }

    /**
     * Returns at once. The task on executor 0 later delivers the Vehicle through notifySuccess, or
     * null when the response body was empty, or an error through notifyFailure. With useCache
     * true, a stored row that is not stale is delivered with no network call.
     */
    public void loadVehicle(long vehicleId, boolean useCache, final ResultCallback2<Vehicle> callback) {
        executors.get(0).submit(new VehicleDetailsTask(this, useCache, vehicleId, callback));
    }

    /**
     * Same contract as loadVehicle, but on executor 1 and for the Condition table and
     * conditionDetail.json.
     */
    public void loadCondition(long vehicleId, boolean useCache, final ResultCallback2<VehicleCondition> callback) {
        executors.get(1).submit(new ConditionTask(this, useCache, vehicleId, callback));
    }

    /**
     * Both branches end in ListCallback.onSuccess, which queues the fetch on executor 16. A failed
     * session refresh goes to ListCallback.onError instead, and no fetch is queued.
     */
    public void fetchVehicleList(String ids[], boolean useCache, final ResultCallback2<ArrayList<GeoLocation>> callback) {
        // A single ListCallback serves both as the refresher's callback and for the direct call,
        // so both paths carry the same ids, useCache flag and caller callback.
        ListCallback fetch = new ListCallback(callback, this, useCache, ids);
        // As RequestSender.enqueueRequest does, only an expired session of login state 3 is renewed
        // first; any other session goes on at once.
        if (sessionManager.getLoginState() == 3 && sessionManager.isSessionExpired()) {
            AppComponents.getInstance().serviceContainer.provideSessionRefresher().refreshSession(fetch);
        } else {
            // The direct path passes null because ListCallback.onSuccess never reads its argument.
            fetch.onSuccess(null);
        }
    }

    /**
     * Same contract as loadVehicle, but on executor 9 and for the Providers table and
     * vdpProviders.json.
     */
    public void loadHistory(long vehicleId, boolean useCache, final ResultCallback2<VehicleHistoryLinks> callback) {
        executors.get(9).submit(new ProvidersTask(this, useCache, vehicleId, callback));
    }

    /**
     * Results are handed to post rather than given straight to the callback, so callers
     * never receive them on the executor thread.
     */
    public static void notifySuccess(VehicleSyncManager manager, ResultCallback2<?> callback, Serializable result) {
        // Every value passed here is Serializable, whether it is a cached entity or a freshly
        // parsed model; null also passes when a response body was empty.
        manager.post(new JsCallTask(7, callback, result));
    }

    /**
     * The error given to the callback comes from ErrorParser.fromResponse over the response, the
     * exception and the parsed body. The tasks' own onError paths pass only the exception, with a
     * null response and a null body.
     */
    public static void notifyFailure(VehicleSyncManager manager, HttpResponseData response, Object object, Exception exception, ResultCallback2<?> callback) {
        manager.post(new ResultDeliveryTask(callback, ErrorParser.fromResponse(response, exception, object), 4));
    }

    /**
     * The vid goes in boxed as a Long, not as text as in buildWindowStickerParams. Callers get a
     * new mutable map each time and may add entries to it, as VehicleDetailsTask does with
     * fetchServices.
     */
    public static HashMap<String, Object> buildVidParams(VehicleSyncManager manager, long vid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vid", Long.valueOf(vid));
        return params;
    }

    /**
     * The window-sticker request's parameters: the vid, as text, under "vid".
     */
    public static HashMap<String, String> buildWindowStickerParams(VehicleSyncManager manager, long vid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", Long.toString(vid));
        return params;
    }

    // -- Background tasks --

    private final class VehicleDetailsTask extends SafeTask {
        private final ResultCallback2<?> callback;
        private final VehicleSyncManager manager;
        private final long vehicleId;
        private final boolean useCache;

        VehicleDetailsTask(VehicleSyncManager manager, boolean useCache, long vehicleId, ResultCallback2<?> callback) {
            this.manager = manager;
            this.useCache = useCache;
            this.vehicleId = vehicleId;
            this.callback = callback;
        }

        /**
         * Runs on executor 0 and does not return until a cached result has been sent or the
         * response listener has released the semaphore. The executor's only thread stays busy for
         * the whole round trip, so the next queued vehicle load starts only after this one has
         * been delivered.
         */
        public final void execute() throws Exception {
            Semaphore semaphore = new Semaphore(1);
            // One permit is taken up front, leaving the count at 0, so the second acquire further
            // down waits for VehicleDetailsCallback. Traced: 1 permit, acquire to 0, listener
            // releases to 1, second acquire to 0, and execute returns.
            semaphore.acquire();
            if (useCache) {
                BaseEntity vehicle = manager.vehicleStore.findVehicle(vehicleId);
                // A stored row is used only when it exists and isStale returns false for
                // appConfig.vehicleDetailsStaleTime. A missing or stale row falls through to the
                // network request below.
                if (vehicle != null && !vehicle.isStale(manager.appConfig.vehicleDetailsStaleTime)) {
                    // No other thread waits on this local semaphore on the cache path, so
                    // returning right after delivery ends the task at once.
                    semaphore.release();
                    notifySuccess(manager, callback, vehicle);
                    return;
                }
            }
            // The map comes from buildVidParams, so vid is already a boxed Long here; of the three
            // tasks, only this one adds a second entry.
            HashMap<String, Object> params = buildVidParams(manager, vehicleId);
            params.put("fetchServices", "true");
            // The listener gets this task for the manager and callback, and the semaphore so it
            // can wake execute.
            ResponseListener responseListener = new VehicleDetailsCallback(this, semaphore);
            manager.requestSender.get(manager.appConfig.buildAuctionEngineUrl("vehicleDetails.json"), 4, params, null, responseListener);
            // Blocks until onSuccess or onFailure of the listener calls release; that wait is what
            // keeps executor 0 serial.
            semaphore.acquire();
        }

        /**
         * Takes only an exception, so the failure is built with a null response and a null body.
         */
        public final void onError(Exception exception) {
            notifyFailure(manager, null, null, exception, callback);
        }

        /**
         * Receives the vehicleDetails.json response, parses it into a Vehicle, saves it, delivers
         * it and finally releases the waiting task.
         */
        private final class VehicleDetailsCallback implements ResponseListener {
            private final Semaphore semaphore;
            private final VehicleDetailsTask task;

            VehicleDetailsCallback(VehicleDetailsTask task, Semaphore semaphore) {
                this.task = task;
                this.semaphore = semaphore;
            }

            /**
             * A null root gives a null vehicle. Nothing is saved in that case, and null is still
             * delivered through notifySuccess as a success.
             */
            public final void onSuccess(HttpResponseData response, Object root) {
                MessageListParser parser = task.manager.vehicleDetailsParser;
                // The cast expects the parsed body to be a JSONObject or null.
                JSONObject object = (JSONObject) root;
                Vehicle vehicle;
                if (object == null) {
                    vehicle = null;
                } else {
                    vehicle = new Vehicle();
                    // optInt, optBoolean and optLong return 0 or false for absent keys. A missing
                    // number or flag is therefore stored as 0 or false, not as null.
                    vehicle.setAssetType(object.optInt("assetType"));
                    vehicle.setAuctionChannel(object.optInt("auctionChannel"));
                    vehicle.setBodyStyleName(JsonUtils.getString("bodyStyleName", object));
                    vehicle.setDamageCount(object.optInt("damageCount"));
                    vehicle.setDamageTotalEstimate(object.optInt("damageTotalEstimate"));
                    vehicle.setDoors(object.optInt("doors"));
                    vehicle.setDrivetrain(JsonUtils.getString("drivetrain", object));
                    vehicle.setEngine(JsonUtils.getString("engine", object));
                    vehicle.setExteriorColorDesc(JsonUtils.getString("exteriorColorDesc", object));
                    vehicle.setInWatchlist(object.optBoolean("inWatchlist"));
                    vehicle.setInteriorColorDesc(JsonUtils.getString("interiorColorDesc", object));
                    vehicle.setOpen(object.optBoolean("isOpen"));
                    vehicle.setLocation(JsonUtils.getString("location", object));
                    vehicle.setMileage(object.optInt("mileage"));
                    vehicle.setOrgId(JsonUtils.getString("orgId", object));
                    vehicle.setProcessLocation(JsonUtils.getString("processLocation", object));
                    vehicle.setProcessLocationLogo(JsonUtils.getString("processLocationLogo", object));
                    vehicle.setSellerOrgName(JsonUtils.getString("sellerOrgName", object));
                    vehicle.setStatus(object.optInt("status"));
                    vehicle.setTitle(JsonUtils.getString("title", object));
                    vehicle.setYear(JsonUtils.getString("year", object));
                    vehicle.setMake(JsonUtils.getString("make", object));
                    vehicle.setModel(JsonUtils.getString("model", object));
                    vehicle.setSeries(JsonUtils.getString("series", object));
                    vehicle.setTitleState(JsonUtils.getString("titleState", object));
                    vehicle.setTransmission(JsonUtils.getString("transmission", object));
                    vehicle.setUnitOfMeasurement(object.optInt("unitOfMeasurement"));
                    vehicle.setVehicleCountryId(JsonUtils.getString("vehicleCountryId", object));
                    // The vid parsed here, not the vehicleId that was requested, keys every write
                    // below and the child saves.
                    vehicle.setVid(object.optInt("vid"));
                    vehicle.setVin(JsonUtils.getString("vin", object));
                    vehicle.setUserNote(JsonUtils.getString("userNote", object));
                    vehicle.setIsOpenRecall(JsonUtils.getString("isOpenRecall", object));
                    vehicle.setOpenRecallCodes(JsonUtils.getString("openRecallCodes", object));
                    vehicle.setStockNumber(JsonUtils.getString("stockNumber", object));
                    vehicle.setFuelType(JsonUtils.getString("fuelType", object));
                    vehicle.setInventoryType(JsonUtils.getString("inventoryType", object));
                    vehicle.setInTransit(object.optBoolean("isInTransit"));
                    vehicle.setOpenDB(object.optBoolean("isOpenDB"));
                    vehicle.setOpenRLLB(object.optBoolean("isOpenRLLB"));
                    vehicle.setHideCr(object.optBoolean("hideCR"));
                    vehicle.setWarrantyStartDate(object.optLong("warrantyStartDate"));
                    vehicle.setMsrp(JsonUtils.getString("msrp", object));
                    vehicle.setOdometerConditionId(JsonUtils.getString("odometerConditionId", object));
                    vehicle.setIsMarketPlaceVehicle(object.optBoolean("isMarketPlaceVehicle"));
                    // A missing pictures array leaves the list null rather than empty. Entries for
                    // which parseImageInfo returns null are skipped, so three entries with one
                    // null result give two pictures.
                    JSONArray pictureArray = object.optJSONArray("pictures");
                    ArrayList<PictureModel> pictures;
                    if (pictureArray == null) {
                        pictures = null;
                    } else {
                        pictures = new ArrayList<>();
                        for (int i = 0; i < pictureArray.length(); i++) {
                            PictureModel picture = JsonUtils.parseImageInfo(pictureArray.optJSONObject(i));
                            if (picture != null) {
                                pictures.add(picture);
                            }
                        }
                    }
                    vehicle.setPictures(pictures);
                    // These casts tie this code to how the parser tree is wired. Slot tertiary parses
                    // purchase info, slot secondary is the live-block composite, and slot primary
                    // is the run-list parser. If the wiring changes, these lines throw
                    // ClassCastException.
                    StateHolder channelsParser = (StateHolder) parser.parentParser;
                    // A missing solsaNexInfo object leaves the whole channel info null. Then none
                    // of the slot casts inside the else branch runs, though the StateHolder cast
                    // above still does.
                    JSONObject channelsObject = object.optJSONObject("solsaNexInfo");
                    AuctionChannelInfo channelInfo;
                    if (channelsObject == null) {
                        channelInfo = null;
                    } else {
                        channelInfo = new AuctionChannelInfo();
                        // purchaseInfo is passed even when absent; optJSONObject then yields null,
                        // and parseAuction receives that null.
                        channelInfo.setMelteNorInfo(((AuctionParser) channelsParser.tertiary).parseAuction(channelsObject.optJSONObject("purchaseInfo")));
                        StateHolder liveBlockParser = (StateHolder) channelsParser.secondary;
                        JSONObject liveBlockObject = channelsObject.optJSONObject("liveBlockInfo");
                        LiveBlockInfo liveBlockInfo;
                        if (liveBlockObject == null) {
                            liveBlockInfo = null;
                        } else {
                            liveBlockInfo = new LiveBlockInfo();
                            liveBlockInfo.setAuctionDate(liveBlockObject.optLong("auctionDate"));
                            liveBlockInfo.setRunNumber(JsonUtils.getString("runNumber", liveBlockObject));
                            // Inside the live-block composite, slot primary must be the
                            // service-types VehicleJsonParser.
                            liveBlockInfo.setServicesTypes(((VehicleJsonParser) liveBlockParser.primary).parseServiceGroups(liveBlockObject.optJSONArray("serviceTypes")));
                            liveBlockInfo.setHasPromotion(liveBlockObject.optBoolean("hasPromotion"));
                            // Promotions follow the same rule as pictures: no array gives null,
                            // and entries that are not JSON objects are dropped because
                            // optJSONObject returns null for them.
                            JSONArray promotionArray = liveBlockObject.optJSONArray("promotions");
                            ArrayList<Promotion> promotions;
                            if (promotionArray == null) {
                                promotions = null;
                            } else {
                                promotions = new ArrayList<>();
                                for (int i = 0; i < promotionArray.length(); i++) {
                                    JSONObject promotionObject = promotionArray.optJSONObject(i);
                                    Promotion promotion;
                                    if (promotionObject == null) {
                                        promotion = null;
                                    } else {
                                        promotion = new Promotion();
                                        promotion.setDesc(JsonUtils.getString("desc", promotionObject));
                                        promotion.setEndDate(promotionObject.optLong("endDate"));
                                    }
                                    if (promotion != null) {
                                        promotions.add(promotion);
                                    }
                                }
                            }
                            liveBlockInfo.setPromotions(promotions);
                            liveBlockInfo.setLaneNumber(JsonUtils.getString("laneNumber", liveBlockObject));
                            liveBlockInfo.setEventGroupName(JsonUtils.getString("eventGroupName", liveBlockObject));
                            liveBlockInfo.setConsignorGroup(JsonUtils.getString("consignorGroup", liveBlockObject));
                            liveBlockInfo.setNationalEvent(liveBlockObject.optBoolean("nationalEvent"));
                            // Entries that are not objects are dropped, so [object, 5, object]
                            // yields two LiveBlockUrl items; a missing array gives null.
                            JSONArray urlArray = liveBlockObject.optJSONArray("liveBlockUrl");
                            ArrayList<LiveBlockUrl> urls;
                            if (urlArray == null) {
                                urls = null;
                            } else {
                                urls = new ArrayList<>();
                                for (int i = 0; i < urlArray.length(); i++) {
                                    JSONObject urlObject = urlArray.optJSONObject(i);
                                    LiveBlockUrl url;
                                    if (urlObject == null) {
                                        url = null;
                                    } else {
                                        url = new LiveBlockUrl();
                                        url.setOrgId(JsonUtils.getString("orgId", urlObject));
                                        url.setOrgName(JsonUtils.getString("orgName", urlObject));
                                        url.setUrl(JsonUtils.getString("url", urlObject));
                                    }
                                    if (url != null) {
                                        urls.add(url);
                                    }
                                }
                            }
                            liveBlockInfo.setLiveBlockUrl(urls);
                            liveBlockInfo.setConditionTypeId(liveBlockObject.optInt("conditionTypeId"));
                            liveBlockInfo.setConditionTypeName(JsonUtils.getString("conditionTypeName", liveBlockObject));
                            liveBlockInfo.setAutoBidAmount(liveBlockObject.optInt("autoBidAmount"));
                            liveBlockInfo.setAutoBidAllowed(liveBlockObject.optBoolean("autoBidAllowed"));
                            liveBlockInfo.setAutoBidRemoved(liveBlockObject.optBoolean("autoBidRemoved"));
                            liveBlockInfo.setJoinAllowed(liveBlockObject.optBoolean("joinAllowed"));
                            liveBlockInfo.setVCEnabled(liveBlockObject.optBoolean("isVCEnabled"));
                            liveBlockInfo.setLiveBlockEventId(liveBlockObject.optInt("liveBlockEventId"));
                        }
                        channelInfo.setLiveBlockInfo(liveBlockInfo);
                        EventsResponseParser runListParser = (EventsResponseParser) channelsParser.primary;
                        // runListInfo is parsed apart from liveBlockInfo, so either one can be
                        // null while the other is filled.
                        JSONObject runListObject = channelsObject.optJSONObject("runListInfo");
                        RunListInfo runListInfo;
                        if (runListObject == null) {
                            runListInfo = null;
                        } else {
                            runListInfo = new RunListInfo();
                            runListInfo.setAuctionDate(runListObject.optLong("auctionDate"));
                            runListInfo.setRunNumber(JsonUtils.getString("runNumber", runListObject));
                            // Run-list service types are parsed through the EventsResponseParser's
                            // own holder, not the live-block one.
                            runListInfo.setServicesTypes(((VehicleJsonParser) runListParser.holder).parseServiceGroups(runListObject.optJSONArray("serviceTypes")));
                            runListInfo.setLotNumber(JsonUtils.getString("lotNumber", runListObject));
                            runListInfo.setEventGroupName(JsonUtils.getString("eventGroupName", runListObject));
                            runListInfo.setConditionTypeId(runListObject.optInt("conditionTypeId"));
                            runListInfo.setConditionTypeName(JsonUtils.getString("conditionTypeName", runListObject));
                        }
                        channelInfo.setRunListInfo(runListInfo);
                    }
                    vehicle.setAuctionChannelInfo(channelInfo);
                    // Items in the pelsaTo array follow the same rules: the "package" key fills
                    // the package name, and entries that are not objects are dropped.
                    JSONArray oemArray = object.optJSONArray("pelsaTo");
                    ArrayList<PelsaTo> pelsaToList;
                    if (oemArray == null) {
                        pelsaToList = null;
                    } else {
                        pelsaToList = new ArrayList<>();
                        for (int i = 0; i < oemArray.length(); i++) {
                            JSONObject oemObject = oemArray.optJSONObject(i);
                            PelsaTo pelsaTo;
                            if (oemObject == null) {
                                pelsaTo = null;
                            } else {
                                pelsaTo = new PelsaTo();
                                pelsaTo.setAccessoryCode(JsonUtils.getString("accessoryCode", oemObject));
                                pelsaTo.setPackageName(JsonUtils.getString("package", oemObject));
                                pelsaTo.setDescription(JsonUtils.getString("description", oemObject));
                            }
                            if (pelsaTo != null) {
                                pelsaToList.add(pelsaTo);
                            }
                        }
                    }
                    vehicle.setPelsaTo(pelsaToList);
                    // Highlight is read from the top-level object and later stored as one string
                    // through VehicleDao.joinHighlights.
                    vehicle.setHighlight(JsonUtils.parseHighlight(object));
                }
                VehicleDao store = task.manager.vehicleStore;
                if (vehicle != null) {
                    try {
                        // Every write for this vid runs in one transaction. The old data is
                        // deleted first, then the Vehicles row and its auction, pelsaTo and
                        // picture rows are written. With these transaction calls, an exception
                        // before setTransactionSuccessful makes endTransaction in the finally
                        // block roll everything back, including the delete.
                        store.database.beginTransaction();
                        // Because it runs inside the transaction, a failure in any later save also
                        // undoes this delete.
                        store.deleteVehicleData(vehicle.getVid());
                        ContentValues cv = new ContentValues();
                        cv.put("vid", Long.valueOf(vehicle.getVid()));
                        cv.put("assetType", Integer.valueOf(vehicle.getAssetType()));
                        cv.put("auctionChannel", Integer.valueOf(vehicle.getAuctionChannel()));
                        cv.put("bodyStyleName", vehicle.getBodyStyleName());
                        cv.put("damageCount", Integer.valueOf(vehicle.getDamageCount()));
                        cv.put("damageTotalEstimate", Integer.valueOf(vehicle.getDamageTotalEstimate()));
                        cv.put("doors", Integer.valueOf(vehicle.getDoors()));
                        cv.put("drivetrain", vehicle.getDrivetrain());
                        cv.put("engine", vehicle.getEngine());
                        cv.put("exteriorColorDesc", vehicle.getExteriorColorDesc());
                        cv.put("inWatchlist", Boolean.valueOf(vehicle.isInWatchlist()));
                        cv.put("interiorColorDesc", vehicle.getInteriorColorDesc());
                        cv.put("isOpen", Boolean.valueOf(vehicle.isOpen()));
                        cv.put("isOpenRecall", vehicle.getIsOpenRecall());
                        cv.put("openRecallCodes", vehicle.getOpenRecallCodes());
                        cv.put("location", vehicle.getLocation());
                        cv.put("mileage", Integer.valueOf(vehicle.getMileage()));
                        cv.put("orgId", vehicle.getOrgId());
                        cv.put("processLocation", vehicle.getProcessLocation());
                        cv.put("processLocationLogo", vehicle.getProcessLocationLogo());
                        cv.put("sellerOrgName", vehicle.getSellerOrgName());
                        cv.put("status", Integer.valueOf(vehicle.getStatus()));
                        cv.put("title", vehicle.getTitle());
                        cv.put("titleState", vehicle.getTitleState());
                        cv.put("transmission", vehicle.getTransmission());
                        cv.put("unitOfMeasurement", Integer.valueOf(vehicle.getUnitOfMeasurement()));
                        cv.put("vehicleCountryId", vehicle.getVehicleCountryId());
                        cv.put("vin", vehicle.getVin());
                        cv.put("vid", Long.valueOf(vehicle.getVid()));
                        cv.put("stockNumber", vehicle.getStockNumber());
                        cv.put("fuelType", vehicle.getFuelType());
                        cv.put("inventoryType", vehicle.getInventoryType());
                        cv.put("inTransit", Boolean.valueOf(vehicle.isInTransit()));
                        cv.put("openDB", Boolean.valueOf(vehicle.isOpenDB()));
                        cv.put("openRLLB", Boolean.valueOf(vehicle.isOpenRLLB()));
                        cv.put("hideCr", Boolean.valueOf(vehicle.isHideCr()));
                        cv.put("warrantyStartDate", Long.valueOf(vehicle.getWarrantyStartDate()));
                        cv.put("msrp", vehicle.getMsrp());
                        cv.put("odometerConditionId", vehicle.getOdometerConditionId());
                        cv.put("year", vehicle.getYear());
                        cv.put("make", vehicle.getMake());
                        cv.put("model", vehicle.getModel());
                        cv.put("series", vehicle.getSeries());
                        // Every fetch that saves a vehicle writes viewed as false for that row.
                        cv.put("viewed", Boolean.FALSE);
                        cv.put("isMarketPlaceVehicle", Boolean.valueOf(vehicle.isMarketPlaceVehicle()));
                        // The write time in milliseconds since the epoch.
                        cv.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                        cv.put("highlight", VehicleDao.joinHighlights(vehicle));
                        // replace inserts the row, or swaps out any row that clashes on a unique
                        // key, instead of failing as a plain insert would.
                        store.database.replace("Vehicles", null, cv);
                        // The child saves receive the parsed objects as they are, so a list or
                        // channel info that was null because its JSON was missing is passed in as
                        // null.
                        store.auctionDao.saveAuction(vehicle.getVid(), vehicle.getAuctionChannelInfo());
                        store.savePelsaTo(vehicle.getVid(), vehicle.getPelsaTo());
                        store.pictureDao.saveVehiclePictures(vehicle.getVid(), vehicle.getPictures());
                        store.database.setTransactionSuccessful();
                    } finally {
                        store.database.endTransaction();
                    }
                }
                // Delivery happens after the transaction ends and before the release. The
                // callback's post is therefore queued before executor 0 can start the next vehicle
                // load.
                notifySuccess(task.manager, task.callback, vehicle);
                semaphore.release();
            }

            public final void onFailure(HttpResponseData response, Exception exception, Object object) {
                // The failure is posted before the release, so it is queued ahead of any later
                // vehicle load on executor 0.
                notifyFailure(task.manager, response, object, exception, task.callback);
                semaphore.release();
            }
        }
    }

    private final class ConditionTask extends SafeTask {
        private final ResultCallback2<?> callback;
        private final VehicleSyncManager manager;
        private final long vehicleId;
        private final boolean useCache;

        ConditionTask(VehicleSyncManager manager, boolean useCache, long vehicleId, ResultCallback2<?> callback) {
            this.manager = manager;
            this.useCache = useCache;
            this.vehicleId = vehicleId;
            this.callback = callback;
        }

        /**
         * Same blocking pattern as VehicleDetailsTask, on executor 1. It sends no fetchServices
         * entry and uses the Condition table as its store.
         */
        public final void execute() throws Exception {
            Semaphore semaphore = new Semaphore(1);
            semaphore.acquire();
            if (useCache) {
                BaseEntity condition = manager.conditionDb.getCondition(vehicleId);
                // Staleness is judged by the same vehicleDetailsStaleTime setting that vehicle
                // details use.
                if (condition != null && !condition.isStale(manager.appConfig.vehicleDetailsStaleTime)) {
                    semaphore.release();
                    notifySuccess(manager, callback, condition);
                    return;
                }
            }
            HashMap<String, Object> params = buildVidParams(manager, vehicleId);
            ResponseListener responseListener = new ConditionCallback(this, semaphore);
            manager.requestSender.get(manager.appConfig.buildAuctionEngineUrl("conditionDetail.json"), 4, params, null, responseListener);
            // Waits for ConditionCallback to release, as in VehicleDetailsTask.
            semaphore.acquire();
        }

        public final void onError(Exception exception) {
            notifyFailure(manager, null, null, exception, callback);
        }

        private final class ConditionCallback implements ResponseListener {
            private final Semaphore semaphore;
            private final ConditionTask task;

            ConditionCallback(ConditionTask task, Semaphore semaphore) {
                this.task = task;
                this.semaphore = semaphore;
            }

            /**
             * As with vehicle details, a null body is delivered as a null success and nothing is
             * written.
             */
            public final void onSuccess(HttpResponseData response, Object root) {
                JSONObject object = (JSONObject) root;
                VehicleCondition condition;
                if (object == null) {
                    condition = null;
                } else {
                    condition = new VehicleCondition();
                    condition.setVid(object.optInt("vid"));
                    condition.setInspectionCompany(JsonUtils.getString("inspectionCompany", object));
                    // inspectionDate falls back to 0 when the key is absent.
                    condition.setInspectionDate(object.optLong("inspectionDate", 0L));
                    condition.setFrameDamage(JsonUtils.getString("frameDamage", object));
                    condition.setSmokedIn(JsonUtils.getString("smokedIn", object));
                    condition.setTestDriven(JsonUtils.getString("testDriven", object));
                    condition.setInspectionComments(JsonUtils.getString("inspectionComments", object));
                    condition.setPaintWork(JsonUtils.getString("paintWork", object));
                    condition.setPaintWorkDescription(JsonUtils.getString("paintWorkDescription", object));
                    condition.setGradeLabel(JsonUtils.getString("gradeLabel", object));
                    condition.setGrade(JsonUtils.getString("grade", object));
                    condition.setNotRunnable(JsonUtils.getString("notRunnable", object));
                    condition.setIsDriveable(JsonUtils.getString("isDriveable", object));
                    condition.setGradeUrl(JsonUtils.getString("gradeUrl", object));
                    condition.setSelfInspected(object.optBoolean("isSelfInspected"));
                    condition.setIsLemonLaw(object.optBoolean("isLemonLaw"));
                    // isSalvage is set only when the key exists. An absent key leaves whatever
                    // VehicleCondition holds by default instead of forcing false.
                    if (object.has("isSalvage")) {
                        condition.setIsSalvage(object.optBoolean("isSalvage"));
                    }
                    // keys, manuals and odors are parsed as lists here; on save,
                    // SearchDataStore.joinValues turns each into one column string.
                    condition.setKeys(BannerJsonParser.parseList("keys", object));
                    condition.setManuals(BannerJsonParser.parseList("manuals", object));
                    condition.setOdors(BannerJsonParser.parseList("odors", object));
                    condition.setHighlight(JsonUtils.parseHighlight(object));
                }
                BaseDao conditionDao = task.manager.conditionDb;
                if (condition != null) {
                    // Unlike the vehicle save, this is a single replace with no surrounding
                    // transaction.
                    ContentValues cv = new ContentValues();
                    cv.put("vid", Long.valueOf(condition.getVid()));
                    cv.put("inspectionCompany", condition.getInspectionCompany());
                    cv.put("inspectionDate", Long.valueOf(condition.getInspectionDate()));
                    cv.put("frameDamage", condition.getFrameDamage());
                    cv.put("smokedIn", condition.getSmokedIn());
                    cv.put("testDriven", condition.getTestDriven());
                    cv.put("inspectionComments", condition.getInspectionComments());
                    cv.put("paintWork", condition.getPaintWork());
                    cv.put("paintWorkDescription", condition.getPaintWorkDescription());
                    cv.put("gradeLabel", condition.getGradeLabel());
                    cv.put("grade", condition.getGrade());
                    cv.put("notRunnable", condition.getNotRunnable());
                    cv.put("isDriveable", condition.getIsDriveable());
                    cv.put("isSelfInspected", Boolean.valueOf(condition.isSelfInspected()));
                    cv.put("isLemonLaw", Boolean.valueOf(condition.isLemonLaw()));
                    cv.put("gradeUrl", condition.getGradeUrl());
                    // A Boolean is saved as its text, "true" or "false", and a null as SQL NULL,
                    // so the salvage column keeps three states.
                    if (condition.getIsSalvage() != null) {
                        cv.put("salvage", condition.getIsSalvage().toString());
                    } else {
                        cv.putNull("salvage");
                    }
                    // The write time in milliseconds since the epoch, used in the same way as for
                    // vehicles.
                    cv.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                    cv.put("keys", SearchDataStore.joinValues(condition.getKeys()));
                    cv.put("manuals", SearchDataStore.joinValues(condition.getManuals()));
                    cv.put("odors", SearchDataStore.joinValues(condition.getOdors()));
                    ArrayList<String> highlight = condition.getHighlight();
                    // Values are joined with "_" and the trailing separator is cut off. For
                    // example, ["A","B"] builds "A_B_" of length 4, and substring(0, 3) gives
                    // "A_B". A null or empty list stores "" rather than NULL.
                    String highlightString = "";
                    if (highlight != null && !highlight.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (String value : highlight) {
                            sb.append(value).append("_");
                        }
                        highlightString = sb.toString().substring(0, sb.length() - 1);
                    }
                    cv.put("highlight", highlightString);
                    conditionDao.database.replace("Condition", null, cv);
                }
                // Delivered before the release, as in VehicleDetailsCallback.
                notifySuccess(task.manager, task.callback, condition);
                semaphore.release();
            }

            public final void onFailure(HttpResponseData response, Exception exception, Object object) {
                // Posted before the release, so executor 1 takes its next condition load only
                // after this failure is queued.
                notifyFailure(task.manager, response, object, exception, task.callback);
                semaphore.release();
            }
        }
    }

    /**
     * Links the optional session refresh to the geolocation fetch. It is either passed to
     * refreshSession or called directly with null; in both cases a success queues the fetch on
     * executor 16.
     */
    private final class ListCallback implements ResultCallback2<Object> {
        private final VehicleSyncManager manager;
        private final ResultCallback2<?> callback;
        private final String ids[];
        private final boolean useCache;

        ListCallback(ResultCallback2<?> callback, VehicleSyncManager manager, boolean useCache, String ids[]) {
            this.manager = manager;
            this.ids = ids;
            this.useCache = useCache;
            this.callback = callback;
        }

        /**
         * Session errors are posted through post, so the caller never receives them on the
         * session thread.
         */
        public final void onError(ServiceError error) {
            // The error object from the session refresher is forwarded unchanged with the caller's
            // callback.
            manager.post(new CallbackRunnable(callback, error, 7));
        }

        /**
         * The token is not read; the four fields are handed on unchanged to GeoLocationFetchTask.
         */
        public final void onSuccess(Object token) {
            VehicleSyncManager manager1 = manager;
            boolean useCache1 = useCache;
            String ids1[] = ids;
            ResultCallback2<?> callback1 = callback;
            manager1.executors.get(16).submit(new GeoLocationFetchTask(callback1, manager1, useCache1, ids1));
        }
    }

    /**
     * Loads history-provider links on executor 9 with the same semaphore pattern. Its stored copy
     * is read with a direct query on the Providers table rather than a DAO lookup method.
     */
    private final class ProvidersTask extends SafeTask {
        private final ResultCallback2<?> callback;
        private final VehicleSyncManager manager;
        private final long vehicleId;
        private final boolean useCache;

        ProvidersTask(VehicleSyncManager manager, boolean useCache, long vehicleId, ResultCallback2<?> callback) {
            this.manager = manager;
            this.useCache = useCache;
            this.vehicleId = vehicleId;
            this.callback = callback;
        }

        public final void execute() throws Exception {
            Semaphore semaphore = new Semaphore(1);
            semaphore.acquire();
            if (useCache) {
                BaseDao providerDao = manager.providerDb;
                // The vid is bound as text in the selection argument, and only the first matching
                // row is read.
                Cursor cursor = providerDao.database
                        .query("Providers", null, "vid = ?", new String[]{Long.toString(vehicleId)}, null, null, null);
                VehicleHistoryLinks links;
                if (cursor.moveToFirst()) {
                    links = new VehicleHistoryLinks();
                    // Column names here are lower camel case, while the JSON keys read in
                    // ProvidersCallback start with a capital letter, so the two mappings must be
                    // changed together.
                    links.setVid(cursor.getInt(cursor.getColumnIndex("vid")));
                    links.setAutoCheckUrl(cursor.getString(cursor.getColumnIndex("autocheckUrl")));
                    links.setAutoCheckImageUrl(cursor.getString(cursor.getColumnIndex("autocheckImagePath")));
                    links.setCarfaxUrl(cursor.getString(cursor.getColumnIndex("carfaxUrl")));
                    links.setCarfaxImageUrl(cursor.getString(cursor.getColumnIndex("carfaxImagePath")));
                    links.setCarproofUrl(cursor.getString(cursor.getColumnIndex("carproofUrl")));
                    links.setCarproofImageUrl(cursor.getString(cursor.getColumnIndex("carproofImagePath")));
                    links.setMvgUrl(cursor.getString(cursor.getColumnIndex("mvgUrl")));
                    // updateDate goes through BaseDao.readDate rather than a plain cursor getter,
                    // and the staleness check below relies on it.
                    links.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
                    links.setInstaVinUrl(cursor.getString(cursor.getColumnIndex("instaVinUrl")));
                    links.setInstaVinImageUrl(cursor.getString(cursor.getColumnIndex("instaVinImagePath")));
                    links.setCybeRixUrl(cursor.getString(cursor.getColumnIndex("cybeRixUrl")));
                    links.setCybeRixImagePathMobile(cursor.getString(cursor.getColumnIndex("cybeRixImagePathMobile")));
                } else {
                    links = null;
                }
                // The cursor is closed before the staleness check, so it is released on both the
                // cache path and the network path.
                cursor.close();
                // A missing row and a stale row both fall through to vdpProviders.json.
                if (links != null && !links.isStale(manager.appConfig.vehicleDetailsStaleTime)) {
                    semaphore.release();
                    notifySuccess(manager, callback, links);
                    return;
                }
            }
            HashMap<String, Object> params = buildVidParams(manager, vehicleId);
            ResponseListener responseListener = new ProvidersCallback(this, semaphore);
            manager.requestSender.get(manager.appConfig.buildAuctionEngineUrl("vdpProviders.json"), 4, params, null, responseListener);
            // Waits for ProvidersCallback to release, as in the other tasks.
            semaphore.acquire();
        }

        public final void onError(Exception exception) {
            notifyFailure(manager, null, null, exception, callback);
        }

        private final class ProvidersCallback implements ResponseListener {
            private final Semaphore semaphore;
            private final ProvidersTask task;

            ProvidersCallback(ProvidersTask task, Semaphore semaphore) {
                this.task = task;
                this.semaphore = semaphore;
            }

            /**
             * A null body gives null links, which are delivered as a success with nothing written.
             */
            public final void onSuccess(HttpResponseData response, Object root) {
                JSONObject object = (JSONObject) root;
                VehicleHistoryLinks links;
                if (object == null) {
                    links = null;
                } else {
                    links = new VehicleHistoryLinks();
                    // The JSON keys here are capitalised, unlike the lower-case column names used
                    // on save and on the cached read.
                    links.setVid(object.optInt("vid"));
                    links.setAutoCheckUrl(JsonUtils.getString("AutocheckUrl", object));
                    links.setAutoCheckImageUrl(JsonUtils.getString("AutocheckImagePath", object));
                    links.setCarfaxUrl(JsonUtils.getString("CarfaxUrl", object));
                    links.setCarfaxImageUrl(JsonUtils.getString("CarfaxImagePath", object));
                    links.setCarproofUrl(JsonUtils.getString("CarproofUrl", object));
                    links.setCarproofImageUrl(JsonUtils.getString("CarproofImagePath", object));
                    links.setInstaVinUrl(JsonUtils.getString("InstaVinUrl", object));
                    links.setInstaVinImageUrl(JsonUtils.getString("InstaVinImagePath", object));
                    links.setMvgUrl(JsonUtils.getString("MvgUrl", object));
                    links.setCybeRixUrl(JsonUtils.getString("CybeRixUrl", object));
                    links.setCybeRixImagePathMobile(JsonUtils.getString("CybeRixImagePathMobile", object));
                }
                BaseDao providerDao = task.manager.providerDb;
                if (links != null) {
                    ContentValues cv = new ContentValues();
                    cv.put("vid", Long.valueOf(links.getVid()));
                    cv.put("autocheckUrl", links.getAutoCheckUrl());
                    cv.put("autocheckImagePath", links.getAutoCheckImageUrl());
                    cv.put("carfaxUrl", links.getCarfaxUrl());
                    cv.put("carfaxImagePath", links.getCarfaxImageUrl());
                    cv.put("carproofUrl", links.getCarproofUrl());
                    cv.put("carproofImagePath", links.getCarproofImageUrl());
                    cv.put("mvgUrl", links.getMvgUrl());
                    cv.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                    // Only the two InstaVin columns store "" for a missing value; every other link
                    // column keeps null.
                    cv.put("instaVinUrl", links.getInstaVinUrl() != null ? links.getInstaVinUrl() : "");
                    cv.put("instaVinImagePath", links.getInstaVinImageUrl() != null ? links.getInstaVinImageUrl() : "");
                    cv.put("cybeRixUrl", links.getCybeRixUrl());
                    cv.put("cybeRixImagePathMobile", links.getCybeRixImagePathMobile());
                    // A single replace with no transaction, as for the Condition table.
                    providerDao.database.replace("Providers", null, cv);
                }
                // Delivered before the release, so executor 9 starts its next history load only
                // after this result is queued.
                notifySuccess(task.manager, task.callback, links);
                semaphore.release();
            }

            public final void onFailure(HttpResponseData response, Exception exception, Object object) {
                notifyFailure(task.manager, response, object, exception, task.callback);
                semaphore.release();
            }
        }
    }

    // Shared preference names
    private static final class Keys {
        /**
         * The only key; it also names the preferences file opened in attachContext.
         */
        static final String LAST_VEHICLE_PURGE_DATE = "LAST_VEHICLE_PURGE_DATE";
    }

}
