/*
 * Turns a JSON response into a TokenCallback call carrying data.timestamp; a null response or a
 * missing data object becomes onFailure.
 */
package auth2;

import org.json.JSONObject;

import app.net.callback.JsonResponseListener;
import app.net.callback.TokenCallback;

public final class TimestampCallback implements JsonResponseListener {

  public final TokenCallback callback;

  public TimestampCallback(TokenCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onFailure() {
    callback.onFailure();
  }

  @Override
  public final void onSuccess(JSONObject response) {
    if (response != null) {
      final JSONObject data = response.optJSONObject("data");
      if (data != null) {
        // optString returns an empty string when the field is missing, so onSuccess can receive
        // "".
        final String timestamp = data.optString("timestamp");
        callback.onSuccess(timestamp);
        return;
      }
    }
    callback.onFailure();
  }
}
