/*
 * Shows the purchases in processing for the current conversation and organization, and keeps the
 * list fresh. fetchPurchases clears the list and enqueues a request whose callback fills
 * purchaseAdapter. scheduleRefresh redraws the list and re-arms a 20-second timer that calls
 * fetchPurchases again, so the list keeps reloading while results keep arriving. isFetching blocks
 * overlapping requests and is cleared by the callback. onPause cancels the timer and stores the
 * scroll position; onResume restores that position or forces a reload when a navigation is
 * pending. Network changes and presenter navigation events also re-arm the timer, and the
 * companion object holds the error handling that the response callbacks share.
 */
package app.processing

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.purchase.api.PurchaseApi
import app.databinding.AbstractPurchasesBinding
import app.model.checkout.PreSaleSummary
import app.network.RetrofitProvider
import app.network4.ConnectivityCallback
import app.connection.ConnectionState
import app.dispatch.CallbackDispatcher
import app.model.ServiceError
import app.payresult.BaseSheetState
import app.screens.ScreenName
import app.screens.AppScreen
import app.ui.BottomLineDecoration
import com.valnevex.marketplace.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.Gson

class MyPurchasesProcessingFragment : BaseSheetState(), ConnectivityCallback.Listener {

    override fun getAnalyticsScreenName(): ScreenName {
        return ScreenName.MY_PURCHASES_PROCESSING
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The monitor is registered here and unregistered in onDestroy, so it covers the
        // fragment's whole lifetime, not just the view's.
        networkMonitor = ConnectivityCallback(context, this)
        networkMonitor?.let { it.connectivityManager?.registerNetworkCallback(it.networkRequest, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_purchases_processing, container, false)
        binding!!.setFragment(this)
        binding!!.setPurchases(purchaseAdapter)
        binding!!.setPurchasesViewModel(presenter)
        binding!!.purchasesList.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(BottomLineDecoration(resources.getDimensionPixelSize(R.dimen.bottom_line_padding_bottom)))
        }
        binding!!.swipeRefreshLayout.run {
            setColorSchemeResources(R.color.primary)
            setOnRefreshListener {
                fetchPurchases()
            }
        }
        if (presenter != null) {
            partnerAppsProvider.organization
        }
        // Any navigation event value, including the null set by BuyOfferResponseCallback, redraws
        // the list and restarts the 20-second timer.
        presenter?.navigationEvents?.observe(viewLifecycleOwner, { scheduleRefresh() })
        // Details and add/edit-options taps arrive as navigation events and are handled here.
        presenter?.navigationEvents?.observe(viewLifecycleOwner, CallbackDispatcher(this, 7))
        return binding!!.root
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clearing the menu leaves this page with no option items, even though the options menu is
        // enabled.
        menu.clear()
    }

    override fun onPause() {
        super.onPause()
        // Stops auto-refresh while the page is paused; onResume starts it again through
        // scheduleRefresh.
        uiHandler.removeCallbacks(timeoutRunnable)
        val layoutManager = binding?.purchasesList?.layoutManager
        if (layoutManager != null) {
            val manager = binding?.purchasesList!!.layoutManager as LinearLayoutManager
            // Stores the first fully visible row, or -1 when no row is fully visible; onResume
            // skips scrolling when the value is -1.
            lastVisiblePosition = manager.findFirstCompletelyVisibleItemPosition()
        }
    }

    override fun onResume() {
        super.onResume()
        val purchase = presenter
        // A pending navigation forces a full reload; isFetching is cleared first, otherwise
        // fetchPurchases would skip the request.
        if (purchase != null && purchase.navigationPending) {
            purchase.navigationPending = false
            this.isFetching = false
            fetchPurchases()
        } else if (!purchaseAdapter.preSoldVehicles.isEmpty()) {
            // When data is already loaded, the page redraws and re-arms the timer instead of
            // fetching at once.
            scheduleRefresh()
            this.updateTabTitle()
            if (this.lastVisiblePosition > -1) {
                this.binding?.purchasesList?.layoutManager?.let { (binding?.purchasesList!!.layoutManager as LinearLayoutManager).scrollToPosition(lastVisiblePosition) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        networkMonitor?.let {
            it.connectivityManager?.unregisterNetworkCallback(it)
        }
    }

    fun fetchPurchases() {
        hideMessageView()
        // Skips the call while a request is running; the response callback clears isFetching.
        if (!this.isFetching) {
            purchaseAdapter.clear()
            // Without a conversation there is nothing to request, so the spinner stops, the list
            // stays empty and isFetching stays false.
            if (partnerAppsProvider.conversationId == null) {
                binding?.swipeRefreshLayout?.isRefreshing = false
                return
            }
            this.isFetching = true
            val params = HashMap<String, Any>()
            params["conversationId"] = partnerAppsProvider.conversationId
            params["organizationId"] = partnerAppsProvider.organization.id
            // ProcessingResponseCallback clears isFetching on both success and failure, but only
            // while the activity is still active.
            retrofit?.let { it.create(PurchaseApi::class.java).getPurchases(params).enqueue(ProcessingResponseCallback(this)) }
        }
    }

    override fun getAnalyticsAppScreen(): AppScreen? {
        return null
    }

    override fun onNetworkStateChanged(netState: ConnectionState) {
        // The refresh is posted to the UI queue because scheduleRefresh touches the adapter, views
        // and uiHandler.
        runOnUiQueue(Runnable { this.scheduleRefresh() })
    }

    fun scheduleRefresh() {
        // Removing the pending callback first keeps at most one timer queued, so repeated calls
        // push the next fetch back by 20000 ms instead of stacking fetches.
        uiHandler.removeCallbacks(timeoutRunnable)
        binding?.purchasesList?.adapter?.notifyDataSetChanged()
        uiHandler.postDelayed(timeoutRunnable, 20000)
    }

    fun updateTabTitle() {
        // With 3 vehicles, " (3)" is inserted into the title format; the failure path in
        // ProcessingResponseCallback inserts "" instead.
        val title = String.format(getString(R.string.my_purchases_processing_tab_title), " (${purchaseAdapter.preSoldVehicles.size})")
        presenter?.tabTitle?.setValue(title)
    }

    var binding: AbstractPurchasesBinding? = null
    var lastVisiblePosition = 0
    var networkMonitor: ConnectivityCallback? = null
    /**
     * Holds the loaded summary: ProcessingResponseCallback merges results into it and onLoadFailed
     * clears it.
     */
    var purchaseAdapter = PreSaleSummary()
    /**
     * When this is true, an empty result resets the flag instead of setting the presenter's count
     * to 1.
     */
    @JvmField
    var refreshPending: Boolean = false

    /**
     * True while the purchases request runs. The page's own flag, apart from BaseSheetState.isLoading,
     * which the pager sets on the page that shows.
     */
    @JvmField
    var isFetching: Boolean = false

    /**
     * This is the timer's action, so each time the timer fires it triggers a full fetch.
     */
    var timeoutRunnable: Runnable = Runnable { fetchPurchases() }
    /**
     * A Handler created without a looper is bound to the thread that creates the fragment.
     */
    val uiHandler = Handler()

    // The shared Retrofit instance is built once, for the environment's base URL
    val retrofit: Retrofit? = appSettings?.transactionUrl?.let { baseUrl ->
        if (RetrofitProvider.retrofit == null) {
            // The instance is built only when the provider holds none, so a later fragment keeps
            // the first base URL even if transactionUrl differs.
            val builder = Retrofit.Builder()
            builder.baseUrl(baseUrl)
            builder.addConverterFactory(GsonConverterFactory.create(Gson()))
            builder.client(RetrofitProvider.okHttpClient)
            RetrofitProvider.retrofit = builder.build()
        }
        RetrofitProvider.retrofit
    }

    companion object {

        const val DEFAULT_STATE = 0

        /**
         * Used both for errors and for empty results. A non-null error shows the failure text and
         * null shows "no results". In both cases the list is emptied and the timer cancelled, so
         * polling stops until fetchPurchases or scheduleRefresh runs again.
         */
        fun onLoadFailed(fragment: MyPurchasesProcessingFragment, error: ServiceError?) {
            fragment.purchaseAdapter.clear()
            fragment.binding?.purchasesList?.adapter?.notifyDataSetChanged()
            if (error != null) {
                fragment.showErrorMessageInView(fragment.getString(R.string.myProcessingFailed), error, fragment.binding?.constraintLayout)
            } else {
                fragment.showMessage(fragment.getString(R.string.myPurchasesNoResultsFound), fragment.binding?.constraintLayout)
            }
            fragment.uiHandler.removeCallbacks(fragment.timeoutRunnable)
        }

        /**
         * Maps codes to dialogs: -1 means a transport failure, 0 an empty body, and 403, 404 and
         * 409 get specific messages. Any other code, such as 500, shows the generic server error.
         */
        fun showErrorForCode(fragment: MyPurchasesProcessingFragment, errorCode: Int) {
            when (errorCode) {
                -1 -> fragment.showInfoDialog(fragment.getString(R.string.errorTitleNetworkError), fragment.getString(R.string.errorMessageServerError))
                0 -> fragment.showInfoDialog(fragment.getString(R.string.error), fragment.getString(R.string.myPurchasesNoResultsFound))
                403 -> fragment.showInfoDialog(fragment.getString(R.string.errorTitleProcessingCheckoutContextRequiredPermission), fragment.getString(R.string.errorMessageProcessingCheckoutContextRequiredPermission))
                404 -> fragment.showInfoDialog(fragment.getString(R.string.errorTitleProcessingCheckoutContextVehicleNotFound), fragment.getString(R.string.errorMessageProcessingCheckoutContextVehicleNotFound))
                409 -> fragment.showInfoDialog(fragment.getString(R.string.errorTitleProcessingCheckoutContextVehicleSuccessfullyProcessed), fragment.getString(R.string.errorMessageProcessingCheckoutContextVehicleSuccessfullyProcessed))
                else -> fragment.showInfoDialog(fragment.getString(R.string.errorTitleServerError), fragment.getString(R.string.errorMessageServerError))
            }
        }

    }

}
