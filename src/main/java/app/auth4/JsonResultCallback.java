/*
 * Adapts a generic response listener to a JSON one: a success counts only when the parsed body is
 * a JSONObject, and every other outcome reaches the listener as a bare failure.
 */
package app.auth4;

import org.json.JSONObject;

import app.net.callback.JsonResponseListener;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class JsonResultCallback
    implements ResponseListener
{

    public final JsonResponseListener listener;

    @Override
    public final void onSuccess(HttpResponseData httpresponsedata, Object obj)
    {
        // A successful response whose body is not a JSONObject, null included, is reported as a
        // failure.
        if (obj instanceof JSONObject)
        {
            listener.onSuccess((JSONObject)obj);
            return;
        } else
        {
            listener.onFailure();
            return;
        }
    }

    @Override
    public final void onFailure(HttpResponseData httpresponsedata, Exception exception, Object obj)
    {
        JsonResponseListener jsonresponselistener = listener;
        if (obj instanceof JSONObject)
        {
            JSONObject jsonobject = (JSONObject)obj;
        }
        // The failure body is not forwarded, so the listener learns only that the call failed.
        jsonresponselistener.onFailure();
    }

    public JsonResultCallback(JsonResponseListener jsonresponselistener)
    {
        listener = jsonresponselistener;
    }
}
