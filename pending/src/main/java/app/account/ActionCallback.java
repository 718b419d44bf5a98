package app.account;

import app.events2.ActionListener;
import app.network2.ResponseListener;
import app.api.errors.ErrorParser;
import net.sydalor.HttpResponseData;

/**
 * Completes a pending action. Both outcomes reach the outer action handler with the captured
 * value, never with the response data.
 */
public final class ActionCallback implements ResponseListener {
    public final SessionPresenter presenter;
    public final ActionListener listener;

    public ActionCallback(SessionPresenter presenter, SessionPresenter.PendingAction action) {
        this.presenter = presenter;
        this.listener = action;
    }

    @Override
    public void onSuccess(HttpResponseData response, Object data) {
        SessionPresenter.PendingAction action = (SessionPresenter.PendingAction) this.listener;
        action.outer.actionHandler.onSuccess(action.captured);
    }

    @Override
    public void onFailure(HttpResponseData response, Exception e, Object requestContext) {
        this.presenter.errorParser.getClass();
        // The parsed error is not forwarded, so the handler only learns that the action failed.
        ErrorParser.fromResponse(response, e, requestContext);
        SessionPresenter.PendingAction action = (SessionPresenter.PendingAction) this.listener;
        action.outer.actionHandler.onFailure(action.captured);
    }
}
