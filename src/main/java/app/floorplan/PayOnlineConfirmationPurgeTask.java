/*
 * Deletes stored pay-online confirmations that have aged past the configured purge time. It acts
 * only when that same time has passed since the last purge recorded in the manager's preferences.
 * It then reads every confirmation's vid and updateDate inside a transaction, deletes the old ones
 * afterwards through payOnlineStore, and records the current time as the new purge date.
 */
package app.floorplan;

import android.content.SharedPreferences;
import android.database.Cursor;

import app.task.SilentTask;
import app.util.AppUtils;
import app.dao.BaseDao;

import java.util.HashSet;

public final class PayOnlineConfirmationPurgeTask extends SilentTask {

    public final FloorplanChargeManager manager;

    public PayOnlineConfirmationPurgeTask(FloorplanChargeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() {
        // Reads 0 when no purge has been recorded yet.
        long purgeDate = manager.preferences.getLong(FloorplanChargeManager.LAST_PAY_ONLINE_CONFIRMATION_PURGE_DATE, 0);
        long timeoutMs = manager.appConfig.payOnlineConfirmationPurgeTime;
        boolean timeToPurge = AppUtils.isTimeoutExceeded(System.currentTimeMillis(), purgeDate, timeoutMs);
        if (timeToPurge) {
            BaseDao dao = manager.payOnlineStore;

            // Collect the confirmations older than the purge timeout
            HashSet<Long> hashSet = new HashSet<>();
            try {
                dao.database.beginTransaction();

                Cursor cursor = dao.database.query(
                        "PayOnlineConfirmation",
                        new String[] {"vid", "updateDate"},
                        null,
                        null,
                        null,
                        null,
                        null
                );
                if (cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(0);
                        long updateDate = cursor.getLong(1);
                        // The row must be strictly older than the timeout. With a one-day timeout,
                        // a row updated two days ago is collected, while a row updated an hour ago
                        // is kept, and so is one exactly a day old.
                        if (System.currentTimeMillis() - updateDate > timeoutMs) {
                            hashSet.add(id);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();

                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            // Deletes run after the read transaction has ended, one call per collected vid.
            for (Long id : hashSet) {
                manager.payOnlineStore.deletePayOnlineConfirmation(id);
            }

            SharedPreferences.Editor editor = manager.preferences.edit();
            // Written even when nothing was deleted, so the next run waits a full interval again;
            // if the query throws, this line is not reached and the old date stays.
            editor.putLong(FloorplanChargeManager.LAST_PAY_ONLINE_CONFIRMATION_PURGE_DATE, System.currentTimeMillis());
            editor.apply();
        }
    }
}
