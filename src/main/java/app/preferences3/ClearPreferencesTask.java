/*
 * Wipes all locally stored preference state: it clears the manager's SharedPreferences file, which
 * holds the per-label last-update timestamps, then deletes every row of PreferenceItems and
 * Preferences inside one SQLite transaction.
 */
package app.preferences3;

import android.content.SharedPreferences;

import app.preferences2.PreferenceDao;
import app.task.SilentTask;

public final class ClearPreferencesTask extends SilentTask {

    private final UserPreferenceManager manager;

    public ClearPreferencesTask(final UserPreferenceManager preferenceManager) {
        this.manager = preferenceManager;
    }

    @Override
    public final void execute() throws Exception {
        final SharedPreferences.Editor editor = this.manager.preferences.edit();
        editor.clear();
        editor.commit();

        final PreferenceDao preferenceDao = (PreferenceDao) this.manager.databaseHolder;
        try {
            preferenceDao.database.beginTransaction();
            // Item rows are deleted before their parent Preferences rows, and endTransaction in
            // the finally rolls both deletes back unless setTransactionSuccessful was reached.
            preferenceDao.itemDao.database.delete("PreferenceItems", null, null);
            preferenceDao.database.delete("Preferences", null, null);
            preferenceDao.database.setTransactionSuccessful();
        } finally {
            preferenceDao.database.endTransaction();
        }
    }
}
