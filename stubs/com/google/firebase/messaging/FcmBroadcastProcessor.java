/*
 * Stand-in for Firebase Cloud Messaging's broadcast processor (see FirebaseMessaging.java): hands a
 * messaging intent, such as NEW_TOKEN, to the app's service for "com.google.firebase.MESSAGING_EVENT".
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class FcmBroadcastProcessor {
    private final Context context;

    public FcmBroadcastProcessor(Context context) {
        this.context = context;
    }

    public void process(Intent intent) {
        Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(query, 0)) {
            context.startService(new Intent(intent).setClassName(context, service.serviceInfo.name));
        }
    }
}
