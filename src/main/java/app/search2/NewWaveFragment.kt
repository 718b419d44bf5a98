/*
 * Shows vehicle search results for a saved search text passed in through the fragment arguments.
 * loadResults reads that text and first requests the user's watchlist vehicle IDs. Either outcome
 * of that request leads to fetchPage, which runs a VehicleSearchTask at the current offset, and
 * updateResultCount moves the offset forward page by page. A long press checks an item's watchlist
 * status, and ItemActionCallback then adds or removes the vehicle and redraws the list. Saving and
 * sorting are hidden, and choosing a filter shows an error dialog and logs an analytics event.
 */
package app.search2

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.activity.j_2
import app.async2.VehicleSearchTask
import app.async2.WatchlistTask
import app.callback.ResultCallback2
import app.callbacks3.PartnerDrawerFragment
import app.core.AppComponents
import app.model.ServiceError
import app.selection.SelectionCallback
import app.tasks.VehicleMapCallbacks
import app.video.AddToWatchListTask
import app.video.WatchListManager
import app.analytics3.AnalyticsEvent
import auction.result.SearchResult
import callbacks.ResultListener
import com.valnevex.marketplace.R
import model.tracking.VehicleArea
import watchlist.WatchListVehicle
import java.util.ArrayList

class NewWaveFragment : SearchResultsFragment() {
    /**
     * Each loaded page adds its count to this, so later pages start after the rows already shown;
     * for example, two pages of 20 leave it at 40.
     */
    private var resultOffset = INITIAL_OFFSET
    private var watchListVehicleIds: ArrayList<String>? = null
    private var savedSearchText: String? = null

    override fun fetchPage(callback: ResultListener<ArrayList<SearchResult>>?) {
        // Returns without starting a task when there is no search text or no callback, and loading
        // stays true.
        val searchText = savedSearchText ?: return
        callback ?: return
        val repository = AppComponents.getInstance().serviceContainer.provideSearchRepository()
        // The watchlist IDs go with the search request; if the watchlist request failed, an empty
        // list is sent instead.
        repository.execute(
                VehicleSearchTask(
                        repository,
                        partnerAppsProvider.isCanadianMarket,
                        searchText,
                        resultOffset,
                        appSettings.recordsPerPage,
                        watchListVehicleIds ?: ArrayList(),
                        callback
                )
        )

    }

    override fun loadResults() {
        loading = true
        val args = arguments
        if (args != null) {
            // With the "" default this is never null here, so the search path runs whenever
            // arguments exist, even if the text is missing.
            savedSearchText = args.getString("NEW_WAVE_SAVED_SEARCH_TEXT_KEY", "")
            if (savedSearchText != null) {
                allLoaded = false
                val repository = AppComponents.getInstance().serviceContainer.provideSearchRepository()
                // The watchlist is requested before the first page so the search can be given the
                // IDs; the callback then starts the page fetch.
                repository.execute(WatchlistTask(repository, watchListCallback))
                return
            }
        }
        // Only reached when the fragment has no arguments.
        showResults(null)
    }

    private val watchListCallback: ResultCallback2<ArrayList<String>> = object : ResultCallback2<ArrayList<String>> {
        override fun onSuccess(result: ArrayList<String>) {
            watchListVehicleIds = result
            fetchPage(resultsCallback)
        }

        // A failed watchlist request still loads results, and the IDs stay null.
        override fun onError(error: ServiceError) {
            fetchPage(resultsCallback)
        }
    }

    override fun showSaveSearchDialog() {
        // Do nothing
    }

    /**
     * Instead of filtering, this shows an error dialog. It then logs the filter event with type
     * "NewWave" and, when the session has one, the user ID.
     */
    override fun trackFilterSelected() {
        activity?.let {
            val layoutInflater = it.layoutInflater
            val view = layoutInflater.inflate(R.layout.fragment_dialog_layout, null)
            val title = view.findViewById<TextView>(R.id.text1)
            title?.setText(R.string.error)
            val text = view.findViewById<TextView>(R.id.text3)
            text?.setText(R.string.new_wave_filter_error_message)
            AlertDialog.Builder(it)
                    .setView(view)
                    .setPositiveButton(R.string.cancel, null)
                    .create()
                    .show()
        }

        val params = Bundle()
        params.putString(AnalyticsEvent.PARAM_TYPE.cName, "NewWave")
        partnerAppsProvider?.let { s ->
            s.sessionContext?.userId?.let {
                params.putString(AnalyticsEvent.PARAM_LOGIN_ID.cName, it)
            }
        }
        dialogHelper.logEventWithParams(AnalyticsEvent.FILTER_SRP_RESULTS, params)
    }

    override fun resolveSearchId() {
        // Do nothing
    }

    /**
     * Called with the size of each new page to advance the offset for the next fetchPage.
     */
    override fun updateResultCount(resultsCount: Int) {
        resultOffset += resultsCount
    }

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        // Does nothing until the watchlist IDs have arrived, but still returns true to consume the
        // long press.
        if (watchListVehicleIds != null) {
            val item = results!![position]
            PartnerDrawerFragment.getWatchListManager().getSearchResultWatchListStatus(
                    item,
                    VehicleMapCallbacks(1,
                            this,
                            item))
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Saving is hidden, which fits showSaveSearchDialog doing nothing.
        saveItem.isVisible = false
        // Sorting too: the saved search's text sets the order, and there are no criteria to hold a sort.
        sortItem.isVisible = false
    }

    /**
     * Receives the selection result for one item and either removes the vehicle from the watchlist
     * or adds it. The item must be non-null, because the !! calls throw otherwise.
     */
    class ItemActionCallback(private val action: Int,
                                      private val item: SearchResult?,
                                      private val fragment: NewWaveFragment) : SelectionCallback {
        override fun onItemsChecked(isChecked: Boolean,
                                             itemIndices: IntArray) {
        }

        override fun onIndexChanged(index: Int) {
            // The removal branch runs when j_2.canRemoveFromWatchList(action) is true, and the add
            // branch runs for every other action.
            if (j_2.canRemoveFromWatchList(action)) {
                PartnerDrawerFragment.getWatchListManager().removeVehicle(item!!.vid)
                item.inWatchList = false
            } else {
                val manager = PartnerDrawerFragment.getWatchListManager()
                val area = VehicleArea.SEARCH_RESULTS
                val vehicle = WatchListVehicle.fromVehicleData(item)
                // Record the vehicle locally before the add task runs
                manager.listCache.addId(vehicle.vid, manager.privateLabelId.toLong())
                manager.execute(AddToWatchListTask(manager, vehicle, area))
                // The flag is set at once, without waiting for the add task to finish.
                item!!.inWatchList = true
            }
            // Redraws the list so the row shows its new watchlist state.
            fragment.adapter.notifyDataSetChanged()
        }
    }

    companion object {
        const val INITIAL_OFFSET = 0

        @JvmStatic
        fun newInstance(searchText: String?, isSavedSearchMode: Boolean?): NewWaveFragment {
            val bundle = Bundle()
            if (isSavedSearchMode != null) {
                bundle.putBoolean("IS_SAVED_SEARCH_MODE_KEY", isSavedSearchMode)
            }
            bundle.putString("NEW_WAVE_SAVED_SEARCH_TEXT_KEY", searchText)
            val fragment = NewWaveFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
