/*
 * Returns the current private label's saved searches, either from the local database or from the
 * server. With useCache set and the stored update time still fresh, it reads the database and
 * posts that list. Otherwise it sends an sslist GET whose listener stamps the update time,
 * replaces the label's server-synced rows with the parsed list and posts that list. Results reach
 * the callback through the repository's post as a NotifySuccess of kind 0, while errors go through
 * SavedSearchRepository.notifyFailure. With a null callback, the network path still updates the
 * database.
 */
package app.savedsearch3;

import android.database.Cursor;

import app.callback.ResultCallback2;
import app.json.VehicleJsonParser;
import app.savedsearch.SavedSearch;
import app.savedsearch2.SavedSearchDao;
import app.task.RequestContext;
import app.task.SafeTask;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FetchSavedSearchesTask extends SafeTask {
    public final ResultCallback2 callback;
    public final SavedSearchRepository repo;
    /**
     * When false, the staleness check is skipped and the server is always asked.
     */
    public final boolean useCache;

    public FetchSavedSearchesTask(
            SavedSearchRepository savedSearchRepository, boolean z,
            ResultCallback2 loadCallback) {
        this.repo = savedSearchRepository;
        this.useCache = z;
        this.callback = loadCallback;
    }

    @Override
    public final void execute() {
        // The age is now minus the stored update time, in milliseconds. With a savedSearchStaleTime of
        // 60000 and a last update 30000 ms ago, the database is used. A label with no stored date
        // reads 0, so its age is huge and forces a fetch.
        if (this.useCache) {
            // getLastUpdateDate reads the current label's key from preferences on each call, so
            // switching label also switches which stamp is compared.
            long currentTimeMillis =
                    System.currentTimeMillis() - this.repo.getLastUpdateDate();
            SavedSearchRepository savedSearchRepository = this.repo;
            // An age equal to savedSearchStaleTime still counts as fresh. Only a strictly greater age
            // refetches.
            if (!(currentTimeMillis > ((long) savedSearchRepository.appConfig.savedSearchStaleTime))) {
                ResultCallback2 resultCallback2 = this.callback;
                // With no callback there is nothing to deliver, so the fresh branch returns
                // without reading the database or touching the network.
                if (resultCallback2 != null) {
                    ArrayList<SavedSearch> listByLabel =
                            savedSearchRepository.db.listByLabel(
                                    savedSearchRepository.sessionManager.getPrivateLabelType());
                    RequestContext requestContext = this.repo;
                    requestContext.post(
                            new NotifySuccess(
                                    resultCallback2, listByLabel, 0));
                    return;
                }
                return;
            }
        }
        final SavedSearchRepository savedSearchRepository2 = this.repo;
        ResponseListener responseListener =
                new ResponseListener() {
                    @Override // app.network2.ResponseListener
                    public void onFailure(HttpResponseData response, Exception exc, Object obj) {
                        // A failure also stamps the update time. When useCache is set, no new
                        // fetch happens until savedSearchStaleTime passes again.
                        SavedSearchRepository.saveLastUpdateDate(
                                FetchSavedSearchesTask.this.repo,
                                System.currentTimeMillis());
                        FetchSavedSearchesTask fetchSavedSearchesTask =
                                FetchSavedSearchesTask.this;
                        ResultCallback2 resultCallback2 = fetchSavedSearchesTask.callback;
                        if (resultCallback2 != null) {
                            SavedSearchRepository.notifyFailure(
                                    response,
                                    resultCallback2,
                                    fetchSavedSearchesTask.repo,
                                    exc,
                                    obj);
                        }
                    }

                    @Override // app.network2.ResponseListener
                    public void onSuccess(HttpResponseData response, Object obj) {
                        // The stamp is written before any parsing, so even a reply with no usable
                        // list counts as a fresh fetch for the next cached call.
                        SavedSearchRepository.saveLastUpdateDate(
                                FetchSavedSearchesTask.this.repo,
                                System.currentTimeMillis());
                        VehicleJsonParser vehicleJsonParser = FetchSavedSearchesTask.this.repo.parser;
                        JSONObject jSONObject = (JSONObject) obj;
                        SavedSearch savedSearch;
                        // A null body, or one without a savedSearchList array, leaves arrayList
                        // null. The database is then left as it is, and the callback receives null
                        // rather than an empty list.
                        JSONArray optJSONArray =
                                jSONObject != null ? jSONObject.optJSONArray("savedSearchList") : null;
                        ArrayList arrayList = null;
                        if (optJSONArray != null) {
                            arrayList = new ArrayList();
                            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                // Entries that are not objects or that parse to null are skipped,
                                // so the list can be shorter than the array. For an array of 3
                                // where one entry fails, 2 searches are stored and posted.
                                savedSearch = vehicleJsonParser.parseSavedSearch(optJSONArray.optJSONObject(i2));
                                if (savedSearch != null) {
                                    arrayList.add(savedSearch);
                                }
                            }
                        }
                        // An empty but present array still clears the label's server-synced rows
                        // and saves nothing, leaving only the rows whose localOnly is not 0.
                        if (arrayList != null) {
                            SavedSearchDao savedSearchDao =
                                    FetchSavedSearchesTask.this.repo.db;
                            // The label id is read from the session manager at reply time, not
                            // when the task was created.
                            int labelId =
                                    FetchSavedSearchesTask.this.repo.sessionManager.getPrivateLabelType();
                            // Drop the server-synced searches of this label before storing the fresh list
                            try {
                                savedSearchDao.database.beginTransaction();
                                // The matching ids are read first so that each search's conditions
                                // can be removed before the parent rows. Rows whose localOnly is
                                // not 0 match neither this query nor the delete below, so they are
                                // kept.
                                Cursor query =
                                        savedSearchDao.database.query(
                                                "SavedSearches",
                                                new String[]{"id"},
                                                "privateLabelId = ? and localOnly = ?",
                                                new String[]{
                                                        Integer.toString(labelId), Integer.toString(0)
                                                },
                                                null,
                                                null,
                                                null);
                                // moveToFirst returns false on an empty result, so a label with no
                                // server-synced rows goes straight to the bulk delete.
                                if (query.moveToFirst()) {
                                    do {
                                        savedSearchDao.itemStore.deleteSavedSearchConditions(query.getInt(0));
                                    } while (query.moveToNext());
                                }
                                query.close();
                                savedSearchDao.database.delete(
                                        "SavedSearches",
                                        "privateLabelId = ? and localOnly = ?",
                                        new String[]{
                                                Integer.toString(labelId), Integer.toString(0)
                                        });
                                // If an exception skips this line, the endTransaction in the
                                // finally block rolls back the condition and search deletes
                                // together.
                                savedSearchDao.database.setTransactionSuccessful();
                            } finally {
                                savedSearchDao.database.endTransaction();
                            }
                            SavedSearchDao savedSearchDao2 = FetchSavedSearchesTask.this.repo.db;
                            int privateLabelId =
                                    FetchSavedSearchesTask.this.repo.sessionManager.getPrivateLabelType();
                            // The inserts run in a second transaction after the deletes are
                            // committed. If a save throws, only the inserts roll back, and the
                            // label keeps just its localOnly rows.
                            if (arrayList.size() != 0) {
                                try {
                                    savedSearchDao2.database.beginTransaction();
                                    Iterator it = arrayList.iterator();
                                    while (it.hasNext()) {
                                        // The label id is read from the session manager again
                                        // here, and each parsed search is stored under it.
                                        savedSearchDao2.save(privateLabelId, (SavedSearch) it.next());
                                    }
                                    savedSearchDao2.database.setTransactionSuccessful();
                                } finally {
                                    savedSearchDao2.database.endTransaction();
                                }
                            }
                        }
                        FetchSavedSearchesTask fetchSavedSearchesTask =
                                FetchSavedSearchesTask.this;
                        ResultCallback2 resultCallback2 = fetchSavedSearchesTask.callback;
                        if (resultCallback2 != null) {
                            RequestContext requestContext =
                                    fetchSavedSearchesTask.repo;
                            // The posted list is the parsed list, not a reread of the database, so
                            // unlike the cached path it does not include the label's localOnly
                            // rows.
                            requestContext.post(
                                    new NotifySuccess(
                                            resultCallback2, arrayList, 0));
                        }
                    }
                };
        savedSearchRepository2.requestSender.get(
                savedSearchRepository2.appConfig.buildSavedSearchUrl("sslist"), 6, null, null, responseListener);
    }

    @Override // app.task.SafeTask
    public final void onError(Exception exc) {
        // These errors carry no HTTP response or body, so both are passed as null to the same
        // notifyFailure path the network failure uses.
        ResultCallback2 resultCallback2 = this.callback;
        if (resultCallback2 != null) {
            SavedSearchRepository.notifyFailure(
                    null, resultCallback2, this.repo, exc, null);
        }
    }
}
