/*
 * Loads the search history of the session's private label from the criteria store on the task's
 * thread. The list is handed to the callback through store.post, so the callback runs later on the
 * posting target rather than inside execute.
 */
package app.search.cache;

import java.util.ArrayList;

import amg.sales.VinOrStock;
import app.callback.SuccessCallback;
import app.task.SilentTask;


public final class LoadSearchHistoryTask extends SilentTask {

  public final SearchCache store;
  /**
   * Callback type is SuccessCallback.
   */
  public final SuccessCallback callback;

  public LoadSearchHistoryTask(SearchCache store, SuccessCallback callback) {
    this.store = store;
    this.callback = callback;
  }

  @Override public final void execute() throws Exception {
    ArrayList<VinOrStock> records =
        store.criteriaStore.getSearchHistory(store.sessionManager.getPrivateLabelId());
    if (callback != null) {
      // Posted to the main thread, as the other tasks' callbacks are.
      store.post(new Runnable() {
        @Override public void run() {
          callback.onSuccess(records);
        }
      });
    }
  }
}
