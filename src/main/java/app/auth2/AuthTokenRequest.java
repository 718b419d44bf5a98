/*
 * Fetches a token for the current organization as an authenticated GET and reports it to a
 * callback. execute builds the URL and calls owner.requestWithAuth. Every failure path, including
 * exceptions raised by the task itself, goes through AuthRequest.deliverResult. A successful token
 * is passed straight to callback.onSuccess.
 */
package app.auth2;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.marketplace.tasks.AlrafenTokenCallback;
import app.model.ServiceError;
import app.task.SafeTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthTokenRequest extends SafeTask {
    public final AuthRequest owner;
    public final ResultCallback2 callback;

    public AuthTokenRequest(AuthRequest owner, AlrafenTokenCallback tokenCallback) {
        this.owner = owner;
        this.callback = tokenCallback;
    }

    @Override
    public final void execute() {
        final HashMap params = new HashMap<>();

        // The organization id is read from the owner's session, so a session with an organization
        // must exist before execute runs.
        String url = owner.appConfig.simulcastJwtServiceUrl + "?id=" + owner.sessionManager.organization.getId();

        // The flag is added only when the current locale's country is exactly "CA". For example,
        // the result is "...?id=7&isNew=1".
        if (owner.localeManager.currentLocale.getCountry().equals("CA")) {
            url = url + "&isNew=1";
        }

        owner.requestWithAuth(url, params, "GET", new ResultCallback2() {
            @Override
            public final void onError(ServiceError error) {
                AuthRequest.deliverResult(owner, error, callback);
            }

            @Override
            public final void onSuccess(Object jSONObject) {
                JSONObject response = (JSONObject) jSONObject;
                // A null body is reported through deliverResult with a null error rather than as a
                // success.
                if (response == null) {
                    AuthRequest.deliverResult(owner, null, callback);
                    return;
                }
                String token = null;
                try {
                    // Expects a body of the form {"data":{"token":...}}. A missing "data" object
                    // or "token" key throws JSONException, which is parsed into a ServiceError.
                    token = response.getJSONObject("data").getString("token");
                } catch (JSONException e) {
                    AuthRequest.deliverResult(owner, ErrorParser.fromResponse(null, e, null), callback);
                    return;
                }
                if (token == null) {
                    AuthRequest.deliverResult(owner, null, callback);
                    return;
                }
                // Unlike the error paths, the token is not routed through owner.post.
                callback.onSuccess(token);
            }
        });
    }

    @Override
    public final void onError(Exception e) {
        AuthRequest authRequest = this.owner;
        ServiceError parsedError = ErrorParser.fromResponse(null, e, null);
        AuthRequest.deliverResult(authRequest, parsedError, this.callback);
    }
}
