package app.permissions;

import app.model.ServiceError;

/**
 * Runs on the main thread and calls the callback's onSecondaryAction. The ServiceError argument
 * is not stored, so the callback receives no error details.
 */
public final class PermissionsErrorNotifier implements Runnable {
    public final PermissionsFetchTask task;

    public PermissionsErrorNotifier(PermissionsFetchTask permissionsFetchTask, ServiceError serviceError) {
        this.task = permissionsFetchTask;
    }

    @Override
    public final void run() {
        this.task.callback.callback.onSecondaryAction();
    }
}
