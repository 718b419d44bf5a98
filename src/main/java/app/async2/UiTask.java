/*
 * Runnable whose kind selects one of five deferred callbacks or screen updates. Kind 0 forwards a
 * watch-list vehicle list to a ResultCallback2. Kinds 1 and 2 turn a ServiceError or an exception
 * into a parsed error for a callback's onError. Kind 3 shows the clear web view activity's error
 * dialog, with a localized message chosen by error code. Kind 4 sets a SimulcastFragment's action
 * bar title and subtitle. The fields change type with the kind and are cast in run, so each caller
 * must pass what its kind expects.
 */
package app.async2;

import android.app.AlertDialog;
import android.webkit.WebView;

import app.api.errors.ErrorParser;
import app.base3.SwitchClickListener;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.network3.ApiClient;
import app.notifications2.ResultForwarder;
import app.simulcast.SimulcastFragment;
import app.ui.ActionRunnable;


import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;


import java.util.ArrayList;
import java.util.Objects;

/**
 * Runnable whose kind selects which callback or UI action it performs.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object listener;
    public final Object owner;
    public final Object data;

    /**
     * This constructor takes owner first and listener second, the reverse of the three-argument
     * form, which fixes kind 2.
     */
    public UiTask(Object owner, Object listener, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
        this.data = data;
    }

    public UiTask(ResultCallback2 listener, ApiClient owner, Exception data) {
        this.kind = 2;
        this.listener = listener;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        boolean flag = true;

        switch (kind) {
            case 0:
                Object owner = this.owner;
                ResultCallback2 listener = (ResultCallback2) this.listener;
                ArrayList newWaveWatchListVehicles = (ArrayList) this.data;
                // The call depends only on owner being non-null; the listener itself is not
                // checked.
                if (owner != null) {
                    listener.onSuccess(newWaveWatchListVehicles);
                }
                return;

            case 1:
                ResultForwarder host = (ResultForwarder) this.owner;
                ResultCallback2 callback = (ResultCallback2) this.listener;
                ServiceError err = (ServiceError) this.data;
                // getClass throws NullPointerException when the forwarder's client or its parser
                // is missing.
                host.client.errorParser.getClass();
                // The ServiceError is passed as the body argument, with no HTTP response and no
                // exception.
                callback.onError(ErrorParser.fromResponse(null, null, err));
                return;

            case 2:
                ResultCallback2 callback2 = (ResultCallback2) this.listener;
                ApiClient dataAccess = (ApiClient) this.owner;
                final Exception err2 = (Exception) this.data;
                // A missing parser throws here, before onError is called.
                Objects.requireNonNull(dataAccess.errorParser);
                // The exception is parsed with no HTTP response and no body.
                callback2.onError(ErrorParser.fromResponse(null, err2, null));
                return;

            case 3:
                ValnevexClearWebViewActivity activity = (ValnevexClearWebViewActivity) this.owner;
                String errorCode = (String) this.listener;
                String errorDescription = (String) this.data;
                int i2 = ValnevexClearWebViewActivity.RESULT_CODE;
                WebView webView = activity.binding.webView;
                // The dialog appears only on an active activity that has no error dialog yet, so a
                // second error arriving while one is open is dropped.
                if (activity.isActive() && activity.getErrorDialog() == null) {
                    if (webView != null) {
                        // The web view is blanked before the dialog is built.
                        webView.loadUrl("about:blank");
                    }
                    activity.postTask(new ActionRunnable(activity, 4));
                    // A known error code replaces the description with its localized string; an
                    // unknown or null code keeps the description that was passed in.
                    if (errorCode != null) {
                        switch (errorCode) {
                            case "oidc.cap.rti.error.aaid_format_wrong":
                                errorDescription = activity.getString(R.string.cap_error_aaid_format_wrong);
                                break;
                            case "oidc.cap.rti.error.multi_aaid_exists":
                                errorDescription = activity.getString(R.string.cap_error_multi_aaid_exists);
                                break;
                            case "oidc.cap.rti.error.create_user_failed":
                                errorDescription = activity.getString(R.string.cap_error_create_user_failed);
                                break;
                            case "oidc.cap.rti.error.dob_format_wrong":
                                errorDescription = activity.getString(R.string.cap_error_dob_format_wrong);
                                break;
                            case "oidc.cap.rti.error.idp_not_found":
                                errorDescription = activity.getString(R.string.cap_error_idp_not_found);
                                break;
                            case "oidc.cap.rti.error.info_missing":
                                errorDescription = activity.getString(R.string.cap_error_info_missing);
                                break;
                            case "oidc.cap.rti.error.create_user_failed_no_message":
                                errorDescription = activity.getString(R.string.cap_error_create_user_failed_no_message);
                                break;
                            default:
                                break;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.error));
                    // When no description remains, the generic web view error text is used; for
                    // example, an unknown code with a null description shows that text.
                    if (errorDescription == null) {
                        errorDescription = activity.getString(R.string.webview_error);
                    }
                    builder.setMessage(errorDescription);
                    // The close button is handled by a SwitchClickListener of kind 1 bound to the
                    // activity.
                    builder.setPositiveButton(activity.getString(R.string.okta_login_learn_more_close_button), new SwitchClickListener(activity, 1));
                    builder.create();
                    // Storing the shown dialog makes later kind 3 tasks find it and skip.
                    activity.setErrorDialog(builder.show());
                }
                return;

            case 4:
                String barTitle = (String) this.owner;
                SimulcastFragment fragment = (SimulcastFragment) this.listener;
                String actionBarText = (String) this.data;
                // An empty title leaves the subtitle untouched, and a null title throws on
                // length(). With "Lane A" the subtitle is set; with "" it is not.
                if (barTitle.length() <= 0) {
                    flag = false;
                }
                if (flag) {
                    fragment.setActionBarSubtitle(barTitle);
                }
                // The title is set on every kind 4 run, whether or not the subtitle was.
                fragment.setActionBarTitle(actionBarText);
                return;

            // Kind 5 (a Firebase intent service task) and the retrofit call forwarding of the other
            // kinds wait in UiTask.java.staged.
            default:
                // Any kind outside 0 to 4 ends here.
                throw new IllegalStateException("No task of kind " + kind);
        }
    }
}
