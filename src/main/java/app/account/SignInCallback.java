/*
 * Finishes a token sign-in for a LoginTokenCallback. On success it reads userid and token from the
 * body and gathers the Set-Cookie values. It then calls the callback's repository login with them,
 * plus the callback's SSO token, user id and listener. On failure it parses the error, clears the
 * stored login state and only then reports the error to the listener through onShareData.
 */
package app.account;

import app.events2.LoginTokenListener;
import app.model.ServiceError;
import app.api.errors.ErrorParser;
import app.session2.LoginTokenCallback;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SignInCallback implements ResponseListener {
    public final SessionPresenter presenter;
    public final LoginTokenListener callback;

    public SignInCallback(SessionPresenter presenter, LoginTokenCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpResponseData response, Object result) {
        String userId;
        String token;
        // A null body, or missing fields, pass null for token and user id to login.
        if (result != null) {
            JSONObject json = (JSONObject) result;
            userId = json.optString("userid", null);
            token = json.optString("token", null);
        } else {
            token = null;
            userId = null;
        }
        LoginTokenListener listener = this.callback;
        // Any Set-Cookie values from the sign-in response are handed to login along with the
        // token. Header names are matched without regard to case, as HTTP has them.
        List<String> cookies = null;
        for (Map.Entry<String, List<String>> header : response.headers.entrySet()) {
            // Every header is visited, so if more than one name matches, the last one's values
            // win; no match leaves cookies null.
            cookies = "Set-Cookie".equalsIgnoreCase(header.getKey()) ? header.getValue() : cookies;
        }
        LoginTokenCallback loginCallback = (LoginTokenCallback) listener;
        loginCallback.repository.login(token, userId, loginCallback.ssoToken, loginCallback.userId, loginCallback.listener, cookies, null, 1);
    }

    @Override
    public void onFailure(HttpResponseData response, Exception e, Object request) {
        LoginTokenListener listener = this.callback;
        ServiceError error = ErrorParser.fromResponse(response, e, request);
        LoginTokenCallback loginCallback = (LoginTokenCallback) listener;
        loginCallback.repository.session.clearLoginState();
        loginCallback.listener.onShareData(error);
    }
}
