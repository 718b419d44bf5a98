/*
 * Hosts the buyer app's main screen, a five-tab pager with a navigation drawer, and turns drawer
 * picks, activity results and deep-link parameters into NavigationEvent dispatches. Launch extras
 * read in onCreate only set pending flags; onResume then calls handlePendingDeepLink, which
 * consumes at most one pending target per call and passes Branch-style params held on the
 * application to handleBranchParams. handleBranchParams picks a branch by the case-insensitive
 * deep-link path, shows a wait dialog for any non-empty path and closes it when that branch
 * finishes. The language receiver lives from onCreate to onDestroy, while the private-label and
 * expiry receivers and the locale listener live from onResume to onPause. onResume also keeps the
 * drawer header's user name current and decides from stored counters whether to show the rating
 * dialog.
 */
package com.valnevex.marketplace.ui.activities.main

import app.analytics3.AnalyticsCategory
import app.analytics3.AnalyticsEvent
import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.collection.ArraySet
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base3.BaseActivity
import app.base3.SessionGuardActivity
import broadcast.BroadcastSender
import app.callback.ResultCallback2
import app.tasks.listeners.MultiCallback
import app.ui.listener.ClickDispatcher
import com.valnevex.marketplace.R
import com.valnevex.marketplace.application.BuyerAppApplication
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.okta.oidc.clients.BaseAuth
import com.okta.oidc.clients.sessions.SessionClient
import com.okta.oidc.net.response.UserInfo
import com.salesforce.marketingcloud.MarketingCloudSdk
import androidx.core.content.ContextCompat
import app.download.ContentLoader
import app.download.ContentRequest
import app.download.FileSource
import app.core.AppComponents
import app.dialogs.DialogCancelListener
import app.navigation.AmgNavigationCallbacks
import app.navigation.DialogActionListener
import app.navigation.NavigationDrawerToggle
import app.navigation.ViewActionListener
import app.callbacks3.PartnerDrawerFragment
import app.home.HomeFragment
import app.state2.InboxSelectionViewModel
import app.ui.LocaleListener
import app.dispatch.CallbackDispatcher
import app.model.ServiceError
import navigation.NavigationHandler
import org.apache.cordova.CordovaWebView
import org.json.JSONObject
import app.location7.Location
import app.privatelabel.PrivateLabel
import tabs.TabPagerAdapter
import app.contact.model.SearchQuery
import app.quicksearch.QuickSearchFragment
import app.network5.PrivateLabelReceiver
import app.network5.SessionExpiryReceiver
import app.network5.SessionRefreshReceiver
import app.salesforce.RunlistCriteriaTask
import app.runlist.RunListLocationsFragment
import app.screens.AppScreen
import app.screens.ScreenName
import app.search.base.SearchCriteria
import app.search.model.SearchAuctionSaleDate
import app.search.model.SearchLiveBlockLane
import app.search.model.SearchVirtualSaleLocation
import app.callback2.LoginSheetListener
import app.simulcast.SimulcastEvent
import app.simulcast.SimulcastFragment
import tabs2.PageTabController
import app.util.AppUtils
import app.util.CredentialCipher
import app.util.DialogUtils
import app.util.LoginStateKey
import app.util.RequestCode
import app.util.UserInfoCallback
import ui.waitdialog.WaitDialogFragment
import app.watchlist2.WatchListFragment
import java.util.Calendar

class MainActivity : SessionGuardActivity(), LocaleListener, NavigationHandler,
    PrivateLabelReceiver.PrivateLabelListener, SessionRefreshReceiver.RefreshListener,
    SessionExpiryReceiver.SessionListener {
    /**
     * Wait dialog that handleBranchParams shows for any non-empty deep-link path. Each branch
     * closes it: directly, in the run-list callbacks, or through handleLoginDeepLink. A later link
     * replaces the reference.
     */
    var waitDialog: WaitDialogFragment? = null
    /**
     * Holds the menu from the last onCreateOptionsMenu on the home tab or the last
     * onPrepareOptionsMenu on the simulcast tab.
     */
    var optionsMenu: Menu? = null
    /**
     * Set with pendingVehicleId from the VID extra in onCreate. handlePendingDeepLink checks it
     * first and clears both vehicle flags, so only one vehicle-details event goes out.
     */
    var pendingVehicleDetails = false
    /**
     * Set only together with sfmcUrl, so the lateinit URL is assigned before handlePendingDeepLink
     * reads it.
     */
    var pendingSfmcLaunch = false
    lateinit var sfmcUrl: String
    /**
     * Vehicle id from the VID extra; it stays 0 until one arrives.
     */
    var pendingVehicleId: Long = 0
    /**
     * Set in the second extras pass of onCreate together with vinToShow, which
     * handlePendingDeepLink reads only while this flag is true.
     */
    var pendingVinLaunch = false
    /**
     * Set from VID in the second extras pass, alongside pendingVehicleDetails. Whichever branch of
     * handlePendingDeepLink runs first clears it.
     */
    var pendingVehicleLaunch = false
    /**
     * This is lateinit, so reading it before a VIN extra has been stored throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vinToShow: String
    /**
     * Passed to the My Purchases event under AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN. It is false
     * when the extra is absent.
     */
    var autoShowMoreDetails = false
    /**
     * Text state of the simulcast bid toggle. The text "null" keeps the toggle out of the menu in
     * onPrepareOptionsMenu, "true" shows the on label and colour, and any other text shows off.
     */
    var simulcastState = "null"
    /**
     * When true and the simulcast tab (index 4) is showing, a back press with the drawer closed
     * goes to the web view's JavaScript backButtonEvent instead of the exit dialog.
     */
    var cordovaBackEnabled = false
    /**
     * Status text shown beside the bid toggle. As a lateinit, it must be assigned before
     * onPrepareOptionsMenu builds the toggle on tab 4.
     */
    lateinit var optionType: String
    /**
     * Set by onActivityResult so the next onResume skips the per-tab onPartnerDrawerHidden loop
     * once; onResume resets it.
     */
    var skipResumeRefresh = false
    /**
     * Opened in onCreate from the "<package>_preferences" file.
     */
    lateinit var appPreferences: SharedPreferences
    /**
     * Drawer header label. For login state 3, onResume fills it only while it is empty; for login
     * state 1 it is filled every time.
     */
    lateinit var headerUsername: TextView

    /**
     * Read by loadContentFromIntent as the upload request URL, so it must be assigned before a
     * CREATE_FILE result arrives.
     */
    lateinit var simulcastUrl: String
    /**
     * Built in onCreate from mainTabsManager's fragment and title lists.
     */
    lateinit var mainTabsPagerAdapter: TabPagerAdapter
    /**
     * Its currentItem is the tab index that currentTab, selectTab and the index checks rely on: 0
     * is home, 3 the watchlist and 4 simulcast.
     */
    lateinit var mainViewPager: ViewPager
    /**
     * Owns the five tab fragments and their titles in a fixed order. appFragments is also iterated
     * to forward activity results and resume refreshes.
     */
    lateinit var mainTabsManager: PageTabController

    /**
     * Checked in onBackPressed and onPostCreate so that an open drawer is closed first.
     */
    lateinit var mainDrawerLayout: DrawerLayout
    /**
     * Listens to drawer events. It also has to hear configuration changes and syncState, which
     * onConfigurationChanged and onPostCreate supply.
     */
    lateinit var mainDrawerToggle: NavigationDrawerToggle
    /**
     * Drawer menu whose items reach handleMenuSelection and are matched by their title text.
     */
    lateinit var mainNavigationView: NavigationView


    /** Hears the Okta user profile of a state-3 session (see UserInfoCallback). */
    abstract class UserInfoResultCallback : ResultCallback2<UserInfo>

    /**
     * Each receiver is built with this activity as its listener. The private-label and expiry
     * receivers are registered in onResume and unregistered in onPause.
     */
    val privateLabelReceiver = PrivateLabelReceiver(this)
    /**
     * Registered in onCreate for LANGUAGE_CHANGED_BROADCAST and unregistered in onDestroy. Its
     * onRefresh recreates the activity.
     */
    val sessionRefreshReceiver = SessionRefreshReceiver(this)
    /**
     * Registered for BRANCH_PARAMS_ACQUIRED_BROADCAST. Its onSessionExpired runs
     * handlePendingDeepLink, so params stored on the application are consumed while the screen is
     * resumed.
     */
    val sessionExpiryReceiver = SessionExpiryReceiver(this)

    /**
     * No page or screen name is reported for the activity itself; handleMenuSelection reads the
     * visible tab fragment's name through getAnalyticsScreenName instead.
     */
    public override fun getPageTracker(): AppScreen? = null
    public override fun getScreenTracker(): ScreenName? = null

    /**
     * Starts the QR scanner with QR_CODE_SCANNER_REQUEST_CODE. onOptionsItemSelected calls it when
     * the camera permission check returns 3, and onActivityResult later forwards the scan result
     * to the tab fragments.
     */
    override fun retryPendingAction() {
        val intent = Intent(this, QRCodeScannerActivity::class.java)
        startActivityForResult(intent, RequestCode.QR_CODE_SCANNER_REQUEST_CODE.value)
    }

    /**
     * The Recently scanned VINs drawer item is visible exactly while loading is true. A null
     * result from findItem is skipped.
     */
    override fun onLoadingChanged(loading: Boolean) {
        mainNavigationView.menu.findItem(R.id.recently_scanned_vins)?.setVisible(loading)
    }

    /**
     * Starts an upload of the document picked through CREATE_FILE_REQUEST_CODE. The request
     * carries simulcastUrl, the session SSO token, the URI and its display name. A null intent
     * does nothing, and an intent without data throws on the !!.
     */
    fun loadContentFromIntent(intent: Intent?) {
        if (intent != null) {
            val uri: Uri = intent.data!!
            val builder = ContentRequest.Builder()
            builder.url = simulcastUrl
            builder.token = userManager?.sessionContext?.ssoToken
            builder.uri = uri
            // The query may return null or no rows. Both cases leave the display name as an empty
            // string, and use closes the cursor either way.
            val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
            builder.displayName = if (cursor != null) {
                cursor.use {
                    if (it.moveToFirst()) it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)) else ""
                }
            } else {
                ""
            }
            ContentLoader(this, FileSource(this)).load(ContentRequest(builder))
        }
    }

    /**
     * Index of the visible tab, from 0 to 4 in the order set in onCreate.
     */
    fun currentTab(): Int {
        return mainViewPager.currentItem
    }

    /**
     * The Simulcast tab's Cordova web view becomes the one that back presses and locale changes reach.
     */
    fun setAppView(view: CordovaWebView?) {
        // appView is the inherited field that onBackPressed and onLocaleChanged read. Passing null
        // stops both from calling into JavaScript.
        appView = view
    }

    fun getAppView(): CordovaWebView? = appView

    /**
     * 0 while the home tab shows, so the home banners count Pay Online banner views only while seen.
     */
    fun getPayOnlineStatus(): Int = currentTab()

    fun handleSfmcUrl(url: String) {
        if (url.startsWith("adesamkpl")) {
            val endpoint = url.split("?").get(0).split("/").last()
            val params = AppUtils.parseQueryParams(url)
            // The key name matches what handleBranchParams reads with optString, so the path picks
            // its branch there.
            params?.put("\$android_deeplink_path", endpoint)
            handleBranchParams(JSONObject(params as Map<*, *>))
        } else if (url.startsWith("http")) {
            val intent = Intent(this, ExternalDocumentActivity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("url", url)
            startActivity(intent)
        } else {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "INBOX_SELECTED"), this
            )
        }
    }

    /**
     * Matches the chosen entry by its visible text against string resources, so a title that
     * differs from its resource string matches nothing and does nothing. The item's text wins over
     * title; onActivityResult passes a null item with a title taken from MENU_ITEM_TITLE. Most
     * entries dispatch a DASHBOARD event, while Home and Watchlist switch to tabs 0 and 3.
     */
    fun handleMenuSelection(item: MenuItem?, title: String?) {
        var mTitle = item?.toString() ?: title;
        if (mTitle == getString(R.string.home)) {
            val data = Bundle()
            // The analytics origin is the screen of the tab visible when Home is chosen, read
            // before the switch to tab 0.
            val fragment: PartnerDrawerFragment =
                mainTabsManager.appFragments[mainViewPager.currentItem]
            data.putString(
                AnalyticsEvent.PARAM_FROM.cName,
                fragment.getAnalyticsScreenName().toString()
            )
            data.putString(AnalyticsEvent.PARAM_LOGIN_ID.cName, userManager.sessionContext.username)
            navigator.logEventWithParams(AnalyticsEvent.HOME_DASHBOARD, data)
            selectTab(0)
        } else if (mTitle == getString(R.string.recentlyScannedVins)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "RECENTLY_SCANNED_VINS_SELECTED"), this
            )
        } else if (mTitle == getString(R.string.amg)) {
            // AMG access is requested through a permissions load, and AmgNavigationCallbacks
            // handles the outcome.
            val data: HashMap<String, String> = HashMap()
            data["permissions"] = "AMG"
            BaseActivity.loadWithCallback(userManager, BaseActivity.getRequestManager(), data, AmgNavigationCallbacks(this))
        } else if (mTitle == getString(R.string.auction_information)) {
            // Throughout this class, putParam takes the value first and the key second. Auction
            // information opens a web view at the app search URL built for the current language
            // and market; the !! on isCanadianMarket throws when userManager or its result is
            // null.
            val auctionInformationEvent = NavigationEvent("DASHBOARD", "AUCTION_INFORMATION_SELECTED");
            auctionInformationEvent.putParam(
                settings2?.buildAppSearchUrl(
                    appConfig?.currentLocale?.language,
                    userManager?.isCanadianMarket()!!
                ), "URL"
            )
            auctionInformationEvent.putParam(
                getString(R.string.auction_information),
                "WEB_VIEW_TITLE"
            )
            auctionInformationEvent.putParam(
                ScreenName.MICROSITE_LOCATIONS,
                "SCREEN_NAME"
            )
            auctionInformationEvent.putParam(AppScreen.LOCATIONS, "CONTENT_GROUP")
            NavigationHandler.NavigationDispatcher.dispatch(auctionInformationEvent, this)
        } else if (mTitle == getString(R.string.valnevex_partner_apps)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "VALNEVEX_PARTNER_APPS_SELECTED"),
                this
            )
        } else if (mTitle == getString(R.string.watchlist)) {
            selectTab(3)
        } else if (mTitle == getString(R.string.saved_searches)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "SAVED_SEARCHES_SELECTED"),
                this
            )
            val data = Bundle()
            data.putString(AnalyticsEvent.PARAM_FROM.cName, "Dashboard")
            // The login id is added only when a user name exists, whereas the home and purchases
            // events pass it unconditionally.
            if (userManager != null && userManager.sessionContext.username != null) {
                data.putString(
                    AnalyticsEvent.PARAM_LOGIN_ID.cName,
                    userManager.sessionContext.username
                )
            }
            navigator.logEventWithParams(AnalyticsEvent.ENTER_SAVED_SEARCH_SCREEN, data)
        } else if (mTitle == getString(R.string.top_searches)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "TOP_SEARCHES_SELECTED"), this
            )
        } else if (mTitle == getString(R.string.inbox)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "INBOX_SELECTED"), this
            )
        } else if (mTitle == getString(R.string.my_purchases)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "MY_PURCHASES_SELECTED"), this
            )
        } else if (mTitle == getString(R.string.purchases_title)) {
            openPurchases("Dashboard")
        } else if (mTitle == getString(R.string.recently_viewed_vehicles)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "RECENTLY_VIEWED_VEHICLES_SELECTED"),
                this
            )
        } else if (mTitle == getString(R.string.settings)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "SETTINGS_SELECTED"), this
            )
        } else if (mTitle == getString(R.string.feedback)) {
            settings2?.let {
                // The feedback address comes from the private label only while a session is
                // current. Otherwise an empty address is passed and sendEmail still runs. Nothing
                // happens when settings2 is null.
                val feedbackEmail: String? = if (userManager.currentSession != null)
                    userManager.privateLabel.getEmail() else null
                AppUtils.sendEmail(
                    this,
                    it, feedbackEmail ?: "",
                    getString(R.string.feedbackEmail)
                )
            }
        } else if (mTitle == getString(R.string.delete_account_valnevex_clear)) {
            // Delete account only shows an informational alert with an empty title; no request is
            // made here.
            val message = getString(R.string.delete_account_valnevex_clear_message)
            showAlertDialog("", message)
        } else if (mTitle == getString(R.string.aboutMarketplace)) {
            NavigationHandler.NavigationDispatcher.dispatch(
                NavigationEvent("DASHBOARD", "ABOUT_SELECTED"), this
            )
        }
    }

    /**
     * Opens the purchases web view at the URL held in settings2.dataStore.store; the cast throws
     * if that value is not a String. ENTER_ENTERPRISE_CHECKOUT is logged with from as the origin:
     * "Dashboard" from the drawer, "Notification" from a VIN push, and "CheckoutDeeplink" from the
     * uscCheckout link.
     */
    fun openPurchases(from: String) {
        val navEvent = NavigationEvent("DASHBOARD", "PURCHASES_BETA_SELECTED")
        navEvent.putParam(settings2.dataStore.store as String, "URL")
        navEvent.putParam(getString(R.string.purchases_title), "WEB_VIEW_TITLE")
        navEvent.putParam(ScreenName.ENTERPRISE_PURCHASES, "SCREEN_NAME")
        navEvent.putParam(AppScreen.WEB_VIEW, "CONTENT_GROUP")

        // The analytics event is logged before the navigation event is dispatched.
        val data = Bundle()
        data.putString(AnalyticsEvent.PARAM_FROM.cName, from)
        data.putString(AnalyticsEvent.PARAM_LOGIN_ID.cName, userManager.sessionContext.username)
        navigator.logEventWithParams(AnalyticsEvent.ENTER_ENTERPRISE_CHECKOUT, data)
        NavigationHandler.NavigationDispatcher.dispatch(navEvent, this)
    }

    /**
     * Consumes at most one pending target per call, in this order: vehicle details, vehicle
     * launch, VIN, Marketing Cloud URL, then Branch params stored on the application. Each flag is
     * cleared before dispatching, so a later onResume or broadcast does not open the same screen
     * again. For example, a VID extra sets both vehicle flags in onCreate, and the first branch
     * clears both and sends one OPEN_VEHICLE_DETAILS event.
     */
    fun handlePendingDeepLink() {
        val app = applicationContext as BuyerAppApplication
        val params = app.pendingBranchParams

        if (pendingVehicleDetails) {
            pendingVehicleDetails = false
            pendingVehicleLaunch = false
            val navEvent = NavigationEvent("SEARCH", "OPEN_VEHICLE_DETAILS")
            navEvent.putParam(pendingVehicleId, "vehicleId")
            NavigationHandler.NavigationDispatcher.dispatch(navEvent, this)
        } else if (pendingVehicleLaunch) {
            pendingVehicleLaunch = false
            val event = NavigationEvent("SEARCH", "OPEN_VEHICLE_DETAILS")
            event.putParam(pendingVehicleId, "vehicleId")
            NavigationHandler.NavigationDispatcher.dispatch(event, this)
        } else if (pendingVinLaunch) {
            pendingVinLaunch = false
            // With the classic screen hidden, a VIN push opens the purchases web view and the VIN
            // itself is not passed on.
            if (settings2.isMyPurchasesClassicHidden) {
                openPurchases("Notification")
            } else {
                val event = NavigationEvent("DASHBOARD", "MY_PURCHASES_SELECTED")
                event.putParam(vinToShow, "VIN")
                event.putParam(autoShowMoreDetails, "AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN")
                NavigationHandler.NavigationDispatcher.dispatch(event, this)
            }

        } else if (pendingSfmcLaunch) {
            pendingSfmcLaunch = false
            navigator.logItemEvent(AnalyticsEvent.MCPNIM_VIEW_MARKETING_PUSH_NOTIFICATIONS)
            handleSfmcUrl(sfmcUrl)
        } else if (params != null) {
            this.handleBranchParams(params)
            (this.applicationContext as BuyerAppApplication).pendingBranchParams = null
        }
    }

    /**
     * Logs eventType once when json has a notificationType key, with the origin "EMAIL_" followed
     * by its value; for example, notificationType=SAVED gives EMAIL_SAVED. A JSON object without
     * that key logs nothing.
     */
    fun handleNotificationParams(eventType: AnalyticsEvent, json: JSONObject) {
        json.run {
            for (key in keys()) {
                if (key == "notificationType") {
                    val data = Bundle()
                    data.putString(AnalyticsEvent.PARAM_FROM.cName, "EMAIL_" + optString(key))
                    if (userManager != null
                        && userManager.sessionContext.username != null
                    ) {
                        data.putString(
                            AnalyticsEvent.PARAM_LOGIN_ID.cName,
                            userManager.sessionContext.username
                        )
                    }
                    navigator.logEventWithParams(eventType, data)
                }
            }
        }
    }

    fun handleLoginDeepLink() {
        // Login state 3 opens the login sheet. State 1 only tidies up. Other states only close the
        // wait dialog.
        // Either sheet button ends in dismissLoginSheet, which sets the state to 1.
        if (userManager.getLoginState() == 3) {
            userSession.requestLogin(this, object : LoginSheetListener {
                override fun onShareCancelled() {
                    dismissLoginSheet()
                }

                override fun onShareData() {
                    dismissLoginSheet()
                }
            })
        } else if (userManager.getLoginState() == 1) {
            dismissLoginSheet()
        } else {
            waitDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Ends the login flow by closing the wait dialog, recording login state 1 and clearing the
     * session callback.
     */
    fun dismissLoginSheet() {
        waitDialog?.dismissAllowingStateLoss()
        userManager.setLoginState(1)
        userSession.setCallback(null)
    }

    /**
     * Runs the one deep link described by params. The path in $android_deeplink_path is compared
     * case-insensitively, so "VDP" and "vdp" behave alike. Several branches set the companion
     * deepLinkLaunched flag when they dispatch, and those needing an id log a ..._REJECTED action
     * and navigate nowhere when it is empty. An empty or unknown path only closes any wait dialog.
     */
    fun handleBranchParams(params: JSONObject) {
        val category: AnalyticsCategory = AnalyticsCategory.INTEGRATION
        val path = params.optString("\$android_deeplink_path")

        // The dialog is created before branching, so it also covers the asynchronous run-list
        // request.
        if (path.isNotEmpty()) {
            getString(R.string.pleaseWait)
            waitDialog = DialogUtils.showWaitDialog(this, null)
        }

        if ("topsearch".equals(path, true)) {
            val merchandiseId = params.optString("merchandiseId")
            if (!TextUtils.isEmpty(merchandiseId)) {
                navigator.logLabelEvent(category, AnalyticsEvent.TOP_SEARCH_LAUNCHED, merchandiseId)
                deepLinkLaunched = true
                val pm = NavigationEvent("DASHBOARD", "TOP_SEARCHES_SELECTED")
                pm.putParam(merchandiseId, "merchandiseId")
                NavigationHandler.NavigationDispatcher.dispatch(pm, this)
            } else {
                navigator.logActionEvent(
                    category,
                    AnalyticsEvent.TOP_SEARCH_LAUNCHED_REJECTED
                )
            }
            waitDialog?.dismissAllowingStateLoss()
            return
        } else if ("vinscan".equals(path, true)) {
            val vin = params.optString("vin")
            if (!TextUtils.isEmpty(vin)) {
                navigator.logLabelEvent(category, AnalyticsEvent.VIN_SCAN_LAUNCHED, vin)
                deepLinkLaunched = true
                val pm = NavigationEvent("DASHBOARD", "SCAN_RESULTS")
                pm.putParam(vin, "vin")
                NavigationHandler.NavigationDispatcher.dispatch(pm, this)
            } else {
                navigator.logActionEvent(category, AnalyticsEvent.VIN_SCAN_LAUNCHED_REJECTED)
            }
            waitDialog?.dismissAllowingStateLoss()
            return
        } else if ("vdp".equals(path, true) ||
            "nwvdp".equals(path, true)) {
            val vehicleId = params.optString("vehicleId")
            if (!TextUtils.isEmpty(vehicleId)) {
                navigator.logLabelEvent(category, AnalyticsEvent.VDP_LAUNCHED, vehicleId)
                deepLinkLaunched = true
                val pm = NavigationEvent("SEARCH", "OPEN_VEHICLE_DETAILS")
                // A non-numeric vehicleId such as "12a" is sent as 0L; the link is not dropped.
                val vehicleIdLong = vehicleId.toLongOrNull()
                if (vehicleIdLong != null) {
                    pm.putParam(vehicleIdLong, "vehicleId")
                } else {
                    pm.putParam(0L, "vehicleId")
                }
                // Only the nwvdp form also logs ENTER_VDP_SCREEN, through
                // handleNotificationParams.
                if ("nwvdp".equals(path, true)) {
                    handleNotificationParams(AnalyticsEvent.ENTER_VDP_SCREEN, params)
                }

                NavigationHandler.NavigationDispatcher.dispatch(pm, this)
            } else {
                navigator.logActionEvent(category, AnalyticsEvent.VDP_LAUNCHED_REJECTED)
            }
            waitDialog?.dismissAllowingStateLoss()
            return
        } else if ("nwsavedsearch".equals(path, true)) {
            val pm = NavigationEvent("HOME_SCREEN", "VIEW_SAVED_SEARCHES")
            handleNotificationParams(AnalyticsEvent.ENTER_SAVED_SEARCH_SCREEN, params)
            NavigationHandler.NavigationDispatcher.dispatch(pm, this)
            waitDialog?.dismissAllowingStateLoss()
        } else if ("savedsearch".equals(path, true)) {
            val savedSearchId = params.optString("savedSearchId")
            if (!TextUtils.isEmpty(savedSearchId)) {
                navigator.logLabelEvent(category, AnalyticsEvent.SAVED_SEARCH_LAUNCHED, savedSearchId)
                deepLinkLaunched = true
                val pm = NavigationEvent("DASHBOARD", "SAVED_SEARCHES_SELECTED")
                pm.putParam(savedSearchId, "savedSearchId")
                NavigationHandler.NavigationDispatcher.dispatch(pm, this)
            } else {
                navigator.logActionEvent(category, AnalyticsEvent.SAVED_SEARCH_LAUNCHED_REJECTED)
            }
            waitDialog?.dismissAllowingStateLoss()
            return
        } else if ("nwsearch".equals(path, true)) {
            val pm = NavigationEvent("HOME_SCREEN", "VIEW_SAVED_SEARCHES")
            // Rebuilds a query string from the ordinary link keys, skipping keys that begin with
            // $, ~ or + and the page, notificationType and domainType keys. For example, {make:
            // Ford, model: Focus, page: 2, ~channel: email} gives "?make=Ford&model=Focus", in the
            // JSONObject's key order. With no usable keys the value is just "?". Values are
            // appended as they are, without URL encoding.
            val searchString = StringBuilder()
            for (key in params.keys()) {
                if (!key.startsWith("\$") && !key.startsWith("~") && !key.startsWith("+") &&
                    !key.equals("page") && !key.equals("notificationType") && !key.equals("domainType")
                ) {
                    searchString.append(key + "=" + params.optString(key) + "&")
                }
            }

            // lose the last & character, no value after it
            pm.putParam("?" + searchString.removeSuffix("&"), "BRANCH_PARAM_NW_SEARCH_TEXT")
            handleNotificationParams(AnalyticsEvent.ENTER_SRP_SCREEN, params)
            NavigationHandler.NavigationDispatcher.dispatch(pm, this)
            waitDialog?.dismissAllowingStateLoss()
        } else if ("searchResult".equals(path, true)) {
            // The criteria are filled from the same link JSON before dispatch.
            val criteria = SearchCriteria()
            criteria.fromJson(params)
            navigator.logActionEvent(category, AnalyticsEvent.SEARCH_RESULT_LAUNCHED)
            deepLinkLaunched = true
            val pm = NavigationEvent("SEARCH", "RUN_SEARCH_SELECTED")
            pm.putParam(criteria, "SEARCH_CRITERIA_KEY")
            NavigationHandler.NavigationDispatcher.dispatch(pm, this)
            waitDialog?.dismissAllowingStateLoss()
        } else if ("qrCode".equals(path, true)) {
            // Escape the link values so they stay inside the JavaScript string literals
            val locationId = params.optString("locationId").replace("\\", "\\\\").replace("'", "\\'")
            // Backslashes are doubled before quotes are escaped, so a value like a'b becomes a\'b
            // and not a\\'b.
            val laneId = params.optString("lane").replace("\\", "\\\\").replace("'", "\\'")
            val scanCode = "javascript:window.MarketplaceGateway.scanEvent(" +
                    "'" + locationId + "', " +
                    "'" + laneId + "')"
            val intent = Intent()
            // The simulcast tab is selected first. The same intent then goes to the fragment held
            // by the tab manager and to any attached simulcast fragment.
            selectTab(4)
            intent.putExtra("EVENT_KEY", SimulcastEvent.QR_CODE_SCAN)
            intent.putExtra("FUNC_STRING_KEY", scanCode)
            mainTabsManager.getSimulcastFragment().handleEventIntent(intent)
            mainTabsManager.findAttachedSimulcastFragment()?.handleEventIntent(intent)
            waitDialog?.dismissAllowingStateLoss()
        } else if ("uscCheckout".equals(path, true)) {
            openPurchases("CheckoutDeeplink")
            waitDialog?.dismissAllowingStateLoss()
        } else if ("login".equals(path, true)) {
            handleLoginDeepLink()
        } else if ("loginCA".equals(path, true)) {
            handleLoginDeepLink()
        } else if ("valnevexClearLogin".equals(path, true)) {
            handleLoginDeepLink()
        } else if ("runlistevent".equals(path, true)) {
            // Run-list links fetch search criteria through a Salesforce context task. co and t
            // take the organization id and the conversation id, and either !! throws when
            // userManager or the value is null. The wait dialog is closed in the callbacks, not
            // here.
            val searchCriteria: HashMap<String, Any?> = HashMap()
            searchCriteria["location"] = params.optString("location")
            searchCriteria["date"] = params.optString("date")
            searchCriteria["lane"] = params.optString("lane")
            searchCriteria["co"] = userManager?.organization?.id!!
            searchCriteria["t"] = userManager?.conversationId!!

            val sfContext = AppComponents.getInstance().serviceContainer.provideSalesforceContext()
                sfContext.execute(RunlistCriteriaTask(sfContext,
                    searchCriteria,
                    object : ResultCallback2<SearchQuery> {
                        override fun onSuccess(result: SearchQuery?) {
                            waitDialog?.dismissAllowingStateLoss()
                            val pm = NavigationEvent("RUN_LIST", "RECEIVED_RUN_LIST_EVENT")
                            val location: Location = SearchVirtualSaleLocation()
                            val saleDate = SearchAuctionSaleDate()
                            val lane = SearchLiveBlockLane()
                            val criteria = result?.criteria
                            // lbhsid feeds both the location's and the lane's AMS id. All
                            // secondary-criteria lookups become null when the result or its
                            // criteria are null.
                            location.setAmsId(criteria?.getSecondaryCriteria()?.get("lbhsid") as String?)
                            location.setName(searchCriteria["location"] as String?)
                            saleDate.setSaleDateId(criteria?.getSecondaryCriteria()?.get("rlad") as String?)
                            saleDate.setSaleName(searchCriteria["date"] as String?)
                            lane.setAmsId(criteria?.getSecondaryCriteria()?.get("lbhsid") as String?)
                            lane.setEventId(criteria?.getSecondaryCriteria()?.get("lbEId") as String?)
                            lane.setName(searchCriteria["lane"] as String?)
                            pm.putParam(location, "RUN_LIST_LOCATION_KEY")
                            pm.putParam(saleDate, "RUN_LIST_SALE_DATE_KEY")
                            pm.putParam(lane, "RUN_LIST_LANE_KEY")
                            pm.putParam(true, "RUN_LIST_FROM_DEEPLINK_KEY")
                            pm.putParam(criteria, "SEARCH_CRITERIA_KEY")
                            // A code in the secondary criteria turns navigation into an alert.
                            // E001 and E005 share one message, and an unlisted code gives an empty
                            // message. For example, code E004 shows unknown_server_error_e004
                            // under the error_runlist title and dispatches nothing.
                            if (criteria?.getSecondaryCriteria()?.get("code") != null) {
                                val errorMessage: String = when(
                                    criteria.getSecondaryCriteria()?.get("code").toString()
                                ) {
                                    "E001" -> getString(R.string.search_engine_connection_error_e001_e005)
                                    "E002" -> getString(R.string.missing_input_params_e002)
                                    "E003" -> getString(R.string.invalid_conversationid_token_e003)
                                    "E004" -> getString(R.string.unknown_server_error_e004)
                                    "E005" -> getString(R.string.search_engine_connection_error_e001_e005)
                                    "E006" -> getString(R.string.search_engine_missing_data_e006)
                                    else -> ""
                                }
                                showAlertDialog(getString(R.string.error_runlist), errorMessage)
                                return
                            }
                            NavigationHandler.NavigationDispatcher.dispatch(pm, this@MainActivity)
                        }

                        // Errors only close the dialog; no message is shown.
                        override fun onError(error: ServiceError?) {
                            waitDialog?.dismissAllowingStateLoss()
                        }
                    }
                ))
        } else {
            waitDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * When the index changes, the ViewPager notifies mainTabsManager.pageListener, which was added
     * in onCreate.
     */
    fun selectTab(index: Int) {
        mainViewPager.currentItem = index
    }

    /**
     * Only the exact text "true" counts as on.
     */
    fun updateSimulcastButton(btnVCBidOnOff: Button) {
        if (simulcastState == "true") {
            btnVCBidOnOff.text = getString(R.string.simulcast_on)
            btnVCBidOnOff.setBackgroundColor(ContextCompat.getColor(this, R.color.vc_bid_on))
        } else {
            btnVCBidOnOff.text = getString(R.string.simulcast_off)
            btnVCBidOnOff.setBackgroundColor(ContextCompat.getColor(this, R.color.vc_bid_off))
        }
    }

    /**
     * Outside touches are ignored, so the OK button or back are the only ways to close the alert.
     */
    fun showAlertDialog(title: String?, message: String) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok), null)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * deepLinkLaunched is static, so it outlives any single MainActivity instance.
     * handleBranchParams sets it, and nothing in this class clears it.
     */
    companion object {
        @JvmField
        var deepLinkLaunched: Boolean = false

        /**
         * Relies on the TabLayout's first child being the LinearLayout strip of tabs and on each
         * tab view being a LinearLayout; any other layout makes the casts throw. The French
         * weights (0.14+0.18+0.19+0.24+0.25) and the default weights (0.17+0.2+0.19+0.19+0.25)
         * both add up to 1.0.
         */
        @JvmStatic
        fun setTabWeight(tabLayout: TabLayout, index: Int, weight: Float) {
            val tabStrip = tabLayout.getChildAt(0) as LinearLayout
            val tabChild = tabStrip.getChildAt(index) as LinearLayout
            val layoutParams = tabChild.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = weight
            tabChild.setLayoutParams(layoutParams)
        }

        @JvmStatic
        fun handleExitDialogResult(cb: CheckBox, mainActivity: MainActivity) {
            if (cb.isChecked()) {
                val prefs = mainActivity.getSharedPreferences("askAboutExit", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putBoolean("askAboutExit", false)
                editor.apply()
            }
            (mainActivity.getApplication() as BuyerAppApplication).exiting = true
            if (mainActivity.isActive()) {
                mainActivity.superOnBackPressed()
            }
        }
    }

    /**
     * A private-label change sets selection mode on the activity-scoped InboxSelectionViewModel,
     * the same instance onRefresh uses.
     */
    override fun onPrivateLabelChanged(privateLabel: PrivateLabel?) {
        val vm = ViewModelProvider(this).get(InboxSelectionViewModel::class.java)
        vm.selectionMode = true
    }

    /**
     * Navigation requested by other components goes through the same dispatcher, with the activity
     * they pass.
     */
    override fun onNavigate(event: NavigationEvent, activity: BaseActivity) {
        NavigationHandler.NavigationDispatcher.dispatch(event, activity)
    }

    override fun onSessionExpired() {
        handlePendingDeepLink()
    }

    /**
     * Selection mode is set before recreate, and an activity-scoped view model is kept across
     * recreate, so the new instance sees it.
     */
    override fun onRefresh() {
        val vm = ViewModelProvider(this).get(InboxSelectionViewModel::class.java)
        vm.selectionMode = true
        recreate()
    }

    /**
     * Handles results in a fixed order. A MENU_ITEM_TITLE extra runs the drawer handler and stops,
     * and an inbox deep-link result runs handleSfmcUrl and stops. Tab moves come next, then every
     * tab fragment and the attached simulcast fragment see the result, and finally a picked file
     * is uploaded. skipResumeRefresh is set first, so the onResume that follows skips the per-tab
     * refresh once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        skipResumeRefresh = true
        if (data?.extras != null && data.extras?.containsKey("MENU_ITEM_TITLE") == true) {
            val title = data.extras?.get("MENU_ITEM_TITLE") as String?
            handleMenuSelection(null, title)
            return
        }
        if (data != null && requestCode == RequestCode.INBOX_DEEPLINK_REQUEST_CODE.value) {
            if (data.extras?.containsKey("SFMC_URL_KEY") == true) {
                handleSfmcUrl(data.extras?.get(("SFMC_URL_KEY")) as String)
            }
            return
        }
        if (data != null && requestCode == RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE.value) {
            // A missing TAB_INDEX_KEY defaults to the watchlist (3). On that tab, ignoreSelection
            // is set on WatchListFragment and its previous and current sections both take the
            // sub-tab index, 0 when absent.
            selectTab(data.getIntExtra("TAB_INDEX_KEY", 3))

            if (currentTab() == 3) {
                val subTabIndex = data.getIntExtra("SUB_TAB_INDEX_KEY", 0)
                (mainTabsManager.appFragments[3] as WatchListFragment).run {
                    ignoreSelection = true
                    previousSection = subTabIndex
                    currentSection = subTabIndex
                }
            }
        }
        // This applies TAB_INDEX_KEY for any request code, so a HOME_MOVE_TO_TAB result selects
        // the same tab twice.
        if (data?.hasExtra("TAB_INDEX_KEY") == true) {
            selectTab(data.extras?.getInt("TAB_INDEX_KEY")!!)
        }
        for (fragment in mainTabsManager.appFragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        mainTabsManager.findAttachedSimulcastFragment()?.onActivityResult(requestCode, resultCode, data);
        // A created file is uploaded only with RESULT_OK. In login state 3 with an expired
        // session, the Okta user profile is fetched first and the upload runs only on success; an
        // unauthorized error clears the session callback. State 1 uploads directly, and other
        // states upload nothing.
        if (requestCode == RequestCode.CREATE_FILE_REQUEST_CODE.value) {
            if (resultCode == RESULT_OK) {
                if (this.userManager.getLoginState() == 3) {
                    if (this.userManager.isSessionExpired()) {
                        CredentialCipher.webAuthClient?.sessionClient?.getUserProfile(UserInfoCallback(
                            object : UserInfoResultCallback() {
                                override fun onSuccess(responseData: UserInfo?) {
                                    loadContentFromIntent(data)
                                }

                                override fun onError(error: ServiceError?) {
                                    if (error != null && error.isUnauthorized()) {
                                        userSession.setCallback(null)
                                    }
                                }
                            }))
                    } else {
                        loadContentFromIntent(data)
                    }
                } else if (this.userManager.getLoginState() == 1) {
                    loadContentFromIntent(data)
                }
            }
        }
    }

    /**
     * Handles back in priority order: close an open drawer, hand the press to the simulcast web
     * view when tab 4 has Cordova back enabled, otherwise ask before leaving. The dialog is
     * skipped once askAboutExit is stored as false by handleExitDialogResult.
     */
    override fun onBackPressed() {
        if (mainDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mainDrawerLayout.closeDrawer(GravityCompat.START)
        } else if (currentTab() == 4 && cordovaBackEnabled) {
            val simulcast: CordovaWebView? = this.appView
            simulcast?.loadUrl("javascript:window.MarketplaceGateway.backButtonEvent()")
        } else {
            val prefs: SharedPreferences =
                getSharedPreferences("askAboutExit", MODE_PRIVATE)
            if (prefs.getBoolean("askAboutExit", true)) {
                val cb = CheckBox(this)
                cb.text = getString(R.string.doNotAskAgain)

                AlertDialog.Builder(this)
                    .setView(cb)
                    .setTitle(getString(R.string.appExitTitle))
                    .setMessage(getString(R.string.appExitMessage))
                    .setPositiveButton(getString(R.string.yes),DialogCancelListener(1,cb,this))
                    .setNegativeButton((getString(R.string.no)), DialogActionListener(0, cb, this))
                    .show()
            } else {
                (getApplication() as BuyerAppApplication).exiting = true
                super.onBackPressed()
            }
        }
    }

    /**
     * Lets the companion's handleExitDialogResult run the base back handling without passing
     * through this class's override.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * The drawer toggle has to hear configuration changes to keep its indicator in step.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mainDrawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Builds the UI, reads the launch extras and registers the language receiver. Extras are read
     * twice: the first pass picks the start tab and sets pendingVehicleDetails, vinToShow or
     * pendingSfmcLaunch, and the second sets pendingVehicleLaunch or pendingVinLaunch. Nothing is
     * opened here; handlePendingDeepLink does that from onResume.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Web view debugging is turned on only in non-release environments.
        if (settings2 != null && settings2!!.isNonReleaseEnvironment()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        val mainToolbar = findViewById<Toolbar>(R.id.main_toolbar)!!
        setSupportActionBar(mainToolbar)

        // The tab order set here is relied on by index elsewhere. 0 is home (QR menu item), 3 is
        // the watchlist (cast to WatchListFragment in onActivityResult), and 4 is simulcast (back
        // handling and the bid toggle menu). Reordering these lists breaks those checks.
        mainTabsManager = PageTabController(this).apply {
            // Initialize the fragments and the tabs
            appFragments.add(0, HomeFragment());
            appFragments.add(1, QuickSearchFragment.newInstance())
            appFragments.add(2, RunListLocationsFragment());
            appFragments.add(3, WatchListFragment());
            appFragments.add(4, SimulcastFragment());

            tabTitles.add(0, context.getString(R.string.home));
            tabTitles.add(1, context.getString(R.string.search));
            tabTitles.add(2, context.getString(R.string.runlist));
            tabTitles.add(3, context.getString(R.string.watchlist));
            tabTitles.add(4, context.getString(R.string.simulcast_tab_title));
        }

        mainTabsPagerAdapter = TabPagerAdapter(supportFragmentManager, mainTabsManager.appFragments, mainTabsManager.tabTitles)
        mainViewPager = findViewById(R.id.main_view_pager)!!
        mainViewPager.apply {
            adapter = mainTabsPagerAdapter
            addOnPageChangeListener(mainTabsManager.pageListener)
            // A limit of 5 covers the four other pages, so all five tab fragments stay created
            // while the pager exists.
            offscreenPageLimit = 5
        }

        val mainTabLayout: TabLayout = findViewById<TabLayout>(R.id.main_tab_layout)!!.apply {
            setupWithViewPager(mainViewPager)
        }
        // Tab widths are set as per-tab weights, and French titles get more room on the watchlist
        // tab. Without appConfig the tabs keep their default widths.
        appConfig?.apply {
            when {
                isFrench -> {
                    setTabWeight(mainTabLayout, 0, 0.14F)
                    setTabWeight(mainTabLayout, 1, 0.18F)
                    setTabWeight(mainTabLayout, 2, 0.19F)
                    setTabWeight(mainTabLayout, 3, 0.24F)
                    setTabWeight(mainTabLayout, 4, 0.25F)
                }
                else -> {
                    setTabWeight(mainTabLayout, 0, 0.17F)
                    setTabWeight(mainTabLayout, 1, 0.2F)
                    setTabWeight(mainTabLayout, 2, 0.19F)
                    setTabWeight(mainTabLayout, 3, 0.19F)
                    setTabWeight(mainTabLayout, 4, 0.25F)
                }
            }
        }
        mainDrawerLayout = findViewById(R.id.main_drawer_layout)!!
        mainNavigationView = findViewById<NavigationView>(R.id.main_navigation_view)!!.apply {
            // Hide the option to view the classic Purchases webview if new My Purchases is enabled
            if (settings2?.isMyPurchasesClassicHidden == false) {
                menu.findItem(R.id.classic_my_purchases).isVisible = true
            }
            if (settings2?.showPurchasesBeta == true) {
                menu.findItem(R.id.purchases_beta).isVisible = true
            }
            // The delete-account item appears only when the VALNEVEX Clear login flag is stored as
            // true.
            if (userManager != null && userManager.preferences
                    ?.getBoolean(LoginStateKey.VALNEVEX_CLEAR_LOGIN_STATE.key, false) == true
            ) {
                menu.findItem(R.id.delete_account_valnevex_clear).isVisible = true
            }
            setNavigationItemSelectedListener(MultiCallback(this@MainActivity, 4))
        }

        val navigationHeader = mainNavigationView.inflateHeaderView(R.layout.layout_navigation_header)
        headerUsername = navigationHeader.findViewById(R.id.header_username)!!
        navigationHeader.findViewById<Button>(R.id.btn_header_sign_out)!!.apply {
            setOnClickListener(
                ClickDispatcher(this@MainActivity, 8)
            )
        }

        mainDrawerToggle = NavigationDrawerToggle(this, mainToolbar, mainDrawerLayout).apply {
            mainDrawerLayout.addDrawerListener(this)
        }

        // Default to dashboard
        var intentTab: Int = 0
        // See if we need something special for our Intent
        val extras = intent.extras
        // getInt returns 0 when TAB is absent, which keeps the home tab.
        if (extras != null) {
            // Set default tab from flag
            intentTab = extras.getInt("TAB")
            // If VID, show details for that vehicle
            if (extras.containsKey("VID")) {
                // VID takes precedence over VIN, and VIN over SFMC_URL_KEY, so only one of them is
                // recorded in this pass.
                pendingVehicleDetails = true
                pendingVehicleId = extras.getLong("VID")
            } else {
                // Parse the VIN to be shown on startup
                if (extras.containsKey("VIN")) {
                    vinToShow = extras.getString("VIN")!!
                    autoShowMoreDetails = extras.getBoolean("AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN",false)
                } else {
                    if (extras.containsKey("SFMC_URL_KEY")) {
                        pendingSfmcLaunch = true
                        sfmcUrl = extras.getString("SFMC_URL_KEY")!!
                    }
                }
            }
            // If this is a push notification, log that
            if (extras.containsKey("PUSH_NOTIFICATION_CATEGORY")) {
                val category = AnalyticsCategory.NOTIFICATIONS
                val action = extras.getString(
                    "PUSH_NOTIFICATION_CATEGORY")!!
                val analytics = navigator
                // The push category is logged as the event action only when it is not empty.
                if (!TextUtils.isEmpty(action)) {
                    analytics.logEvent(category.cName, action, null)
                }
            }
        }
        // Figure out which tab to set up
        selectTab(intentTab)

        appPreferences = this.getSharedPreferences("${packageName}_preferences", MODE_PRIVATE)

        val parms = intent.extras
        if (parms != null) {
            // If VID, show details for that vehicle
            if (parms.containsKey("VID")) {
                pendingVehicleLaunch = true
                pendingVehicleId = parms.getLong("VID")
            } else {
                // Parse the VIN and flag that it needs to be shown on startup
                if (parms.containsKey("VIN")) {
                    pendingVinLaunch = true
                    vinToShow = parms.getString("VIN")!!
                    autoShowMoreDetails = parms.getBoolean("AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN",false)
                }
            }
        }

        versionCheckPending = true

        BroadcastSender.getInstance(this).registerReceiver(sessionRefreshReceiver, IntentFilter("LANGUAGE_CHANGED_BROADCAST"))
        MarketingCloudSdk.requestSdk(CallbackDispatcher(this, 3))
    }

    /**
     * The QR scanner action (id 7346, handled in onOptionsItemSelected) is added only when the
     * menu is built while the home tab shows, and only then is optionsMenu updated.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (currentTab() == 0) {
            val qrScannerItem: MenuItem? =
                menu?.add(Menu.NONE, 7346, 1, getString(R.string.qrScanner))
            qrScannerItem?.apply {
                setIcon(R.drawable.ic_qr_barcode_scan)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            // Get and keep the options menu
            optionsMenu = menu
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Unregisters the receiver registered in onCreate. An IllegalArgumentException thrown while
     * marking the exit or inside super.onDestroy is caught and ignored.
     */
    override fun onDestroy() {
        BroadcastSender.getInstance(this).unregisterReceiver(sessionRefreshReceiver)
        try {
            (this.application as BuyerAppApplication).exiting = true
            super.onDestroy()
        } catch (iae: IllegalArgumentException) {
        }
    }

    /**
     * Item 7346 starts the camera permission check. Status 1 shows the denied dialog, status 3
     * starts the scanner at once, and any other status does nothing here. Any other item returns
     * false, leaving it to other handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            7346 -> {
                // requestCode is an inherited field, set to the menu id before the permission
                // request.
                requestCode = 7346
                val permissionsToAsk = Manifest.permission.CAMERA
                val permissionStatus = requestPermission(this, permissionsToAsk, null, false)
                if (permissionStatus == 1) {
                    AppUtils.showMessageDialog(
                        this,
                        getString(R.string.cameraPermissionDeniedErrorTitle),
                        getString(R.string.cameraPermissionDeniedErrorMessage),
                        null
                    )
                } else if (permissionStatus == 3) {
                    retryPendingAction()
                }
                return true
            }
        }
        return false
    }

    /**
     * Undoes the onResume registrations, so private-label and expiry broadcasts and locale changes
     * reach only a resumed activity.
     */
    override fun onPause() {
        super.onPause()

        BroadcastSender.getInstance(this).unregisterReceiver(privateLabelReceiver)
        BroadcastSender.getInstance(this).unregisterReceiver(sessionExpiryReceiver)
        appConfig?.listeners?.remove(this)

        if (isFinishing) {
            this.applicationContext as BuyerAppApplication
        }
        this.applicationContext as BuyerAppApplication
    }

    /**
     * After state is restored, the drawer starts closed and the toggle icon is synced to it.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (mainDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mainDrawerLayout.closeDrawer(GravityCompat.START)
        }
        mainDrawerToggle.syncState()
    }

    /**
     * On the simulcast tab with a known bid state, the menu is replaced by a single always-shown
     * item (id 1000) whose action view holds the bid toggle and the optionType label. On other
     * tabs, or while simulcastState is "null", the menu is left as built.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (currentTab() == 4) {
            if (simulcastState != "null") {
                menu.clear()
                val activePage: MenuItem = menu.add(Menu.NONE, 1000, 0, "Header")
                activePage.apply {
                    setActionView(R.layout.button_vc_bid_onoff)
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
                (activePage.actionView as LinearLayout).apply {
                    val btnVCBidOnOff = findViewById<Button>(R.id.btnVCBidONOff)!!
                    val txtVCBidStatus = findViewById<TextView>(R.id.txtVCBidStatus)!!
                    txtVCBidStatus.text = this@MainActivity.optionType
                    updateSimulcastButton(btnVCBidOnOff)
                    btnVCBidOnOff.setOnClickListener(ViewActionListener(0, this@MainActivity, btnVCBidOnOff))
                }
                this.optionsMenu = menu
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Refreshes the screen on every return, in this order: header name, exit flag, per-tab refresh
     * unless skipped, receiver and listener registration, rating decision, location permission,
     * refreshData, pending deep links and finally the toolbar title.
     */
    override fun onResume() {
        super.onResume()

        // For login state 3, the name comes from the Okta profile's preferred_username, and on
        // error the stored username is used. Either result is applied only while the activity is
        // active. A missing client or session client leaves the header empty.
        if (headerUsername.text.isEmpty() && this.userManager.getLoginState() == 3) {
            val callback = object : UserInfoResultCallback() {
                override fun onSuccess(info: UserInfo?) {
                    if (isActive()) {
                        headerUsername.text = info?.get("preferred_username").toString()
                    }
                }

                override fun onError(error: ServiceError?) {
                    if (isActive()) {
                        headerUsername.text = this@MainActivity.userManager?.username
                    }
                }
            }
            val baseAuth: BaseAuth<*>? = CredentialCipher.webAuthClient
            if (baseAuth != null) {
                val sessionClient: SessionClient? = baseAuth.sessionClient as SessionClient?
                if (sessionClient != null) {
                    val userCallback: UserInfoCallback = UserInfoCallback(callback)
                    sessionClient.getUserProfile(userCallback)
                }
            }
        } else if (this.userManager.getLoginState() == 1) {
            headerUsername.text = userManager?.username
        }
        (this.application as BuyerAppApplication).exiting = false

        if (skipResumeRefresh) {
            skipResumeRefresh = false
        } else {
            for (fragment in mainTabsManager.appFragments) {
                fragment.onPartnerDrawerHidden()
            }
            mainTabsManager.findAttachedSimulcastFragment()
        }

        // Paired with the removal in onPause.
        appConfig?.listeners?.add(this)

        BroadcastSender.getInstance(this).registerReceiver(privateLabelReceiver, IntentFilter("PRIVATE_LABEL_CHANGED_BROADCAST"))
        BroadcastSender.getInstance(this).registerReceiver(sessionExpiryReceiver, IntentFilter("BRANCH_PARAMS_ACQUIRED_BROADCAST"))


        // manage the ratings
        val ratingPrompt = AppComponents.getInstance().ratingPrompt
        // LAST_PROMPT is stamped on the first resume, so the reminder interval counts from then
        // until a dialog is shown. A completed process never prompts again, and a pending reminder
        // prompts once the configured interval has passed, dropping the reminder flag.
        val preferences: SharedPreferences = ratingPrompt.preferences
        var lastPromptTime: Long = preferences.getLong("com.alrafen-LAST_PROMPT", 0)
        if (lastPromptTime == 0L) {
            lastPromptTime = System.currentTimeMillis()
            preferences.edit()
                .putLong("com.alrafen-LAST_PROMPT", lastPromptTime).apply()
        }
        val showDialog: Boolean = when {
            preferences.getBoolean("com.alrafen-PROCESS_COMPLETED", false) -> false
            preferences.getBoolean("TO_BE_REMINDED_LATER", false) &&
                    System.currentTimeMillis() - lastPromptTime > ratingPrompt.appConfig.timeToPromptUserToRateAgainTime -> {
                preferences.edit().remove("TO_BE_REMINDED_LATER").apply()
                true
            }
            else -> {
                // Otherwise two counters must both be met: openings reach minNumberOfAppOpenings,
                // and the set of distinct opening days holds exactly numberOfDistinctDays entries.
                // With minimums of 5 and 3, once 5 openings are recorded and the set holds 3 days,
                // the next resume shows the dialog and clears both counters, so counting restarts.
                val currentNumberOfAppsOpenings: Int = preferences.getInt("NUMBER_OF_APP_OPENINGS", 0)
                val appOpeningsDateSet: MutableSet<String>? = preferences.getStringSet("APP_OPENINGS_DATE_SET", null)
                if (currentNumberOfAppsOpenings >= ratingPrompt.appConfig.minNumberOfAppOpenings
                    && (appOpeningsDateSet != null) && appOpeningsDateSet.size == ratingPrompt.appConfig.numberOfDistinctDays) {
                    preferences.edit().remove("NUMBER_OF_APP_OPENINGS").apply()
                    preferences.edit().remove("APP_OPENINGS_DATE_SET").apply()
                    true
                } else {
                    // The counter stops at the minimum and never grows past it.
                    if (currentNumberOfAppsOpenings < ratingPrompt.appConfig.minNumberOfAppOpenings) {
                        preferences.edit()
                            .putInt("NUMBER_OF_APP_OPENINGS", currentNumberOfAppsOpenings + 1)
                            .apply()
                    }
                    if (appOpeningsDateSet != null) {
                        // today is added only when no entry is from the same day
                        val calendar1 = Calendar.getInstance()
                        val calendar2 = Calendar.getInstance()
                        var isNewDay = true
                        for (entry in appOpeningsDateSet) {
                            calendar2.timeInMillis = entry.toLong()
                            // Days are compared by year, month and day in the device's default
                            // time zone, so an opening late one evening and one early the next
                            // morning count as two days.
                            if ((calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]) && (calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH]) && (calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH])) {
                                isNewDay = false
                            }
                        }
                        if (isNewDay) {
                            // if this already created, add to it
                            val updatedSet = HashSet<String>(appOpeningsDateSet)
                            updatedSet.add(calendar1.timeInMillis.toString())
                            preferences.edit().putStringSet(
                                "APP_OPENINGS_DATE_SET", updatedSet
                            ).apply()
                        }
                    } else {
                        // there is no preference key, lets create one
                        val stringSet = ArraySet<String>(0)
                        stringSet.add(Calendar.getInstance().timeInMillis.toString())
                        preferences.edit().putStringSet(
                            "APP_OPENINGS_DATE_SET", stringSet
                        ).apply()
                    }
                    false
                }
            }
        }

        // Showing the dialog restarts the reminder interval from now.
        if (showDialog) {
            preferences.edit().putLong("com.alrafen-LAST_PROMPT", System.currentTimeMillis()).apply()
            ratingPrompt.showRatingDialog(this)
        }

        // Location permission is requested on every resume, and the result is not checked here.
        requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, null, false)
        refreshData()

        handlePendingDeepLink()

        // The title is the tab title captured in onCreate, indexed by the current tab.
        supportActionBar?.title = mainTabsManager.tabTitles[currentTab()]
    }

    /**
     * The adapter is told its data changed so the pager refreshes its pages. The web view then
     * gets the new locale through JavaScript, and a null locale is sent as the text "null".
     */
    override fun onLocaleChanged() {
        mainTabsPagerAdapter.notifyDataSetChanged()

        val newLocale: String = appConfig?.currentLocale.toString()

        // Inform the WebView that the language has changed
        if (this.appView != null) {
            appView!!.loadUrl("javascript:window.MarketplaceGateway.onLocaleChangedEvent('$newLocale')")
        }
    }
}
