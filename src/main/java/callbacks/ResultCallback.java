package callbacks;

import app.model.ServiceError;

/**
 * Receives the outcome of a task: the parsed result, or the ServiceError of a failed call.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(ServiceError error);
}
