/*
 * Turns named navigation events into screen launches, with the set of event names it answers to
 * fixed by the group chosen at construction. navigate switches on that group, then matches the
 * event name, builds a container intent that names a fragment tag, and copies the event's
 * parameters into extras. Parameters are copied either directly or through putEventExtra, which
 * picks a typed cast for each known key. The intent is then launched through the inherited
 * startNavigation, through ErrorReporter.startForResult, or straight on the activity. The group
 * field is the only state, and it never changes after construction.
 */
package app.navigation3;

import android.content.Intent;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;

import reporting.ErrorReporter;
import app.amg.AmgSearchResultsFragment;
import app.amg.search.AmgSearchFragment;
import app.base3.BaseActivity;
import app.constants.PurchasesFragment;
import app.runlist.FilterFragment;
import app.runlist.ManageFiltersFragment;
import app.runlist.RunListDatesFragment;
import app.runlist.RunListLanesFragment;
import app.runlist.RunListLocationsFragment;
import app.runlist.RunListResultsFragment;
import app.savedsearches.SavedSearchesFragment;
import app.search.base.SearchCriteria;
import app.search.model.SearchAuctionSaleDate;
import app.search.model.SearchLiveBlockLane;
import app.search.model.SearchVirtualSaleLocation;
import app.search2.SearchCriteriaFragment;
import app.search2.SearchResultsFragment;
import app.search4.RunListFilterCriteria;
import app.simulcast.SimulcastEvent;
import app.util.RequestCode;
import amg.sales.InventorySearch;
import recentlyviewed.RecentlyViewedFragment;
import app.rewards.web.RewardsWebFragment;
import vehicledetails.VehicleDetailsFragment;

import java.io.Serializable;

/**
 * To handle Into Application Navigation event
 */

public final class ActivityNavigationHandler extends ActivityNavigator {

    /**
     * Group codes compared in navigate; any other value, such as 3, falls to the default branch,
     * which only handles vehicle result cycling.
     */
    private static final int SEARCH_GROUP = 0;
    private static final int HOME_GROUP = 1;
    private static final int RUNLIST_GROUP = 2;
    /**
     * Set once by the constructor; an event name sent to a handler of the wrong group matches
     * nothing and is ignored.
     */
    public final int group;

    /**
     * No range check is made, so any int is accepted and unknown values behave as the default
     * group.
     */
    public ActivityNavigationHandler(final int group) {
        this.group = group;
    }

    /**
     * Unmatched event names in every group do nothing. Matching is case-sensitive except for the
     * first two home events, which use equalsIgnoreCase, so "show_run_list" also matches.
     */
    @Override
    public final void navigate(NavigationEvent event, BaseActivity activity) {
        switch (group) {

            case HOME_GROUP://Home navigation group
                if (event != null) {
                    // The activity must be a MainActivity here, otherwise the cast throws
                    // ClassCastException; the tab index is passed as the literal 2.
                    if ("SHOW_RUN_LIST".equalsIgnoreCase(event.event)) {
                        ((MainActivity) activity).selectTab(2);
                    } else if ("SHOW_VC".equalsIgnoreCase(event.event)) {

                        // This intent names no target; it is handed to the current
                        // ContainerActivity's handleIntent with an empty string, and
                        // putEventExtra's EVENT_KEY case fills it with the simulcast extras.
                        Intent intent = new Intent();
                        putEventExtra(event, intent, "EVENT_KEY");
                        ((ContainerActivity) activity).handleIntent(intent, "");
                    } else if ("PURCHASES_BETA_SELECTED".equals(event.event)) {
                        // The fragment is named by a string literal rather than a TAG constant; of
                        // the four keys copied below, any the event lacks are skipped by
                        // putEventExtra.
                        Intent intent = createContainerIntent(activity, "TorroNorFragment");
                        NavigationEvent navigationEvent = event;
                        putEventExtra(navigationEvent, intent, "URL");
                        putEventExtra(navigationEvent, intent, "WEB_VIEW_TITLE");
                        putEventExtra(navigationEvent, intent, "SCREEN_NAME");
                        putEventExtra(navigationEvent, intent, "CONTENT_GROUP");
                        // Uses the purchases beta request code rather than the shared home code,
                        // so a result from this screen can be told apart from the others.
                        ErrorReporter.startForResult(RequestCode.PURCHASES_BETA_CODE, activity, intent);
                    } else if ("VIEW_SAVED_SEARCHES".equals(event.event)) {

                        // This is the app.savedsearches fragment, distinct from the
                        // app.ui.savedsearch fragment opened in the search group.
                        Intent intent = createContainerIntent(activity, SavedSearchesFragment.TAG);
                        putEventExtra(event, intent, "BRANCH_PARAM_NW_SEARCH_TEXT");
                        // startNavigation takes the int value of the request code, while
                        // ErrorReporter.startForResult takes the enum itself.
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("ADVANCED_SEARCH_SELECTED".equals(event.event)) {

                        Intent intent = createContainerIntent(activity, SearchCriteriaFragment.TAG);
                        // The same SEARCH_CRITERIA_KEY extra feeds the criteria screen here and
                        // the results screen in the next branch.
                        putEventExtra(event, intent, "SEARCH_CRITERIA_KEY");
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("RUN_SEARCH_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(activity, SearchResultsFragment.TAG);
                        putEventExtra(event, intent, "SEARCH_CRITERIA_KEY");
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());

                    } else if ("RECENT_LOCATION_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(activity, RunListDatesFragment.TAG);
                        putEventExtra(event, intent, "RUN_LIST_LOCATION_KEY");
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());

                    } else if ("VIEW_ALL_LOCATIONS".equals(event.event)) {
                        // No extras are added, so the locations screen starts without a
                        // preselection.
                        Intent intent = createContainerIntent(activity, RunListLocationsFragment.TAG);
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);

                    } else if ("MY_PURCHASES_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(activity, PurchasesFragment.TAG);
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);

                    } else if ("VIEW_ALL_RECENT_VEHICLES".equals(event.event)) {
                        Intent intent = createContainerIntent(activity, RecentlyViewedFragment.TAG);
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);

                    } else if ("VIEW_ALL_AMG".equals(event.event)) {
                        Intent intent = createContainerIntent(activity, AmgSearchFragment.TAG);
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);

                    } else if ("AMG_RECENT_SEARCH_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(activity, AmgSearchResultsFragment.TAG);
                        // putEventExtra casts this key's object to InventorySearch, the same type
                        // the search group stores under this key.
                        putEventExtra(event, intent, "amgSearchCriteria");
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());

                    } else if ("VALNEVEX_REWARDS_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(activity, RewardsWebFragment.CLASS_NAME);
                        // Lowercase "url" is a separate case from "URL" above, because the switch
                        // in putEventExtra compares strings exactly.
                        putEventExtra(event, intent, "url");
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    }
                }
                break;

            case SEARCH_GROUP://Search navigation group
                // event must be non-null in this group, since its name is read without a check.
                if ("ADD_SEARCH_SELECTED".equals(event.event)) {
                    Intent intent = createContainerIntent(activity, AmgSearchFragment.TAG);
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);
                } else if ("SEARCH_SELECTED".equals(event.event)) {
                    // Read under "amgSearchCriteriaKey" but written under "amgSearchCriteria", the
                    // key the results fragment also receives from the home group; a null object
                    // passes the cast and is stored as null.
                    InventorySearch amgSearch = (InventorySearch) event.getObject("amgSearchCriteriaKey");
                    Intent intent = createContainerIntent(activity, AmgSearchResultsFragment.TAG);
                    intent.putExtra("amgSearchCriteria", amgSearch);
                    startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                } else if ("VIN_STOCK_SCANED_SELECTED".equals(event.event)) {
                    // An explicit intent to the scanner activity, started directly rather than
                    // through a container; STARTED_FROM carries the search fragment tag, and the
                    // result returns under the VIN scan request code.
                    Intent intent = new Intent(activity, QRCodeScannerActivity.class);
                    intent.putExtra("STARTED_FROM", AmgSearchFragment.TAG);
                    activity.startActivityForResult(intent, RequestCode.AMG_VIN_STOCK_SCAN_SEARCH_REQUEST_CODE.getValue());
                } else if ("YMMT_SELECT_DIALOG_CANCEL".equals(event.event)) {
                    // NO-OP
                } else if ("AMG_SAVE_SEARCH_EDIT_SELECTED".equals(event.event)) {
                    InventorySearch amgSearch = (InventorySearch) event.getObject("amgSearchCriteriaKey");
                    // Reopens the search fragment itself in save-search mode, this time passing
                    // the criteria under "amgSearchCriteriaKey" with the mode flag true.
                    Intent intent = createContainerIntent(activity, AmgSearchFragment.TAG);
                    intent.putExtra("amgSearchCriteriaKey", amgSearch);
                    intent.putExtra("AMG_SAVE_SEARCH_MODE_KEY", true);
                    startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                } else if ("AMG_TO_SAVED_SEARCH_SELECTED".equals(event.event)) {
                    // Fully qualified because a different SavedSearchesFragment is imported.
                    Intent intent = createContainerIntent(activity, app.ui.savedsearch.SavedSearchesFragment.TAG);
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);
                }
                break;
            case RUNLIST_GROUP:
                // With a null activity no run list event is handled; event must still be non-null
                // once this check passes.
                if (activity != null) {
                    if ("LOCATION_SELECTED".equals(event.event)) {
                        SearchVirtualSaleLocation selectedLocation = (SearchVirtualSaleLocation)
                                event.getObject("RUN_LIST_LOCATION_KEY");
                        Intent intent = createContainerIntent(activity, RunListDatesFragment.TAG);
                        intent.putExtra("RUN_LIST_LOCATION_KEY", selectedLocation);
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("FILTERS_SELECTED".equals(event.event)) {
                        Intent intent = createContainerIntent(activity, ManageFiltersFragment.TAG);
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);
                    } else if ("ADD_FILTER_SELECTED".equals(event.event)) {
                        // Add and edit open the same FilterFragment.TAG2; they differ only in that
                        // edit passes the existing criteria.
                        Intent intent = createContainerIntent(activity, FilterFragment.TAG2);
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);
                    } else if ("EDIT_FILTER_SELECTED".equals(event.event)) {
                        RunListFilterCriteria searchCriterias = (RunListFilterCriteria) event.getObject("SEARCH_CRITERIA_KEY");
                        Intent intent = createContainerIntent(activity, FilterFragment.TAG2);
                        intent.putExtra("SEARCH_CRITERIA_KEY", searchCriterias);
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("NEW_FILTER_CREATED".equals(event.event)) {
                        // A created filter closes the current screen instead of opening a new one.
                        activity.onBackPressed();
                    } else if ("DATE_SELECTED".equals(event.event)) {
                        // The dates step forwards the location it was opened with, adding the
                        // chosen date, so the lanes screen has both.
                        SearchVirtualSaleLocation selectedLocation = (SearchVirtualSaleLocation)
                                event.getObject("RUN_LIST_LOCATION_KEY");
                        SearchAuctionSaleDate selectedDate = (SearchAuctionSaleDate)
                                event.getObject("RUN_LIST_SALE_DATE_KEY");
                        Intent intent = createContainerIntent(activity, RunListLanesFragment.TAG);
                        intent.putExtra("RUN_LIST_LOCATION_KEY", selectedLocation);
                        intent.putExtra("RUN_LIST_SALE_DATE_KEY", selectedDate);
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);
                    } else if ("LANE_SELECTED".equals(event.event)) {
                        // The lane step forwards all four values from the earlier steps to the
                        // results screen; any value the event lacks is read as whatever getObject
                        // returns and is put as-is.
                        SearchCriteria criteriaKey = (SearchCriteria) event.getObject("SEARCH_CRITERIA_KEY");
                        SearchVirtualSaleLocation selectedLocation = (SearchVirtualSaleLocation)
                                event.getObject("RUN_LIST_LOCATION_KEY");
                        SearchAuctionSaleDate selectedDate = (SearchAuctionSaleDate)
                                event.getObject("RUN_LIST_SALE_DATE_KEY");
                        SearchLiveBlockLane selectedLane = (SearchLiveBlockLane)
                                event.getObject("RUN_LIST_LANE_KEY");
                        Intent intent = createContainerIntent(activity, RunListResultsFragment.TAG);
                        intent.putExtra("SEARCH_CRITERIA_KEY", criteriaKey);
                        intent.putExtra("RUN_LIST_LOCATION_KEY", selectedLocation);
                        intent.putExtra("RUN_LIST_SALE_DATE_KEY", selectedDate);
                        intent.putExtra("RUN_LIST_LANE_KEY", selectedLane);
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    } else if ("RECEIVED_RUN_LIST_EVENT".equals(event.event)) {
                        SearchCriteria criteriaKey = (SearchCriteria) event.getObject("SEARCH_CRITERIA_KEY");
                        SearchVirtualSaleLocation selectedLocation = (SearchVirtualSaleLocation)
                                event.getObject("RUN_LIST_LOCATION_KEY");
                        SearchAuctionSaleDate selectedDate = (SearchAuctionSaleDate)
                                event.getObject("RUN_LIST_SALE_DATE_KEY");
                        SearchLiveBlockLane selectedLane = (SearchLiveBlockLane)
                                event.getObject("RUN_LIST_LANE_KEY");
                        // This branch matches LANE_SELECTED except that it also carries the
                        // deeplink flag to the results screen.
                        boolean isFromDeeplink = event.getBoolean("RUN_LIST_FROM_DEEPLINK_KEY");
                        Intent intent = createContainerIntent(activity, RunListResultsFragment.TAG);
                        intent.putExtra("SEARCH_CRITERIA_KEY", criteriaKey);
                        intent.putExtra("RUN_LIST_LOCATION_KEY", selectedLocation);
                        intent.putExtra("RUN_LIST_SALE_DATE_KEY", selectedDate);
                        intent.putExtra("RUN_LIST_LANE_KEY", selectedLane);
                        intent.putExtra("RUN_LIST_FROM_DEEPLINK_KEY", isFromDeeplink);
                        startNavigation(activity, intent, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    }
                }
                break;
            default:
                // Any other group cycles through vehicle details results
                if ("NEXT_RESULT".equals(event.event) || "PREVIOUS_RESULT".equals(event.event)) {
                    // Both event names build the same intent, so the direction is not passed on;
                    // the cycling flag is always set to true.
                    Intent intent = createContainerIntent(activity, VehicleDetailsFragment.TAG);
                    intent.putExtra("IS_CYCLING_VEHICLES", true);
                    // Each optional value is copied only when present, so a missing one stays
                    // absent from the intent rather than being written as a default.
                    if (event.hasParam("vehicleId")) {
                        intent.putExtra("vehicleId", event.getLong("vehicleId"));
                    }
                    if (event.hasParam("RESULTS_KEY")) {
                        intent.putExtra("RESULTS_KEY", event.getLongArray("RESULTS_KEY"));
                    }
                    if (event.hasParam("FROM_WATCHLIST_KEY")) {
                        intent.putExtra("FROM_WATCHLIST_KEY", event.getBoolean("FROM_WATCHLIST_KEY"));
                    }
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, activity, intent);
                }
                break;
        }
    }

    /**
     * Copies one event parameter into the intent, skipping an empty key or one the event does not
     * hold. Each known key gets its own cast so Java binds the matching putExtra overload; keys
     * not listed fall to default and are dropped. For example, "URL" becomes a String extra, while
     * "EVENT_KEY" expands into several extras.
     */
    public final void putEventExtra(NavigationEvent event, Intent intent, String key) {
        if (!key.isEmpty()) {
            if (event.hasParam(key)) {
                switch (key) {
                    // A stored object of a different type makes these casts throw
                    // ClassCastException.
                    case "SEARCH_CRITERIA_KEY":
                        intent.putExtra(key, (SearchCriteria) event.getObject(key));
                        break;
                    case "amgSearchCriteria":
                        intent.putExtra(key, (InventorySearch) event.getObject(key));
                        break;
                    case "RUN_LIST_LOCATION_KEY":
                        intent.putExtra(key, (SearchVirtualSaleLocation) event.getObject(key));
                        break;
                    // Cast to Serializable so that the putExtra(String, Serializable) overload is
                    // chosen, whatever the concrete type is.
                    case "SCREEN_NAME":
                        intent.putExtra(key, (Serializable) event.getObject(key));
                        break;
                    case "CONTENT_GROUP":
                        intent.putExtra(key, (Serializable) event.getObject(key));
                        break;
                    // Read with getString rather than getObject with a cast, unlike the String
                    // keys further down.
                    case "URL":
                        intent.putExtra(key, event.getString(key));
                        break;
                    case "WEB_VIEW_TITLE":
                        intent.putExtra(key, event.getString(key));
                        break;
                    // Only the presence of EVENT_KEY is checked; the function string, lane id,
                    // location name and deeplink flag are read without hasParam checks, and two
                    // fixed extras are added: SHOW_VC_KEY set to true and TAB_INDEX_KEY set to 4.
                    case "EVENT_KEY":
                        intent.putExtra("SHOW_VC_KEY", true);
                        intent.putExtra("TAB_INDEX_KEY", 4);
                        intent.putExtra(key, (SimulcastEvent) event.getObject(key));
                        intent.putExtra("FUNC_STRING_KEY", (String) event.getObject("FUNC_STRING_KEY"));
                        intent.putExtra("LANE_ID_KEY", (String) event.getObject("LANE_ID_KEY"));
                        intent.putExtra("LOCATION_NAME_KEY", event.getString("LOCATION_NAME_KEY"));
                        intent.putExtra("RUN_LIST_FROM_DEEPLINK_KEY", event.getBoolean("RUN_LIST_FROM_DEEPLINK_KEY"));
                        break;
                    // Cast to String, so a non-String value here throws instead of being
                    // converted.
                    case "BRANCH_PARAM_NW_SEARCH_TEXT":
                        intent.putExtra(key, (String) event.getObject(key));
                        break;
                    case "url":
                        intent.putExtra(key, (String) event.getObject(key));
                        break;
                    // Keys with no case, such as "SEARCH_CRITERIA_KEY" spelled differently, are
                    // silently ignored.
                    default:
                        break;
                }
            }
        }
    }
}
