/*
 * Listener for an error prompt: a selection carrying a ServiceError shows the owner's registration
 * error, and dismissing the prompt asks the owner to register the device.
 */
package app.notifications;

import app.model.ServiceError;
import app.selection3.SelectionListener;

public final class ScreenCallback implements SelectionListener
{
    public final NotificationSettingsFragment owner;

    public ScreenCallback(NotificationSettingsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onSelected(ServiceError error)
    {
        NotificationSettingsFragment.showRegistrationError(owner, error);
    }

    @Override
    public final void onDismiss()
    {
        owner.registerDevice();
    }
}
