/*
 * Abstract base for pages in a partner drawer that share a MyPurchasesViewModel presenter and keep
 * public fields for loading, visibility, request and result codes. onDataLoaded reports back to
 * that presenter, and both analytics screens default to null.
 */
package app.payresult

import app.callbacks3.PartnerDrawerFragment
import app.mypurchases.MyPurchasesViewModel
import app.screens.AppScreen
import app.screens.ScreenName

abstract class BaseSheetState : PartnerDrawerFragment() {
    @JvmField
    var presenter: MyPurchasesViewModel? = null

    @JvmField
    var params: HashMap<String, Any>? = null

    @JvmField
    var isLoading: Boolean = false

    @JvmField
    var isVisible: Boolean = false

    @JvmField
    var isDismissed: Boolean = false

    @JvmField
    var requestCode: Int = 0

    @JvmField
    var resultCode: Int = 0

    @JvmField
    var currentIndex: Int = -1

    /**
     * Tells the container that this page's data arrived, so it can stop its loading state.
     */
    fun onDataLoaded() {
        // Does nothing while presenter is unset; otherwise requestCode is stored as selectedPage
        // before dataChanged is set, so the page is already recorded when the flag changes.
        presenter?.let {
            it.selectedPage = requestCode
            it.dataChanged.value = true
        }
    }

    override fun getAnalyticsAppScreen(): AppScreen? {
        return null
    }

    override fun getAnalyticsScreenName(): ScreenName? {
        return null
    }
}
