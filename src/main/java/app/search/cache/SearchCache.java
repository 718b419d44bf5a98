/*
 * Shared object behind the search tasks: it holds the databases, stores and parsers they use, runs
 * them with execute and delivers their results and failures with post. Last-update times live in a
 * private SharedPreferences file under keys made of the private label id plus a name.
 * attachContext must therefore run before getLastUpdate or saveLastUpdate. loadTrim and
 * loadSoldTransaction prepare the search and queue the matching fetch task.
 */
package app.search.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import amg.sales.InventorySearch;
import amg.sales.SoldTransaction;
import amg.sales.YearMakeModelTrim;
import app.auction.AuctionParser;
import app.callback.ResultCallback2;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;
import app.json.BannerJsonParser;
import app.json.JsonUtils;
import app.json.ModelStore;
import operations.OperationState;
import app.listeners.ResultListener;
import app.task.RequestContext;
import data.events.EventsResponseParser;
import data.sqlite.LocalDataStore;
import net.sydalor.HttpResponseData;

/**
 * Data cache for amg search endpoints.
 */
public final class SearchCache extends RequestContext
        implements ResultListener {
    // Criteria Store
    public SharedPreferences updatePrefs;
    public LocalDataStore criteriaDatabase;
    public LocalDataStore savedSearchDatabase;
    public AppDatabaseWriter soldTransactionStore;
    public LocalDataStore soldDatabase;
    public EventsResponseParser optionsParser;
    public JsonUtils savedSearchParser;
    public AppDatabaseWriter soldStore;
    public ModelStore trimParser;
    public JsonUtils criteriaParser;
    public ModelStore vehicleParser;
    public BannerJsonParser colorParser;
    public AuctionParser soldStatsParser;
    public AppDatabaseWriter vehicleStore;
    public BannerJsonParser soldParser;
    public BannerJsonParser vehicleLookupParser;
    public SearchDataStore savedSearchStore;
    public SearchDataStore trimsStore;
    public SearchDataStore criteriaStore;

    /**
     * Wraps the failure in a FailureNotifier and posts it, so the error handling runs from
     * cache.post rather than inside the calling task.
     */
    public static void notifyFailure(HttpResponseData responseData,
                                     ResultCallback2<?> callback,
                                     SearchCache cache,
                                     Exception error,
                                     Object data) {
        cache.post(new FailureNotifier(responseData, callback, cache, error, data));
    }

    /**
     * Prefixes the key with the private label id, so each label keeps its own time; label 12 and
     * key lastSearchCriteriaUpdateDate give 12lastSearchCriteriaUpdateDate. apply writes to disk
     * asynchronously.
     */
    public static void saveLastUpdate(SearchCache cache, String key, long time) {
        SharedPreferences.Editor editor = cache.updatePrefs.edit();
        editor.putLong(cache.sessionManager.getPrivateLabelId() + key, time);
        editor.apply();
    }

    @Override
    public final void attachContext(Context context) {
        super.attachContext(context);

        // Opened in private mode; updatePrefs stays null until this runs.
        updatePrefs = context.getSharedPreferences("amgCriteriaLastUpdateDate",
                Context.MODE_PRIVATE);
    }

    /**
     * Retrieve a list of matching trims for the criteria entered.
     *
     * @param checkVin if true, the search entered will be checked for a VIN entry.
     * @param callback the method to be called when the data is available.
     */
    public final void loadTrim(final InventorySearch search,
                               final boolean checkVin,
                               final ResultCallback2<ArrayList<YearMakeModelTrim>> callback) {
        // An AddSearchHistoryTask is queued only when checkVin is set and the search has a VIN;
        // the trim fetch is queued in every case.
        if (checkVin) {
            final String vin = search.getVin();

            if (vin != null) {
                execute(new AddSearchHistoryTask(this, vin));
            }
        }

        execute(new FetchTrimsTask(this, search, callback));
    }

    /** Pulls sold transaction data from the server. */
    public final void loadSoldTransaction(InventorySearch searchCriteria,
                                          ResultCallback2<SoldTransaction> callback) {
        // The organization id is copied into the search only when an organization is set and its
        // id is not 0. Otherwise the search keeps the org id it already had.
        if (sessionManager.organization != null && sessionManager.organization.getId() != 0L) {
            searchCriteria.setCurrentOrgId(sessionManager.organization.getId());
        }

        execute(new FetchSoldTransactionsTask(this, searchCriteria, callback));
    }

    public final long getLastUpdate(String key) {
        // Returns 0 when no time has been saved for this label and key.
        return updatePrefs.getLong(sessionManager.getPrivateLabelId() + key, 0L);
    }

    /**
     * Empty: results reported through this listener are ignored.
     */
    @Override
    public final void onResult(OperationState operation) {
    }
}
