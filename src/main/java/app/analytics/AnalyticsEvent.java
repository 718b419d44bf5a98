/*
 * Holds one analytics event together with the identity fields of its sender, and serializes it to
 * JSON for upload. toJson builds a new JSONObject on each call. It also writes triedSending and,
 * when set, appVersion into the event's own details map, creating that map if it is null, so
 * serializing changes the event. toString returns the same JSON text.
 */
package app.analytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import support.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsEvent implements Serializable {

  private static final long serialVersionUID = -8626374938680253543L;

  private String applicationVersion;
  private Map<String, Object> details;
  private String eventName;
  private long id;
  private String organizationId;
  private String privateLabelId;
  private long timestamp;
  /**
   * There is no setter for triedSending in this class; it reaches the output only through the
   * details map in toJson.
   */
  private long triedSending;
  private String username;

  public AnalyticsEvent() {
  }

  public AnalyticsEvent(String name, Map<String, Object> details) {
    this.eventName = name;
    this.details = details;
  }

  /**
   * A JSONException is caught and logged, and whatever was built so far is returned.
   * JSONObject.put with a null value removes the key, so a null eventName or plId is left out
   * rather than written as null.
   */
  public final JSONObject toJson() {
    JSONObject eventJson = new JSONObject();
    try {
      eventJson.put("eventName", eventName);
      // The timestamp is written as a decimal string, not as a JSON number.
      eventJson.put("UTCtimestamp", Long.toString(timestamp));
      eventJson.put("plId", privateLabelId);

      if (details == null) {
        details = new HashMap();
      }
      details.put("triedSending", triedSending);
      if (applicationVersion != null) {
        details.put("appVersion", applicationVersion);
      }

      // The map is wrapped only after the extra keys are added, so triedSending and appVersion
      // show up inside details.
      eventJson.put("details",  new JSONObject(details));
      if (username != null){
        eventJson.put("username", username);
      }
      if (organizationId != null){
        eventJson.put("orgId", organizationId);
      }

    } catch (JSONException e) {
      Logger logger = Logger.getInstance();
      e.getMessage();
      logger.getClass();
    }
    return eventJson;
  }

  public final String getApplicationVersion() {
    return applicationVersion;
  }

  public final void setApplicationVersion(String str) {
    applicationVersion = str;
  }

  public final Map<String, Object> getDetails() {
    return details;
  }

  public final void setDetails(HashMap map) {
    details = map;
  }

  public final String getEventName() {
    return eventName;
  }

  public final void setEventName(String str) {
    eventName = str;
  }

  public final long getId() {
    return id;
  }

  public final void setId(long id) {
    this.id = id;
  }

  public final String getOrganizationId() {
    return organizationId;
  }

  public final void setOrganizationId(String str) {
    organizationId = str;
  }

  public final String getPrivateLabelId() {
    return privateLabelId;
  }

  public final void setPrivateLabelId(String str) {
    privateLabelId = str;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public final String getUsername() {
    return username;
  }

  public final void setUsername(String str) {
    username = str;
  }

  @Override
  public final String toString() {
    return toJson().toString();
  }
}
