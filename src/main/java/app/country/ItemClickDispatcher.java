/*
 * One item-click listener shared by several drawer fragments. The type fixed at construction picks
 * the class the owner is cast to and how the tapped position is handled. Type 0 switches the
 * country, and type 1 maps settings rows to dashboard navigation or a tutorial reset. Type 2 opens
 * scan results for a scanned VIN, and any other type opens the details of a recently viewed
 * vehicle. The owner must be of the class its type expects, or the cast fails.
 */
package app.country;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.callbacks3.PartnerDrawerFragment;

import app.util.AppUtils;
import app.util.DialogUtils;

import app.tutorial.TutorialManager;

import app.vehicles.RecentlyScannedVinsFragment;

import app.base3.BaseActivity;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;

import recentlyviewed.RecentlyViewedFragment;

import ui.waitdialog.WaitDialogFragment;

import dashboard.SettingsFragment;

import auction.result.SearchResult;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int type;
    public final PartnerDrawerFragment owner;

    public ItemClickDispatcher(PartnerDrawerFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The type tells which fragment's list this listener serves.
        switch (type) {
            case 0: {
                CountrySelectionFragment fragment = (CountrySelectionFragment) owner;
                fragment.selectCountry(position);
                // The current label type is saved before switching, so onActivityResult can switch
                // back to it.
                fragment.pendingRequestId = fragment.getPartnerAppsProvider().getPrivateLabelType();
                int countryId = (position == 0 ? fragment.usCountry : fragment.canadaCountry).getPrivateLabelId();

                // When the current label type equals the tapped label's id, no wait dialog or
                // request starts.
                if (fragment.pendingRequestId != countryId) {
                    FragmentActivity activity = fragment.getActivity();
                    fragment.getString(R.string.changingCountry);
                    WaitDialogFragment dialog = DialogUtils.showWaitDialog(activity, null);
                    fragment.progressDialog = dialog;
                    // The wait dialog is stored on the fragment so that AuthCountryCallback can
                    // dismiss it.
                    fragment.getUserProfile().switchPrivateLabel(countryId, new AuthCountryCallback(fragment));
                }
                break;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) owner;
                // Rows are dispatched by the index stored in each item, not by list position. An
                // index with no case, such as 0, does nothing.
                int viewType = fragment.items.get(position).getIndex();
                switch (viewType) {
                    case 3: {
                        fragment.listener.onNavigationEvent(new NavigationEvent("DASHBOARD", "CHANGE_COUNTRY_SELECTED"), (BaseActivity) fragment.getActivity());
                        break;
                    }
                    case 4: {
                        fragment.listener.onNavigationEvent(new NavigationEvent("DASHBOARD", "CHANGE_LANGUAGE_SELECTED"), (BaseActivity) fragment.getActivity());
                        break;
                    }
                    case 5: {
                        // Only a user with more than one organization can open the organization
                        // chooser; with one, the tap does nothing.
                        if (fragment.getPartnerAppsProvider().organizations.size() > 1) {
                            fragment.listener.onNavigationEvent(new NavigationEvent("DASHBOARD", "CHANGE_ORG_SELECTED"), (BaseActivity) fragment.getActivity());
                        }
                        break;
                    }
                    case 2: {
                        // The pop-up setting defaults to true. With AWS disabled and the pop-up
                        // enabled, the educational banner is shown instead of the notification
                        // settings.
                        boolean enabled = PartnerDrawerFragment.getPreferenceStore().prefs.getBoolean("notificationPopUpEnabledKey", true);

                        if (!PartnerDrawerFragment.getPreferenceStore().isAwsEnabled() && enabled) {
                            fragment.listener.onNavigationEvent(new NavigationEvent("DASHBOARD", "SHOW_EDUCATIONAL_BANNER"), (BaseActivity) fragment.getActivity());
                        } else {
                            fragment.listener.onNavigationEvent(new NavigationEvent("DASHBOARD", "NOTIFICATIONS_SELECTED"), (BaseActivity) fragment.getActivity());
                        }
                        break;
                    }
                    case 6: {
                        TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
                        FragmentActivity activity = fragment.getActivity();
                        // Clears the queued tutorials, then deletes every default preference key
                        // that starts with "Tutorial", and finally shows a toast.
                        tutorialManager.pendingTutorials.clear();
                        for (String key : PreferenceManager.getDefaultSharedPreferences(activity).getAll()
                                .keySet()) {
                            if (key.startsWith("Tutorial")) {
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(key).apply();
                            }
                        }
                        AppUtils.showToast(activity, 0, activity.getString(R.string.tutorialReset));
                        break;
                    }
                    case 1: {
                        fragment.listener.onNavigationEvent(new NavigationEvent("DASHBOARD", "PREFERENCES_SELECTED"), (BaseActivity) fragment.getActivity());
                        break;
                    }
                }
                break;
            }
            case 2: {
                RecentlyScannedVinsFragment fragment = (RecentlyScannedVinsFragment) owner;
                // Taps are ignored once the fragment has left its activity; keepState is set
                // before navigating.
                if (fragment.isActivityActive()) {
                    fragment.keepState = true;
                    SearchResult result = fragment.adapterItems.get(position);
                    NavigationEvent event = new NavigationEvent("DASHBOARD", "SCAN_RESULTS");
                    event.putParam(result.getVin(), "vin");
                    fragment.listener.onNavigationEvent(event, (BaseActivity) fragment.getActivity());
                }
                break;
            }
            default: {
                RecentlyViewedFragment fragment = (RecentlyViewedFragment) owner;
                if (fragment.isActivityActive()) {
                    // When embedded, the fragment logs a home-landing event in addition to the
                    // recently viewed event logged after navigation.
                    if (fragment.isEmbedded) {
                        fragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_RECENTLY_VIEWED_VEHICLES_VIEW_DETAILS);
                    }

                    SearchResult result = fragment.vehicles.get(position);
                    NavigationEvent event = new NavigationEvent("DASHBOARD", "RECENTLY_VIEWED_VEHICLE_RESULTS");
                    event.putParam(result.getVid(), "vehicleId");
                    // The vehicle ids of the whole list go with the event, together with
                    // FROM_WATCHLIST set to false.
                    event.putParam(SearchResult.toVidArray(fragment.vehicles), "RESULTS_KEY");
                    event.putParam(Boolean.FALSE, "FROM_WATCHLIST_KEY");
                    fragment.listener.onNavigationEvent(event, (BaseActivity) fragment.getActivity());

                    fragment.getDialogHelper().logActionEvent(AnalyticsCategory.RECENTLY_VIEWED_VEHICLES, AnalyticsEvent.RECENTLY_VIEWED_VEHICLES_VIEW_DETAILS);
                }
                break;
            }
        }
    }
}
