/*
 * Handles the report spinner and two toggles on the notification settings screen. Any spinner
 * selection, whatever the kind, rewrites the REP0, REP5 and REP10 flags and hands the change to
 * the owner. Toggles of kind 1 switch all push notifications, and any other kind updates the
 * TITLESHIP tag.
 */
package app.notifications;

import com.salesforce.marketingcloud.MarketingCloudSdk;

import app.analytics3.AnalyticsEvent;
import app.ui.notifications.SpinnerItem;
import app.ui.notifications.ToggleItem;

import java.util.ArrayList;

public final class ReportToggleListener implements SpinnerItem.SelectionListener, ToggleItem.ToggleListener
{
    public final NotificationSettingsFragment owner;
    
    public final int kind;

    public ReportToggleListener(NotificationSettingsFragment owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public final void onSelected(int position)
    {
        owner.subscriptionState.setRep0(false);
        owner.subscriptionState.setRep5(false);
        owner.subscriptionState.setRep10(false);

        ArrayList<String> selectedIds = new ArrayList<>();
        ArrayList<String> optionIds = new ArrayList<>();
        
        optionIds.add("REP0");
        optionIds.add("REP5");
        optionIds.add("REP10");

        // Position 0, 1 or 2 picks REP0, REP5 or REP10. Other positions subscribe to nothing while
        // still listing all three ids for unsubscription.
        if (position == 0)
        {
            owner.subscriptionState.setRep0(true);
            selectedIds.add("REP0");
        }
        else if (position == 1)
        {
            owner.subscriptionState.setRep5(true);
            selectedIds.add("REP5");
        }
        else if (position == 2)
        {
            owner.subscriptionState.setRep10(true);
            selectedIds.add("REP10");
        }

        owner.subscriptionState.setSubscriptionEvents(selectedIds);
        owner.subscriptionState.setUnsubscriptionEvents(optionIds);

        owner.updateSubscriptions();
    }

    @Override
    public final void onToggled(boolean isToggled)
    {
        if (kind == 1)
        {
            owner.showLoading();
            
            // With no Marketing Cloud SDK instance, neither the analytics event nor the
            // notification switch happens. The loading dialog is still dismissed below, so the
            // toggle then has no effect.
            if (MarketingCloudSdk.getInstance() != null)
            {
                if (isToggled)
                {
                    owner.getDialogHelper().logItemEvent(AnalyticsEvent.MCPNIM_OPT_IN_PUSH_NOTIFICATIONS);
                    NotificationSettingsFragment.enableAllNotifications();
                }
                else
                {
                    owner.getDialogHelper().logItemEvent(AnalyticsEvent.MCPNIM_OPT_OUT_PUSH_NOTIFICATIONS);
                    NotificationSettingsFragment.disableAllNotifications();
                }
            }
            
            // Dismissed right after the calls return, on both the SDK and no-SDK paths.
            owner.loadingDialog.dismissAllowingStateLoss();
        }
        else
        {
            owner.updateTagSubscription("TITLESHIP", isToggled);
        }
    }
}
