/*
 * Removes one preference by recording its type and current value in a type 2 OperationState,
 * clearing the value, saving the now null-valued preference through PreferenceDao under the
 * session's private label type, and handing the operation to manager.enqueue.
 */
package app.preferences3;

import operations.OperationState;
import app.preference.Preference;
import app.preferences2.PreferenceDao;
import app.storage.DatabaseProvider;
import app.task.SilentTask;

/**
 * Deletes by saving the preference locally with a null value, then queues operation type 2, which
 * UserPreferenceManager sends as a DELETE.
 */
public final class DeletePreferenceTask extends SilentTask {

    private final Preference preference;
    private final UserPreferenceManager manager;

    public DeletePreferenceTask(final UserPreferenceManager preferenceManager, final Preference preference) {
        this.manager = preferenceManager;
        this.preference = preference;
    }

    @Override
    public final void execute() throws Exception {

        // The params are filled before the value is cleared, so the queued operation still carries
        // the old value; after the next setPreferenceValue(null) call, getPreferenceValue would
        // return null.
        final OperationState eventToLog = new OperationState(2);
        eventToLog.params.put("preferenceId", this.preference.getPreferenceType());
        eventToLog.params.put("preferenceValue", this.preference.getPreferenceValue());

        this.preference.setPreferenceValue(null);
        if (this.preference != null) {
            final DatabaseProvider database = this.manager.databaseHolder;
            // The same session value is used by SavePreferenceTask, so a delete overwrites the row
            // that a save wrote for this preference.
            final int privateLabelId = this.manager.sessionManager.getPrivateLabelType();
            ((PreferenceDao) database).savePreference(privateLabelId, this.preference);
        }

        this.manager.enqueue(eventToLog);
    }
}
