/*
 * Runs one of several dialog button actions, picked by switchId, against a target object supplied
 * with it. Each case casts target to the type it expects, so a switchId paired with the wrong
 * target throws ClassCastException at click time. No case reads the clicked button index. Most
 * cases call into a fragment or its listener and return; the inbox case also updates the unread
 * count before leaving selection mode.
 */
package app.base3;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.SslErrorHandler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import app.auth.WebLoginFragment;
import gartavan.GartaVanFragment;
import app.login.LiveDataHolder;
import app.inbox.InboxFragment;
import app.model.inbox.InboxMessage;
import app.notifications.NotificationSettingsFragment;
import app.vin.details.VehicleDetailsFragment;
import app.webview.WebViewFragment;
import vehicle.selection.SelectionListFragment;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.fragments.mypurchases.purchased.MyPurchasesMoreDetailsDialogFragment;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BranchClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the case in onClick; 0 to 8 have their own branches and every other value runs the
     * web-login default.
     */
    public final int switchId;
    /**
     * Typed only as Object; the case chosen by switchId decides what it must really be.
     */
    public final Object target;

    public BranchClickListener(Object target, int switchId) {
        this.switchId = switchId;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int insertId) {
        switch (this.switchId) {
            case 0:
                View view = (View) target;

                // Case 0 tolerates a null target and simply does nothing.
                if (view != null) {
                    view.setEnabled(true);
                }
                return;
            case 1:
                SslErrorHandler handler = (SslErrorHandler) this.target;
                // Tells the WebView to continue loading despite the reported SSL error.
                handler.proceed();
                return;
            case 2:
                SelectionListFragment slf = (SelectionListFragment) target;
                slf.applySelection();
                return;
            case 3:
                GartaVanFragment bbf = (GartaVanFragment) target;
                // The flag is cleared first so buildPurchaseDetails runs with it already false.
                bbf.dealershipAlerted = false;
                bbf.buildPurchaseDetails();
                return;
            case 4:
                InboxFragment inbox = (InboxFragment) target;
                // Throws NullPointerException naming "this$0" if the target is null.
                Intrinsics.checkNotNullParameter(inbox, "this$0");
                ArrayList<InboxMessage> messages = inbox.getMessages();
                // Selected messages are collected first, then processed. Only unread ones are
                // marked and decrement the counter: with 3 selected and 1 already read, the count
                // drops by 2.
                ArrayList<InboxMessage> selected = new ArrayList<>();

                for (InboxMessage message : messages) {
                    if (message.isSelected()) {
                        selected.add(message);
                    }
                }

                for (InboxMessage msg : selected) {
                    if (!msg.isRead()) {
                        inbox.markAsRead(msg);
                        inbox.setUnreadCount(inbox.getUnreadCount() - 1);
                    }
                }

                // The count is published once after the loop, then selection mode ends.
                inbox.pushUnreadCount();
                inbox.exitSelectionMode();
                return;
            case 5:
                MyPurchasesMoreDetailsDialogFragment pmdf = (MyPurchasesMoreDetailsDialogFragment) target;
                // Only null-checks the listener; nothing else happens for this case.
                pmdf.listener.getClass();
                return;
            case 6:
                NotificationSettingsFragment nsf = (NotificationSettingsFragment) target;

                FragmentActivity hostActivity;
                // onBackPressed is skipped when the fragment is no longer attached to an activity.
                if (nsf.getActivity() != null) {
                    hostActivity = nsf.getActivity();
                    hostActivity.onBackPressed();
                }
                return;
            case 7:
                VehicleDetailsFragment vdf = (VehicleDetailsFragment) target;
                vdf.getClass();
                NavigationEvent event = new NavigationEvent("OVERVIEW", "SIMILAR_VEHICLE_SEARCH");
                event.putParam(vdf.searchBy, "VIN");
                // The host activity is cast to BaseActivity, so a different host type throws here.
                vdf.listener.onNavigationEvent(event, (BaseActivity) vdf.getActivity());
                return;
            case 8:
                WebViewFragment wvf = (WebViewFragment) target;
                Intrinsics.checkNotNullParameter(wvf, "this$0");
                // Clears the pending open-in-new request by setting the source to null.
                wvf.baseViewModel.getOpenInNewSource().setValue(null);

                FragmentActivity act = wvf.getActivity();

                if (act != null) {
                    FragmentManager fm = act.getSupportFragmentManager();

                    if (fm != null) {
                        // Flag 0 pops entries above the one named "ClassicWebViewFragment" but
                        // leaves that entry itself; nothing happens if the name is not on the
                        // stack.
                        fm.popBackStack("ClassicWebViewFragment", 0);
                    }
                }
                return;
            default:
                WebLoginFragment wlf = (WebLoginFragment) target;
                Intrinsics.checkNotNullParameter(wlf, "this$0");
                LiveDataHolder holder = wlf.viewModel;

                // With no view model the click does nothing. Otherwise the inner live data from
                // secondaryLiveData is set to TRUE, notifying its observers.
                if (holder != null) {
                    MutableLiveData pubsub = (MutableLiveData) holder.secondaryLiveData.getValue();
                    pubsub.setValue(Boolean.TRUE);
                }
        }
    }
}
