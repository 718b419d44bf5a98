/*
 * Response listener that turns a network result into a runnable posted through the presenter for a
 * login sheet listener. Success posts a DispatchRunnable of kind 12 carrying this forwarder and
 * the listener, and failure posts an ActionRunnable of kind 3 with the listener. Neither path
 * reads the response or the data.
 */
package app.account;

import color.appearance.DispatchRunnable;
import app.callback2.LoginSheetListener;
import net.sydalor.HttpResponseData;
import app.network2.ResponseListener;
import app.ui.ActionRunnable;

public final class ForwardingCallback implements ResponseListener {
    public final SessionPresenter presenter;
    public final LoginSheetListener callback;

    public ForwardingCallback(SessionPresenter presenter, LoginSheetListener callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(HttpResponseData response, Object data) {
        presenter.post(new DispatchRunnable(12, this, callback));
    }

    @Override
    public final void onFailure(HttpResponseData response, Exception e, Object data) {
        presenter.post(new ActionRunnable(callback, 3));
    }
}
