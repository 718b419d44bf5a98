package app.dorvetro;

import android.view.View;
import android.widget.TextView;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.callbacks3.ActionCallbacks;
import app.callbacks3.PartnerDrawerFragment;

/**
 * <p>Handles the AMG permission check started from a clicked view: shows the permission or
 * error alert, or, once access is granted, opens AMG and enables the view again.</p>
 */
public final class AmgAccessCallback implements ActionCallbacks
{
    public final DorveTroFragment homeFragment;
    public final BaseActivity activity;
    public final View view;

    public AmgAccessCallback(final DorveTroFragment homeFragment, final BaseActivity activity, final TextView view)
    {
        this.homeFragment = homeFragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onPrimaryAction()
    {
        // Only onDismiss re-enables the view here. The alerts receive the view instead.
        activity.amgPermissionsAlert(view);
    }

    @Override
    public void onSecondaryAction()
    {
        activity.amgErrorAlert(view);
    }

    @Override
    public void onDismiss()
    {
        // Reached once access is granted: track the event and open the full AMG screen.
        homeFragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_AMG_ACCESS_LINK);

        NavigationEvent navigateToEvent = new NavigationEvent("HOME_SCREEN", "VIEW_ALL_AMG");
        // The cast needs DorveTroFragment to be a PartnerDrawerFragment.
        PartnerDrawerFragment drawerFragment = (PartnerDrawerFragment) homeFragment;
        drawerFragment.listener.navigate(navigateToEvent, activity);

        // Reset the enabled state
        view.setEnabled(true);
    }
}
