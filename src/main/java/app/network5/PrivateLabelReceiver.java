/*
 * Broadcast receiver that takes the PRIVATE_LABEL extra from the intent and hands it to its
 * listener's onPrivateLabelChanged.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.privatelabel.PrivateLabel;

public final class PrivateLabelReceiver extends BroadcastReceiver {
    public PrivateLabelListener listener;

    public interface PrivateLabelListener {
        void onPrivateLabelChanged(PrivateLabel privateLabel);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An intent without extras throws NullPointerException here. Extras that lack the key pass
        // null to the listener.
        this.listener.onPrivateLabelChanged((PrivateLabel) intent.getExtras().getSerializable("PRIVATE_LABEL"));
    }

    public PrivateLabelReceiver(PrivateLabelListener privateLabelListener) {
        this.listener = privateLabelListener;
    }
}
