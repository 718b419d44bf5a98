/*
 * Receives the purchases list reply for MyPurchasesProcessingFragment and updates its state: it
 * clears isFetching, stops the pull-to-refresh spinner, merges the results and sets the tab title.
 * A non-empty result re-arms the fragment's refresh timer. An empty result or a failure goes
 * through onLoadFailed, which cancels that timer. Unsuccessful HTTP replies are routed into
 * onFailure, so they show the same failure message as transport errors.
 */
package app.processing

import app.model.checkout.PreSaleSummary
import app.model.ServiceError
import com.valnevex.marketplace.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProcessingResponseCallback(private val fragment: MyPurchasesProcessingFragment) : Callback<PreSaleSummary> {

    override fun onFailure(call: Call<PreSaleSummary>, t: Throwable) {
        if (!fragment.isActivityActive()) {
            return
        }
        fragment.isFetching = false
        val error = ServiceError()
        // A blank ServiceError, rather than null, makes onLoadFailed show the failure text instead
        // of "no results".
        MyPurchasesProcessingFragment.onLoadFailed(fragment, error)
        fragment.binding?.swipeRefreshLayout?.isRefreshing = false
        // An empty argument removes the count from the tab title.
        val title = String.format(fragment.getString(R.string.my_purchases_processing_tab_title), "")
        fragment.presenter?.tabTitle?.setValue(title)
    }

    override fun onResponse(call: Call<PreSaleSummary>, response: Response<PreSaleSummary>) {
        if (response.isSuccessful) {
            if (!fragment.isActivityActive()) {
                return
            }
            fragment.isFetching = false
            val preSaleSummary = response.body()
            if (preSaleSummary != null) {
                fragment.binding?.swipeRefreshLayout?.isRefreshing = false
                fragment.purchaseAdapter.merge(preSaleSummary)
                // The check uses the received body, not the merged summary, to decide between
                // polling and the empty state.
                if (preSaleSummary.preSoldVehicles.isNotEmpty()) {
                    fragment.updateTabTitle()
                    fragment.scheduleRefresh()
                } else {
                    MyPurchasesProcessingFragment.onLoadFailed(fragment, null)
                    if (!fragment.refreshPending) {
                        // An empty result sets the presenter's count to 1, unless refreshPending
                        // is set, in which case the flag is consumed instead.
                        fragment.presenter?.count?.setValue(1)
                    } else {
                        fragment.refreshPending = false
                    }
                }
            }
        } else {
            // The status code is discarded here, so every unsuccessful reply is treated like a
            // transport failure.
            onFailure(call, Throwable())
        }
    }

}
