/*
 * Handles spinner selections and toggle changes on the notification settings screen. It writes the
 * choice into the owner's subscriptionState and then asks the owner to push it. The kind value
 * picks the option family. For selections, 0 means the WATCH options and any other value the
 * PREBID options. For toggles, 1 means the OUTB tag and any other value VEHICLE_PICK_UP.
 */
package app.notifications;

import app.ui.notifications.SpinnerItem;
import app.ui.notifications.ToggleItem;

import java.util.ArrayList;

public final class OptionSelectListener implements SpinnerItem.SelectionListener, ToggleItem.ToggleListener
{
    public final NotificationSettingsFragment owner;
    
    public final int kind;

    public OptionSelectListener(NotificationSettingsFragment owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSelected(int position)
    {
        // Both branches follow the same sequence: clear all three flags, mark at most one as
        // chosen, then report the chosen id as a subscription and all three ids as unsubscriptions
        // before calling updateSubscriptions.
        switch (kind)
        {
            case 0:
                
                owner.subscriptionState.setWatch0(false);
                owner.subscriptionState.setWatch5(false);
                owner.subscriptionState.setWatch10(false);

                ArrayList<String> selectedIds = new ArrayList<>();
                ArrayList<String> optionIds = new ArrayList<>();
                
                optionIds.add("WATCH0");
                optionIds.add("WATCH5");
                optionIds.add("WATCH10");

                // Positions 0, 1 and 2 map to WATCH0, WATCH5 and WATCH10. Any other position
                // leaves every flag false and the subscription list empty, while the
                // unsubscription list still holds all three ids.
                if (position == 0)
                {
                    owner.subscriptionState.setWatch0(true);
                    selectedIds.add("WATCH0");
                }
                else if (position == 1)
                {
                    owner.subscriptionState.setWatch5(true);
                    selectedIds.add("WATCH5");
                }
                else if (position == 2)
                {
                    owner.subscriptionState.setWatch10(true);
                    selectedIds.add("WATCH10");
                }

                // Because the flags are cleared first, moving from position 2 to position 0 turns
                // WATCH10 off as well as turning WATCH0 on.
                owner.subscriptionState.setSubscriptionEvents(selectedIds);
                owner.subscriptionState.setUnsubscriptionEvents(optionIds);

                owner.updateSubscriptions();
                
                break;

            default:
                
                owner.subscriptionState.setPrebid0(false);
                owner.subscriptionState.setPrebid5(false);
                owner.subscriptionState.setPrebid10(false);

                selectedIds = new ArrayList<>();
                
                optionIds = new ArrayList<>();
                optionIds.add("PREBID0");
                optionIds.add("PREBID5");
                optionIds.add("PREBID10");

                if (position == 0)
                {
                    owner.subscriptionState.setPrebid0(true);
                    selectedIds.add("PREBID0");
                }
                else if (position == 1)
                {
                    owner.subscriptionState.setPrebid5(true);
                    selectedIds.add("PREBID5");
                }
                else if (position == 2)
                {
                    owner.subscriptionState.setPrebid10(true);
                    selectedIds.add("PREBID10");
                }

                owner.subscriptionState.setSubscriptionEvents(selectedIds);
                owner.subscriptionState.setUnsubscriptionEvents(optionIds);

                owner.updateSubscriptions();
        }
    }

    @Override
    public final void onToggled(boolean isToggled)
    {
        // Toggles go straight to the owner's tag update with the tag name and the new state;
        // subscriptionState is not touched here.
        switch (kind)
        {
            case 1:
                owner.updateTagSubscription("OUTB", isToggled);
                break;
            default:
                owner.updateTagSubscription("VEHICLE_PICK_UP", isToggled);
                break;
        }
    }
}
