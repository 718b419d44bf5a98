/*
 * Removes a saved search from the local database at once and queues its removal on the server. It
 * deletes the matching row for the current label, then enqueues an operation of type 2 carrying
 * the search's id under i.ss, which SavedSearchRepository.onResult sends to ssdel.
 */
package app.savedsearch3;

import operations.OperationQueue;
import operations.OperationState;
import app.savedsearch.SavedSearch;
import app.task.SilentTask;

public final class UpdateSavedSearchTask extends SilentTask {
    public final SavedSearchRepository repo;
    public final SavedSearch savedSearch;

    public UpdateSavedSearchTask(
            SavedSearchRepository savedSearchRepository,
            SavedSearch savedSearch) {
        this.repo = savedSearchRepository;
        this.savedSearch = savedSearch;
    }

    @Override
    public final void execute() throws Exception {
        SavedSearchRepository savedSearchRepository = this.repo;
        savedSearchRepository.db.deleteMatching(
                savedSearchRepository.sessionManager.getPrivateLabelType(), this.savedSearch);
        OperationQueue operationQueue = this.repo.operationQueue;
        OperationState operationState = new OperationState(2);
        // Stored as an Integer because onResult reads it back with a cast to Integer.
        Integer savedSearchId = this.savedSearch.getSavedSearchId();
        operationState.params.put("i.ss", savedSearchId);
        operationQueue.enqueueOperation(operationState);
    }
}
