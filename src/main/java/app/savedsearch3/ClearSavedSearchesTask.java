/*
 * Wipes all saved-search state: every key in the repository's preferences file and every row of
 * both saved-search tables, for every private label, not only the current one.
 */
package app.savedsearch3;

import android.content.SharedPreferences;

import app.savedsearch2.SavedSearchDao;
import app.task.SilentTask;

public final class ClearSavedSearchesTask extends SilentTask {
    public final SavedSearchRepository repo;

    public ClearSavedSearchesTask(SavedSearchRepository savedSearchRepository) {
        this.repo = savedSearchRepository;
    }

    @Override
    public final void execute() throws Exception {
        // Clearing the preferences drops each label's stored update date, so getLastUpdateDate
        // then reads 0 and the next cached fetch goes to the server.
        SharedPreferences.Editor editor = this.repo.prefs.edit();
        editor.clear();
        editor.apply();
        SavedSearchDao savedSearchDao = this.repo.db;
        // Conditions are deleted before the searches they belong to.
        savedSearchDao.itemStore.database.delete("SavedSearchConditions", null, null);
        savedSearchDao.database.delete("SavedSearches", null, null);
    }
}
