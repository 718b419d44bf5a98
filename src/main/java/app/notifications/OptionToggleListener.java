/*
 * Reacts to notification toggles: kind 0 updates the DBPURCHASE tag, kind 1 is the switch for all
 * notifications, and any other kind updates the INSPECTION_COMPLETE tag. For the switch, it shows
 * the owner's loading dialog and flips all notifications. It then stores the choice under
 * AwsNotificationsEnabled in the registrar's preferences and registers or deletes the device
 * through the registrar.
 */
package app.notifications;

import app.callbacks3.PartnerDrawerFragment;
import android.content.SharedPreferences;

import app.notifications2.DeleteDeviceTask;
import app.notifications2.NotificationRegistrar;
import app.ui.notifications.ToggleItem;

public final class OptionToggleListener implements ToggleItem.ToggleListener
{
    public final NotificationSettingsFragment owner;
    
    public final int kind;
    
    public OptionToggleListener(NotificationSettingsFragment owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public final void onToggled(boolean isToggled)
    {
        switch (kind)
        {
            case 0:
                owner.updateTagSubscription("DBPURCHASE", isToggled);
                break;
            case 1:
                
                owner.showLoading();
                
                if (isToggled)
                {
                    NotificationSettingsFragment.enableAllNotifications();
                    SharedPreferences.Editor editor = PartnerDrawerFragment.getPreferenceStore().prefs.edit();
                    editor.putBoolean("AwsNotificationsEnabled", true);
                    editor.apply();
                    NotificationRegistrar registrar = PartnerDrawerFragment.getPreferenceStore();
                    // Registration is requested unless the registrar already holds a device token
                    // and a stored AwsLastRegisteredUser. When both exist, nothing remote is
                    // started, so the loading dialog is dismissed here.
                    if (!(registrar.hasDeviceToken() && registrar.getPref("AwsLastRegisteredUser") != null))
                    {
                        PartnerDrawerFragment.getPreferenceStore().registerDevice(new NotificationsDisableCallback(owner));
                    }
                    else
                    {
                        owner.loadingDialog.dismissAllowingStateLoss();
                    }
                }
                else
                {
                    NotificationSettingsFragment.disableAllNotifications();
                    SharedPreferences.Editor editor = PartnerDrawerFragment.getPreferenceStore().prefs.edit();
                    editor.putBoolean("AwsNotificationsEnabled", false);
                    editor.apply();
                    NotificationRegistrar registrar = PartnerDrawerFragment.getPreferenceStore();
                    NotificationsEnableCallback callback = new NotificationsEnableCallback(owner);
                    String deviceToken = registrar.getDeviceToken();
                    // With no device token, the registrar is marked unregistered and
                    // completeDeletion is called with a null token and the same callback the
                    // delete task would otherwise receive.
                    if (!registrar.hasDeviceToken())
                    {
                        // Nothing registered on the server side, finish locally
                        registrar.registered = false;
                        registrar.completeDeletion(null, callback);
                    }
                    else
                    {
                        // With a token, a DeleteDeviceTask built from that token and the callback
                        // runs through the registrar's runTask.
                        registrar.runTask(new DeleteDeviceTask(registrar, deviceToken, callback, false));
                    }
                }
                break;
            default:
                owner.updateTagSubscription("INSPECTION_COMPLETE", isToggled);
                break;
        }
    }
}
