/*
 * Coordinates saved searches across a local SavedSearchDao, a preferences file of per-label update
 * times and queued server operations. onResult turns operation type 1 into an sssave post and type
 * 2 into an ssdel post. Each request's callback discards the operation on success, and on error
 * retries or discards it depending on the HTTP status. saveLastUpdateDate and getLastUpdateDate
 * keep the stamp that FetchSavedSearchesTask compares with savedSearchStaleTime. notifyFailure
 * routes task errors back to their callbacks through post.
 */
package app.savedsearch3;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import app.callback.ResultCallback2;
import app.json.VehicleJsonParser;
import app.marketplace.tasks.DispatchTask;
import app.model.ServiceError;
import operations.OperationState;
import app.savedsearch.SavedSearch;
import app.savedsearch2.SavedSearchDao;
import app.task.RequestContext;
import net.sydalor.HttpResponseData;

public final class SavedSearchRepository extends RequestContext {
    public SavedSearchDao db;
    /**
     * In-memory copy of the stamp, set on each write and each read; getLastUpdateDate returns this
     * field.
     */
    public Long lastUpdateDate;
    public VehicleJsonParser parser;
    public SharedPreferences prefs;

    public static void notifyFailure(
            HttpResponseData httpResponseData,
            ResultCallback2 resultCallback2,
            SavedSearchRepository savedSearchRepository,
            Exception exc,
            Object obj) {
        // The failure is delivered later through post as a DispatchTask, not by calling the
        // callback here.
        savedSearchRepository.post(
                new DispatchTask(
                        savedSearchRepository,
                        resultCallback2,
                        obj,
                        httpResponseData,
                        exc,
                        3));
    }

    public static void saveLastUpdateDate(
            SavedSearchRepository savedSearchRepository, Long l) {
        // The key is the label id followed by lastUpdateDate, so label 3 stores under
        // "3lastUpdateDate" and each label keeps its own stamp. apply writes to disk in the
        // background, while the field is set at once.
        SharedPreferences.Editor editor = savedSearchRepository.prefs.edit();
        StringBuilder sb = new StringBuilder();
        sb.append(savedSearchRepository.sessionManager.getPrivateLabelType());
        sb.append("lastUpdateDate");
        editor.putLong(sb.toString(), l.longValue());
        editor.apply();
        savedSearchRepository.lastUpdateDate = l;
    }

    @Override // app.task.RequestContext
    public final void attachContext(Context context) {
        super.attachContext(context);
        // prefs exists only after attach. The update-date methods and ClearSavedSearchesTask all
        // depend on it.
        this.prefs = context.getSharedPreferences("savedSearchLastUpdateDate", Context.MODE_PRIVATE);
    }

    @Override // app.task.RequestContext
    public final void onResult(
            final OperationState operationState) {
        // params is the operation's own map, so an id written into it on a conflict travels with
        // the retried operation.
        final Map<String, Object> map = operationState.params;
        int i = operationState.operationType;
        // Operation types other than 1 and 2 get no request.
        if (i == 1) {
            final SavedSearch savedSearch = (SavedSearch) map.get("savedSearch");
            ResultCallback2<SavedSearch> resultCallback2 =
                    new ResultCallback2<SavedSearch>() {
                        @Override // app.callback.ResultCallback2
                        public final void onError(ServiceError serviceError) {
                            // Any error status other than 409 Conflict retries the same operation
                            // unchanged.
                            if (serviceError.getHttpStatusCode()
                                    != HttpURLConnection.HTTP_CONFLICT) {
                                SavedSearchRepository.this.operationQueue.retryOperation(operationState);
                                return;
                            }
                            // On a name conflict, reuse the id of the stored search with the same name
                            SavedSearch savedSearch2 =
                                    (SavedSearch) map.get("savedSearch");
                            SavedSearchRepository savedSearchRepository = SavedSearchRepository.this;
                            SavedSearch byName =
                                    savedSearchRepository.db.findByName(
                                            savedSearchRepository.sessionManager.getPrivateLabelType(),
                                            savedSearch2.getSearchCriteriaName());
                            // With no stored search of that name in the label, the operation is
                            // retried as it was.
                            if (byName == null) {
                                SavedSearchRepository.this.operationQueue.retryOperation(operationState);
                                return;
                            }
                            // If the copied id is above zero, the next attempt adds it as i.ss.
                            savedSearch2.setSavedSearchId(byName.getSavedSearchId());
                            map.put("savedSearch", savedSearch2);
                            SavedSearchRepository.this.operationQueue.retryOperation(operationState);
                        }

                        @Override // app.callback.ResultCallback2
                        public final void onSuccess(SavedSearch savedSearch2) {
                            SavedSearchRepository.this.operationQueue.discardOperation(operationState);
                        }
                    };
            HashMap<String, Object> queryMap = savedSearch.toQueryMap();
            queryMap.put("n.ss", savedSearch.getSearchCriteriaName());
            queryMap.put("f.ss", savedSearch.getFrequency());
            // The count goes to SaveSearchCallback, which sets it on the parsed reply so the
            // stored copy keeps its position.
            int count = savedSearch.getCount();
            // An id of 0 or below is left out, so such a search sends only its criteria map plus
            // n.ss and f.ss.
            if (savedSearch.getSavedSearchId() > 0) {
                queryMap.put("i.ss", savedSearch.getSavedSearchId());
            }
            this.requestSender.post(
                    this.appConfig.buildSavedSearchUrl("sssave"),
                    "application/x-www-form-urlencoded",
                    6,
                    queryMap,
                    null,
                    new SaveSearchCallback(this, resultCallback2, count, savedSearch));
        } else if (i == 2) {
            // Read back as an Integer, matching what UpdateSavedSearchTask stores under i.ss.
            final int intValue = ((Integer) map.get("i.ss")).intValue();
            ResultCallback2<SavedSearch> resultCallback22 =
                    new ResultCallback2<SavedSearch>() {
                        @Override // app.callback.ResultCallback2
                        public final void onError(ServiceError serviceError) {
                            // A 404 Not Found discards the delete instead of retrying it; every
                            // other error status retries it.
                            if (serviceError.getHttpStatusCode()
                                    != HttpURLConnection.HTTP_NOT_FOUND) {
                                SavedSearchRepository.this.operationQueue.retryOperation(operationState);
                            } else {
                                SavedSearchRepository.this.operationQueue.discardOperation(operationState);
                            }
                        }

                        @Override // app.callback.ResultCallback2
                        public final void onSuccess(SavedSearch savedSearch) {
                            SavedSearchRepository.this.operationQueue.discardOperation(operationState);
                        }
                    };
            HashMap hashMap = new HashMap();
            hashMap.put("i.ss", intValue);
            this.requestSender.post(
                    this.appConfig.buildSavedSearchUrl("ssdel"),
                    "application/x-www-form-urlencoded",
                    6,
                    hashMap,
                    null,
                    new DeleteSavedSearchCallback(this, resultCallback22));
        }
    }

    public final long getLastUpdateDate() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.sessionManager.getPrivateLabelType());
        sb.append("lastUpdateDate");
        Long l =
                this.prefs.getLong(sb.toString(), 0L);
        // Reading preferences on every call makes the result follow the current label; a label
        // with no stored key gives the default 0.
        if (l != null) {
            this.lastUpdateDate = l;
        }
        return this.lastUpdateDate.longValue();
    }
}
