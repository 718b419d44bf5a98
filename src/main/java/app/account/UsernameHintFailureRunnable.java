package app.account;

import app.model.ServiceError;

/**
 * When posted by the presenter, hands a parsed service error to the hint listener's onFailure.
 */
public final class UsernameHintFailureRunnable implements Runnable {
    public final UsernameHintCallback callback;
    public final ServiceError error;

    public UsernameHintFailureRunnable(UsernameHintCallback callback, ServiceError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        this.callback.listener.onFailure(this.error);
    }
}
