/*
 * Loads the list of statement strings for one vehicle. When useCache is set and the stored entry
 * is fresh, it answers from the Statements and StatementsList tables; otherwise it fetches
 * statements.json. The listener parses the reply, rewrites the cached rows in one transaction and
 * notifies the callback through VehicleSyncManager. A semaphore taken at the start keeps execute
 * blocked until the listener releases it.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.json.BannerJsonParser;
import app.network2.ResponseListener;
import app.statement.Statements;
import app.task.RequestContext;
import app.task.SafeTask;
import app.dao.BaseDao;
import data.sqlite.LocalDataStore;
import net.sydalor.HttpResponseData;

public final class StatementsLoader extends SafeTask {
    public final VehicleSyncManager repository;
    public final boolean useCache;
    public final long vehicleId;
    public final ResultCallback2 callback;

    public StatementsLoader(VehicleSyncManager vehicleSyncManager, boolean z, long j, ResultCallback2 statementsCallback) {
        this.repository = vehicleSyncManager;
        this.useCache = z;
        this.vehicleId = j;
        this.callback = statementsCallback;
    }

    @Override
    public final void execute() throws Exception {
        // One permit is taken at once, so the final acquire waits for onSuccess or onFailure. The
        // cache path releases the permit itself before it returns.
        final Semaphore semaphore = new Semaphore(1);
        semaphore.acquire();

        if (this.useCache) {
            BaseDao baseDao = this.repository.statementsDao;
            long jLongValue = this.vehicleId;
            // Only the first header row for the vid is used, and its row id then keys the
            // StatementsList query.
            Cursor cursorQuery = baseDao.db.query("Statements", null, "vid = ?", new String[]{Long.toString(jLongValue)}, null, null, null);
            Statements statements = null;
            ArrayList arrayList = null;
            if (cursorQuery.moveToFirst()) {
                statements = new Statements();
                statements.setId(cursorQuery.getInt(cursorQuery.getColumnIndex("id")));
                statements.setVid(cursorQuery.getInt(cursorQuery.getColumnIndex("vid")));
                statements.setUpdateDate(BaseDao.readDate(cursorQuery, cursorQuery.getColumnIndex("updateDate")));
                Cursor cursorQuery2 = baseDao.db.query("StatementsList", null, "statementId = ?", new String[]{Long.toString(statements.getId())}, null, null, null);
                if (cursorQuery2.moveToFirst()) {
                    arrayList = new ArrayList();
                    do {
                        arrayList.add(cursorQuery2.getString(cursorQuery2.getColumnIndex("statement")));
                    } while (cursorQuery2.moveToNext());
                }
                cursorQuery2.close();
                // With no StatementsList rows, the statements list is left unset rather than set
                // to an empty list.
                if (arrayList != null) {
                    statements.setStatements(arrayList);
                }
            }
            cursorQuery.close();

            // A found entry is returned only while isStale is false for vehicleDetailsStaleTime;
            // otherwise the request below runs.
            if (statements != null && !statements.isStale(this.repository.appConfig.vehicleDetailsStaleTime)) {
                semaphore.release();
                VehicleSyncManager.notifySuccess(this.repository, this.callback, statements);
                return;
            }
        }
        RequestContext requestContext = this.repository;
        // Only the vid parameters built by VehicleSyncManager are sent with this request.
        requestContext.requestSender.get(requestContext.appConfig.buildAuctionEngineUrl("statements.json"), 4, VehicleSyncManager.buildVidParams(this.repository, this.vehicleId), null, new ResponseListener() {

            @Override
            public final void onSuccess(HttpResponseData httpResponseData, Object obj) {
                BannerJsonParser bannerJsonParser = StatementsLoader.this.repository.statementsParser;
                JSONObject jsonObject = (JSONObject) obj;
                bannerJsonParser.getClass();
                Statements statements;
                if (jsonObject == null) {
                    statements = null;
                } else {
                    statements = new Statements();
                    // The vid comes from the response, 0 if absent, and that value rather than
                    // vehicleId keys the delete and the inserts below.
                    statements.setVid(jsonObject.optInt("vid"));
                    JSONArray jsonArray = jsonObject.optJSONArray("statements");
                    // Without a statements array the list stays unset. Items that are not objects
                    // are skipped, and each object contributes its desc text.
                    if (jsonArray != null) {
                        ArrayList<String> statementList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            if (itemObject != null) {
                                String desc = itemObject.optString("desc");
                                if (desc != null) {
                                    statementList.add(desc);
                                }
                            }
                        }
                        statements.setStatements(statementList);
                    }
                }
                LocalDataStore localDataStore = StatementsLoader.this.repository.statementsDao;
                localDataStore.getClass();
                if (statements != null) {
                    try {
                        localDataStore.db.beginTransaction();
                        // Removing the old rows and inserting the new ones share one transaction,
                        // so if a step throws, endTransaction rolls all of it back.
                        localDataStore.deleteStatements(statements.getVid());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("vid", Long.valueOf(statements.getVid()));
                        contentValues.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                        // The header's new row id is stored on the entity and written as
                        // statementId on every list row.
                        statements.setId(localDataStore.db.insert("Statements", null, contentValues));
                        if (statements.getStatements() != null) {
                            ContentValues contentValues2 = new ContentValues();
                            // One ContentValues is reused and cleared for each statement, so each
                            // insert carries only statementId and that one string.
                            for (String str : statements.getStatements()) {
                                contentValues2.clear();
                                contentValues2.put("statementId", Long.valueOf(statements.getId()));
                                contentValues2.put("statement", str);
                                localDataStore.db.insert("StatementsList", null, contentValues2);
                            }
                        }
                        localDataStore.db.setTransactionSuccessful();
                    } finally {
                        localDataStore.db.endTransaction();
                    }
                }
                VehicleSyncManager vehicleSyncManager = StatementsLoader.this.repository;
                ResultCallback2 resultCallback2 = StatementsLoader.this.callback;
                // Success is reported before the permit is released, with a null entity when the
                // body was null.
                VehicleSyncManager.notifySuccess(vehicleSyncManager, resultCallback2, statements);
                semaphore.release();
            }

            @Override
            public final void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
                VehicleSyncManager.notifyFailure(StatementsLoader.this.repository, httpResponseData, obj, exc, StatementsLoader.this.callback);
                semaphore.release();
            }
        });
        semaphore.acquire();
    }

    @Override
    public final void onError(Exception exc) {
        // Exceptions from the task are reported as failures with no response or payload.
        VehicleSyncManager.notifyFailure(this.repository, null, null, exc, this.callback);
    }
}
