/*
 * Shows the user's notification preferences as a list and keeps the list in step with the
 * subscription state held by NotificationRegistrar. onStart checks whether the system allows
 * notifications. If it does not, it offers a settings dialog. Otherwise it either redraws from
 * stored state or runs registerDevice, whose success callback stores the fetched
 * NotificationSettings, sets registered and calls showItems. showItems and refreshList both
 * rebuild the shared items list from subscribed and subscriptionState through buildItems. Changes
 * go out through updateTagSubscription or updateSubscriptions, which open a wait dialog held in
 * loadingDialog and close it from their SelectionListener callbacks.
 */
package app.notifications;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.callbacks3.PartnerDrawerFragment;
import app.callback.ResultCallback2;
import callbacks.ResultCallback;
import app.dispatch.NotificationChecker;
import app.base3.BranchClickListener;
import app.base3.SwitchClickListener;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import app.ui.notifications.SpinnerItem;
import app.ui.notifications.ToggleItem;
import app.selection3.SelectionListener;
import ui.listitem.HeaderItem;
import app.model.ServiceError;
import app.notifications2.FetchSubscriptionsTask;
import app.notifications2.NotificationRegistrar;
import app.notifications2.ResultForwarder;
import app.screens.AppScreen;
import app.screens.ScreenName;
import notification.NotificationSettings;
import app.config3.CallbackRunnable;
import app.util.AppUtils;
import app.util.DialogUtils;
import ui.waitdialog.WaitDialogFragment;

import com.valnevex.marketplace.R;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class NotificationSettingsFragment extends PartnerDrawerFragment {

    public ListView listView;
    public ProgressBar progressBar;

    public WaitDialogFragment loadingDialog;
    /**
     * Scroll position of the list, read from the saved bundle in onCreate or from the live list in
     * onPause, and reapplied by showItems after the adapter is set.
     */
    public Parcelable listState;
    public ArrayList<ListItem> items;
    /**
     * Settings last fetched by registerDevice; buildItems reads it only when subscribed is true,
     * so it must be set before the list is drawn in that state.
     */
    public NotificationSettings subscriptionState;
    /**
     * Set only after a successful fetch; onStart then redraws instead of fetching, and
     * showRegistrationError uses it to choose an alert over an in-place message.
     */
    public boolean registered;
    public boolean subscribed;
    /**
     * Guards the single automatic retry in updateSubscriptions; cleared once the retry has also
     * failed or the request is dismissed.
     */
    public boolean retried = false;

    public static final String TAG = NotificationSettingsFragment.class.getCanonicalName();

    public static NotificationSettingsFragment newInstance() {
        return new NotificationSettingsFragment();
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.NOTIFICATIONS;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("listState");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cRoot = inflater.inflate(R.layout.notifications_fragment_layout, container, false);
        // Starts empty each time the view is created; buildItems fills it later.
        items = new ArrayList<>();
        listView = cRoot.findViewById(R.id.listView);
        progressBar = cRoot.findViewById(R.id.progress);
        return cRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listView != null) {
            // Kept in the field as well as the bundle, so returning to this fragment without
            // recreating it still restores the scroll position in showItems.
            listState = listView.onSaveInstanceState();
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the fragment
        // state has been saved.
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.notifications));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView != null) {
            outState.putParcelable("listState", listView.onSaveInstanceState());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarSubtitle(getString(R.string.notifications));

        // Without an activity there is nothing to check, so notifications are treated as off.
        boolean notificationsEnabled;
        if (getActivity() != null) {
            notificationsEnabled = new NotificationChecker(getActivity()).isEnabled();
        } else {
            notificationsEnabled = false;
        }

        // When notifications are off at the system level, the user is offered the system settings
        // instead of the list, and no fetch is made.
        if (!notificationsEnabled) {
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.notifications))
                    .setMessage(getString(R.string.notificationsSettingsText))
                    .setPositiveButton(getString(R.string.gotoSettings), new SwitchClickListener(this, 12))
                    .setNegativeButton(getString(R.string.cancel), new BranchClickListener(this, 6));
            runOnUiQueue(normalDialog::show);
        } else {
            // subscribed mirrors the stored AWS flag and decides whether buildItems shows more
            // than the top toggle.
            subscribed = getPreferenceStore().isAwsEnabled();
            if (registered) {
                showItems();
            } else {
                NotificationRegistrar prefs = getPreferenceStore();

                // A registration counts as present only if both a device token and the last
                // registered user are stored.
                boolean hasRegistrationID = prefs.hasDeviceToken() && prefs.getPref("AwsLastRegisteredUser") != null;

                // Enabled locally but with no stored registration: the store registers the device
                // with a BidderContext built around this fragment. Every other case fetches
                // subscriptions through registerDevice.
                if (!hasRegistrationID && subscribed) {
                    BidderContext context = new BidderContext(this);
                    getPreferenceStore().registerDevice(context);
                } else {
                    registerDevice();
                }
            }
        }
    }

    public void buildItems() {
        // Cleared first so that repeated calls from showItems and refreshList do not duplicate
        // rows.
        items.clear();
        items.add(createToggleItem(getString(R.string.notifications), getString(R.string.generalNotificationMessage),
                subscribed, false, new OptionToggleListener(this, 1)));

        // When unsubscribed, only the master toggle is shown; every row below reads
        // subscriptionState, which must be non-null here.
        if (subscribed) {
            items.add(new HeaderItem(getString(R.string.notification_header_purchases)));
            items.add(createToggleItem(getString(R.string.meltenorOutBid), getString(R.string.meltenorOutBidMessage),
                    subscriptionState.getOutb(), false, new OptionSelectListener(this, 1)));
            items.add(createToggleItem(getString(R.string.meltenorPurchase),
                    getString(R.string.meltenorPurchaseMessage), subscriptionState.getDbpurchase(), false,
                    new OptionToggleListener(this, 0)));

            items.add(new HeaderItem(getString(R.string.notification_header_upcoming_sales)));
            // Picks the first true flag in the order 0, 5, 10 runs, matching getRunOptions. With
            // watch0 false and watch5 true the index is 1, the five-runs entry; with none set it
            // is 3, notifications off.
            int watchIndex = subscriptionState.getWatch0() ? 0 : subscriptionState.getWatch5() ? 1 : subscriptionState.getWatch10() ? 2 : 3;
            items.add(createSpinnerItem(getString(R.string.myWatches), getString(R.string.vehicle_run_position_message),
                    getRunOptions(), watchIndex, new OptionSelectListener(this, 0)));
            int repIndex = subscriptionState.getRep0() ? 0 : subscriptionState.getRep5() ? 1 : subscriptionState.getRep10() ? 2 : 3;
            items.add(createSpinnerItem(getString(R.string.repped_vehicle), getString(R.string.vehicle_run_position_message),
                    getRunOptions(), repIndex, new ReportToggleListener(this, 0)));
            int prebidIndex = subscriptionState.getPrebid0() ? 0 : subscriptionState.getPrebid5() ? 1 : subscriptionState.getPrebid10() ? 2 : 3;
            items.add(createSpinnerItem(getString(R.string.autoBid), getString(R.string.vehicle_run_position_message),
                    getRunOptions(), prebidIndex, new OptionSelectListener(this, 3)));

            items.add(new HeaderItem(getString(R.string.notification_header_post_sale)));
            items.add(createToggleItem(getString(R.string.meltenorVehiclePickUp), getString(R.string.meltenorVehiclePickUpMessage),
                    subscriptionState.getVehiclePickUp(), false, new OptionSelectListener(this, 2)));
            items.add(createToggleItem(getString(R.string.titleShipped), getString(R.string.titleShippedMessage),
                    subscriptionState.getTitleship(), false, new ReportToggleListener(this, 2)));
            items.add(createToggleItem(getString(R.string.inspectionComplete), getString(R.string.inspectionCompleteMessage),
                    subscriptionState.getInspectionComplete(), false, new OptionToggleListener(this, 2)));

            items.add(new HeaderItem(getString(R.string.notification_header_other)));
            // This row shows the Marketing Cloud SDK's own notification state, not
            // subscriptionState, and is the only toggle created with lowerLabel true.
            items.add(createToggleItem(getString(R.string.salesForcePushNotificationsTitle),
                    getString(R.string.salesForcePushNotificationsMessage),
                    MarketingCloudSdk.getInstance().getNotificationManager().areNotificationsEnabled(), true,
                    new ReportToggleListener(this, 1)));
        }
    }

    public static ToggleItem createToggleItem(String title, String message, boolean checked, boolean lowerLabel,
                                              ToggleItem.ToggleListener listener) {
        return new ToggleItem(title, message, checked, lowerLabel, listener);
    }

    public SpinnerItem createSpinnerItem(String title, String message, ArrayList<String> elements,
                                         int selectedIndex, SpinnerItem.SelectionListener listener) {
        return new SpinnerItem(getActivity(), title, message, elements, selectedIndex, listener);
    }

    public void showItems() {
        // Callbacks may arrive after the fragment has left its activity; drawing is then skipped,
        // but any state the caller already stored is kept.
        if (!isActivityActive()) {
            return;
        }
        buildItems();
        if (items != null) {
            // A new adapter is set on every call, and the saved scroll state is restored after it
            // so that it applies to the new rows.
            listView.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), items));
            listView.setDividerHeight(0);
            listView.setDivider(null);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);
            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }
        }
        progressBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        getString(R.string.pleaseWait);
        // The returned dialog is kept so that onPause and the request callbacks can close it.
        loadingDialog = DialogUtils.showWaitDialog(getActivity(), null);
    }

    public void registerDevice() {
        NotificationRegistrar prefs = getPreferenceStore();

        ResultCallback2<NotificationSettings> callback = new ResultCallback2<NotificationSettings>() {
            @Override
            public void onSuccess(NotificationSettings result) {
                // The fetch succeeded, but the result says this device is not present while AWS is
                // enabled locally. The stored user and token are dropped, so a later onStart with
                // AWS still enabled takes the store's registerDevice path, and an error is shown.
                if (getPreferenceStore().isAwsEnabled() && !result.getCurrentDevicePresent()) {
                    NotificationRegistrar prefs = getPreferenceStore();
                    prefs.removePref("AwsLastRegisteredUser");
                    prefs.removePref("AwsLastRegisteredToken");
                    showRegistrationError(NotificationSettingsFragment.this, null);
                } else {
                    // subscriptionState and registered are set either way; showItems skips drawing
                    // while the activity is not active.
                    subscriptionState = result;
                    registered = true;
                    showItems();
                }
            }

            @Override
            public void onError(ServiceError errorObj) {
                showRegistrationError(NotificationSettingsFragment.this, errorObj);
            }
        };

        // Without a device token, no fetch task runs; the callback is handed to prefs.post inside
        // a CallbackRunnable. With a token, FetchSubscriptionsTask runs on the store and reports
        // through ResultForwarder to the same callback.
        if (!prefs.hasDeviceToken()) {
            prefs.post(new CallbackRunnable(2, callback));
        } else {
            prefs.getUserId();
            ResultForwarder forwarder = new ResultForwarder(prefs, callback);
            prefs.runTask(new FetchSubscriptionsTask(prefs, forwarder));
        }
    }

    /**
     * The order matters: buildItems maps the run flags to indexes 0 to 3 of this list.
     */
    public ArrayList<String> getRunOptions() {
        return new ArrayList<>(Arrays.asList(getString(R.string.onTheBlock), getString(R.string.fiveRuns),
                getString(R.string.tenRuns), getString(R.string.notificationsOff)));
    }

    /**
     * Sends one tag change. In the callback, onSelected redraws from current state, closes the
     * wait dialog and shows the subscribe or unsubscribe error chosen by the subscribe flag;
     * onDismiss only closes the dialog.
     */
    public void updateTagSubscription(String tag, final boolean subscribe) {
        showLoading();
        NotificationRegistrar prefs = getPreferenceStore();

        SelectionListener callback = new SelectionListener() {
            @Override
            public void onSelected(ServiceError error) {
                refreshList(NotificationSettingsFragment.this);
                loadingDialog.dismissAllowingStateLoss();
                showSubscriptionError(NotificationSettingsFragment.this, subscribe);
            }

            @Override
            public void onDismiss() {
                loadingDialog.dismissAllowingStateLoss();
            }
        };

        // Same three-way check as updateSubscriptions: no token fails at once through
        // notifyFailure after clearing registering, AWS disabled goes to completeRegistration, and
        // only otherwise is the tag sent.
        if (!prefs.hasDeviceToken()) {
            prefs.registering = false;
            prefs.notifyFailure(null, callback);
        } else if (!prefs.isAwsEnabled()) {
            prefs.completeRegistration(callback);
        } else if (subscribe) {
            prefs.subscribe(Collections.singletonList(tag), callback);
        } else {
            prefs.unsubscribe(Collections.singletonList(tag), callback);
        }
    }

    /**
     * Sends the whole pending change set from subscriptionState. One failure reported to
     * onSelected triggers a single silent retry; a second failure shows an error.
     */
    public void updateSubscriptions() {
        showLoading();
        NotificationRegistrar prefs = getPreferenceStore();
        // Captured when the call starts; the retry calls this method again and so captures
        // subscriptionState afresh.
        final NotificationSettings updatedState = subscriptionState;

        SelectionListener callback = new SelectionListener() {
            @Override
            public void onSelected(ServiceError error) {
                // The dialog is closed before the retry because the recursive call opens a new one
                // through showLoading.
                loadingDialog.dismissAllowingStateLoss();
                // One automatic retry before reporting the failure
                if (!retried) {
                    retried = true;
                    updateSubscriptions();
                    return;
                }
                retried = false;
                refreshList(NotificationSettingsFragment.this);
                NotificationSettings temp = subscriptionState;
                // The message depends only on the watch flags: any of the three run positions set
                // means the failure is reported as a subscription error.
                if (temp.getWatch0() || temp.getWatch5() || temp.getWatch10()) {
                    showErrorAlert(null, getString(R.string.notificationSubscriptionError));
                } else {
                    showErrorAlert(null, getString(R.string.notificationUnsubscriptionError));
                }
            }

            @Override
            public void onDismiss() {
                retried = false;
                loadingDialog.dismissAllowingStateLoss();
            }
        };


        if (!prefs.hasDeviceToken()) {
            prefs.registering = false;
            prefs.notifyFailure(null, callback);
        } else if (!prefs.isAwsEnabled()) {
            prefs.completeRegistration(callback);
        } else {
            NotificationSettings current = updatedState;

            // Subscription events take priority: unsubscription events are sent only when there
            // are no subscription events, so one call never sends both.
            if (!current.getSubscriptionEvents().isEmpty()) {
                prefs.subscribe(current.getSubscriptionEvents(), callback);
            } else {
                prefs.unsubscribe(current.getUnsubscriptionEvents(), callback);
            }
        }
    }

    /**
     * Static so that callbacks can pass the fragment in. Example: a failed first fetch leaves
     * registered false, so the message appears in the view with the list and progress bar hidden;
     * after a successful load, a later failure shows an alert.
     */
    public static void showRegistrationError(NotificationSettingsFragment fragment, ServiceError errorObj) {
        if (!fragment.isActivityActive()) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.GONE);

        String message = fragment.getString(R.string.notificationDownloadFailed);

        // A missing device token replaces the generic download-failure text.
        if (!getPreferenceStore().hasDeviceToken()) {
            message = fragment.getString(R.string.noDeviceToken);
        }

        if (fragment.registered) {
            fragment.showErrorAlert(errorObj, message);
        } else {
            fragment.showMessageView(errorObj, message);
        }
    }

    public static void showSubscriptionError(NotificationSettingsFragment fragment, final boolean subscribe) {
        if (subscribe) {
            fragment.showErrorAlert(null, fragment.getString(R.string.notificationSubscriptionError));
        } else {
            fragment.showErrorAlert(null, fragment.getString(R.string.notificationUnsubscriptionError));
        }
    }

    /**
     * Rebuilds items and notifies the adapter installed by showItems; the cast assumes showItems
     * has already set a DrawerAdapter on listView.
     */
    public static void refreshList(NotificationSettingsFragment fragment) {
        fragment.buildItems();
        ((DrawerAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Turns on the SDK's notifications and push together; does nothing if the SDK instance is
     * null.
     */
    public static void enableAllNotifications() {
        if (MarketingCloudSdk.getInstance() != null) {
            MarketingCloudSdk.getInstance().getNotificationManager().enableNotifications();
            MarketingCloudSdk.getInstance().getPushMessageManager().enablePush();
        }
    }

    /**
     * Counterpart of enableAllNotifications: turns both off, with the same null check.
     */
    public static void disableAllNotifications() {
        if (MarketingCloudSdk.getInstance() != null) {
            MarketingCloudSdk.getInstance().getNotificationManager().disableNotifications();
            MarketingCloudSdk.getInstance().getPushMessageManager().disablePush();
        }
    }

}
