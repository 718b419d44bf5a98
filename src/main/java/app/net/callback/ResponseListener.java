/*
 * Callback that gets a raw JSON string plus the listener to notify.
 */
package app.net.callback;

public interface ResponseListener {

    public void onResult(String json, JsonResponseListener listener);
}
