/*
 * Queues analytics events for later upload and decides when the queued events are sent. logEvent
 * checks the detail pairs and tags each event with the connection type; while a session id is set
 * it also adds that id and a rising sequence number. It then submits an insert task to the event
 * queue's executor. sendSessionEvent submits an upload task when the device is online and five
 * minutes have passed since the last sync. Both methods throw IllegalStateException unless
 * initialized is true.
 */
package app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import eventqueue.EventQueue;

import support.Logger;

import app.events.upload.EventInsertTask;
import app.events.upload.EventUploader;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class AnalyticsManager {

  public Context context;
  public String organizationId;
  public String privateLabelId;
  public String username;
  public int maxRetries;
  public String applicationVersion;
  public EventQueue sender;
  public ScheduledExecutorService executor;
  public boolean initialized;
  public int retryCount;
  public String sessionId;
  public ScheduledFuture sessionTask;
  public long sequence;
  public ConnectivityManager connectivityManager;

  public final void ensureInitialized() {
    if (!initialized) {
      throw new IllegalStateException("The event logging manager must be initialized before being used");
    }
  }

  /**
   * Below API 23 the legacy active network must exist and be connected. From API 23 on, the active
   * network must carry cellular, Wi-Fi or Ethernet transport, so a network with only some other
   * transport returns false.
   */
  public final boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = null;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      if (connectivityManager != null) {
        networkInfo = connectivityManager.getActiveNetworkInfo();
      }
      if (networkInfo == null || !networkInfo.isConnected()) {
        return false;
      }
      return true;
    }
    if (connectivityManager != null) {
      NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
      if (networkCapabilities != null) {
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
          return true;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
          return true;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * detailPairs alternates keys and values. For example, logEvent("x", "a", 1, "b") drops the
   * trailing "b" and stores {a=1}.
   */
  public final void logEvent(String eventName, Object... detailPairs) {
    ensureInitialized();
    HashMap<String, Object> detailsMap = new HashMap();
    List<Object> detailsList = new ArrayList<>();
    Collections.addAll(detailsList, detailPairs);
    if (detailsList.size() % 2 != 0) {
      int lastIndex = detailsList.size() - 1;
      Logger logger = Logger.getInstance();
      String.format("logEvent (%s) requires an event number of detail key value pairs. Last object (%s) is being dropped.",
          eventName, detailsList.get(lastIndex));
      logger.getClass();
      detailsList.remove(lastIndex);
    }

    if (detailsList.size() > 0) {
      for (int i = 0; i < detailsList.size(); i += 2) {
        Object key = detailsList.get(i);
        Object value = detailsList.get(i + 1);
        // A pair with a null key or null value is skipped, and when a key repeats the last value
        // wins.
        if (key == null  || value == null) {
          Logger logger = Logger.getInstance();
          String.format("Invalid key (%s) value (%s) pair, will not be added to details", key, value);
          logger.getClass();
        } else {
          detailsMap.put(key.toString(), value);
        }
      }
    }

    ensureInitialized();
    for (Object key : detailsMap.keySet()) {
      // Keys made only of digits throw InvalidParameterException after the map is built; for
      // example "42" throws while "a1" passes.
      if (TextUtils.isDigitsOnly(key.toString())) {
        throw new InvalidParameterException("All event detail keys must be non numerical strings");
      }
    }

    String type = "none";
    // connection_type is "none" when offline and "unknown" when online but the legacy network info
    // or its type name is null; otherwise it is that type name. This read uses the
    // connectivityManager field, so that field must be set.
    if (isNetworkAvailable()) {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo == null || networkInfo.getTypeName() == null)
        type = "unknown";
      else type = networkInfo.getTypeName();
    }
    detailsMap.put("connection_type", type);

    if (sessionId != null) {
      // Incrementing under the lock gives each event in a session its own sequence number,
      // starting at 1 after a reset to 0.
      synchronized (this) {
        detailsMap.put("session_id", sessionId);
        detailsMap.put("sequence", ++sequence);
      }
    }
    EventQueue eventQueue = sender;
    // The insert runs on the queue's executor, so logEvent returns before the event is stored.
    eventQueue.executor.submit(new EventInsertTask(eventQueue.database, eventName, detailsMap, organizationId, privateLabelId, username, applicationVersion));
  }

  public final void sendSessionEvent() {
    ensureInitialized();
    if (!isNetworkAvailable()) Logger.getInstance().getClass();
    else {
      EventQueue eventQueue = sender;
      // Uploads are throttled to one per 300000 ms (five minutes) once lastSyncTime is above 0.
      // For example, a sync two minutes ago means nothing is submitted, while one six minutes ago
      // lets the upload go ahead.
      if (eventQueue.lastSyncTime > 0L && Calendar.getInstance().getTimeInMillis() - eventQueue.lastSyncTime < 300000L)
        return;
      EventQueue eventQueue2 = sender;
      eventQueue2.executor.submit(new EventUploader(eventQueue2.database, eventQueue2.label, eventQueue2.name, eventQueue2.retryCount, eventQueue2.maxRetries, eventQueue2));
    }
  }

  /**
   * Declaration order fixes the ordinals, from DEBUG at 0 to RELEASE at 6.
   */
  public enum Environment2 {
    DEBUG,
    TEST1,
    TEST2,
    TEST3,
    UAT1,
    UAT5,
    RELEASE;

    Environment2() {}
  }
}
