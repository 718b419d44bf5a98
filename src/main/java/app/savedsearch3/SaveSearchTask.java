/*
 * Saves a new search locally and queues its upload. It logs an analytics event, marks the search
 * local-only under the current label with its position, and stores it. It then enqueues an
 * operation of type 1 holding the search under the savedSearch key, the form
 * SavedSearchRepository.onResult turns into an sssave request.
 */
package app.savedsearch3;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;

import operations.OperationQueue;
import operations.OperationState;
import app.savedsearch.SavedSearch;
import app.task.SilentTask;

public final class SaveSearchTask extends SilentTask {
    public final int index;
    public final SavedSearchRepository repo;
    public final SavedSearch savedSearch;

    public SaveSearchTask(
            SavedSearchRepository savedSearchRepository,
            SavedSearch savedSearch,
            int i) {
        this.repo = savedSearchRepository;
        this.savedSearch = savedSearch;
        this.index = i;
    }

    @Override
    public final void execute() throws Exception {
        this.repo.analyticsTracker.logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.SAVED_SEARCH);
        // Marking and storing happen before enqueuing, so the search is already in the database,
        // and in LoadSavedSearchesTask results, before the upload runs.
        this.savedSearch.setLocalOnly(true);
        this.savedSearch.setPrivateLabelId(this.repo.sessionManager.getPrivateLabelType());
        // index becomes the count, which onResult later passes to SaveSearchCallback as its index.
        this.savedSearch.setCount(this.index);
        SavedSearchRepository savedSearchRepository = this.repo;
        savedSearchRepository.db.save(
                savedSearchRepository.sessionManager.getPrivateLabelType(), this.savedSearch);
        OperationQueue operationQueue = this.repo.operationQueue;
        OperationState operationState = new OperationState(1);
        SavedSearch savedSearch = this.savedSearch;
        operationState.params.put("savedSearch", savedSearch);
        operationQueue.enqueueOperation(operationState);
    }
}
