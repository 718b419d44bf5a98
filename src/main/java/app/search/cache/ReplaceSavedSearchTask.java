/*
 * Saves an inventory search under the session's private label. Any saved search stored under its
 * original name is deleted first, so an edit or rename replaces the old entry. The callback, when
 * set, receives true through store.post, and onError routes exceptions to
 * SearchCache.notifyFailure.
 */
package app.search.cache;

import android.text.TextUtils;

import amg.sales.InventorySearch;
import app.callback.ResultCallback2;
import app.task.SafeTask;


public final class ReplaceSavedSearchTask extends SafeTask {

  public final SearchCache store;
  public final InventorySearch vehicleSearch;
  public final ResultCallback2 callback;

  public ReplaceSavedSearchTask(SearchCache store, InventorySearch vehicleSearch,
      ResultCallback2 callback) {
    this.store = store;
    this.vehicleSearch = vehicleSearch;
    this.callback = callback;
  }

  @Override public final void execute() throws Exception {
    // A null search, or one with an empty original name, is treated as new, so nothing is deleted.
    if (vehicleSearch != null && !TextUtils.isEmpty(vehicleSearch.getOriginalName())) {
      store.savedSearchDatabase.deleteSavedSearch(store.sessionManager.getPrivateLabelId(),
          vehicleSearch.getOriginalName());
    }

    store.savedSearchDatabase.saveSavedSearch(store.sessionManager.getPrivateLabelId(), vehicleSearch);
    if (callback != null) {
      store.post(new Runnable() {
        @Override public void run() {
          callback.onSuccess(true);
        }
      });
    }
  }

  @Override public final void onError(Exception e) {
    if (callback != null) {
      SearchCache.notifyFailure(null, callback, store, e, null);
    }
  }
}
