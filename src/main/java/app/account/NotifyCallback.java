/*
 * Turns a response into a task posted on the LegalDocumentArgs' activity: success posts a
 * ChargeResultWrapper and failure posts a DispatchRunnable, each built from the args and their
 * helper. The failure path parses the error but does not pass it on.
 */
package app.account;

import app.events2.EventHandler;
import app.network2.ResponseListener;
import app.dialogs.LegalDocumentArgs;
import app.api.errors.ErrorParser;
import color.appearance.DispatchRunnable;
import fragment.exceptions.ChargeResultWrapper;
import net.sydalor.HttpResponseData;

public final class NotifyCallback implements ResponseListener {
    public final SessionPresenter presenter;
    /**
     * Declared as EventHandler, but the constructor only accepts a LegalDocumentArgs, so the casts
     * below hold.
     */
    public final EventHandler callback;

    public NotifyCallback(SessionPresenter presenter, LegalDocumentArgs args) {
        this.presenter = presenter;
        this.callback = args;
    }

    @Override
    public void onSuccess(HttpResponseData response, Object result) {
        LegalDocumentArgs args = (LegalDocumentArgs) this.callback;
        args.activity.postTask(new ChargeResultWrapper(10, args, args.helper));
    }

    @Override
    public void onFailure(HttpResponseData response, Exception e, Object context) {
        EventHandler listener = this.callback;
        this.presenter.errorParser.getClass();
        ErrorParser.fromResponse(response, e, context);
        LegalDocumentArgs args = (LegalDocumentArgs) listener;
        args.activity.postTask(new DispatchRunnable(14, args, args.helper));
    }
}
