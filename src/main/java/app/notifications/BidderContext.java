package app.notifications;

import app.model.ServiceError;
import app.selection3.SelectionListener;

/**
 * Registration of this device made from the notification settings, when notifications are on
 * but the device is not registered: once registered the settings are fetched, a failure is shown
 * in place of the list.
 */
public final class BidderContext implements SelectionListener {

    public final NotificationSettingsFragment fragment;

    public BidderContext(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(ServiceError error) {
        NotificationSettingsFragment.showRegistrationError(fragment, error);
    }

    @Override
    public void onDismiss() {
        fragment.registerDevice();
    }
}
