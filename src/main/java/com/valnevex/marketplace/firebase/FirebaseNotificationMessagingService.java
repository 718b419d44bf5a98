/*
 * Turns each incoming push message into a tray notification and stores each refreshed device
 * token. onMessageReceived reads the saved login flag, picks a title and body from the
 * notification part or the data map, and builds a SplashActivity intent whose extras depend on
 * login state and category. It wraps the intent in a PendingIntent and posts it, creating the
 * channel on Android O and later. notificationCount belongs to the service instance and serves as
 * request code, notification id and badge number, so each message gets its own entry. onNewToken
 * keeps the latest token in preferences.
 */
package com.valnevex.marketplace.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.splash.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.intent.SplashIntentFactory;

import app.util.LoginPrefsFile;
import app.util.LoginStateKey;


public class FirebaseNotificationMessagingService extends FirebaseMessagingService {

    /** Vibration pattern for notifications before Android O. */
    public static final long[] vibrationPattern = {500, 500};
    /**
     * Incremented before use, so the first message gets id 1. Distinct request codes stop
     * FLAG_UPDATE_CURRENT from overwriting extras of earlier pending intents.
     */
    public int notificationCount = 0;
    public boolean isLoggedIn = false;


    /**
     * Whenever a message received on the device, app will generate a notification on the notification tray.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessageObj) {
        super.onMessageReceived(remoteMessageObj);
          // Read again for every message; when the preference is absent, the default false sends
          // the message down the logged-out path.
          isLoggedIn = getSharedPreferences(LoginPrefsFile.IS_LOGGED_IN_FILE_NAME.getKey(),
                                          MODE_PRIVATE).
                          getBoolean(LoginStateKey.IS_LOGGED_IN.getKey(), false);

        // The notification part, built from the message bundle when it carries one
        RemoteMessage.Notification notificationObj = remoteMessageObj.getNotification();
        Map<String, String> messageData = remoteMessageObj.getData();
        String messageTitle=null;

         // The title falls back from the notification title to the data "title" to the app name,
         // so it is never null.
         if(notificationObj != null && notificationObj.getTitle() != null){
             messageTitle = notificationObj.getTitle();
        }else{
             if(messageData != null && messageData.get("title")!=null){
                 messageTitle = messageData.get("title");
             }else{
                 messageTitle=getString(R.string.app_name);
             }
        }

        // The body falls back from the notification body to data "alert" to data "message", and
        // may still end up null.
        String messageBody = notificationObj == null ? null : notificationObj.getBody();
        if(messageBody == null){
            messageBody = messageData.get("alert");
        }
        if(messageBody == null ){
            messageBody = messageData.get("message");
        }

        notificationCount++;

        Intent intent;
        if(!isLoggedIn){
            // Logged-out messages always open tab 1, whatever the category.
            intent = new Intent(this, SplashActivity.class);
            intent.putExtra("TAB", 1);
             String category = messageData.get("category");
            if(category != null){
                intent.putExtra("PUSH_NOTIFICATION_CATEGORY", category);
            }

            // SFMC
            if(messageData.containsValue("SFMC")){
                intent.putExtra("SFMC_URL_KEY", messageData.get("alert"));
             }

        }else {
            // Loggedin Scenarios.
            String category = messageData.get("category");
            // OUTBId
            if ("OUTB".equalsIgnoreCase(category)) {
                String vehicleLotId = messageData.get("lotid");
                intent = new Intent(this, SplashActivity.class);
                intent.putExtra("TAB", 0);
                if (vehicleLotId != null) {
                    // VID is only added when lotid is a decimal number.
                    try {
                        // For example, "12345" becomes 12345L, while "12A" throws, is ignored, and
                        // leaves the intent with no VID.
                        intent.putExtra("VID", Long.parseLong(vehicleLotId));
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (category != null) {
                    intent.putExtra("PUSH_NOTIFICATION_CATEGORY", category);
                }

            }
            else if ("DBPURCHASE".equalsIgnoreCase(category)) {
                // These four categories hand the whole data map and the category to
                // SplashIntentFactory.
                intent = SplashIntentFactory.createSplashIntent(this, messageData, category);
            } else if ("VEHICLE_PICK_UP".equalsIgnoreCase(category)) {
                intent = SplashIntentFactory.createSplashIntent(this, messageData, category);
            } else if ("TITLESHIP".equalsIgnoreCase(category)) {
                intent = SplashIntentFactory.createSplashIntent(this, messageData, category);
            } else if ("INSPECTION_COMPLETE".equalsIgnoreCase(category)) {
                intent = SplashIntentFactory.createSplashIntent(this, messageData, category);
            }
            // Watch List
            else if ("WATCH0".equalsIgnoreCase(category) || "WATCH5".equalsIgnoreCase(category) || "WATCH10".equalsIgnoreCase(category)) {
                // The three watch categories open tab 3.
                intent = new Intent(this, SplashActivity.class);
                intent.putExtra("TAB", 3);
                if (category != null) {
                    intent.putExtra("PUSH_NOTIFICATION_CATEGORY", category);
                }
            }

            // Else Part
            else {
                // Unmatched categories, including a missing one, add no TAB extra.
                intent = new Intent(this, SplashActivity.class);
                if (messageData.containsValue("SFMC")) {
                    intent.putExtra("SFMC_URL_KEY", messageData.get("alert"));
                }
                if (category != null) {
                    intent.putExtra("PUSH_NOTIFICATION_CATEGORY", category);
                }
            }
        }

         // Applied on every path, so the pending intent always carries the main action and the
         // launcher category.
         intent.setAction(Intent.ACTION_MAIN);
         intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntentObj;
        // Android S and later require a mutability flag on PendingIntent, so FLAG_IMMUTABLE is
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentObj = PendingIntent
                    .getActivity(this, notificationCount, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntentObj = PendingIntent
                    .getActivity(this, notificationCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, the channel's settings govern sound, lights and vibration instead of
            // the builder.
            Notification.Builder builder = new Notification.Builder(this, "default_channel_id")
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntentObj)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setColor(getColor(R.color.MainColor))
                    .setNumber(notificationCount)
                    .setSmallIcon(R.drawable.notification_icon);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // With no NotificationManager, nothing is posted, but the counter has already
            // advanced.
            if (manager != null) {
                // Creating a channel whose id already exists leaves its user-visible behaviour
                // settings as they are, so the light and vibration values take effect only on
                // first creation.
                NotificationChannel channel = new NotificationChannel("default_channel_id",
                        "FCM", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Firebase Cloud Messaging");
                channel.setShowBadge(true);
                channel.canShowBadge();
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                manager.createNotificationChannel(channel);
                manager.notify(notificationCount, builder.build());
            }
        } else {
            // Below O the channel id is ignored, so sound, lights, priority and vibration are set
            // on the builder itself.
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "default_channel_id");
            b.setContentTitle(messageTitle);
            b.setContentText(messageBody);
            b.setAutoCancel(true);
            b.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            b.setContentIntent(pendingIntentObj);
            b.setTicker(messageTitle);
            b.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            b.setColor(getResources().getColor(R.color.MainColor));
            // With 1000 ms on and 300 ms off, the LED blinks in a 1.3 s cycle.
            b.setLights(Color.RED, 1000, 300);
            b.setPriority(Notification.PRIORITY_HIGH);
            b.setVibrate(vibrationPattern);
            b.setDefaults(Notification.DEFAULT_VIBRATE);
            b.setNumber(notificationCount);
            b.setSmallIcon(R.drawable.notification_icon);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (manager != null) {
                manager.notify(notificationCount, b.build());
            }
        }
    }

    /**
     * While new messaging services changes, app will get the new device token.
     */
    @Override
    public final void onNewToken(String tokenId) {
        super.onNewToken(tokenId);
        // Each new token overwrites the previous one, and apply() writes it asynchronously.
        SharedPreferences.Editor editor = this.getSharedPreferences("NOTIFICATIONS_PREFERENCES", MODE_PRIVATE).edit();
        editor.putString("FirebaseDeviceToken", tokenId);
        editor.apply();
    }
}
