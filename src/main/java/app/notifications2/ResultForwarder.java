/*
 * Wraps a ResultCallback2 so both outcomes are re-posted through client.post rather than delivered
 * inline. Errors travel in a UiTask of kind 1. A success must be a NotificationSubscription, which
 * CallbackRunnable kind 0 converts to NotificationSettings for the delegate.
 */
package app.notifications2;

import app.async2.UiTask;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import notification.NotificationSubscription;

/**
 *
 * An utility to forward results from one callback to another through the registrar.
 */
public final class ResultForwarder implements ResultCallback2 {
    public final NotificationRegistrar client;
    public final ResultCallback2 delegate;

    public ResultForwarder(final NotificationRegistrar client, final ResultCallback2 delegate) {
        this.client = client;
        this.delegate = delegate;
    }

    @Override
    public void onError(final ServiceError error) {
        client.post(new UiTask(this, delegate, error, 1));
    }

    @Override
    public void onSuccess(final Object entity) {
        client.post(new CallbackRunnable(this, delegate, (NotificationSubscription) entity, 0));
    }
}
