/*
 * Handles the outcome of a request to turn notifications off for a NotificationSettingsFragment,
 * updating the stored AWS flag, the fragment's list and its wait dialog.
 */
package app.notifications;

import android.content.SharedPreferences;

import app.callbacks3.PartnerDrawerFragment;
import app.selection3.SelectionListener;
import app.model.ServiceError;

public final class NotificationsDisableCallback implements SelectionListener {

    public final NotificationSettingsFragment fragment;

    public NotificationsDisableCallback(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(ServiceError error) {
        // onSelected receives a ServiceError: the stored AWS flag is written as false, the dialog
        // is closed and the subscription error is shown.
        SharedPreferences.Editor editor = PartnerDrawerFragment.getPreferenceStore().prefs.edit();
        editor.putBoolean("AwsNotificationsEnabled", false);
        editor.apply();

        fragment.loadingDialog.dismissAllowingStateLoss();
        NotificationSettingsFragment.refreshList(fragment);
        NotificationSettingsFragment.showSubscriptionError(fragment, true);
    }

    @Override
    public void onDismiss() {
        // subscribed becomes true, so the rebuilt list shows every section, not only the top
        // toggle.
        fragment.subscribed = true;
        NotificationSettingsFragment.refreshList(fragment);
        fragment.loadingDialog.dismissAllowingStateLoss();
    }
}
