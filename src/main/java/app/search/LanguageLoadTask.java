/*
 * Loads cached search criteria values for one language and hands them to the callback only when
 * the cache is present and fresh. The list comes from the criteria value store. Freshness comes
 * from the "all" update record, checked against searchCriteriaStaleTime. A null list, a missing
 * record or a stale record produces an error delivery with a null ServiceError instead. Exceptions
 * thrown during loading go to ErrorReporter.
 */
package app.search;

import app.callback.ResultCallback2;
import app.db.search.SearchCriteriaValueDao;
import reporting.ErrorReporter;
import app.task.SafeTask;
import app.search6.SearchCriteriaValueUpdate;

import java.util.ArrayList;

public final class LanguageLoadTask extends SafeTask {

    public final SearchManager manager;
    public final String language;
    public final ResultCallback2 callback;

    public LanguageLoadTask(SearchManager manager, String language, ResultCallback2 callback) {
        this.manager = manager;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // The flag is false only for exactly "en". language must be non-null, because equals is
        // called on it.
        boolean flag = true;
        if(language.equals("en"))
            flag = false;
        ArrayList list = ((SearchCriteriaValueDao) manager.makeStore).findValues(language, manager.sessionManager.getPrivateLabelType(), flag);
        SearchCriteriaValueUpdate criteriavalueupdate = manager.dataCache.getCriteriaValueUpdate(manager.sessionManager.getPrivateLabelType(), "all");
        if(list != null && criteriavalueupdate != null && !criteriavalueupdate.isStale(manager.appConfig.searchCriteriaStaleTime))
            SearchManager.deliverList(manager, callback, list);
        else
            SearchManager.deliverError(manager, callback, null);
    }

    @Override
    public final void onError(Exception exception) {
        ErrorReporter.report(manager.errorParser, null, exception, null, manager, callback);
    }
}
