/*
 * Routes many unrelated callback interfaces through one object: each override casts target to the
 * type that callback serves and, where one interface has several uses, branches on kind. apply
 * either sends a gzip JSON POST and turns the reply into an HttpResponse, or reads a Cursor into a
 * metadata map or into dropped-event counts. onChanged, onSuccess, ready and onActivityResult push
 * LiveData values, task results, SDK readiness and login results into screens, and then copies one
 * Task's outcome into a TaskCompletionSource. No state is kept besides target and kind, so a wrong
 * pairing of the two surfaces only at the cast, as a ClassCastException.
 */
package app.dispatch

import app.ui.ActionRunnable
import amg.search.SearchFragment as AmgSearchFragment
import amg.sales.VinOrStock
import app.analytics3.AnalyticsCategory
import app.analytics3.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.util.Log
import android.view.View
import android.widget.AbsListView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import app.auth4.JsonResultCallback
import app.auth4.TokenRefreshTask
import app.base3.BaseActivity
import app.callback.SuccessCallback
import app.ui.listener.AcceptClickListener
import com.valnevex.marketplace.R
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.valnevex.marketplace.ui.activities.login.LoginActivity
import com.valnevex.marketplace.ui.activities.main.MainActivity
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.events.Event
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyListener
import app.core.AppComponents
import deferred.DeferredQueue
import app.events.EventListener
import app.events.NoOpEventListener
import eventstore.EventStore
import app.search4.RunListFilterCriteria
import results.ResultSink
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import logging.DebugLog
import app.login.LoginCallback
import app.net.callback.JsonResponseListener
import app.net.callback.ResponseListener
import pager.PagerHost
import payload.BatchResponse
import app.processing.BuyOfferResponseCallback
import app.processing.MyPurchasesProcessingFragment
import app.purchase.api.PurchaseApi
import push.PushIntentHandler
import push.PushTokenRegistrar
import recentlyviewed.RecentlyViewedFragment
import app.vehicle4.Vehicle
import app.navigation.ContactKeyCallback
import fragment.exceptions.ChargeResultWrapper
import app.runlist.GroupClickListener
import app.runlist.RunListLocationsFragment
import app.runlist.RunListResultsFragment
import app.runlist2.RunListLocationsAdapter
import app.search.model.SearchVirtualSaleLocation
import app.salesforce.ContactIdTask
import savedsearch.SavedSearchDialogFragment
import barcodescanning.Barcode
import app.search3.SearchResultAdapter
import app.listener.IndexListener
import com.google.firebase.encoders.EncodingException
import app.simulcast.SimulcastEvent
import transport.HttpTransportBackend
import app.util.AppUtils
import app.util.DialogUtils
import app.util.LoginStateKey

/**
 * Shared callback implementation; [kind] selects the handler where one callback
 * type serves several kinds of [target].
 */
class CallbackDispatcher(
        @JvmField val target: Any,
        @JvmField val kind: Int
) : ResponseListener,
        ActivityResultCallback<ActivityResult>,
        MarketingCloudSdk.WhenReadyListener,
        Observer<Any?>,
        SuccessCallback<Any?>,
        IndexListener,
        SavedSearchDialogFragment.SaveCompletionTarget,
        SavedSearchDialogFragment.SearchEditTarget,
        EventStore.EventStoreCallback<Any?, Any?>,
        EventListener,
        Continuation<Any?, Any?>,
        OnSuccessListener<Any?>,
        OnCompleteListener<Any?> {

    /**
     * For kind 15 context must be an HttpRequest and the result is an HttpResponse; kind 18 and
     * every other kind read a Cursor to its end and return null. The cursor branches begin with
     * moveToNext, so they expect a cursor positioned before its first row and leave it exhausted.
     */
    override fun apply(context: Any?): Any? {
        when (kind) {
            15 -> {
                val backend = target as HttpTransportBackend
                val request = context as HttpTransportBackend.HttpRequest
                val url = request.url
                if (Log.isLoggable(DebugLog.getTag("CctTransportBackend"), Log.INFO)) {
                    String.format("Making request to: %s", url)
                }
                // openConnection does not send anything; the request goes out only when the output
                // stream is opened below, so all request properties must be set before that point.
                val connection = request.url.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
                // backend.
                connection.connectTimeout = 30000
                connection.readTimeout = backend.readTimeout
                connection.doOutput = true
                // Redirects are not followed automatically, so 301, 302 and 307 reach the status
                // check below and are returned with their Location target.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                // The API key header is sent only when the request carries a key; a null key means
                // no header at all.
                val apiKey = request.apiKey
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                // The request body is written gzip-compressed
                try {
                    // use closes the gzip stream before the connection stream, which writes the
                    // gzip trailer, so the body is complete only after both closes run. Failures
                    // while writing are turned into synthetic responses with no redirect and a
                    // wait of 0: connection and host-lookup failures become 500, encoding and
                    // other I/O failures become 400.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            backend.dataEncoder.encode(request.requestBody, BufferedWriter(OutputStreamWriter(stream)))
                        }
                    }
                } catch (e: ConnectException) {
                    DebugLog.getTag("CctTransportBackend")
                    // ConnectException and UnknownHostException both extend IOException, so these
                    // catches must stay above the generic IOException catch, or such failures
                    // would be reported as 400 instead of 500.
                    return HttpTransportBackend.HttpResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    DebugLog.getTag("CctTransportBackend")
                    return HttpTransportBackend.HttpResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    DebugLog.getTag("CctTransportBackend")
                    return HttpTransportBackend.HttpResponse(400, null, 0L)
                } catch (e: IOException) {
                    DebugLog.getTag("CctTransportBackend")
                    return HttpTransportBackend.HttpResponse(400, null, 0L)
                }
                // Reading responseCode completes the exchange; an IOException thrown here is not
                // caught in this method and propagates out of apply.
                val responseCode = connection.responseCode
                if (Log.isLoggable(DebugLog.getTag("CctTransportBackend"), Log.INFO)) {
                    String.format("Status Code: %d", responseCode)
                }
                DebugLog.debug("CctTransportBackend", "Content-Type: %s",
                        connection.getHeaderField("Content-Type"))
                DebugLog.debug("CctTransportBackend", "Content-Encoding: %s",
                        connection.getHeaderField("Content-Encoding"))
                // Redirects are handed back to the caller with their target
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    val headerField = connection.getHeaderField("Location")
                    return HttpTransportBackend.HttpResponse(responseCode, URL(headerField), 0L)
                }
                // Any status other than 200 and the three redirects, including other 2xx codes, is
                // returned without reading a body and with a wait of 0.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return HttpTransportBackend.HttpResponse(responseCode, null, 0L)
                }
                // The body is gunzipped only when the server labels it gzip; otherwise the raw
                // stream is parsed. Example: a 200 whose batch response gives a next-request wait
                // of 5000 yields HttpResponse(200, null, 5000).
                return connection.inputStream.use { inputStream ->
                    val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                    stream.use {
                        val nextRequestMillis =
                                BatchResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                        HttpTransportBackend.HttpResponse(responseCode, null, nextRequestMillis)
                    }
                }
            }
            // target is a map from event id to its metadata set, filled in place. Column 0 is the
            // event id and columns 1 and 2 are the entry's two strings. Sets are created on first
            // use, so an id appears only if it has a row. Example: rows (7,a,b), (7,c,d), (9,e,f)
            // give 7 mapped to two entries and 9 mapped to one.
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val metadataByEventId = target as MutableMap<Long, MutableSet<EventStore.MetadataEntry>>
                val cursor = context as Cursor
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    var entries = metadataByEventId[eventId]
                    if (entries == null) {
                        entries = HashSet()
                        metadataByEventId[eventId] = entries
                    }
                    entries.add(EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)))
                }
                return null
            }
            else -> {
                // Each row supplies a count in column 0 and a log source in column 1, recorded as
                // dropped events with reason MAX_RETRIES_REACHED; the Int count is widened to
                // Long.
                val store = target as ClientHealthMetricsStore
                val cursor = context as Cursor
                while (cursor.moveToNext()) {
                    val count = cursor.getInt(0)
                    val logSource = cursor.getString(1)
                    store.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MAX_RETRIES_REACHED, logSource)
                }
                return null
            }
        }
    }

    /**
     * Forwards the result string to the refresh task owner's request sender as a get call,
     * wrapping the listener in JsonResultCallback so the response reaches it; the 1 and the two
     * nulls are passed through unchanged.
     */
    override fun onResult(result: String, context: JsonResponseListener) {
        (target as TokenRefreshTask).owner.requestSender
            .get(result,
            1,
            null,
            null,
            JsonResultCallback(context))
    }

    /**
     * Holding the queue's monitor makes the check and the delivery one step with respect to other
     * code locking the same queue. While the delegate is still the no-op listener the sink is also
     * added to pending; it is passed to the delegate in both cases.
     */
    override fun deliver(context: ResultSink) {
        (target as DeferredQueue).run {
            synchronized(this) {
                if (delegate is NoOpEventListener) {
                    pending.add(context)
                }
                delegate.deliver(context)
            }
        }
    }

    override fun onIndexChanged(context: Int) {
        with(target as SearchResultAdapter.ViewHolder) {
            // The drawable is chosen from the two watch-list checks on the new index before the
            // view is touched. The holder is then cast to ExtendedViewHolder, so a holder of any
            // other type fails with ClassCastException.
            val watchIconDrawableId =
               if (androidx.activity.j_2.canRemoveFromWatchList(context) ||
                   androidx.activity.j_2.canAddToWatchList(context))
                   if (androidx.activity.j_2.canRemoveFromWatchList(context)) R.drawable.rl_watch_icon_add
                   else R.drawable.rl_watch_icon
               else R.drawable.rl_watch_icon_add

            // The run-list row's watch-list icon: SearchResultsAdapter looks it up as watchListIcon.
            (this as SearchResultAdapter.ExtendedViewHolder).watchListIcon.apply {
                setImageResource(watchIconDrawableId)
            }
        }
    }

    /**
     * kind 4 handles a scanned barcode, kind 6 moves a pager, and every other kind handles
     * navigation events for the purchases fragment; a null barcode or null event does nothing.
     */
    override fun onChanged(context: Any?) {
        when (kind) {
            4 -> {
                val scannerActivity = target as QRCodeScannerActivity
                val result = context as Barcode?
                val supportedQrVersion = 8
                if (result != null) {
                    // Only barcodes whose format equals this value go through deep-link handling;
                    // any other format hands its raw value, when present, straight to
                    // handleScanResult.
                    if (result.value.format == supportedQrVersion) {
                        // A matching barcode without a raw value ends onChanged with no action.
                        val resultStr: String = result.value.rawValue ?: return
                        // Scans started from the search screen skip deep-link parsing and go
                        // directly to handleScanResult with false.
                        if (scannerActivity.startedFrom == AmgSearchFragment.TAG) {
                            scannerActivity.handleScanResult(resultStr, false)
                        } else {
                            val queryParams = AppUtils.parseQueryParams(resultStr)
                            var locationId: String? = null
                            var lane: String? = null
                            // locationId and lane stay null unless the parsed query map has
                            // entries.
                            if (queryParams?.isNotEmpty()!!) {
                                locationId = queryParams["locationId"]
                                lane = queryParams["lane"]
                            }

                            // The deep-link pattern must match and both parameters must be
                            // present; otherwise the scan is logged as invalid and an error dialog
                            // is shown instead.
                            if (scannerActivity.deepLinkPattern.containsMatchIn(resultStr)
                                    && locationId != null && lane != null
                            ) {
                                // Each value is escaped before being spliced into the
                                // single-quoted JavaScript call, so a quote or line break in the
                                // scanned text cannot end the string literal. Example: a lane of
                                // A'1 is inserted as A\'1.
                                val javaScriptCommand =
                                        "javascript:window.MarketplaceGateway.scanEvent('" +
                                                escapeJsString(locationId) + "', '" +
                                                escapeJsString(lane) + "')"
                                // The result intent carries a fixed tab index, the scan event and
                                // the JavaScript command back to the caller, which receives
                                // RESULT_OK as the scanner finishes.
                                val result = Intent()
                                result.putExtra("TAB_INDEX_KEY", 4)
                                result.putExtra("EVENT_KEY", SimulcastEvent.QR_CODE_SCAN)
                                result.putExtra("FUNC_STRING_KEY", javaScriptCommand)
                                scannerActivity.setResult(Activity.RESULT_OK, result)
                                scannerActivity.finish()
                            } else {
                                AppComponents.instance.analyticsTracker.logActionEvent(
                                        AnalyticsCategory.QR_CODE_BARCODE,
                                        AnalyticsEvent.QR_CODE_SCAN_INVALID
                                )
                                val title = scannerActivity.getString(R.string.qr_code_invalid_qr_title)
                                val message = scannerActivity.getString(R.string.qr_code_invalid_qr_message)
                                scannerActivity.showErrorDialog(title, message)
                            }
                        }
                    } else {
                        val result = result.value.rawValue
                        if (result != null) {
                            scannerActivity.handleScanResult(result, false)
                        }
                    }
                }
            }
            6 -> {
                (target as PagerHost).viewPager?.run {
                    // context must be a non-null Int page index, since a null fails the cast; when
                    // the host has no ViewPager the value is dropped.
                    currentItem = context as Int
                }
            }
            else -> {
                with (target as MyPurchasesProcessingFragment) {
                    val event = context as NavigationEvent?
                    if(event != null) {
                        // Only two event names are handled; every other event is ignored.
                        if (event.event == "USC_CHECKOUT_DETAILS_SELECTED") {
                            // Without a retrofit instance, no request is sent and no wait dialog is
                            // shown.
                            retrofit?.run {
                                // The checkout request body holds the conversation id and the
                                // event's vehicle id. The wait dialog is shown before enqueue and
                                // passed to BuyOfferResponseCallback together with the fragment
                                // and the event.
                                val request = create(PurchaseApi::class.java).getCheckoutContext(
                                    HashMap<String, Any>().apply {
                                        put("conversationId", partnerAppsProvider.conversationId)
                                        put("vehicleId", event.getLong("vehicleId"))
                                    }
                                )
                                val waitDialog = DialogUtils.showWaitDialog(activity, null)
                                request.enqueue(
                                        BuyOfferResponseCallback(
                                            this@with,
                                            event,
                                            waitDialog
                                    )
                                )
                            }
                        } else if (event.event == "USC_MORE_DETAILS_SELECTED") {
                            // After navigating, the presenter's navigationEvents value is set to
                            // null; a null event delivered to this observer does nothing.
                            listener.onNavigate(event, activity as BaseActivity)
                            presenter?.navigationEvents?.setValue(null)
                        }
                    }

                }
            }
        }
    }

    /**
     * The task's outcome is not inspected; the stored intent is handled whether the task
     * succeeded, failed or was cancelled.
     */
    override fun onComplete(context: Task<Any?>) {
        PushIntentHandler.handle(target as Intent)
    }

    /**
     * kinds 5, 10, 11 and 9 feed search options, sale locations, filter criteria and recently
     * viewed vehicles to their fragments, and every other kind treats target as FirebaseMessaging
     * and context as a token registrar. The fragment branches do nothing once the activity is
     * inactive, except kind 9, which always queues its result.
     */
    override fun onSuccess(context: Any?) {
        when(kind) {
            5 -> {
                (target as AmgSearchFragment).run {
                    @Suppress("UNCHECKED_CAST")
                    context as ArrayList<VinOrStock>?
                    if(isActivityActive) {
                        // Options are replaced only by a non-empty list, so null or empty results
                        // keep the previous options. The follow-up ActionRunnable is posted to the
                        // fragment's handler rather than run inline.
                        if (context != null && context.isNotEmpty()) {
                            options = context
                            val selectFirstOption = ActionRunnable(
                                    this,
                                    11
                            )
                            handler.post(selectFirstOption)
                        }
                    }
                }
            }
            10 -> {
                (target as RunListLocationsFragment).run {
                    @Suppress("UNCHECKED_CAST")
                    val result = context as ArrayList<SearchVirtualSaleLocation>?
                    if(isActivityActive) {
                        // locations is assigned even when the result is null or empty; the
                        // two-group adapter is built only for a non-empty list.
                        locations = result
                        if (locations != null && locations!!.size > 0) {
                            val items = items
                            // Each new location is matched against the current items by equality,
                            // using the first equal item. A match copies paoId, count, totalCount
                            // and isSale onto it; otherwise count becomes 0 and isSale false.
                            // Example: with items [A with count 3] and result [A, B], A gets count
                            // 3 and B gets count 0.
                            for (l in result!!) {
                                val match: SearchVirtualSaleLocation? =
                                    if (items?.contains(l) == true) {
                                        items[items.indexOf(l)]
                                    } else {
                                        null
                                    }
                                if (match != null) {
                                    l.paoId = match.paoId
                                    l.count = match.count
                                    l.totalCount = match.totalCount
                                    l.isSale = match.isSale
                                } else {
                                    l.count = 0
                                    l.isSale = false
                                }
                            }

                            // The grouped adapter gets the two localized group titles, the new
                            // locations and the items, and both groups are expanded once it is set
                            // on the list.
                            val adapter = RunListLocationsAdapter(
                                activity,
                                arrayOf(getString(R.string.recentLocations), getString(R.string.allLocations)),
                                locations,
                                items
                            )
                            this.adapter = adapter
                            adapter.clearClickListener = AcceptClickListener(
                                this,
                                15
                            )
                            listView.setAdapter(adapter)
                            listView.expandGroup(0)
                            listView.expandGroup(1)

                            listView.setOnGroupClickListener(GroupClickListener(this))
                            listView.setOnItemLongClickListener(this)
                        } else if (isActivityActive) {
                            // With no locations, a simpler adapter over the items alone is shown,
                            // with only its first group expanded.
                            adapter = RunListLocationsAdapter(activity, items)
                            listView.setAdapter(adapter)
                            listView.expandGroup(0)
                        }

                        // This is a single-selection list
                        listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE

                        // The list is made visible and faded in only after its adapter has been
                        // chosen, in both branches.
                        listView.visibility = View.VISIBLE
                        AppUtils.fadeIn(listView)

                        listView.setOnChildClickListener(this)
                    }
                }
            }
            11 -> {
                (target as RunListResultsFragment).run {
                    @Suppress("UNCHECKED_CAST")
                    val result = context as ArrayList<RunListFilterCriteria>?
                    if(isActivityActive) {
                        // The first enabled criterion becomes the selected filter and its position
                        // is selected in the view; if none is enabled the selection is null while
                        // the criteria are still shown. A null result clears both. Example: [X
                        // off, Y on, Z on] selects index 1 and Y.
                        if(result != null) {
                            mFiltersView.setCriteria(result)

                            var enabledFilter: RunListFilterCriteria? = null
                            for (filter in result) {
                                if (filter.isEnabled) {
                                    val index = result.indexOf(filter)
                                    mFiltersView.setSelectedPosition(index)
                                    enabledFilter = filter
                                    break
                                }
                            }
                            mSelectedFilter = enabledFilter
                        } else {
                            mSelectedFilter = null
                            mFiltersView.setCriteria(ArrayList())
                        }

                        // showTitle runs after the selection is settled, in every active case.
                        showTitle()
                    }
                }
            }
            // The list, possibly null, is wrapped together with the fragment and handed to
            // runOnUiQueue without any activity check.
            9 -> {
                (target as RecentlyViewedFragment).apply {
                    @Suppress("UNCHECKED_CAST")
                    val result:ArrayList<Vehicle>? =
                            context as ArrayList<Vehicle>?

                    runOnUiQueue(ChargeResultWrapper(12, this, result))
                }
            }
            else -> {
                (target as FirebaseMessaging).run {
                    val registrar = context as PushTokenRegistrar
                    val autoInit = this.autoInit
                    // The flag is read under autoInit's lock, right after initialize; an unset
                    // flag falls back to the app's data-collection default.
                    val autoInitEnabled = synchronized(autoInit) {
                        autoInit.initialize()
                        autoInit.autoInitEnabled ?: firebaseApp.isDataCollectionDefaultEnabled()
                    }
                    // A sync is scheduled with zero delay only when auto-init is on, the pending
                    // task has a result and the registrar is not already scheduled; isScheduled is
                    // read under the registrar's lock.
                    if (autoInitEnabled && registrar.pendingTask.result != null) {
                        val isScheduled = synchronized(registrar) { registrar.isScheduled }
                        if (!isScheduled) {
                            registrar.scheduleSync(0L)
                        }
                    }
                }
            }
        }
    }

    /**
     * kind 3 resolves the contact id for the main screen; kind 24 and every other kind forward the
     * SDK to a helper call on the target.
     */
    override fun ready(sdk: MarketingCloudSdk) {
        when(kind) {
            3 -> {
                (target as MainActivity).run {
                    val registrationManager = sdk.registrationManager
                    // A contact-id task starts when no last login id is stored, or when the stored
                    // id differs from the session's user id; a null session or user id counts as
                    // different from any stored string.
                    if (appPreferences.contains("LAST_LOGIN_ID_KEY")) {
                        val loginId =
                                appPreferences.getString("LAST_LOGIN_ID_KEY", "")

                        if (loginId != userManager?.sessionContext?.userId) {
                            // Both branches build the same ContactIdTask with the activity and the
                            // SDK's registration manager and run it on the context provided by the
                            // service container.
                            val salesforceContext = AppComponents.instance.serviceContainer.provideSalesforceContext()
                            salesforceContext
                                    .execute(
                                            ContactIdTask(
                                                    salesforceContext,
                                                    ContactKeyCallback(
                                                            this,
                                                            registrationManager
                                                    )
                                            )
                                    )
                        }
                    } else {
                        val salesforceContext = AppComponents.instance.serviceContainer.provideSalesforceContext()
                        salesforceContext
                                .execute(
                                        ContactIdTask(
                                                salesforceContext,
                                                ContactKeyCallback(
                                                        this,
                                                        registrationManager
                                                )
                                        )
                                )
                    }
                }
            }
            24 -> {
                MarketingCloudConfig.a(target as ModuleReadyListener, sdk)
            }
            else -> {
                com.salesforce.marketingcloud.events.i_2.c(target as Event, sdk)
            }
        }
    }

    /**
     * Only RESULT_OK with data and RESULT_CANCELED are acted on; any other code, or RESULT_OK
     * without data, does nothing.
     */
    override fun onActivityResult(context: ActivityResult) {
        with(target as LoginActivity) {
            val intent = context.data
            if (context.resultCode == Activity.RESULT_OK) {
                intent?.run {
                    // Token, user id and user name are read as extras; a missing extra becomes
                    // null and is passed to login as it is.
                    val ssoToken = getStringExtra("SSO_TOKEN_KEY")
                    val currentUserId = context.data?.getStringExtra("USER_ID_KEY")
                    val currentUserName = context.data?.getStringExtra("USER_NAME_KEY")
                    userSession.apply {
                        // Cookies are captured and currentUser is set from the existing session
                        // before the clear-login-state flag is saved and login starts. The flag
                        // write uses apply, so it is written asynchronously.
                        val stagedCookies = session.cookies
                        val loginCallback = LoginCallback(this@with)
                        currentUser = session.sessionContext.userId
                        session.preferences.edit().putBoolean(LoginStateKey.VALNEVEX_CLEAR_LOGIN_STATE.key, true).apply()
                        login(
                                ssoToken,
                                currentUserId,
                                currentUserName,
                                null,
                                loginCallback,
                                stagedCookies,
                                null,
                                1
                        )
                    }
                }
            } else if (context.resultCode == Activity.RESULT_CANCELED) {
                // Finishing is posted as a task, and only while the activity is active.
                if (isActive) {
                    postTask { finish() }
                }
            }
        }
    }

    /**
     * Copies the finished task's outcome into the TaskCompletionSource and returns null. trySet
     * calls are used, so if the source is already complete the call is ignored rather than
     * throwing. A task that is not successful must carry an exception, or the !! throws.
     */
    override fun then(context: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val source = target as TaskCompletionSource<Any?>
        if (context.isSuccessful) {
            source.trySetResult(context.result)
        } else {
            source.trySetException(context.exception!!)
        }
        return null
    }

    /** Escapes a value for use inside a single-quoted JavaScript string literal. */
    private fun escapeJsString(value: String): String {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled again. Example: x\y becomes x\\y, and a'b becomes a\'b. U+2028 and U+2029
        // are escaped because older JavaScript treats them as line terminators inside string
        // literals.
        return value
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029")
    }
}
