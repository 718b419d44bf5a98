/*
 * Loads MVDA data for a vehicle: a PDF url plus sources, each with disclosures. With useCache, a
 * fresh MvdaData rebuilt from three linked tables is returned directly. Otherwise mvdaData.json is
 * requested, and its mvdaDataApi field gives the address for a second request.
 * MvdaDataResponseHandler parses, stores and reports that second response. The semaphore is
 * released as soon as the second request is issued, so execute can return before the MVDA data
 * arrives, and the listener then hears from the handler.
 */
package app.vehicle.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.dravivan.MvdaData;
import app.dravivan.MvdaDisclosure;
import app.dravivan.MvdaSource;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;
import storage.sqlite.MvdaDataStore;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public final class MvdaDataLoader extends SafeTask {

    public final VehicleSyncManager repository;
    public final boolean useCache;
    public final long vid;
    public final ResultCallback2 listener;

    public MvdaDataLoader(VehicleSyncManager repository, boolean useCache, long vid, ResultCallback2 listener) {
        this.repository = repository;
        this.useCache = useCache;
        this.vid = vid;
        this.listener = listener;
    }

    @Override
    public final void execute() throws Exception {
        // Emptied at once so that the acquire at the end of execute waits for the cache path or a
        // callback to release it.
        final Semaphore semaphore1 = new Semaphore(1);
        semaphore1.acquire();

        if (useCache) {
            MvdaData cachedData = queryMvdaDisclosuresFromDatabase(vid);

            // A missing or stale cached entry falls through to the network.
            if (cachedData != null && !cachedData.isStale(repository.appConfig.vehicleDetailsStaleTime)) {
                semaphore1.release();
                VehicleSyncManager.notifySuccess(repository, listener, cachedData);
                return;
            }
        }

        repository.requestSender.get(repository.appConfig.buildAuctionEngineUrl("mvdaData.json"), 4,
                VehicleSyncManager.buildVidParams(repository, vid),
                null,
                new ResponseListener() {
                    @Override
                    public void onSuccess(HttpResponseData response, Object rootObject) {
                        JSONObject jsonObject = (JSONObject) rootObject;

                        // The first response only carries the address of the actual MVDA data
                        String urlEndPoint3 = jsonObject.optString("mvdaDataApi");

                        // The second request carries no parameters. The vid reaches the handler
                        // through its constructor, which uses it to key the stored data.
                        repository.requestSender.get(urlEndPoint3, 4,
                                null, null, new MvdaDataResponseHandler(repository, vid, listener));

                        // Released once the second request has been issued, not when it completes.
                        semaphore1.release();
                    }

                    @Override
                    public void onFailure(HttpResponseData response, Exception error, Object rootObject) {
                        // Only a failure of the first request is reported here. Failures of the
                        // second request go through the handler's onFailure.
                        VehicleSyncManager.notifyFailure(repository, response, rootObject, error, listener);
                        semaphore1.release();
                    }
                });
        semaphore1.acquire();
    }

    /**
     * Rebuilds MvdaData from the first MvdaData row for the vid, or returns null when there is
     * none. Its sources are then read, and for each source its disclosures. A source or disclosure
     * query with no rows leaves that list null rather than empty.
     */
    private MvdaData queryMvdaDisclosuresFromDatabase(long vid) {
        MvdaDataStore store = repository.mvdaDataStore;

        Cursor cursor = store.database.query("MvdaData",
                null,
                "vid = ?",
                new String[]{Long.toString(vid)},
                null, null, null);

        MvdaData info = null;
        if (cursor.moveToFirst()) {
            info = new MvdaData(vid);
            info.setId(cursor.getLong(cursor.getColumnIndex("id")));
            info.setPdfUrl(cursor.getString(cursor.getColumnIndex("pdfUrl")));
            info.setUpdateDate(BaseDao.readDate(cursor,
                    cursor.getColumnIndex("updateDate")));

            // Source rows are linked to the parent through their mvdaDataId column, matched
            // against info.getId().
            long mvdaDataId = info.getId();
            // Sources and disclosures are read through the store's callback and its childDao
            // database handles, with one disclosure query per source.
            SQLiteDatabase sourceDb = store.callback.database;
            String[] sourceArgs = {Long.toString(mvdaDataId)};
            ArrayList<MvdaSource> mvdaSources = null;
            Cursor sourceCursor = sourceDb.query("MvdaSource", null, "mvdaDataId = ?", sourceArgs, null, null, null);
            if (sourceCursor.moveToFirst()) {
                mvdaSources = new ArrayList<>();
                do {
                    MvdaSource source = new MvdaSource();
                    source.setId(sourceCursor.getLong(sourceCursor.getColumnIndex("id")));
                    source.setName(sourceCursor.getString(sourceCursor.getColumnIndex("name")));
                    source.setMvdaDataId(sourceCursor.getLong(sourceCursor.getColumnIndex("mvdaDataId")));

                    BaseDao disclosureStore = store.callback.childDao;
                    long sourceId = source.getId();
                    Cursor disclosureCursor = disclosureStore.database
                            .query("MvdaDisclosure", null, "mvdaSourceId = ?", new String[]{Long.toString(sourceId)},
                                    null, null, null);
                    ArrayList<MvdaDisclosure> disclosures;
                    if (disclosureCursor.moveToFirst()) {
                        disclosures = new ArrayList<>();
                        do {
                            MvdaDisclosure disclosure = new MvdaDisclosure();
                            disclosure.setId(disclosureCursor.getLong(disclosureCursor.getColumnIndex("id")));
                            disclosure.setText(disclosureCursor.getString(disclosureCursor.getColumnIndex("text")));
                            disclosure.setMvdaSourceId(
                                    disclosureCursor.getLong(disclosureCursor.getColumnIndex("mvdaSourceId")));
                            disclosures.add(disclosure);
                        } while (disclosureCursor.moveToNext());
                    } else {
                        disclosures = null;
                    }
                    // Each disclosure cursor is closed inside the loop, so at most one stays open
                    // alongside the source cursor.
                    disclosureCursor.close();
                    source.setDisclosures(disclosures);
                    mvdaSources.add(source);
                } while (sourceCursor.moveToNext());
            }
            sourceCursor.close();
            info.setSources(mvdaSources);
        }
        cursor.close();
        return info;
    }

    @Override
    public final void onError(Exception e) {
        VehicleSyncManager.notifyFailure(repository, null, null, e, listener);
    }
}
