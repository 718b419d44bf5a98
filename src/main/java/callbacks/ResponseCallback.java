package callbacks;

import app.model.ServiceError;

/**
 * Result of a paged list request: the server's total count and the page that came back.
 */
public interface ResponseCallback<T> {
    void onSuccess(int total, T result);

    void onError(ServiceError error);
}
