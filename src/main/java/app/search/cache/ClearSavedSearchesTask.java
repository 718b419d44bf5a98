/*
 * Wipes all saved-search state: every entry in the updatePrefs shared preferences (applied
 * asynchronously), then every row of AmgSavedSearches in the saved-search database.
 */
package app.search.cache;

import android.content.SharedPreferences;

import app.task.SilentTask;

public final class ClearSavedSearchesTask extends SilentTask {

  public final SearchCache store;

  public ClearSavedSearchesTask(SearchCache store) {
    this.store = store;
  }

  @Override public final void execute() throws Exception {
    SharedPreferences.Editor editor = store.updatePrefs.edit();
    editor.clear();
    editor.apply();
    store.savedSearchDatabase.database.delete("AmgSavedSearches", null, null);
  }
}
