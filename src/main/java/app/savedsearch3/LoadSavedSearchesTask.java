/*
 * Reads the current private label's saved searches from the local database and posts them to the
 * callback as a NotifySuccess of kind 0. There is no freshness check and no network call. Errors
 * reported to onError go to SavedSearchRepository.notifyFailure with no response or body.
 */
package app.savedsearch3;

import app.callback.ResultCallback2;
import app.savedsearch.SavedSearch;
import savedsearch.SearchCriteriaCallback;
import app.task.RequestContext;
import app.task.SilentTask;

import java.util.ArrayList;

public final class LoadSavedSearchesTask extends SilentTask {
    public final ResultCallback2 callback;
    public final SavedSearchRepository repo;

    /**
     * The SearchCriteriaCallback argument is stored in a ResultCallback2 field, so only
     * ResultCallback2 behavior is used from it.
     */
    public LoadSavedSearchesTask(
            SavedSearchRepository savedSearchRepository, SearchCriteriaCallback searchCriteriaCallback) {
        this.repo = savedSearchRepository;
        this.callback = searchCriteriaCallback;
    }

    @Override
    public final void execute() throws Exception {
        ResultCallback2 resultCallback2 = this.callback;
        // A null callback skips the database read entirely, leaving the task with nothing to do.
        if (resultCallback2 != null) {
            SavedSearchRepository savedSearchRepository = this.repo;
            ArrayList<SavedSearch> listByLabel =
                    savedSearchRepository.db.listByLabel(
                            savedSearchRepository.sessionManager.getPrivateLabelType());
            RequestContext requestContext = this.repo;
            requestContext.post(
                    new NotifySuccess(
                            resultCallback2, listByLabel, 0));
        }
    }

    @Override
    public final void onError(Exception exc) {
        ResultCallback2 resultCallback2 = this.callback;
        if (resultCallback2 != null) {
            SavedSearchRepository.notifyFailure(
                    null, resultCallback2, this.repo, exc, null);
        }
    }
}
