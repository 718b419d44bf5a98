/*
 * Handles the migration-status response during login. On success it reads the linked and
 * inMigration flags from the status object. If the login screen is still active, a linked account
 * dismisses the captured dialog and posts a follow-up action. Otherwise the migration flag is
 * stored on the view model and a login data load starts through the search repository. On failure
 * it parses a ServiceError and, on an active screen, dismisses the dialog and shows that error.
 * The constructor only accepts a MigrationHandler, so the casts in both methods hold.
 */
package app.account;

import app.api.errors.ErrorParser;
import app.async2.SearchRepository;
import app.auth3.LoginRunnable;
import app.base3.BaseActivity;
import app.core.AppComponents;
import app.events2.MigrationStatusListener;
import app.login.LoginDataCallback;
import app.model.ServiceError;
import net.sydalor.HttpResponseData;
import app.network2.ResponseListener;
import app.ui.ActionRunnable;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import org.json.JSONObject;

public final class MigrationStatusCallback implements ResponseListener {
    public final MigrationStatusListener callback;

    public MigrationStatusCallback(LoginActivity.LoginCallback.MigrationHandler handler) {
        this.callback = handler;
    }

    public final void onSuccess(final HttpResponseData response, final Object body) {
        if (body != null) {
            // A null body or a missing status object ends the call with nothing dismissed or
            // shown.
            final JSONObject statusJson = ((JSONObject) body).optJSONObject("status");
            if (statusJson != null) {
                // optBoolean yields false for an absent key, so a status without these fields
                // takes the unlinked branch with inMigration stored as false.
                boolean inMigration = statusJson.optBoolean("inMigration");
                boolean linked = statusJson.optBoolean("linked");
                if (this.callback != null) {
                    final LoginActivity.LoginCallback.MigrationHandler handler =
                            (LoginActivity.LoginCallback.MigrationHandler) this.callback;
                    final BaseActivity activity = handler.outer.activity;
                    if (activity.isActive()) {
                        if (linked) {
                            handler.outer.captured.dismiss();
                            handler.outer.activity.postTask(new ActionRunnable(handler, 6));
                        } else {
                            LoginActivity loginActivity = handler.outer.activity;
                            loginActivity.viewModel.pendingRefresh = inMigration;
                            final SearchRepository repository = AppComponents.getInstance().serviceContainer.provideSearchRepository();
                            final LoginDataCallback loginDataCallback = new LoginDataCallback(loginActivity);
                            // getClass acts as a null check: a missing repository throws
                            // NullPointerException here, before anything is queued.
                            repository.getClass();
                            // LoginRunnable gets both the LoginDataCallback for the screen and the
                            // repository, and it is handed to the repository's execute.
                            repository.execute(new LoginRunnable(loginDataCallback, repository));
                        }
                    }
                }
            }
        }
    }

    public final void onFailure(final HttpResponseData response, final Exception ex, final Object body) {
        final MigrationStatusListener listener = this.callback;
        if (listener != null) {
            new ErrorParser();
            // Parsing happens before the activity check, so the error is built even when the
            // screen has gone inactive and nothing is shown.
            ServiceError serviceError = ErrorParser.fromResponse(response, ex, body);
            LoginActivity.LoginCallback.MigrationHandler handler = (LoginActivity.LoginCallback.MigrationHandler) listener;
            BaseActivity activity = handler.outer.activity;
            if (activity.isActive()) {
                handler.outer.captured.dismiss();
                // The error is shown through a task posted to the activity, after the captured
                // dialog has been dismissed.
                handler.outer.activity.postTask(() -> handler.outer.activity.showError(serviceError, false));
            }
        }
    }
}
