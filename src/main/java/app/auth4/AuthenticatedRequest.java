/*
 * Sends JSON HTTP requests that carry a session token in a header, and fetches a token first when
 * the session has none. requestWithAuth either sends at once or runs a TokenRefreshTask, which
 * stores the fetched token and then calls sendRequest itself. sendRequest builds the headers and
 * routes the call by method, with a ResponseHandler that receives the outcome.
 */
package app.auth4;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.net.callback.TokenProvider;
import app.task.RequestContext;
import app.collections.AbstractCollectionBase;

public abstract class AuthenticatedRequest
    extends RequestContext
{

    /**
     * Must be an AuthTokenRequester, since TokenRefreshTask casts it to that type.
     */
    public TokenProvider authTokenRequester;
    public String authHeaderName;

    public final void requestWithAuth(String url, HashMap params, String method, ResultCallback2 callback)
    {
        // With a stored token the request is marked authenticated, so a later Unauthorized reply
        // can trigger one refresh; without a token the refresh runs first.
        String jwt = sessionManager.token;
        if (jwt != null)
        {
            sendRequest(url, params, jwt, true, method, callback);
        } else
        {
            execute(new TokenRefreshTask(this, url, params, method, callback));
        }
    }

    public final void sendRequest(String url, Map<String, Object> params, String jwt, boolean authenticated, String method, ResultCallback2<JSONObject> callback)
    {
        HashMap headers = new HashMap();
        headers.put(authHeaderName, jwt);
        headers.put("content-type", "application/json");
        Locale locale = localeManager.currentLocale;
        // With no locale set, this falls back to the US locale.
        headers.put("Accept-Language", (locale == null ? Locale.US : locale).toString());
        // The handler keeps every argument so it can resend the same call after a redirect or a
        // token refresh.
        app.auth4.ResponseHandler ros = new app.auth4.ResponseHandler(callback, this, jwt, method, url, params, authenticated);
        if ("POST".equals(method))
        {
            requestSender.post(url, "application/json", 1, params, headers, ros);
        } else
        if ("DELETE".equals(method))
        {
            requestSender.sendRequest("DELETE", url, "application/json", 1, params, headers, new AbstractCollectionBase(), ros);
        } else
        {
            requestSender.get(url, 1, params, headers, ros);
        }
    }

    public AuthenticatedRequest()
    {
        authHeaderName = "auth";
    }
}
