/*
 * Shared context for the search tasks. It holds the stores, parsers, preferences and session
 * access they read, runs them through the inherited execute and returns their results through
 * post. The static helpers take the manager explicitly. They cover default query parameters,
 * delivery to optional callbacks, search logging and per-label update dates kept in two preference
 * files. attachContext must run before the date helpers, because it opens those preference files.
 */
package app.search;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.callback.ResultCallback2;
import app.database.AppDatabaseWriter;
import app.dao.BaseDao;
import app.filter.FilterDatabase;
import app.database.SearchDataStore;
import app.datasource.DataSource;
import app.json.BannerJsonParser;
import app.json.JsonUtils;
import app.model.ServiceError;
import operations.OperationState;
import app.session.SessionStore;
import app.task.RequestContext;
import data.events.EventsResponseParser;
import data.sqlite.LocalDataStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class SearchManager extends RequestContext implements DataSource {

    public BaseDao cacheStore;
    public BaseDao modelStore;
    public EventsResponseParser httpHelper;
    public BannerJsonParser jsonConverter;
    public SearchDataStore dealerStore;

    public SessionStore sessionStore;
    public JsonUtils jsonParser;
    public SearchDataStore dataCache;
    public LocalDataStore historyStore;
    public LocalDataStore marketStore;
    public BaseDao makeStore;
    public LocalDataStore recentLocationsStore;
    public LocalDataStore zipStore;
    public AppDatabaseWriter locationStore;
    public AppDatabaseWriter trackingStore;
    public FilterDatabase filterStore;
    /**
     * Captured once in attachContext; the tasks call sessionManager.getPrivateLabelType() instead
     * of reading this field.
     */
    public int privateLabelId;
    public SharedPreferences runListPrefs;
    public SharedPreferences topSearchPrefs;
    public AppDatabaseWriter runListStore;
    public SearchDataStore runListCache;
    /**
     * Last top-search date read from or written to preferences.
     */
    public Long topSearchUpdateDate;
    public LocalDataStore savedSearchStore;

    public SearchManager() {}

    /**
     * Fills in the base run list query: nh and inclSold set to T, srtp to rl, sz to 0, and auch to
     * a list holding rl and lb. Any existing values under these keys are overwritten.
     */
    public static void addDefaultParams(SearchManager manager, HashMap paramsMap) {
        paramsMap.put("nh", "T");
        paramsMap.put("inclSold", "T");
        paramsMap.put("srtp", "rl");
        paramsMap.put("sz", "0");
        ArrayList<String> list = new ArrayList<>();
        list.add("rl");
        list.add("lb");
        paramsMap.put("auch", list);
    }

    /**
     * Both delivery helpers drop the result silently when the callback is null. Otherwise the
     * callback runs when the posted notifier runs.
     */
    public static void deliverError(SearchManager manager, ResultCallback2 callback, ServiceError result) {
        if(callback != null)
            manager.post(new ErrorResultNotifier(callback, result));
    }

    public static void deliverList(SearchManager manager, ResultCallback2 callback, ArrayList result) {
        if(callback != null)
            manager.post(new ListResultNotifier(callback, result));
    }

    public static void logSearch(SearchManager manager, HashMap paramsMap) {
        manager.analyticsTracker.logLabelEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.SEARCH, paramsMap.toString());
    }

    public static void saveTopSearchDate(SearchManager manager, Long value) {
        SharedPreferences.Editor editor = manager.topSearchPrefs.edit();
        // The key joins the label id with a fixed suffix, so label 5 gives
        // "5lastTopSearchUpdateDate". commit writes synchronously before the cached field is
        // updated.
        editor.putLong((new StringBuilder()).append(manager.sessionManager.getPrivateLabelType()).append("lastTopSearchUpdateDate").toString(), value.longValue());
        editor.commit();
        manager.topSearchUpdateDate = value;
    }

    public static void saveUpdateDate(SearchManager manager, String name, long value) {
        SharedPreferences.Editor editor = manager.runListPrefs.edit();
        // Keys are built the same way in runListPrefs, so label 5 and the name "mk" give the key
        // "5mk".
        editor.putLong((new StringBuilder()).append(manager.sessionManager.getPrivateLabelType()).append(name).toString(), value);
        editor.commit();
    }

    @Override
    public final void attachContext(Context context) {
        super.attachContext(context);
        runListPrefs = context.getSharedPreferences("runListLastUpdateDate", Context.MODE_PRIVATE);
        topSearchPrefs = context.getSharedPreferences("topSearchLastUpdateDate", Context.MODE_PRIVATE);
        // Reads sessionManager right after the base attach, so the session manager must already be
        // set at this point.
        privateLabelId = sessionManager.getPrivateLabelType();
    }

    public final long getTopSearchUpdateDate() {
        Long value = topSearchPrefs.getLong((new StringBuilder()).append(sessionManager.getPrivateLabelType()).append("lastTopSearchUpdateDate").toString(), 0L);
        // getLong returns a primitive that is boxed into a non-null Long. The cache is therefore
        // refreshed on every call, and it reads 0 when no date was saved for this label.
        if(value != null)
            topSearchUpdateDate = value;
        return topSearchUpdateDate;
    }

    public final void queueLanguageLoad(ResultCallback2 callback, String language) {
        execute(new LanguageLoadTask(this, language, callback));
    }

    @Override
    public final void onResult(OperationState operationstate) {}

}
