/*
 * Stores one preference by recording its type and value in a type 1 OperationState, writing the
 * preference to the local tables through PreferenceDao under the session's private label type, and
 * then handing the operation to manager.enqueue.
 */
package app.preferences3;

import operations.OperationState;
import app.preference.Preference;
import app.preferences2.PreferenceDao;
import app.storage.DatabaseProvider;
import app.task.SilentTask;

/**
 * Saves a preference locally and queues operation type 1. UserPreferenceManager.onResult later
 * sends it to the server as a POST.
 */
public final class SavePreferenceTask extends SilentTask {

    private final Preference preference;
    private final UserPreferenceManager manager;

    public SavePreferenceTask(final UserPreferenceManager preferenceManager, final Preference preference) {
        this.manager = preferenceManager;
        this.preference = preference;
    }

    @Override
    public final void execute() throws Exception {

        // The params hold the boxed int type and the String value; UserPreferenceManager.onResult
        // casts them back to Integer and String.
        final OperationState eventToLog = new OperationState(1);
        eventToLog.params.put("preferenceId", this.preference.getPreferenceType());
        eventToLog.params.put("preferenceValue", this.preference.getPreferenceValue());

        if (this.preference != null) {
            final DatabaseProvider database = this.manager.databaseHolder;
            final int privateLabelId = this.manager.sessionManager.getPrivateLabelType();
            ((PreferenceDao) database).savePreference(privateLabelId, this.preference);
        }

        // Enqueueing happens only after the local save returns, so a failed savePreference throws
        // out of execute and no server operation is queued.
        this.manager.enqueue(eventToLog);
    }
}
