/*
 * Callback that receives either a parsed JSON object or a failure signal.
 */
package app.net.callback;

import org.json.JSONObject;

public interface JsonResponseListener {

    public void onFailure();
    public void onSuccess(JSONObject json);

}
