package app.mypurchases

import androidx.lifecycle.MutableLiveData
import app.analytics3.AnalyticsCategory
import app.analytics3.AnalyticsEvent
import app.navigation2.NavigationViewModel

/**
 * State shared by the My Purchases container and its processing and purchased pages, scoped to
 * the activity.
 */
class MyPurchasesViewModel : NavigationViewModel() {
    @JvmField
    var needsRefresh = false

    @JvmField
    var refreshCatalogList = false

    @JvmField
    var selectedPage = 0

    @JvmField
    val filterChanged = MutableLiveData<Boolean>()

    @JvmField
    val dataChanged = MutableLiveData<Boolean>()

    @JvmField
    val eventFired = MutableLiveData<TrackedEvent>()

    @JvmField
    val tabTitle = MutableLiveData<String>()

    @JvmField
    val count = MutableLiveData<Int>()

    /**
     * An analytics event for the container to track.
     */
    class TrackedEvent(val category: AnalyticsCategory, val event: AnalyticsEvent)
}
