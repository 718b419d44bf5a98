/*
 * Handles the outcome of a request to turn notifications on for a NotificationSettingsFragment,
 * updating the stored AWS flag, the fragment's list and its wait dialog.
 */
package app.notifications;

import android.content.SharedPreferences;

import app.callbacks3.PartnerDrawerFragment;
import app.selection3.SelectionListener;
import app.model.ServiceError;

public final class NotificationsEnableCallback implements SelectionListener {

    public final NotificationSettingsFragment fragment;

    public NotificationsEnableCallback(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(ServiceError error) {

        // onSelected receives a ServiceError: the stored AWS flag is written as true, the list is
        // rebuilt and the unsubscription error is shown.
        SharedPreferences.Editor editor = PartnerDrawerFragment.getPreferenceStore().prefs.edit();
        editor.putBoolean("AwsNotificationsEnabled", true);
        editor.apply();

        NotificationSettingsFragment.refreshList(fragment);
        fragment.loadingDialog.dismissAllowingStateLoss();
        NotificationSettingsFragment.showSubscriptionError(fragment, false);
    }

    @Override
    public void onDismiss() {
        // subscribed becomes false, so the rebuilt list holds only the top toggle.
        fragment.subscribed = false;
        NotificationSettingsFragment.refreshList(fragment);
        fragment.loadingDialog.dismissAllowingStateLoss();
    }
}
