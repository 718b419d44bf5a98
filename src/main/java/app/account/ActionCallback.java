package app.account;

import app.network2.ResponseListener;
import app.api.errors.ErrorParser;
import net.sydalor.HttpResponseData;

/**
 * Completes a pending action: the operation queue drops the captured operation on success and
 * retries it on failure, never looking at the response data.
 */
public final class ActionCallback implements ResponseListener {
    public final SessionPresenter presenter;
    public final SessionPresenter.PendingAction listener;

    public ActionCallback(SessionPresenter presenter, SessionPresenter.PendingAction action) {
        this.presenter = presenter;
        this.listener = action;
    }

    @Override
    public void onSuccess(HttpResponseData response, Object data) {
        SessionPresenter.PendingAction action = this.listener;
        action.outer.operationQueue.discardOperation(action.captured);
    }

    @Override
    public void onFailure(HttpResponseData response, Exception e, Object requestContext) {
        this.presenter.errorParser.getClass();
        // The parsed error is not forwarded, so the handler only learns that the action failed.
        ErrorParser.fromResponse(response, e, requestContext);
        SessionPresenter.PendingAction action = this.listener;
        action.outer.operationQueue.retryOperation(action.captured);
    }
}
