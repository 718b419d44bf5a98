/*
 * Fetches a new session token and replays a request with it. execute gathers the token provider,
 * JWT settings and user id from the owning AuthenticatedRequest and asks the provider for a token.
 * On success the token is saved to the session before the request is resent; on failure the
 * callback gets a bare error through ListenerNotifier.
 */
package app.auth4;

import java.util.Map;

import androidx.emoji2.text.ErrorCallbackTask;

import app.auth.AuthConfig;
import auth2.AuthTokenRequester;
import app.callback.ResultCallback2;
import app.dispatch.CallbackDispatcher;
import app.net.callback.TokenCallback;
import app.net.callback.TokenProvider;
import app.task.SafeTask;

public final class TokenRefreshTask extends SafeTask
{

    public final String method;
    public final AuthenticatedRequest owner;
    public final String path;
    public final ResultCallback2 callback;
    public final Map params;

    @Override
    public final void execute()
    {
        AuthenticatedRequest authenticatedrequest = owner;
        TokenProvider tokenprovider = authenticatedrequest.authTokenRequester;
        AuthConfig authconfig = authenticatedrequest.appConfig.jwtConfig;
        String s = authenticatedrequest.sessionManager.sessionContext.userId;
        TokenCallback tokenCallback = new TokenCallback()
        {
            @Override
            public final void onFailure()
            {
                owner.post(new ListenerNotifier(0, callback));
            }

            @Override
            public final void onSuccess(String token)
            {
                // Saving first lets later requestWithAuth calls reuse this token without another
                // fetch.
                owner.sessionManager.token = token;
                // Passing false as authenticated keeps an Unauthorized reply to this retry from
                // starting another refresh.
                owner.sendRequest(path, params, token, false, method, callback);
            }
        };
        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 1);
        ((AuthTokenRequester)tokenprovider).requestToken(authconfig, s, tokenCallback, dispatcher);
    }

    @Override
    public final void onError(Exception exception)
    {
        // Exceptions thrown by execute reach the callback through ErrorCallbackTask, posted via
        // the owner.
        owner.post(new ErrorCallbackTask(this, callback, exception, 1));
    }

    public TokenRefreshTask(AuthenticatedRequest authenticatedrequest, String s, Map map, String s1, ResultCallback2 resultcallback2)
    {
        super();
        owner = authenticatedrequest;
        path = s;
        params = map;
        method = s1;
        callback = resultcallback2;
    }
}
