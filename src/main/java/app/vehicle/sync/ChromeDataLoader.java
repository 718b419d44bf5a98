/*
 * Loads the spec data for one vehicle, either from the local SQLite cache or by fetching
 * chromeData.json and storing the reply. When useCache is set, execute rebuilds a ChromeData tree
 * from four tables (data, categories, sub-categories, details) and returns it through
 * VehicleSyncManager.notifySuccess if the tree is not stale. Otherwise it sends a GET. The
 * listener then parses the JSON into the same tree, replaces the vehicle's cached rows in one
 * transaction and reports success, or it reports failure. A semaphore keeps execute blocked on the
 * network path, so execute returns only after the callback has been notified.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.chrome.ChromeCategory;
import app.chrome.ChromeData;
import app.chrome.ChromeDetail;
import app.chrome.ChromeSubCategory;
import app.velratec.ChromeCategoryDao;
import app.velratec.ChromeDataDao;
import app.database.AppDatabaseWriter;
import app.entity.BaseEntity;
import app.json.ModelStore;
import app.json.VehicleJsonParser;
import app.network2.ResponseListener;
import app.task.RequestContext;
import app.task.SafeTask;
import app.dao.BaseDao;
import net.sydalor.HttpResponseData;
import app.json.JsonUtils;

public final class ChromeDataLoader extends SafeTask {
    public final VehicleSyncManager repository;
    public final boolean useCache;
    public final long vehicleId;
    public final ResultCallback2 callback;
    public final String vin;

    /**
     * The boolean decides whether the cache may answer. The long is the vid used for every cache
     * lookup and for the stored rows. The string is the vin sent as a request parameter.
     */
    public ChromeDataLoader(VehicleSyncManager vehicleSyncManager, boolean z, long j, ResultCallback2 chromeDataCallback, String str) {
        this.repository = vehicleSyncManager;
        this.useCache = z;
        this.vehicleId = j;
        this.callback = chromeDataCallback;
        this.vin = str;
    }

    @Override
    public final void execute() throws Exception {
        // The semaphore is created with one permit and drained at once, so the acquire at the end
        // of execute blocks until onSuccess or onFailure calls release. This turns the
        // asynchronous request into a blocking step of the task.
        final Semaphore semaphore = new Semaphore(1);
        semaphore.acquire();
        if (this.useCache) {
            ChromeDataDao chromeDataDao = this.repository.chromeDataDao;
            long jLongValue = this.vehicleId;
            // Only the first ChromeData row for the vid is read. With no row, the cache yields
            // null and the network request runs.
            Cursor cursorQuery = chromeDataDao.db.query("ChromeData", null, "vid = ?", new String[]{Long.toString(jLongValue)}, null, null, null);
            BaseEntity cachedEntity;
            if (cursorQuery.moveToFirst()) {
                ChromeData chromeData = new ChromeData(jLongValue);
                chromeData.setId(cursorQuery.getLong(cursorQuery.getColumnIndex("id")));
                chromeData.setVin(cursorQuery.getString(cursorQuery.getColumnIndex("vin")));
                chromeData.setYmms(cursorQuery.getString(cursorQuery.getColumnIndex("ymms")));
                // Booleans are stored as integers: 1 becomes true and any other value false.
                chromeData.setBeta(cursorQuery.getInt(cursorQuery.getColumnIndex("isBeta")) == 1);
                ChromeCategoryDao chromeCategoryDao = chromeDataDao.categoryDao;
                long chromeDataId = chromeData.getId();
                // Children load level by level, each query keyed by the parent's row id:
                // categories by chromeDataId, sub-categories by chromeCategoryId, details by
                // chromeSubCategoryId.
                Cursor cursorQuery2 = chromeCategoryDao.db.query("ChromeCategory", null, "chromeDataId = ?", new String[]{Long.toString(chromeDataId)}, null, null, null);
                // The list stays null when the parent has no child rows, so an empty level is set
                // on the entity as null rather than as an empty list. arrayList2 and arrayList3
                // follow the same rule.
                ArrayList arrayList = null;
                if (cursorQuery2.moveToFirst()) {
                    arrayList = new ArrayList();
                    do {
                        ChromeCategory chromeCategory = new ChromeCategory();
                        chromeCategory.setId(cursorQuery2.getLong(cursorQuery2.getColumnIndex("id")));
                        chromeCategory.setCategoryId(cursorQuery2.getString(cursorQuery2.getColumnIndex("categoryId")));
                        chromeCategory.setName(cursorQuery2.getString(cursorQuery2.getColumnIndex("name")));
                        chromeCategory.setDisclaimer(cursorQuery2.getString(cursorQuery2.getColumnIndex("disclaimer")));
                        chromeCategory.setShowSubCategories(cursorQuery2.getInt(cursorQuery2.getColumnIndex("showSubCategories")) == 1);
                        chromeCategory.setDisplayOrder(cursorQuery2.getInt(cursorQuery2.getColumnIndex("displayOrder")));
                        chromeCategory.setChromeDataId(cursorQuery2.getLong(cursorQuery2.getColumnIndex("chromeDataId")));
                        // The sub-category and detail queries go through the detailDao chained off
                        // the category DAO, cast to the type each level needs, and use that DAO's
                        // db.
                        ChromeCategoryDao chromeCategoryDao2 = (ChromeCategoryDao) chromeCategoryDao.detailDao;
                        long id = chromeCategory.getId();
                        Cursor cursorQuery3 = chromeCategoryDao2.db.query("ChromeSubCategory", null, "chromeCategoryId = ?", new String[]{Long.toString(id)}, null, null, null);
                        ArrayList arrayList2 = null;
                        if (cursorQuery3.moveToFirst()) {
                            arrayList2 = new ArrayList();
                            do {
                                ChromeSubCategory chromeSubCategory = new ChromeSubCategory();
                                chromeSubCategory.setId(cursorQuery3.getLong(cursorQuery3.getColumnIndex("id")));
                                chromeSubCategory.setCategoryId(cursorQuery3.getString(cursorQuery3.getColumnIndex("categoryId")));
                                chromeSubCategory.setName(cursorQuery3.getString(cursorQuery3.getColumnIndex("name")));
                                chromeSubCategory.setDisplayOrder(cursorQuery3.getInt(cursorQuery3.getColumnIndex("displayOrder")));
                                chromeSubCategory.setChromeCategoryId(cursorQuery3.getLong(cursorQuery3.getColumnIndex("chromeCategoryId")));
                                BaseDao detailDao = (AppDatabaseWriter) chromeCategoryDao2.detailDao;
                                long subCategoryId = chromeSubCategory.getId();
                                Cursor cursorQuery4 = detailDao.db.query("ChromeDetail", null, "chromeSubCategoryId = ?", new String[]{Long.toString(subCategoryId)}, null, null, null);
                                ArrayList arrayList3 = null;
                                if (cursorQuery4.moveToFirst()) {
                                    arrayList3 = new ArrayList();
                                    do {
                                        ChromeDetail chromeDetail = new ChromeDetail();
                                        chromeDetail.setId(cursorQuery4.getLong(cursorQuery4.getColumnIndex("id")));
                                        chromeDetail.setAttribute(cursorQuery4.getString(cursorQuery4.getColumnIndex("attribute")));
                                        chromeDetail.setValue(cursorQuery4.getString(cursorQuery4.getColumnIndex("value")));
                                        chromeDetail.setChromeSubCategoryId(cursorQuery4.getLong(cursorQuery4.getColumnIndex("chromeSubCategoryId")));
                                        arrayList3.add(chromeDetail);
                                    } while (cursorQuery4.moveToNext());
                                }
                                // Each inner cursor is closed as soon as its rows are copied,
                                // before the parent's next row is read, so at most four cursors
                                // are open at once.
                                cursorQuery4.close();
                                chromeSubCategory.setDetails(arrayList3);
                                arrayList2.add(chromeSubCategory);
                            } while (cursorQuery3.moveToNext());
                        }
                        cursorQuery3.close();
                        chromeCategory.setSubCategories(arrayList2);
                        arrayList.add(chromeCategory);
                    } while (cursorQuery2.moveToNext());
                }
                cursorQuery2.close();
                chromeData.setData(arrayList);
                // The outer cursor is still on the ChromeData row here, which is why it is closed
                // only after updateDate has been read from it.
                chromeData.setUpdateDate(BaseDao.readDate(cursorQuery, cursorQuery.getColumnIndex("updateDate")));
                cachedEntity = chromeData;
            } else {
                cachedEntity = null;
            }
            cursorQuery.close();
            // A cached tree is used only if one was found and isStale, given
            // vehicleDetailsStaleTime, returns false. A stale or missing entry falls through to
            // the request.
            if (cachedEntity != null && !cachedEntity.isStale(this.repository.appConfig.vehicleDetailsStaleTime)) {
                // The cache path releases the permit itself before returning, because the blocking
                // acquire at the end is never reached on this path.
                semaphore.release();
                VehicleSyncManager.notifySuccess(this.repository, this.callback, cachedEntity);
                return;
            }
        }
        VehicleSyncManager vehicleSyncManager2 = this.repository;
        // Parameters start from the vid map built by VehicleSyncManager. The vin and the language
        // code of the current locale, such as en, are then added.
        HashMap mapBuildParams = VehicleSyncManager.buildVidParams(vehicleSyncManager2, this.vehicleId);
        mapBuildParams.put("vin", this.vin);
        mapBuildParams.put("locale", vehicleSyncManager2.localeManager.currentLocale.getLanguage());
        RequestContext requestContext = vehicleSyncManager2;
        requestContext.requestSender.get(requestContext.appConfig.buildAuctionEngineUrl("chromeData.json"), 4, mapBuildParams, null, new ResponseListener() {

            @Override
            public final void onSuccess(HttpResponseData httpResponseData, Object obj) {
                VehicleJsonParser vehicleJsonParser = ChromeDataLoader.this.repository.vehicleParser;
                JSONObject jsonObject = (JSONObject) obj;
                // The getClass result is unused; the call throws NullPointerException if the
                // parser is null.
                vehicleJsonParser.getClass();
                ChromeData chromeData;
                // A null response body yields a null ChromeData. In that case nothing is stored,
                // and notifySuccess still runs with null.
                if (jsonObject == null) {
                    chromeData = null;
                } else {
                    chromeData = new ChromeData();
                    chromeData.setVin(JsonUtils.getString("vin", jsonObject));
                    chromeData.setYmms(JsonUtils.getString("ymms", jsonObject));
                    chromeData.setBeta(jsonObject.optBoolean("isBeta"));
                    // Each nesting level takes its parser from the previous parser's owner field,
                    // cast to the type expected at that level.
                    VehicleJsonParser categoryParser = (VehicleJsonParser) vehicleJsonParser.owner;
                    JSONArray categoryArray = jsonObject.optJSONArray("chromeData");
                    categoryParser.getClass();
                    ArrayList<ChromeCategory> categories;
                    // A missing chromeData array leaves the category list null, while a present
                    // but empty array gives an empty list. Entries that are not JSON objects come
                    // back null from optJSONObject and are skipped, so the list keeps the array's
                    // order minus those entries.
                    if (categoryArray == null) {
                        categories = null;
                    } else {
                        categories = new ArrayList<>();
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject categoryObject = categoryArray.optJSONObject(i);
                            ChromeCategory chromeCategory;
                            if (categoryObject == null) {
                                chromeCategory = null;
                            } else {
                                chromeCategory = new ChromeCategory();
                                // Category fields come from keys that differ from the field names:
                                // chromeCategoryId and chromeCategoryName here, then
                                // showSubcategories and displayOrder, which are read only after
                                // the sub-categories are built.
                                chromeCategory.setCategoryId(JsonUtils.getString("chromeCategoryId", categoryObject));
                                chromeCategory.setName(JsonUtils.getString("chromeCategoryName", categoryObject));
                                chromeCategory.setDisclaimer(JsonUtils.getString("disclaimer", categoryObject));
                                VehicleJsonParser subCategoryParser = (VehicleJsonParser) categoryParser.owner;
                                JSONArray subCategoryArray = categoryObject.optJSONArray("chromeSubCategories");
                                subCategoryParser.getClass();
                                ArrayList<ChromeSubCategory> subCategories;
                                if (subCategoryArray == null) {
                                    subCategories = null;
                                } else {
                                    subCategories = new ArrayList<>();
                                    for (int j = 0; j < subCategoryArray.length(); j++) {
                                        JSONObject subCategoryObject = subCategoryArray.optJSONObject(j);
                                        ChromeSubCategory chromeSubCategory;
                                        if (subCategoryObject == null) {
                                            chromeSubCategory = null;
                                        } else {
                                            chromeSubCategory = new ChromeSubCategory();
                                            // The sub-category's own id key is stored through
                                            // setCategoryId.
                                            chromeSubCategory.setCategoryId(JsonUtils.getString("id", subCategoryObject));
                                            chromeSubCategory.setName(JsonUtils.getString("name", subCategoryObject));
                                            // optInt gives 0 when displayOrder is missing or not
                                            // numeric. In the same way, optBoolean gives false for
                                            // a missing isBeta or showSubcategories.
                                            chromeSubCategory.setDisplayOrder(subCategoryObject.optInt("displayOrder"));
                                            ModelStore detailParser = (ModelStore) subCategoryParser.owner;
                                            // Parsed nodes get no row ids or parent ids. Those are
                                            // set only on trees read back from the cache.
                                            JSONArray detailArray = subCategoryObject.optJSONArray("detail");
                                            detailParser.getClass();
                                            ArrayList<ChromeDetail> details;
                                            if (detailArray == null) {
                                                details = null;
                                            } else {
                                                details = new ArrayList<>();
                                                for (int k = 0; k < detailArray.length(); k++) {
                                                    JSONObject detailObject = detailArray.optJSONObject(k);
                                                    ChromeDetail chromeDetail;
                                                    if (detailObject == null) {
                                                        chromeDetail = null;
                                                    } else {
                                                        chromeDetail = new ChromeDetail();
                                                        chromeDetail.setAttribute(JsonUtils.getString("attribute", detailObject));
                                                        chromeDetail.setValue(JsonUtils.getString("value", detailObject));
                                                    }
                                                    if (chromeDetail != null) {
                                                        details.add(chromeDetail);
                                                    }
                                                }
                                            }
                                            chromeSubCategory.setDetails(details);
                                        }
                                        if (chromeSubCategory != null) {
                                            subCategories.add(chromeSubCategory);
                                        }
                                    }
                                }
                                chromeCategory.setSubCategories(subCategories);
                                chromeCategory.setShowSubCategories(categoryObject.optBoolean("showSubcategories"));
                                chromeCategory.setDisplayOrder(categoryObject.optInt("displayOrder"));
                            }
                            if (chromeCategory != null) {
                                categories.add(chromeCategory);
                            }
                        }
                    }
                    chromeData.setData(categories);
                }
                ChromeDataDao chromeDataDao2 = ChromeDataLoader.this.repository.chromeDataDao;
                long j = ChromeDataLoader.this.vehicleId;
                chromeDataDao2.getClass();
                // The cache is rewritten only when parsing produced data.
                if (chromeData != null) {
                    try {
                        // The delete and the inserts run in one transaction.
                        // setTransactionSuccessful is reached only if every step returns normally,
                        // and endTransaction in finally otherwise rolls the work back instead of
                        // committing.
                        chromeDataDao2.db.beginTransaction();
                        // Rows for this vid are removed before the new ones go in, so the later
                        // cache lookup by vid finds a single current entry.
                        chromeDataDao2.deleteByVid(j);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("vid", Long.valueOf(j));
                        contentValues.put("vin", chromeData.getVin());
                        contentValues.put("ymms", chromeData.getYmms());
                        contentValues.put("isBeta", Boolean.valueOf(chromeData.isBeta()));
                        // The write time becomes updateDate, the value read back through
                        // setUpdateDate on the cache path for the staleness check.
                        contentValues.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                        // The row id returned by insert is passed to insertCategories, linking the
                        // new category rows to this ChromeData row.
                        long jInsert = chromeDataDao2.db.insert("ChromeData", null, contentValues);
                        chromeDataDao2.categoryDao.insertCategories(jInsert, chromeData.getData());
                        chromeDataDao2.db.setTransactionSuccessful();
                    } finally {
                        chromeDataDao2.db.endTransaction();
                    }
                }
                VehicleSyncManager vehicleSyncManager3 = ChromeDataLoader.this.repository;
                ResultCallback2 resultCallback2 = ChromeDataLoader.this.callback;
                // Success is reported before the permit is released, so execute unblocks only
                // after delivery.
                VehicleSyncManager.notifySuccess(vehicleSyncManager3, resultCallback2, chromeData);
                semaphore.release();
            }

            @Override
            public final void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
                VehicleSyncManager vehicleSyncManager3 = ChromeDataLoader.this.repository;
                // On failure, the response, the payload and the exception are handed to
                // notifyFailure, and the cache is left unchanged.
                VehicleSyncManager.notifyFailure(vehicleSyncManager3, httpResponseData, obj, exc, ChromeDataLoader.this.callback);
                semaphore.release();
            }
        });
        // This acquire blocks until one of the listener methods returns the permit taken at the
        // start.
        semaphore.acquire();
    }

    @Override
    public final void onError(Exception exc) {
        // Errors raised by the task itself go through the same failure path as the request, with
        // no response or payload.
        VehicleSyncManager.notifyFailure(this.repository, null, null, exc, this.callback);
    }
}
