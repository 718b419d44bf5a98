package app.search.cache;

import java.util.ArrayList;

import amg.sales.VinOrStock;
import app.callback.SuccessCallback;
import app.task.SilentTask;
import history.SearchHistoryCallback;

public final class LoadSearchHistoryTask extends SilentTask {

  public final SearchCache store;
  /**
   * Callback type is narrowed to SuccessCallback; the constructor accepts a SearchHistoryCallback.
   */
  public final SuccessCallback callback;

  public LoadSearchHistoryTask(SearchCache store, SearchHistoryCallback callback) {
    this.store = store;
    this.callback = callback;
  }

  @Override public final void execute() throws Exception {
    ArrayList<VinOrStock> records =
        store.criteriaStore.getSearchHistory(store.getPrivateLabelId());
    if (callback != null) {
      // Invoked on the thread running this task, not posted through runOnMain like the other
      // tasks' callbacks.
      callback.onSuccess(records);
    }
  }
}
