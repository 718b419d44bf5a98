/*
 * Loads a purchase list from purchase.json using caller-supplied parameters, parses each item into
 * a PurchaseItem, and flags items whose vehicle already has a stored pay-online confirmation in
 * the local database. The anonymous listener does all the work. On a non-null reply it parses the
 * items, collects the vehicle ids of unpaid items, queries the PayOnlineConfirmation table, marks
 * the matching items, and posts a ListNotifier with the list and the server's total. A null reply
 * posts a MainThreadTask, a network failure posts a ChargeResultWrapper, and onError posts a
 * JsCallTask, all through the owning SaleEmailHandler and with the same ResponseCallback.
 */
package app.fenmevex;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import tasks.JsCallTask;
import app.dao.BaseDao;
import app.api.errors.ErrorParser;
import app.model.ServiceError;
import app.model.checkout.PurchaseItem;
import app.task.RequestContext;
import app.task.SafeTask;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;
import fragment.exceptions.ChargeResultWrapper;
import callbacks.ResponseCallback;

public final class PurchaseListTask extends SafeTask{

    /**
     * The constructor stores the caller's map itself, not a copy, and execute passes it unchanged
     * to requestSender.get.
     */
    public final HashMap<String, Object> params;
    public final ResponseCallback callback;
    public final SaleEmailHandler service;
    public static final int UNSET_CODE = 0;

    public PurchaseListTask(SaleEmailHandler purchaseService, HashMap params, ResponseCallback callback) {
        this.service = purchaseService;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void execute() {
        RequestContext reqContext = (RequestContext) this.service;

        String url = reqContext.appConfig.buildTransactionUrl("purchase.json");
        HashMap requestParams = this.params;
        reqContext.requestSender.get(url, 12, requestParams, null, new ResponseListener() {

            @Override
            public void onSuccess(HttpResponseData response, Object o) {
                // A null reply is reported through MainThreadTask rather than as an empty list.
                if (o == null) {
                    RequestContext reqContext = (RequestContext) service;
                    final ResponseCallback finalResCallback = callback;
                    reqContext.post(new androidx.activity.MainThreadTask(finalResCallback, 8));
                } else {
                    JSONObject result = (JSONObject) o;
                    JSONObject jsonArray = result.optJSONObject("myTransaction");
                    // A missing myTransaction object is replaced by an empty one, so numberFound
                    // becomes 0 and no items are parsed, and the reads below cannot hit null.
                    if (jsonArray == null) {
                        jsonArray = new JSONObject();
                    }

                    // numberFound is the server's total and is delivered as it is. It need not
                    // equal the number of items parsed; for example, 50 found can arrive with 20
                    // items in this reply.
                    int numberFound = jsonArray.optInt("numberFound");
                    ArrayList<PurchaseItem> list = new ArrayList<>();
                    JSONArray items = jsonArray.optJSONArray("items");
                    if (items != null) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject itemJson = items.optJSONObject(i);
                            // Array slots that are not JSON objects are skipped, so the list can
                            // be shorter than the items array.
                            if (itemJson != null) {
                                PurchaseItem parsedItem = new PurchaseItem();
                                parsedItem.setVoidPr(itemJson.optBoolean("voidPr"));
                                parsedItem.setPstVoid(itemJson.optBoolean("pstVoid"));
                                parsedItem.setVin(itemJson.optString("vin"));
                                // The vehicleId key is stored as a string vid; the confirmation
                                // lookup below parses it back to a long.
                                parsedItem.setVid(itemJson.optString("vehicleId"));
                                parsedItem.setMake(itemJson.optString("makeName"));
                                parsedItem.setModel(itemJson.optString("modelName"));
                                parsedItem.setYear(itemJson.optInt("year"));
                                parsedItem.setSeries(itemJson.optString("seriesName"));
                                parsedItem.setPaymentStatus(itemJson.optString("paymentStatus"));
                                parsedItem.setTransportStatus(itemJson.optString("transportStatus"));
                                parsedItem.setPurchaseDate(itemJson.optLong("purchaseDate"));
                                parsedItem.setBuyerOrganizationId(itemJson.optInt("buyerOrganizationId"));
                                parsedItem.setTitleStatus(itemJson.optString("titleStatus"));
                                parsedItem.setPdiStatus(itemJson.optString("pdiStatus"));
                                parsedItem.setSellerOrganizationId(itemJson.optInt("sellerOrganizationId"));
                                // amount and purchasePrice are narrowed from double to float; a
                                // missing key gives NaN.
                                parsedItem.setAmount((float) itemJson.optDouble("amount"));
                                parsedItem.setMileage(itemJson.optInt("mileage"));
                                parsedItem.setPurchasePrice((float) itemJson.optDouble("purchasePrice"));
                                parsedItem.setPurchaseDateMs(itemJson.optLong("purchaseDateMs"));
                                parsedItem.setTpCosFileExist(itemJson.optBoolean("tpCosFileExist"));
                                parsedItem.setVrfFileExist(itemJson.optBoolean("vrfFileExist"));
                                parsedItem.setDisplayOrderTransport(itemJson.optBoolean("displayOrderTransport"));
                                parsedItem.setTransportStatusCode(itemJson.optString("transportStatusCode"));
                                parsedItem.setPostSaleTransactionId(itemJson.optInt("postSaleTransactionId"));
                                parsedItem.setDoNotShowCos(itemJson.optBoolean("doNotShowCos"));
                                parsedItem.setSaleVenue(itemJson.optInt("saleVenue"));
                                parsedItem.setThumbnailUrl(itemJson.optString("thumbnailUrl"));
                                parsedItem.setSaleContract(itemJson.optBoolean("saleContract"));
                                parsedItem.setLegacyPurchaseFlagKey(itemJson.optBoolean("legacyPurchaseFlag"));
                                parsedItem.setLocation(itemJson.optString("locName"));
                                parsedItem.setSellerName(itemJson.optString("sellerName"));
                                parsedItem.setUnitOfMeasure(itemJson.optString("unitOfMeasureName"));
                                parsedItem.setShowGatePass(itemJson.optBoolean("showGatePass"));
                                parsedItem.setShowFeeSummary(itemJson.optBoolean("showFeeSummary"));
                                parsedItem.setLaneNumber(itemJson.optString("laneNumber"));
                                parsedItem.setRunNumber(itemJson.optString("runNumber"));
                                parsedItem.setBuyerRepName(itemJson.optString("buyerRepName"));
                                parsedItem.setVoidedDate(itemJson.optLong("voidedDate"));
                                parsedItem.setExteriorColor(itemJson.optString("exteriorColor"));
                                parsedItem.setInArbitration(itemJson.optBoolean("inArbitration"));
                                parsedItem.setPaymentReceivedFlag(itemJson.optBoolean("paymentReceivedFlag"));
                                parsedItem.setAmsSiteId(itemJson.optInt("amsSiteId"));
                                parsedItem.setBuyerOrgAAId(itemJson.optInt("buyerOrgAAId"));
                                // Every item starts with updatingPayStatus false, and only the
                                // confirmation lookup below can set it to true.
                                parsedItem.setUpdatingPayStatus(false);
                                parsedItem.isPDIPending = itemJson.optBoolean("isPDIPending");
                                parsedItem.setUscPurchase(itemJson.optBoolean("uscPurchase"));
                                list.add(parsedItem);
                            }
                        }
                    }

                    ArrayList<Long> vids = new ArrayList();
                    PurchaseItem purchaseItem;
                    Iterator itr = list.iterator();
                    while (itr.hasNext()) {
                        purchaseItem = (PurchaseItem) itr.next();
                        // Ids are gathered only for items whose paymentReceivedFlag is false.
                        if (!purchaseItem.isPaymentReceivedFlag()) {

                            try {
                                // A vid that is not a decimal number, such as the empty string
                                // from a missing key, is left out of the lookup instead of failing
                                // the whole response.
                                vids.add(Long.parseLong(purchaseItem.getVid()));
                            } catch (NumberFormatException ignored) {
                                //Ignore
                            }
                        }
                    }

                    // Vehicles that already have a stored pay-online confirmation
                    BaseDao basSqlDB = service.database;
                    // The long ids are joined with commas into the selection, so ids 101 and 205
                    // give vid in (101,205). Because they are numbers, no quoting is needed.
                    String selection = "vid in (" + TextUtils.join(",", vids) + ")";
                    // Reads the PayOnlineConfirmation table from the handler's database; each
                    // returned row contributes its vid.
                    Cursor cursor = basSqlDB.db.query("PayOnlineConfirmation", null, selection, null, null, null, null);
                    ArrayList<Long> inProcess;
                    if (cursor.moveToFirst()) {
                        inProcess = new ArrayList<>();
                        do {
                            inProcess.add(cursor.getLong(cursor.getColumnIndex("vid")));
                        } while (cursor.moveToNext());
                    } else {
                        // When no rows are returned, inProcess stays null, which is why the guard
                        // below checks both null and size.
                        inProcess = null;
                    }
                    // The cursor is closed only after every vid has been copied out of it.
                    cursor.close();

                    if (inProcess != null && inProcess.size() > 0) {
                        Iterator itemIterator = list.iterator();
                        while (itemIterator.hasNext()) {
                            PurchaseItem item = (PurchaseItem) itemIterator.next();

                            try {
                                // Matching runs over the whole list, so any item whose parsed vid
                                // is among the returned rows is marked as updating its pay status.
                                // Unparseable vids are left unmarked.
                                if (inProcess.contains(Long.parseLong(item.getVid()))) {
                                    item.setUpdatingPayStatus(true);
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }

                    RequestContext reqContext = (RequestContext) service;
                    final ResponseCallback finalResCallback = callback;
                    // The list and numberFound are handed to ListNotifier, which calls
                    // onSuccess(total, items) when run.
                    reqContext.post(new ListNotifier(finalResCallback, list, numberFound));
                }

            }

            @Override
            public void onFailure(HttpResponseData response, Exception exception, Object o) {


                ErrorParser errorParser = service.errorParser;
                ServiceError error = errorParser.fromResponse(response, exception, o);
                RequestContext reqContext = (RequestContext) service;
                // Network failures are parsed with the handler's errorParser and posted as a
                // ChargeResultWrapper.
                reqContext.post(new ChargeResultWrapper(7, callback, error));


            }
        });

    }

    @Override
    public void onError(Exception ex) {
        ErrorParser errorParser = this.service.errorParser;
        // onError has no response, so the error is built from the exception alone and posted as a
        // JsCallTask.
        ServiceError error = errorParser.fromResponse(null, ex, null);
        RequestContext reqContext = (RequestContext) this.service;
        reqContext.post(new JsCallTask(4, callback, error));

    }
}
