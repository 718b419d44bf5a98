/*
 * Turns the outcome of one HTTP call into a callback result, posted through the owning request. A
 * success goes out as a value or as a null-body result. A temporary redirect to the same origin is
 * resent with the same token, parameters and method. A 400 whose message is Unauthorized on an
 * authenticated call starts a token refresh and retry. Any other failure is parsed into a
 * ServiceError and dispatched.
 */
package app.auth4;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONObject;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.config3.CallbackRunnable;
import app.model.ServiceError;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class ResponseHandler
    implements ResponseListener
{

    public final AuthenticatedRequest request;
    public final ResultCallback2 callback;
    public final Map params;
    public final String token;
    public final boolean authenticated;
    public final String method;
    public final String url;

    @Override
    public final void onSuccess(HttpResponseData responseData, Object parsedBody)
    {
        // A null parsed body goes out through CallbackRunnable branch 1 instead of
        // SuccessRunnable.
        if (parsedBody == null)
        {
            request.post(new CallbackRunnable(1, callback));
            return;
        } else
        {
            request.post(new SuccessRunnable(callback, parsedBody, 0));
            return;
        }
    }

    @Override
    public final void onFailure(HttpResponseData responseData, Exception exception, Object parsedBody)
    {
        // Follow a temporary redirect to a location on the same origin
        if (responseData != null && responseData.statusCode == 307)
        {
            if (responseData.headers.get("Location") == null)
            {
                return;
            }
            String s = responseData.headers.get("Location").get(0);
            // A redirect to another origin is not followed and falls through to normal error
            // handling.
            if (isSameOrigin(s))
            {
                String target = s;
                try
                {
                    // A relative Location is resolved against the request URL.
                    target = new URI(url).resolve(s).toString();
                }
                catch (URISyntaxException e) { }
                // The resend keeps the authenticated flag, so a refresh is still allowed on the
                // redirected call.
                request.sendRequest(target, params, token, authenticated, method, callback);
                return;
            }
        }
        ServiceError error = ErrorParser.fromResponse(responseData, exception, parsedBody);
        // Only authenticated calls qualify; after a refresh, sendRequest passes false, so a second
        // Unauthorized reply ends as an error rather than another refresh.
        if (responseData != null && responseData.statusCode == 400 && authenticated && (parsedBody instanceof JSONObject))
        {
            String message = null;
            try
            {
                // A body without a string message leaves message null and skips the refresh.
                message = ((JSONObject)parsedBody).getString("message");
            }
            catch (Exception exception1) { }
            // The token was rejected: fetch a fresh one and retry
            if ("Unauthorized".equals(message))
            {
                request.execute(new TokenRefreshTask(request, url, params, method, callback));
                return;
            }
        }
        request.post(new ResultDispatchTask(callback, error, 0));
    }

    private boolean isSameOrigin(String location)
    {
        try
        {
            URI target = new URI(location);
            // A Location with neither scheme nor host, such as a plain path, is relative and is
            // treated as same origin.
            if (target.getScheme() == null && target.getHost() == null)
            {
                return true;
            }
            URI origin = new URI(url);
            // A scheme-relative Location like //host/x borrows the request's scheme before host
            // and port are compared.
            String scheme = target.getScheme() != null ? target.getScheme() : origin.getScheme();
            return scheme != null && scheme.equalsIgnoreCase(origin.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(origin.getHost())
                && effectivePort(target, scheme) == effectivePort(origin, origin.getScheme());
        }
        catch (URISyntaxException e)
        {
            return false;
        }
    }

    private static int effectivePort(URI uri, String scheme)
    {
        // Fills in the default port so that an explicit 443 on https matches an https URL with no
        // port; a scheme other than http or https gives -1.
        if (uri.getPort() != -1)
        {
            return uri.getPort();
        }
        if ("https".equalsIgnoreCase(scheme))
        {
            return 443;
        }
        return "http".equalsIgnoreCase(scheme) ? 80 : -1;
    }

    public ResponseHandler(ResultCallback2 resultcallback2, AuthenticatedRequest authenticatedrequest, String s, String s1, String s2, Map map, boolean flag)
    {
        request = authenticatedrequest;
        callback = resultcallback2;
        params = map;
        token = s;
        authenticated = flag;
        method = s1;
        url = s2;
    }
}
