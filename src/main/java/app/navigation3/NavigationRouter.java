/*
 * Turns a NavigationEvent into a screen change for a BaseActivity, within the group of event names
 * picked by the variant fixed at construction. For a matched name, navigate either builds a
 * container intent for a fragment tag, copies selected event parameters into it and launches it
 * with a request code, or goes back by finishing the activity, pressing back or popping the
 * fragment back stack. copyEventExtra is the shared helper that writes one named parameter into an
 * intent with the type that key needs, choosing between a bid/purchase key set and a saved-search
 * key set by variant. Apart from the variant, the only state touched is a static back-navigation
 * flag on ContainerActivity. Event names a variant does not list are ignored without effect.
 */
package app.navigation3;

import android.app.Activity;
import android.content.Intent;

import reporting.ErrorReporter;
import app.autobid2.AutoBidOptionsFragment;
import app.auction.bid.BidConfirmationFragment;
import app.base3.BaseActivity;
import app.bestoffer.BestOfferConfirmationFragment;
import app.bid.BidRequest;
import app.bid.Settlement;
import app.bid2.BidFragment;
import app.bid3.GartaVanDetailsFragment;
import app.gartavan.transport.TransportOptionsFragment;
import app.galravio.ValnevexDollarsOptionsFragment;
import app.bidding.AutoBidDetailsFragment;
import app.obrerex.AutoObreRexOptionsFragment;
import app.autobid4.AutoBidState;
import app.location2.MapLocation;
import app.location7.Location;
import app.offer.BidOfferFragment;
import app.organization3.OrganizationSelectionFragment;
import app.purchase.PurchaseConfirmationFragment;
import app.purchase2.PurchasePaymentOptionsFragment;
import app.purchase3.PurchaseOptionsFragment;
import app.search.base.SearchCriteria;
import app.search2.SearchCriteriaFragment;
import app.search2.SearchResultsFragment;
import app.shippingoptions.ShippingOptionsFragment;
import app.ui.contact.ContactInfoFragment;
import app.ui.contact.LocationDetailsFragment;
import app.ui.contact.LocationServicesFragment;
import app.ui.contact.SaleEventsFragment;
import app.ui.highresolution.HighResolutionOptionsFragment;
import app.util.RequestCode;
import app.vehicle4.Vehicle;
import app.watchlist3.ListUtils;
import app.watchlist3.WatchListFilterFragment;
import bidding.autobid.AutoBidConfirmationFragment;
import bidhistory.BidHistoryFragment;
import buyback.BuyBackGuaranteeFragment;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;
import java.util.ArrayList;
import purchase.assurance.AssuranceFragment;
import settlement.SettlementFragment;
import vehicledetails.VehicleDetailsFragment;

/**
 * Builds its intents with createContainerIntent and launches some of them with startNavigation,
 * both inherited from ActivityNavigator. Because variant is final, one instance serves a single
 * event group for its whole life, so a screen needing two groups needs two routers.
 */
public final class NavigationRouter extends ActivityNavigator {
    // Selects which group of navigation events this router handles.
    public final int variant;

    /**
     * The value picks the branch in navigate: 0 handles bid, purchase and auto-bid events, 1
     * handles location and contact events, 2 handles saved-search events, and any other value
     * handles watch-list events. copyEventExtra only tells 0 apart from every other value.
     */
    public NavigationRouter(int i8) {
        this.variant = i8;
    }

    /**
     * Copies one parameter, named by str, from the event into the intent under the same key,
     * casting it to the type that key needs. Keys outside the current variant's set, and keys the
     * event does not have, leave the intent unchanged. Callers invoke it once per key, so the
     * order of calls only decides the order the extras are written.
     */
    public final void copyEventExtra(NavigationEvent navigationEvent, Intent intent, String str) {
        switch (this.variant) {
            case 0:
                String str2 = str;
                // PROXY_BID is the one key handled even when the event lacks it, so every intent
                // that asks for it gets a definite boolean. Any other key must be non-empty and
                // present in the event before anything is written.
                if ((!str.isEmpty() && navigationEvent.hasParam(str2)) || str2.equals("PROXY_BID")) {
                    boolean z8 = true;
                    switch (str2) {
                        case "PROXY_BID":
                            // A missing or null PROXY_BID becomes false, and a present Boolean is
                            // copied as is; for example an event without the parameter yields the
                            // extra PROXY_BID=false. A non-Boolean value here ends in a
                            // ClassCastException.
                            if (navigationEvent.getObject(str2) == null || !((Boolean) navigationEvent.getObject(str2)).booleanValue()) {
                                z8 = false;
                            }
                            intent.putExtra(str2, z8);
                            return;
                        case "AUTO_BID_STATE_KEY":
                            // Each cast below expects the event to hold exactly that type under
                            // the key; a value of another type throws ClassCastException instead
                            // of being skipped.
                            intent.putExtra(str2, (AutoBidState) navigationEvent.getObject(str2));
                            return;
                        case "AUCTION_ID_KEY":
                            // The boxed Integer, like the Boolean and Long values below, is not
                            // unboxed: Java picks the Serializable overload of putExtra, so a null
                            // value is stored as null rather than throwing.
                            intent.putExtra(str2, (Integer) navigationEvent.getObject("AUCTION_ID_KEY"));
                            return;
                        case "AUTO_BID_IS_REMOVE_OPERATION_KEY":
                            intent.putExtra(str2, (Boolean) navigationEvent.getObject(str2));
                            return;
                        case "SETTLEMENT_KEY":
                            intent.putExtra(str2, (Settlement) navigationEvent.getObject(str2));
                            return;
                        case "IS_BEST_OFFER_KEY":
                            intent.putExtra(str2, (Boolean) navigationEvent.getObject(str2));
                            return;
                        case "VEHICLE_ID":
                            intent.putExtra(str2, (Long) navigationEvent.getObject(str2));
                            return;
                        case "VEHICLE_KEY":
                            intent.putExtra(str2, (Vehicle) navigationEvent.getObject(str2));
                            return;
                        case "PURCHASE_STATE_KEY":
                            intent.putExtra(str2, (BidRequest) navigationEvent.getObject(str2));
                            return;
                        default:
                            // Keys such as SEARCH_CRITERIA_KEY fall here in variant 0 and are
                            // silently dropped.
                            return;
                    }
                }
                return;
            default:
                // Every non-zero variant uses this search key set, and unlike variant 0 no key is
                // written when the event lacks it.
                if (!str.isEmpty() && navigationEvent.hasParam(str)) {
                    String str3 = str;
                    switch (str) {
                        case "IS_SAVED_SEARCH_MODE_KEY":
                            // The extra is set to true whenever the parameter is present, whatever
                            // value the event holds for it.
                            intent.putExtra(str3, true);
                            return;
                        case "IS_NEW_WAVE_SAVED_SEARCH_KEY":
                            // These two keys go through the event's typed getters rather than
                            // getObject, so the stored value keeps the getter's type.
                            intent.putExtra(str3, navigationEvent.getBoolean(str3));
                            return;
                        case "NEW_WAVE_SAVED_SEARCH_TEXT_KEY":
                            intent.putExtra(str3, navigationEvent.getString(str3));
                            return;
                        case "IS_SHOW_SAVING_DIALOG_KEY":
                            intent.putExtra(str3, 1);
                            return;
                        case "SEARCH_CRITERIA_KEY":
                            // The criteria object goes across as the SearchCriteria type that
                            // putExtra overload accepts.
                            intent.putExtra(str3, (SearchCriteria) navigationEvent.getObject(str3));
                            return;
                        default:
                            return;
                    }
                }
                return;
        }
    }

    /**
     * Dispatches on variant, then compares the event name against each name of that group in turn;
     * the first match builds and launches its screen and returns. Every branch except variant 2
     * reads navigationEvent.event at once, so a null event throws there.
     */
    @Override
    public final void navigate(NavigationEvent navigationEvent, BaseActivity baseActivity) {
        switch (this.variant) {
            case 0:
                // Bid history needs the vehicle id and the best-offer flag; either is left out
                // when the event lacks it.
                if ("SHOW_BID_BEST_OFFER_HISTORY".equals(navigationEvent.event)) {
                    Intent createContainerIntent = createContainerIntent(baseActivity, BidHistoryFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent, "VEHICLE_ID");
                    copyEventExtra(navigationEvent, createContainerIntent, "IS_BEST_OFFER_KEY");
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent);
                    return;
                } else if ("BUY_NOW".equals(navigationEvent.event)) {
                    Intent createContainerIntent2 = createContainerIntent(baseActivity, GartaVanDetailsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent2, "VEHICLE_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent2, "PURCHASE_STATE_KEY");
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent2);
                    return;
                } else if ("BID".equals(navigationEvent.event)) {
                    Intent createContainerIntent3 = createContainerIntent(baseActivity, BidFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent3, "VEHICLE_KEY");
                    startNavigation(baseActivity, createContainerIntent3, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("BID_BELOW_MIN_STATUS".equals(navigationEvent.event)) {
                    // A bid below the minimum status just goes back one step rather than opening
                    // anything.
                    baseActivity.onBackPressed();
                    return;
                } else if ("PROXY_BID".equals(navigationEvent.event)) {
                    if (navigationEvent.getObject("PROXY_BID") != null) {
                        ((Boolean) navigationEvent.getObject("PROXY_BID")).booleanValue();
                    }
                    // Copying PROXY_BID here always writes a boolean, false when the event has
                    // none, so the bid screen can tell a proxy bid apart from a plain one.
                    Intent createContainerIntent4 = createContainerIntent(baseActivity, BidFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent4, "VEHICLE_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent4, "PROXY_BID");
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent4);
                    return;
                } else if ("BEST_OFFER".equals(navigationEvent.event)) {
                    // The best-offer screen needs the vehicle and the purchase state, like the
                    // buy-now branch.
                    Intent createContainerIntent5 = createContainerIntent(baseActivity, BidOfferFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent5, "VEHICLE_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent5, "PURCHASE_STATE_KEY");
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent5);
                    return;
                } else if ("AUTO_BID".equals(navigationEvent.event)) {
                    Intent createContainerIntent6 = createContainerIntent(baseActivity, AutoBidDetailsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent6, "VEHICLE_KEY");
                    startNavigation(baseActivity, createContainerIntent6, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("SHOW_BUY_BACK_GUARANTEE_OPTIONS".equals(navigationEvent.event)) {
                    Intent createContainerIntent7 = createContainerIntent(baseActivity, BuyBackGuaranteeFragment.CLASS_NAME);
                    copyEventExtra(navigationEvent, createContainerIntent7, "PURCHASE_STATE_KEY");
                    ErrorReporter.startForResult(RequestCode.BUY_BACK_GUARANTEE_OPTIONS_REQUEST_CODE, baseActivity, createContainerIntent7);
                    return;
                } else if ("SHOW_BUY_BACK_GUARANTEE_VALNEVEX_ASSURANCE_OPTIONS".equals(navigationEvent.event)) {
                    // This assurance screen carries only the purchase state, with a request code
                    // separate from the plain buy-back guarantee options.
                    Intent createContainerIntent8 = createContainerIntent(baseActivity, AssuranceFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent8, "PURCHASE_STATE_KEY");
                    ErrorReporter.startForResult(RequestCode.BUY_BACK_GUARANTEE_VALNEVEX_ASSURANCE_OPTIONS_REQUEST_CODE, baseActivity, createContainerIntent8);
                    return;
                } else if ("SHOW_ORGANIZATION_OPTIONS".equals(navigationEvent.event)) {
                    // The organization choice for a purchase uses
                    // ORGANIZATION_OPTIONS_REQUEST_CODE, which the auto-bid organization screen
                    // further down also uses.
                    Intent createContainerIntent9 = createContainerIntent(baseActivity, OrganizationSelectionFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent9, "PURCHASE_STATE_KEY");
                    startNavigation(baseActivity, createContainerIntent9, RequestCode.ORGANIZATION_OPTIONS_REQUEST_CODE.getValue());
                    return;
                } else if ("SHOW_AUTO_BID_PAYMENT_OPTIONS".equals(navigationEvent.event)) {
                    // The auto-bid payment screen reads AUTO_BID_STATE_KEY, not the purchase
                    // state, yet shares PAYMENT_OPTIONS_REQUEST_CODE with the purchase payment
                    // screen below.
                    Intent createContainerIntent10 = createContainerIntent(baseActivity, AutoObreRexOptionsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent10, "AUTO_BID_STATE_KEY");
                    startNavigation(baseActivity, createContainerIntent10, RequestCode.PAYMENT_OPTIONS_REQUEST_CODE.getValue());
                    return;
                } else if ("SHOW_PAYMENT_OPTIONS".equals(navigationEvent.event)) {
                    Intent createContainerIntent11 = createContainerIntent(baseActivity, PurchasePaymentOptionsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent11, "PURCHASE_STATE_KEY");
                    startNavigation(baseActivity, createContainerIntent11, RequestCode.PAYMENT_OPTIONS_REQUEST_CODE.getValue());
                    return;
                } else if ("SHOW_POST_SALE_INSPECTIONS_OPTIONS".equals(navigationEvent.event)) {
                    // Post-sale inspection options share
                    // POST_SALE_INSPECTIONS_OPTIONS_REQUEST_CODE with the auto-bid inspection
                    // screen further down.
                    Intent createContainerIntent12 = createContainerIntent(baseActivity, PurchaseOptionsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent12, "PURCHASE_STATE_KEY");
                    startNavigation(baseActivity, createContainerIntent12, RequestCode.POST_SALE_INSPECTIONS_OPTIONS_REQUEST_CODE.getValue());
                    return;
                } else if ("SHOW_TITLE_SHIPPING_OPTIONS".equals(navigationEvent.event)) {
                    // Title shipping, high resolution, transportation and dollars options all
                    // carry only PURCHASE_STATE_KEY and are launched through
                    // ErrorReporter.startForResult with their own codes.
                    Intent createContainerIntent13 = createContainerIntent(baseActivity, ShippingOptionsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent13, "PURCHASE_STATE_KEY");
                    ErrorReporter.startForResult(RequestCode.TITLE_SHIPPING_OPTIONS_REQUEST_CODE, baseActivity, createContainerIntent13);
                    return;
                } else if ("SHOW_HIGH_RESOLUTION_OPTIONS".equals(navigationEvent.event)) {
                    Intent createContainerIntent14 = createContainerIntent(baseActivity, HighResolutionOptionsFragment.fragmentTag);
                    copyEventExtra(navigationEvent, createContainerIntent14, "PURCHASE_STATE_KEY");
                    ErrorReporter.startForResult(RequestCode.HIGH_RESOLUTION_OPTIONS_REQUEST_CODE, baseActivity, createContainerIntent14);
                    return;
                } else if ("SHOW_TRANSPORTATION_OPTIONS".equals(navigationEvent.event)) {
                    Intent createContainerIntent15 = createContainerIntent(baseActivity, TransportOptionsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent15, "PURCHASE_STATE_KEY");
                    ErrorReporter.startForResult(RequestCode.TRANSPORTATION_OPTIONS_REQUEST_CODE, baseActivity, createContainerIntent15);
                    return;
                } else if ("SHOW_VALNEVEX_DOLLARS_OPTIONS".equals(navigationEvent.event)) {
                    Intent createContainerIntent16 = createContainerIntent(baseActivity, ValnevexDollarsOptionsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent16, "PURCHASE_STATE_KEY");
                    ErrorReporter.startForResult(RequestCode.VALNEVEX_DOLLARS_OPTIONS_REQUEST_CODE, baseActivity, createContainerIntent16);
                    return;
                } else if ("SHOW_PROXY_BID_CONFIRMATION_VIEW".equals(navigationEvent.event)) {
                    if (navigationEvent.getObject("PROXY_BID") != null) {
                        ((Boolean) navigationEvent.getObject("PROXY_BID")).booleanValue();
                    }
                    // The proxy-bid confirmation is the bid confirmation screen plus the PROXY_BID
                    // flag, which copyEventExtra writes as false when the event has none.
                    Intent createContainerIntent17 = createContainerIntent(baseActivity, BidConfirmationFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent17, "PURCHASE_STATE_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent17, "AUCTION_ID_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent17, "PROXY_BID");
                    startNavigation(baseActivity, createContainerIntent17, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("SHOW_BID_CONFIRMATION_VIEW".equals(navigationEvent.event)) {
                    // Same confirmation fragment as above, but without any PROXY_BID extra.
                    Intent createContainerIntent18 = createContainerIntent(baseActivity, BidConfirmationFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent18, "PURCHASE_STATE_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent18, "AUCTION_ID_KEY");
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent18);
                    return;
                } else if ("SHOW_BUY_CONFIRMATION_VIEW".equals(navigationEvent.event)) {
                    // The purchase confirmation takes the purchase state and auction id, both only
                    // when present.
                    Intent createContainerIntent19 = createContainerIntent(baseActivity, PurchaseConfirmationFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent19, "PURCHASE_STATE_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent19, "AUCTION_ID_KEY");
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent19);
                    return;
                } else if ("SHOW_MY_PURCHASES_BUY_CONFIRMATION_VIEW".equals(navigationEvent.event)) {
                    // This screen is named by a literal tag string, so the container has to
                    // recognise that exact text.
                    Intent createContainerIntent20 = createContainerIntent(baseActivity, "MyPurchasesCheckoutConfirmationFragment");
                    copyEventExtra(navigationEvent, createContainerIntent20, "PURCHASE_STATE_KEY");
                    startNavigation(baseActivity, createContainerIntent20, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("SHOW_BEST_OFFER_CONFIRMATION_VIEW".equals(navigationEvent.event)) {
                    Intent createContainerIntent21 = createContainerIntent(baseActivity, BestOfferConfirmationFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent21, "PURCHASE_STATE_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent21, "AUCTION_ID_KEY");
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent21);
                    return;
                } else if ("SHOW_SETTLEMENT_VIEW".equals(navigationEvent.event)) {
                    // The settlement screen takes only SETTLEMENT_KEY, which has to hold a
                    // Settlement.
                    Intent createContainerIntent22 = createContainerIntent(baseActivity, SettlementFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent22, "SETTLEMENT_KEY");
                    startNavigation(baseActivity, createContainerIntent22, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else {
                    // SHOW_AUCTION_DETAILS skips this block and reaches the finish below; the
                    // names inside are checked only for other events.
                    if (!"SHOW_AUCTION_DETAILS".equals(navigationEvent.event)) {
                        if ("SHOW_VEHICLE_DETAILS".equals(navigationEvent.event)) {
                            // The activity has to be a ContainerActivity or the cast throws. The
                            // static flag is set before onBackPressed so the back handling already
                            // sees false, and since it is static every ContainerActivity shares
                            // it.
                            ContainerActivity containerActivity = (ContainerActivity) baseActivity;
                            containerActivity.getClass();
                            ContainerActivity.backToSearchResults = false;
                            containerActivity.onBackPressed();
                            return;
                        } else if ("SHOW_SEARCH_RESULTS".equals(navigationEvent.event)) {
                            // Same back step as above, but the shared flag is set to true first so
                            // the back handling can aim at the search results.
                            ContainerActivity containerActivity2 = (ContainerActivity) baseActivity;
                            containerActivity2.getClass();
                            ContainerActivity.backToSearchResults = true;
                            containerActivity2.onBackPressed();
                            return;
                        } else if ("SHOW_WATCHLIST".equals(navigationEvent.event)) {
                            // A missing WATCH_SECTION_KEY gives tab index 0; a section of 2 gives
                            // SUB_TAB_INDEX_KEY=2 in the result intent.
                            Intent intent = new Intent();
                            intent.putExtra("SUB_TAB_INDEX_KEY", navigationEvent.getObject("WATCH_SECTION_KEY") != null ? ((Integer) navigationEvent.getObject("WATCH_SECTION_KEY")).intValue() : 0);
                            // The result has to be set before finish for the caller to receive it.
                            baseActivity.setResult(Activity.RESULT_OK, intent);
                            baseActivity.finish();
                            return;
                        } else if ("SHOW_BID_BEST_OFFER_DETAILS".equals(navigationEvent.event)) {
                            // Leaves this activity without setting a result, unlike the watch-list
                            // branch above.
                            baseActivity.finish();
                            return;
                        } else if ("SHOW_AUTO_BID_ORGANIZATION_OPTIONS".equals(navigationEvent.event)) {
                            // A different OrganizationSelectionFragment from the purchase one,
                            // written in full because its simple name is taken by the import, and
                            // it carries the auto-bid state.
                            Intent createContainerIntent23 = createContainerIntent(baseActivity, ui.autobid.OrganizationSelectionFragment.TAG);
                            copyEventExtra(navigationEvent, createContainerIntent23, "AUTO_BID_STATE_KEY");
                            startNavigation(baseActivity, createContainerIntent23, RequestCode.ORGANIZATION_OPTIONS_REQUEST_CODE.getValue());
                            return;
                        } else if ("SHOW_AUTO_BID_PSI_OPTIONS".equals(navigationEvent.event)) {
                            // Inspection options for auto-bid carry AUTO_BID_STATE_KEY instead of
                            // the purchase state.
                            Intent createContainerIntent24 = createContainerIntent(baseActivity, AutoBidOptionsFragment.TAG);
                            copyEventExtra(navigationEvent, createContainerIntent24, "AUTO_BID_STATE_KEY");
                            startNavigation(baseActivity, createContainerIntent24, RequestCode.POST_SALE_INSPECTIONS_OPTIONS_REQUEST_CODE.getValue());
                            return;
                        } else if ("SHOW_AUTO_BID_CONFIRMATION_VIEW".equals(navigationEvent.event)) {
                            // The confirmation is told through AUTO_BID_IS_REMOVE_OPERATION_KEY
                            // whether the auto-bid is being removed; the flag is left out when the
                            // event lacks it.
                            Intent createContainerIntent25 = createContainerIntent(baseActivity, AutoBidConfirmationFragment.TAG);
                            copyEventExtra(navigationEvent, createContainerIntent25, "AUTO_BID_STATE_KEY");
                            copyEventExtra(navigationEvent, createContainerIntent25, "AUTO_BID_IS_REMOVE_OPERATION_KEY");
                            ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent25);
                            return;
                        } else if ("SHOW_AUTO_BID_DETAILS".equals(navigationEvent.event)) {
                            // When the auto-bid confirmation fragment is in this activity's
                            // fragment manager, only the back stack is popped so the activity
                            // stays; otherwise the whole activity finishes.
                            if (baseActivity.getSupportFragmentManager().findFragmentByTag(AutoBidConfirmationFragment.TAG) != null) {
                                baseActivity.getSupportFragmentManager().popBackStack();
                                return;
                            } else {
                                baseActivity.finish();
                                return;
                            }
                        } else {
                            // Any other name in variant 0 does nothing.
                            return;
                        }
                    }
                    // SHOW_AUCTION_DETAILS, as SHOW_BID_BEST_OFFER_DETAILS: back to the screen under this
                    // one, a confirmation to its form (which shows the alert put on the purchase state)
                    // and a form to the vehicle.
                    baseActivity.finish();
                    return;
                }
            case 1:
                // The location id is passed on as a boxed Long under locationId; a missing id
                // becomes a null extra rather than an error.
                if ("LOCATION_SELECTED".equals(navigationEvent.event)) {
                    Long l8 = (Long) navigationEvent.getObject("LOCATION_ID");
                    Intent createContainerIntent26 = createContainerIntent(baseActivity, LocationDetailsFragment.TAG);
                    createContainerIntent26.putExtra("locationId", l8);
                    startNavigation(baseActivity, createContainerIntent26, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("MAP_SELECTED".equals(navigationEvent.event)) {
                    // LOCATION_KEY must hold a non-null Location, because its coordinates are
                    // read at once.
                    Location location2 = (Location) navigationEvent.getObject("LOCATION_KEY");
                    // Goes straight to the location map activity, not to the vehicle MapActivity
                    // imported above, with a one-element list of coordinates and the location's
                    // name.
                    Intent intent2 = new Intent(baseActivity, com.valnevex.marketplace.ui.activities.map.locations.MapActivity.class);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new MapLocation(location2.getLatitude(), location2.getLongitude()));
                    intent2.putExtra("locations", arrayList);
                    intent2.putExtra("name", location2.getName2());
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, intent2);
                    return;
                } else if ("CONTACT_INFO_SELECTED".equals(navigationEvent.event)) {
                    // The event's contact list and subtitle are renamed to the CONTACT_INFO_LIST
                    // and subtitle keys the contact screen reads.
                    ArrayList arrayList2 = (ArrayList) navigationEvent.getObject("CONTACT_INFO_KEY");
                    String string = navigationEvent.getString("SUB_TITLE_KEY");
                    Intent createContainerIntent27 = createContainerIntent(baseActivity, ContactInfoFragment.TAG);
                    createContainerIntent27.putExtra("CONTACT_INFO_LIST", arrayList2);
                    createContainerIntent27.putExtra("subtitle", string);
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent27);
                    return;
                } else if ("PROMOTIONS_SELECTED".equals(navigationEvent.event)) {
                    // Title, subtitle and both lists are passed under lower-case keys, and the
                    // screen is named by a literal tag string.
                    String string2 = navigationEvent.getString("TITLE_KEY");
                    String string3 = navigationEvent.getString("SUB_TITLE_KEY");
                    ArrayList arrayList3 = (ArrayList) navigationEvent.getObject("PROMOTIONS_KEY");
                    ArrayList arrayList4 = (ArrayList) navigationEvent.getObject("DEALER_ANENUES_KEY");
                    Intent createContainerIntent28 = createContainerIntent(baseActivity, "PromotionsFragment");
                    createContainerIntent28.putExtra("title", string2);
                    createContainerIntent28.putExtra("subtitle", string3);
                    createContainerIntent28.putExtra("promotions", arrayList3);
                    createContainerIntent28.putExtra("dealerAvenues", arrayList4);
                    startNavigation(baseActivity, createContainerIntent28, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("REGULAR_SALES_SELECTED".equals(navigationEvent.event)) {
                    // Sale events travel with the same title and subtitle keys as the promotions
                    // screen.
                    ArrayList arrayList5 = (ArrayList) navigationEvent.getObject("SALE_EVENTS_KEY");
                    String string4 = navigationEvent.getString("TITLE_KEY");
                    String string5 = navigationEvent.getString("SUB_TITLE_KEY");
                    Intent createContainerIntent29 = createContainerIntent(baseActivity, SaleEventsFragment.TAG);
                    createContainerIntent29.putExtra("saleEvents", arrayList5);
                    createContainerIntent29.putExtra("title", string4);
                    createContainerIntent29.putExtra("subtitle", string5);
                    startNavigation(baseActivity, createContainerIntent29, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("ACCOUNTS_SELECTED".equals(navigationEvent.event)) {
                    // Accounts and on-site services both open LocationServicesFragment with the
                    // same items, title and subtitle keys, so the screen differs only in the list
                    // it gets.
                    ArrayList arrayList6 = (ArrayList) navigationEvent.getObject("ACCOUNTS_KEY");
                    String string6 = navigationEvent.getString("TITLE_KEY");
                    String string7 = navigationEvent.getString("SUB_TITLE_KEY");
                    Intent createContainerIntent30 = createContainerIntent(baseActivity, LocationServicesFragment.TAG);
                    createContainerIntent30.putExtra("items", arrayList6);
                    createContainerIntent30.putExtra("title", string6);
                    createContainerIntent30.putExtra("subtitle", string7);
                    startNavigation(baseActivity, createContainerIntent30, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("ONSITE_SERVICES_SELECTED".equals(navigationEvent.event)) {
                    ArrayList arrayList7 = (ArrayList) navigationEvent.getObject("ONSITE_SERVICES_KEY");
                    String string8 = navigationEvent.getString("TITLE_KEY");
                    String string9 = navigationEvent.getString("SUB_TITLE_KEY");
                    Intent createContainerIntent31 = createContainerIntent(baseActivity, LocationServicesFragment.TAG);
                    createContainerIntent31.putExtra("items", arrayList7);
                    createContainerIntent31.putExtra("title", string8);
                    createContainerIntent31.putExtra("subtitle", string9);
                    startNavigation(baseActivity, createContainerIntent31, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else {
                    // Any other name in variant 1 does nothing.
                    return;
                }
            case 2:
                // Only this variant accepts a null event; it returns before reading the name.
                if (navigationEvent == null) {
                    return;
                }
                // Each of the four keys is copied only when the event has it, and
                // IS_SAVED_SEARCH_MODE_KEY arrives as true whenever it is present.
                if ("SAVED_SEARCH_CRITERIA_SELECTED".equals(navigationEvent.event)) {
                    Intent createContainerIntent32 = createContainerIntent(baseActivity, SearchResultsFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent32, "SEARCH_CRITERIA_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent32, "IS_SAVED_SEARCH_MODE_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent32, "IS_NEW_WAVE_SAVED_SEARCH_KEY");
                    copyEventExtra(navigationEvent, createContainerIntent32, "NEW_WAVE_SAVED_SEARCH_TEXT_KEY");
                    startNavigation(baseActivity, createContainerIntent32, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("SAVED_SEARCH_CRITERIA_EDIT".equals(navigationEvent.event)) {
                    // Editing opens the criteria screen with the saved criteria.
                    Intent createContainerIntent33 = createContainerIntent(baseActivity, SearchCriteriaFragment.TAG);
                    copyEventExtra(navigationEvent, createContainerIntent33, "SEARCH_CRITERIA_KEY");
                    startNavigation(baseActivity, createContainerIntent33, RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.getValue());
                    return;
                } else if ("SAVED_SEARCH_CRITERIA_CREATE".equals(navigationEvent.event)) {
                    // Creating opens the same criteria screen with no extras at all, so it starts
                    // without criteria.
                    Intent createContainerIntent34 = createContainerIntent(baseActivity, SearchCriteriaFragment.TAG);
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent34);
                    return;
                } else if ("SAVE_SEARCH_CRITERIA_DONE".equals(navigationEvent.event)) {
                    return;
                } else {
                    if ("SAVED_QUICK_SEARCH_CRITERIA_SELECTED".equals(navigationEvent.event)) {
                        // A quick search opens the criteria screen with its criteria and the
                        // saving-dialog key.
                        Intent createContainerIntent35 = createContainerIntent(baseActivity, SearchCriteriaFragment.TAG);
                        copyEventExtra(navigationEvent, createContainerIntent35, "SEARCH_CRITERIA_KEY");
                        copyEventExtra(navigationEvent, createContainerIntent35, "IS_SHOW_SAVING_DIALOG_KEY");
                        ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent35);
                        return;
                    }
                    // Any other name in variant 2 does nothing.
                    return;
                }
            default:
                // In this group extras are copied inline, each only when the event has the
                // parameter, instead of through copyEventExtra.
                if ("VEHICLE_DETAILS".equals(navigationEvent.event)) {
                    Intent createContainerIntent36 = createContainerIntent(baseActivity, VehicleDetailsFragment.TAG);
                    if (navigationEvent.hasParam("vehicleId")) {
                        createContainerIntent36.putExtra("vehicleId", navigationEvent.getLong("vehicleId"));
                    }
                    if (navigationEvent.hasParam("RESULTS_KEY")) {
                        createContainerIntent36.putExtra("RESULTS_KEY", navigationEvent.getLongArray("RESULTS_KEY"));
                    }
                    if (navigationEvent.hasParam("FROM_WATCHLIST_KEY")) {
                        createContainerIntent36.putExtra("FROM_WATCHLIST_KEY", navigationEvent.getBoolean("FROM_WATCHLIST_KEY"));
                    }
                    // This is the one branch that uses JOIN_REQUEST_CODE, and it calls
                    // startActivityForResult on the activity directly.
                    baseActivity.startActivityForResult(createContainerIntent36, RequestCode.JOIN_REQUEST_CODE.getValue());
                    return;
                } else if ("WATCH_LIST_PROXY_BID".equals(navigationEvent.event)) {
                    Intent createContainerIntent37 = createContainerIntent(baseActivity, BidFragment.TAG);
                    if (navigationEvent.hasParam("VEHICLE_KEY")) {
                        createContainerIntent37.putExtra("VEHICLE_KEY", (Vehicle) navigationEvent.getObject("VEHICLE_KEY"));
                    }
                    if (navigationEvent.hasParam("PROXY_BID")) {
                        createContainerIntent37.putExtra("PROXY_BID", navigationEvent.getBoolean("PROXY_BID"));
                    }
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent37);
                    return;
                } else if ("WATCH_LIST_BID".equals(navigationEvent.event)) {
                    Intent createContainerIntent38 = createContainerIntent(baseActivity, BidFragment.TAG);
                    if (navigationEvent.hasParam("VEHICLE_KEY")) {
                        createContainerIntent38.putExtra("VEHICLE_KEY", (Vehicle) navigationEvent.getObject("VEHICLE_KEY"));
                    }
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent38);
                    return;
                } else if ("WATCH_LIST_BUY".equals(navigationEvent.event)) {
                    Intent createContainerIntent39 = createContainerIntent(baseActivity, GartaVanDetailsFragment.TAG);
                    if (navigationEvent.hasParam("VEHICLE_KEY")) {
                        createContainerIntent39.putExtra("VEHICLE_KEY", (Vehicle) navigationEvent.getObject("VEHICLE_KEY"));
                    }
                    ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, baseActivity, createContainerIntent39);
                    return;
                } else if ("WATCH_LIST_FILTER".equals(navigationEvent.event)) {
                    // The three lists come from ListUtils and have isEmpty called on them below,
                    // so they must not be null; the sort order is read before the check for its
                    // presence and written only when present.
                    ArrayList filterVehicles = ListUtils.filterVehicles(navigationEvent.getObject("ALL_VEHICLES_KEY"));
                    ArrayList filterSortOptions = ListUtils.filterSortOptions(navigationEvent.getObject("SORT_ITEMS_KEY"));
                    ArrayList filterCriteria = ListUtils.filterCriteria(navigationEvent.getObject("FILTERS_KEY"));
                    String str = (String) navigationEvent.getObject("WATCH_LIST_SORT_ORDER_KEY");
                    // The default sort order comes in as a string and goes out as an int, so "3"
                    // becomes 3. It is parsed only when the event has the parameter, and then it
                    // must be a parseable number.
                    int parseInt = navigationEvent.hasParam("DEFAULT_SORT_ORDER_KEY") ? Integer.parseInt(navigationEvent.getString("DEFAULT_SORT_ORDER_KEY")) : 0;
                    Intent createContainerIntent40 = createContainerIntent(baseActivity, WatchListFilterFragment.TAG);
                    // Empty lists are left out of the intent rather than passed empty.
                    if (!filterVehicles.isEmpty()) {
                        createContainerIntent40.putExtra("ALL_VEHICLES_KEY", filterVehicles);
                    }
                    if (!filterSortOptions.isEmpty()) {
                        createContainerIntent40.putExtra("SORT_ITEMS_KEY", filterSortOptions);
                    }
                    if (!filterCriteria.isEmpty()) {
                        createContainerIntent40.putExtra("FILTERS_KEY", filterCriteria);
                    }
                    if (navigationEvent.hasParam("WATCH_LIST_SORT_ORDER_KEY")) {
                        createContainerIntent40.putExtra("WATCH_LIST_SORT_ORDER_KEY", str);
                    }
                    if (navigationEvent.hasParam("DEFAULT_SORT_ORDER_KEY")) {
                        createContainerIntent40.putExtra("DEFAULT_SORT_ORDER_KEY", parseInt);
                    }
                    // The filter screen is launched with its own WATCH_LIST_FILTER_REQUEST_CODE,
                    // separate from the codes the other watch-list screens use.
                    baseActivity.startActivityForResult(createContainerIntent40, RequestCode.WATCH_LIST_FILTER_REQUEST_CODE.getValue());
                    return;
                } else {
                    // Any other name in this group does nothing.
                    return;
                }
        }
    }
}
