package app.navigation2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.autobid4.AutoBidState
import app.bid.BidRequest
import app.state.Outcome
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel holding navigation events and UI state.
 */
open class NavigationViewModel : ViewModel() {

    var navigationEvents = MutableLiveData<NavigationEvent>()
    val stateData = MutableLiveData<BidRequest>()
    val alertData = MutableLiveData<AutoBidState>()

    /**
     * Observers get state and alerts as plain LiveData; only this class's users holding the
     * Mutable fields can post.
     */
    val state: LiveData<BidRequest> = stateData
    val alerts: LiveData<AutoBidState> = alertData

    /**
     * Only pageError starts as false; uiState, shareData and openInNew start as null.
     */
    val uiStateSource: MutableStateFlow<Any?> = MutableStateFlow(null)
    val pageErrorSource: MutableStateFlow<Any?> = MutableStateFlow(false)
    val shareDataSource: MutableStateFlow<Any?> = MutableStateFlow(null)
    val openInNewSource: MutableStateFlow<Any?> = MutableStateFlow(null)

    /**
     * These are read-only views of the mutable sources above.
     */
    val uiState: StateFlow<Any?> = uiStateSource
    val pageError: StateFlow<Any?> = pageErrorSource
    val shareData: StateFlow<Any?> = shareDataSource
    val openInNew: StateFlow<Any?> = openInNewSource

    var navigationPending = false

    /** Set when the search results must be fetched again on the next reload instead of shown from cache. */
    @JvmField
    var refreshRequested = false
    var currentTitle: String = ""

    /**
     * Only uiState changes here.
     */
    fun setUiState(outcome: Outcome) {
        uiStateSource.value = outcome
    }
}
