/*
 * Turns a failed HTTP call into a ServiceError. It copies the response status code and the
 * exception when present, then fills code, description and title from whichever known shape the
 * JSON error body has. The shapes are tried in a fixed order and the first match wins, so a body
 * that fits several shapes is read by the earliest one. A ServiceError passed as the body is
 * returned unchanged instead.
 */
package app.api.errors;

import app.json.JsonUtils;
import app.model.ServiceError;
import net.sydalor.HttpResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ErrorParser extends JsonUtils {
  /**
   * Any of the three arguments may be null; with only an exception given, the result carries just
   * that exception.
   */
  public static ServiceError fromResponse(HttpResponseData responseData, Exception exception, Object data) {
    ServiceError error = new ServiceError();
    if (responseData != null) {
        error.setHttpStatusCode(responseData.statusCode);
    }
    if (exception != null) {
        error.setException(exception);
    }
    if (data instanceof JSONObject) {
        JSONObject errorObject = (JSONObject) data;

        // A title key takes precedence over every other key, so a body holding both
        // errorMessageTitle and error is read here.
        if (errorObject != null && errorObject.has("errorMessageTitle")) {
            error.setCode(errorObject.optString("code"));
            error.setErrorDescription(errorObject.optString("message"));
            error.setErrorTitle(errorObject.optString("errorMessageTitle"));
        } else if (errorObject != null && errorObject.has("error") && errorObject.has("message")) {
            error.setErrorDescription(errorObject.optString("message"));
        } else if (errorObject != null && errorObject.has("error")) {
            String errorVal = errorObject.optString("error");
            // optString gives the text of the error value, so a nested object such as
            // {"error":{"reason_code":"X"}} contains reason_code and yields code X with an
            // immediate return; otherwise the whole error text becomes the code.
            if (errorVal.contains("reason_code")) {
              JSONObject errorVal2 = errorObject.optJSONObject("error");
              if (null != errorVal2) {
                error.setCode(errorVal2.optString("reason_code"));
                return error;
              }
            }
            error.setCode(errorObject.optString("error"));
        } else if (errorObject != null && errorObject.has("message")) {
            // optString returns an empty string for a missing key, so a body with message but no
            // status gets code "".
            error.setCode(errorObject.optString("status"));
            error.setErrorDescription(errorObject.optString("message"));
        } else if (errorObject != null && errorObject.has("emsg")) {
            error.setCode(errorObject.optString("status"));
            error.setErrorDescription(errorObject.optString("emsg"));
        } else if (errorObject != null && errorObject.has("code")) {
            error.setCode(errorObject.optString("code"));
            error.setErrorDescription(errorObject.optString("description"));
        } else if (errorObject != null && (errorObject.has("status") || errorObject.has("statuses"))) {
            // status is preferred over statuses; a status value that is not an object leaves code
            // and description unset.
            if (errorObject.has("status")) {
                JSONObject statusObject = errorObject.optJSONObject("status");
                if (statusObject != null) {
                    error.setCode(statusObject.optString("code"));
                    error.setErrorDescription(statusObject.optString("msg"));
                }
            } else if (errorObject.has("statuses")) {
                JSONObject statusObject = errorObject.optJSONObject("statuses");
                if (statusObject != null) {
                    JSONArray arr = statusObject.optJSONArray("status");
                    if (arr != null) {
                        // Only the first entry of the status array is used.
                        JSONObject obj = arr.optJSONObject(0);
                        if (obj != null) {
                            error.setCode(obj.optString("code"));
                            error.setErrorDescription(obj.optString("msg"));
                        }
                    }
                }
            }
        }
    } else if (data instanceof ServiceError) {
        return (ServiceError) data;
    }
    return error;
  }
}
