/*
 * Turns navigation events into screen launches. Most branches build a container intent with
 * createContainerIntent and a fragment tag, copy chosen event parameters into it, then start it
 * through ErrorReporter.startForResult, startNavigation or the activity itself. The mode fixed at
 * construction picks one event group: mode 0 covers dashboard, settings, legal and account
 * screens, mode 1 covers vehicle overview actions, and any other value covers search and opening
 * vehicle details. navigate decides where to go and, for each key, calls putEventExtra, which
 * decides how that key's value is typed in the intent. A few events go back or finish the activity
 * instead of opening a screen.
 */
package app.navigation3;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;

import java.io.Serializable;
import java.util.ArrayList;

import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.bid2.BidFragment;
import app.bid3.GartaVanDetailsFragment;
import app.about.AboutFragment;
import app.amg.search.AmgSearchFragment;
import app.constants.PurchasesFragment;
import app.core.AppComponents;
import app.country.CountrySelectionFragment;
import app.dialogs.LegalDocumentType;
import app.geolocation.GeoLocation;
import app.language.ChangeLanguageFragment;
import app.notifications.NotificationSettingsFragment;
import app.offer.BidOfferFragment;
import app.organization2.ChangeOrgFragment;
import app.preference.Preference;
import app.savedsearches.SavedSearchesFragment;
import app.search.base.SearchCriteria;
import app.search2.SearchCriteriaFragment;
import app.search2.SearchResultsFragment;
import app.tasks.VehicleMapLocation;
import app.qualavik.QualaVikFragment;
import app.util.RequestCode;
import app.vehicle4.Vehicle;
import vehicledetails.VehicleDetailsFragment;
import app.vehicles.RecentlyScannedVinsFragment;
import app.watchlist2.WatchListFragment;
import dashboard.LegalDashboardFragment;
import dashboard.PartnerAppsFragment;
import dashboard.SettingsFragment;
import help.HelpFragment;
import notifications.education.NotificationEducationFragment;
import preferences.PreferenceChoiceFragment;
import preferences.PreferencesFragment;
import recentlyviewed.RecentlyViewedFragment;
import reporting.ErrorReporter;

/**
 * Each instance answers only its own mode's event names, so one router per group is needed to
 * cover every event; navigate overrides the ActivityNavigator method.
 */
public final class NavigationRouter2 extends ActivityNavigator {

    // Selects which group of navigation events this router handles.
    public final int mode;

    /**
     * The mode is not checked: any value other than 0 or 1 falls into the default branch of both
     * putEventExtra and navigate.
     */
    public NavigationRouter2(int mode) {
        this.mode = mode;
    }

    /**
     * Copies one parameter from the event into the intent under the same name, and picks the
     * getter and cast per key so the extra has the type the target screen reads. Nothing is
     * written when the name is empty, when the event lacks the parameter (PROXY_BID aside), or
     * when the key is not listed for the current mode. The two modes list different keys, so a key
     * valid in mode 0 can be ignored elsewhere.
     */
    public final void putEventExtra(NavigationEvent event, Intent intent, String parameterName) {
        switch (mode) {
            case 0:
                // isEmpty is called on parameterName before anything else, so a null name throws.
                // Every caller in navigate passes a literal.
                if (!parameterName.isEmpty() && event.hasParam(parameterName)) {
                    switch (parameterName) {
                        case "URL":
                        case "WEB_VIEW_TITLE":
                        case "VIN":
                        case "vin":
                        case "savedSearchId":
                        case "merchandiseId":
                            // Keys are case-sensitive, so "VIN" and "vin" are separate entries
                            // that both pass through as strings.
                            intent.putExtra(parameterName, event.getString(parameterName));
                            break;
                        case "CONTENT_GROUP":
                        case "SCREEN_NAME":
                            // These values are cast to Serializable. A stored object that is not
                            // Serializable fails here with ClassCastException.
                            intent.putExtra(parameterName, (Serializable) event.getObject(parameterName));
                            break;
                        case "AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN":
                        case "FROM_WATCHLIST_KEY":
                            intent.putExtra(parameterName, event.getBoolean(parameterName));
                            break;
                        case "preferenceKey":
                            intent.putExtra(parameterName, (Preference) event.getObject(parameterName));
                            break;
                        case "vehicleId":
                            // Stored as a primitive long through getLong. The default branch
                            // stores the same key as a boxed Long.
                            intent.putExtra(parameterName, event.getLong("vehicleId"));
                            break;
                        case "RESULTS_KEY":
                            intent.putExtra("RESULTS_KEY", event.getLongArray("RESULTS_KEY"));
                            break;
                        case "titleKey":
                            intent.putExtra("titleKey", event.getString("titleKey"));
                            break;
                    }
                }
                // Returning here keeps mode 0 from falling into the default group's keys.
                return;
            default:
                // PROXY_BID is let through even when the event lacks it, so the bid screen gets a
                // boolean extra either way.
                if (!parameterName.isEmpty() && (event.hasParam(parameterName) || parameterName.equals("PROXY_BID"))) {
                    switch (parameterName) {
                        case "vehicleId":
                        case "VEHICLE_ID":
                            // Passing a boxed Long makes Java choose the Serializable overload of
                            // putExtra, so the value is not stored as a primitive long as in mode
                            // 0.
                            intent.putExtra(parameterName, (Long) event.getObject(parameterName));
                            break;
                        case "VEHICLE_KEY":
                            intent.putExtra(parameterName, (Vehicle) event.getObject(parameterName));
                            break;
                        case "PROXY_BID":
                            // getObject is read twice. A null value becomes false; anything else
                            // is cast to Boolean, and a non-Boolean value throws
                            // ClassCastException.
                            intent.putExtra(parameterName, event.getObject(parameterName) != null && (Boolean) event.getObject(parameterName));
                            break;
                    }
                }
        }

    }

    /**
     * Dispatches first on mode, then on the event name. An event name that matches no branch does
     * nothing. Only mode 0 checks for a null event; the other modes read event.event at once and
     * throw on null.
     */
    @Override
    public final void navigate(NavigationEvent event, BaseActivity from) {

        switch (mode) {
            case 0:
                if (event != null) {
                    if ("PURCHASES_BETA_SELECTED".equals(event.event)) {
                        // The fragment is named by a string literal, not a TAG constant. Unlike
                        // most branches, the launch uses PURCHASES_BETA_CODE as its request code.
                        Intent intent = createContainerIntent(from, "TorroNorFragment");
                        putEventExtra(event, intent, "URL");
                        putEventExtra(event, intent, "WEB_VIEW_TITLE");
                        putEventExtra(event, intent, "SCREEN_NAME");
                        putEventExtra(event, intent, "CONTENT_GROUP");
                        ErrorReporter.startForResult(RequestCode.PURCHASES_BETA_CODE, from, intent);
                    } else if ("RECENTLY_SCANNED_VINS_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, RecentlyScannedVinsFragment.TAG));
                    } else if ("AMG_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, AmgSearchFragment.TAG));
                    } else if ("AUCTION_INFORMATION_SELECTED".equals(event.event) || "EC_EXTERNAL_LINKS".equals(event.event)) {
                        // Two event names share this web view screen and the same four copied
                        // parameters.
                        Intent intent = createContainerIntent(from, "ClassicWebViewFragment");
                        putEventExtra(event, intent, "URL");
                        putEventExtra(event, intent, "WEB_VIEW_TITLE");
                        putEventExtra(event, intent, "SCREEN_NAME");
                        putEventExtra(event, intent, "CONTENT_GROUP");
                        // startNavigation takes the raw int from getValue(), while
                        // ErrorReporter.startForResult takes the RequestCode itself; both styles
                        // appear throughout.
                        startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("VALNEVEX_PARTNER_APPS_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, PartnerAppsFragment.TAG));
                    } else if ("WATCH_LIST_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, WatchListFragment.TAG));
                    } else if ("SAVED_SEARCHES_SELECTED".equals(event.event)) {
                        // Only savedSearchId is copied, and only if the event carries it, so the
                        // saved searches screen can open with or without one.
                        Intent intent = createContainerIntent(from, SavedSearchesFragment.TAG);
                        putEventExtra(event, intent, "savedSearchId");
                        startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("TOP_SEARCHES_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(from, QualaVikFragment.TAG);
                        putEventExtra(event, intent, "merchandiseId");
                        startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("RECENTLY_VIEWED_VEHICLES_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, RecentlyViewedFragment.TAG));
                    } else if ("INBOX_SELECTED".equals(event.event)) {
                        // Started on the activity itself with the inbox deep-link request code,
                        // not through ErrorReporter or startNavigation.
                        from.startActivityForResult(createContainerIntent(from, "InboxFragment"), RequestCode.INBOX_DEEPLINK_REQUEST_CODE.getValue());
                    } else if ("MY_PURCHASES_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(from, PurchasesFragment.TAG);
                        putEventExtra(event, intent, "VIN");
                        putEventExtra(event, intent, "AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN");
                        // The analytics event is logged before the purchases screen is started,
                        // once per MY_PURCHASES_SELECTED event.
                        AppComponents.getInstance().analyticsTracker.logItemEvent(AnalyticsEvent.USC_VIEW_MY_PURCHASES);
                        startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("PREFERENCES_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, PreferencesFragment.TAG));
                    } else if ("NOTIFICATIONS_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, NotificationSettingsFragment.TAG));
                    } else if ("HELP_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, HelpFragment.TAG));
                    } else if ("CHANGE_COUNTRY_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, CountrySelectionFragment.TAG));
                    } else if ("COUNTRY_CHANGED".equals(event.event)) {
                        // COUNTRY_CHANGED and LANGUAGE_CHANGED send the same action through
                        // LocalBroadcastManager, which reaches receivers only inside this app,
                        // then go back one step. ORG_CHANGED goes back without a broadcast.
                        LocalBroadcastManager.getInstance(from).sendBroadcast(new Intent("LANGUAGE_CHANGED_BROADCAST"));
                        from.onBackPressed();
                    } else if ("LANGUAGE_CHANGED".equals(event.event)) {
                        LocalBroadcastManager.getInstance(from).sendBroadcast(new Intent("LANGUAGE_CHANGED_BROADCAST"));
                        from.onBackPressed();
                    } else if ("ORG_CHANGED".equals(event.event)) {
                        from.onBackPressed();
                    } else if ("CHANGE_LANGUAGE_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, ChangeLanguageFragment.TAG));
                    } else if ("CHANGE_ORG_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, ChangeOrgFragment.TAG));
                    } else if ("TERMS_OF_USE_SELECTED".equals(event.event)) {
                        LegalDocumentType type = LegalDocumentType.TERMS_OF_USE;
                        // Each of the three legal events opens LegalDocumentActivity directly, not
                        // a container. It passes only the document type under "type" and asks for
                        // no result.
                        Intent intent = new Intent(from, LegalDocumentActivity.class);
                        intent.putExtra("type", type);
                        from.startActivity(intent);
                    } else if ("PRIVACY_SELECTED".equals(event.event)) {
                        LegalDocumentType type = LegalDocumentType.PRIVACY_POLICY;
                        Intent intent = new Intent(from, LegalDocumentActivity.class);
                        intent.putExtra("type", type);
                        from.startActivity(intent);
                    } else if ("LEGAL_SELECTED".equals(event.event)) {
                        LegalDocumentType type = LegalDocumentType.LEGAL;
                        Intent intent = new Intent(from, LegalDocumentActivity.class);
                        intent.putExtra("type", type);
                        from.startActivity(intent);
                    } else if ("SCAN_RESULTS".equals(event.event)) {
                        // The fully qualified name avoids a clash with the VehicleDetailsFragment
                        // imported from vehicledetails, which the other detail branches use. The
                        // VIN is read from the lowercase "vin" parameter.
                        Intent intent = createContainerIntent(from, app.vin.details.VehicleDetailsFragment.TAG);
                        // The screen reads the VIN from its "searchBy" argument.
                        intent.putExtra("searchBy", event.getString("vin"));
                        startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("RECENTLY_VIEWED_VEHICLE_RESULTS".equals(event.event)) {
                        // This screen gets the vehicle id, the RESULTS_KEY long array and the
                        // watchlist flag. Each is copied only when the event has it.
                        Intent intent = createContainerIntent(from, VehicleDetailsFragment.TAG);
                        putEventExtra(event, intent, "vehicleId");
                        putEventExtra(event, intent, "RESULTS_KEY");
                        putEventExtra(event, intent, "FROM_WATCHLIST_KEY");
                        startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("PREFERENCE_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(from, PreferenceChoiceFragment.TAG);
                        putEventExtra(event, intent, "titleKey");
                        putEventExtra(event, intent, "preferenceKey");
                        // Title and Preference object travel together so the choice screen can
                        // both label and edit the selected preference.
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, intent);
                    } else if ("PREFERENCE_SAVED".equals(event.event)) {
                        // Saving a preference closes the choice screen by going back rather than
                        // opening anything.
                        from.onBackPressed();
                    } else if ("SETTINGS_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, SettingsFragment.TAG));
                    } else if ("MAIN_LEGAL_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, LegalDashboardFragment.TAG));
                    } else if ("ABOUT_SELECTED".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, AboutFragment.TAG));
                    } else if ("SHOW_EDUCATIONAL_BANNER".equals(event.event)) {
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, createContainerIntent(from, NotificationEducationFragment.TAG));
                    }
                }
                return;
            case 1:
                // Mode 1 reads event.event with no null check, so a null event throws here.
                if ("SIMILAR_VEHICLE_SEARCH".equals(event.event)) {
                    // A fresh, empty SearchCriteria is filled only with the VIN, stored under the
                    // secondary key "vindcd". Without a VIN the results screen receives empty
                    // criteria. POP_FRAGMENT_TAG names the VIN details fragment.
                    SearchCriteria searchCriteria = new SearchCriteria();
                    Intent intent = createContainerIntent(from, SearchResultsFragment.TAG);
                    intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteria);
                    intent.putExtra("POP_FRAGMENT_TAG", app.vin.details.VehicleDetailsFragment.TAG);
                    if (event.hasParam("VIN")) {
                        searchCriteria.putSecondaryCriteria("vindcd", event.getString("VIN"));
                    }
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, intent);
                } else if ("SIMILAR_VEHICLE_SEARCH_DECLINED".equals(event.event)) {
                    // The scanner is started before finish() is called, so the current activity
                    // leaves the back stack once the scanner is on its way.
                    startNavigation(from, new Intent(from, QRCodeScannerActivity.class), RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    from.finish();
                } else if ("VEHICLE_MAP".equals(event.event)) {
                    Intent intent = new Intent(from, MapActivity.class);
                    // VEHICLE_KEY and GEO_LOCATION_KEY are cast without a presence check. The map
                    // gets a list of exactly one location under "vehicles".
                    Vehicle vehicle = (Vehicle) event.getObject("VEHICLE_KEY");
                    GeoLocation geoLocation = (GeoLocation) event.getObject("GEO_LOCATION_KEY");
                    ArrayList<VehicleMapLocation> mapLocations = new ArrayList<>();
                    mapLocations.add(new VehicleMapLocation(vehicle, geoLocation, from));
                    intent.putExtra("vehicles", mapLocations);
                    startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                } else if ("OVERVIEW_BID".equals(event.event)) {
                    Intent intent = createContainerIntent(from, BidFragment.TAG);
                    // The bid screen receives the vehicle and a PROXY_BID flag, which
                    // putEventExtra defaults to false when the flag is absent.
                    putEventExtra(event, intent, "VEHICLE_KEY");
                    putEventExtra(event, intent, "PROXY_BID");
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, intent);
                } else if ("OVERVIEW_BUY".equals(event.event)) {
                    Intent intent = createContainerIntent(from, GartaVanDetailsFragment.TAG);
                    putEventExtra(event, intent, "VEHICLE_KEY");
                    startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                } else if ("OVERVIEW_BEST_OFFER".equals(event.event)) {
                    Intent intent = createContainerIntent(from, BidOfferFragment.TAG);
                    putEventExtra(event, intent, "VEHICLE_KEY");
                    startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                } else if ("OVERVIEW_VEHICLE_DETAILS".equals(event.event)) {
                    Intent intent = createContainerIntent(from, VehicleDetailsFragment.TAG);
                    // In this mode vehicleId goes through the default branch of putEventExtra, so
                    // it is stored as a boxed Long.
                    putEventExtra(event, intent, "vehicleId");
                    startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                }
                return;
            default:
                // A switch on a null String throws, so both the event and its name must be
                // non-null in this mode.
                switch (event.event) {
                    case "RUN_SEARCH_SELECTED":
                        // Declared in the first case, intent stays in scope for every later case
                        // of the switch, and each case assigns it anew.
                        Intent intent = createContainerIntent(from, SearchResultsFragment.TAG);
                        if (event.hasParam("SEARCH_CRITERIA_KEY")) {
                            intent.putExtra("SEARCH_CRITERIA_KEY", (SearchCriteria) event.getObject("SEARCH_CRITERIA_KEY"));
                        }
                        if (event.hasParam("IS_SAVED_SEARCH_MODE_KEY")) {
                            intent.putExtra("IS_SAVED_SEARCH_MODE_KEY", event.getBoolean("IS_SAVED_SEARCH_MODE_KEY"));
                        }
                        if (event.hasParam("IS_SHOW_SAVING_DIALOG_KEY")) {
                            // The value is cast to int, which unboxes an Integer. A parameter of
                            // any other type throws ClassCastException.
                            intent.putExtra("IS_SHOW_SAVING_DIALOG_KEY", event.hasParam("IS_SHOW_SAVING_DIALOG_KEY") ?
                                    (int) event.params.get("IS_SHOW_SAVING_DIALOG_KEY") : -1);
                        }
                        // Search criteria, saved-search mode and the saving-dialog value are each
                        // written only when present. The results screen therefore gets only what
                        // the event supplied.
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, intent);
                        break;
                    case "RUN_SEARCH_CLEAR_STACK_SELECTED":
                        intent = createContainerIntent(from, SearchResultsFragment.TAG);
                        String searchResultsFragmentTag = SearchResultsFragment.TAG;
                        SearchCriteria searchCriteria = (SearchCriteria) event.getObject("SEARCH_CRITERIA_KEY");
                        intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteria);
                        // The cast assumes the sending activity is a ContainerActivity; any other
                        // BaseActivity throws ClassCastException. The stack clearing is left to
                        // showClearingStack, which gets the intent and the results fragment tag.
                        ContainerActivity containerActivity = (ContainerActivity) from;
                        containerActivity.showClearingStack(intent, searchResultsFragmentTag);
                        break;
                    case "GLOBAL_SEARCH_CRITERIA_SELECTED":
                        SearchCriteria searchCriteria1 = (SearchCriteria) event.getObject("SEARCH_CRITERIA_KEY");
                        // The criteria are passed on as given, without a presence check, unlike
                        // RUN_SEARCH_SELECTED.
                        intent = createContainerIntent(from, SearchCriteriaFragment.TAG);
                        intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteria1);
                        startNavigation(from, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                        break;
                    case "GLOBAL_SEARCH_CRITERIA_ALT_LAYOUT_SELECTED":
                        SearchCriteria searchCriteria2 = (SearchCriteria) event.getObject("SEARCH_CRITERIA_KEY");
                        intent = createContainerIntent(from, SearchCriteriaFragment.TAG);
                        intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteria2);
                        // Same target as the previous case. The only difference is the
                        // IS_ALT_LAYOUT_KEY flag set to true and the launch through ErrorReporter.
                        intent.putExtra("IS_ALT_LAYOUT_KEY", true);
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, intent);
                        break;
                    case "OPEN_VEHICLE_DETAILS":
                        intent = createContainerIntent(from, VehicleDetailsFragment.TAG);
                        // Extras are written directly with getLong and getLongArray, so vehicleId
                        // is a primitive long here even in this non-zero mode. This differs from
                        // OVERVIEW_VEHICLE_DETAILS, which goes through putEventExtra.
                        if (event.hasParam("vehicleId")) {
                            intent.putExtra("vehicleId", event.getLong("vehicleId"));
                        }
                        if (event.hasParam("RESULTS_KEY")) {
                            intent.putExtra("RESULTS_KEY", event.getLongArray("RESULTS_KEY"));
                        }
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, from, intent);
                        break;
                }
        }

    }
}
