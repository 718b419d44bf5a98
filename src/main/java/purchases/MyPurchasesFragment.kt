/*
 * Shows the checkout confirmation for a purchase on top of the base confirmation fragment. The
 * checkout view comes from a PurchaseConfirmationDialog that is created once and given this
 * fragment as its listener, so the dialog's actions come back here. Cancel returns to the
 * purchases screen, and watch list and vehicle detail clicks navigate away. The remaining
 * confirmation callbacks do nothing, and no result view is built.
 */
package purchases

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base3.BaseActivity
import app.bid.BidRequest
import app.bid.PurchaseResponse
import app.rennezo.ConfirmationViewFactory
import app.rennezo.PurchaseConfirmationDialog
import app.callbacks3.PartnerDrawerFragment
import app.confirmation.BaseConfirmationFragment
import app.constants.PurchasesFragment
import app.contract.ValueProvider
import app.model.checkout.ApiResponse
import app.screens.ScreenName
import com.valnevex.marketplace.R
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.valnevex.marketplace.ui.activities.base.ContainerActivity
import app.mypurchases.MyPurchasesViewModel

class MyPurchasesFragment : BaseConfirmationFragment(),
        ConfirmationViewFactory.ConfirmationListener {

    var confirmationDialog: PurchaseConfirmationDialog? = null

    override fun getScreenName(): String = getString(R.string.my_purchases_checkout_details_confirmation_title)

    override fun getPresenter(): ValueProvider = PartnerDrawerFragment.getPurchaseBuyContext()

    override fun getAnalyticsScreenName(): ScreenName = ScreenName.MY_PURCHASES_CHECKOUT_CONFIRMED

    companion object {
        /**
         * The request, which may be null, is stored as a Serializable under "PURCHASE_STATE_KEY".
         */
        fun newInstance(request: BidRequest?): MyPurchasesFragment {
            val f = MyPurchasesFragment()
            val args = Bundle()
            args.putSerializable("PURCHASE_STATE_KEY", request)
            f.arguments = args
            return f
        }
    }

    /**
     * This acts only inside a ContainerActivity. It sets refreshCatalogList on the activity-scoped
     * MyPurchasesViewModel before leaving. The back stack is popped once for each fragment whose
     * tag is not PurchasesFragment.TAG, and a null tag counts as different.
     */
    override fun onCancel() {
        val fragmentTag = PurchasesFragment.TAG
        val currentActivity = activity
        if (currentActivity != null && currentActivity is ContainerActivity) {
            ViewModelProvider(currentActivity).get(MyPurchasesViewModel::class.java).refreshCatalogList = true
            currentActivity.supportFragmentManager.fragments.forEach { fragment: Fragment ->
                if (!fragment.tag.equals(fragmentTag, false)) {
                    currentActivity.supportFragmentManager.popBackStack()
                }
            }
            // The confirmation has a container of its own: going back closes the containers down to My Purchases.
            ContainerActivity.backToTag = fragmentTag
            currentActivity.onBackPressed()
        }
    }

    override fun onWatchListClick() {
        navigateToWatchlist()
    }

    /**
     * The event carries the vehicle id and FROM_USC_KEY set to true. The activity must be a
     * BaseActivity or the cast throws.
     */
    override fun onVehicleDetailClick(auctionDetailId: Long) {
        val event = NavigationEvent("MY_PURCHASES", "USC_MORE_DETAILS_SELECTED")
        event.putParam(auctionDetailId, "vehicleId")
        event.putParam(true, "FROM_USC_KEY")
        listener.navigate(event, activity as BaseActivity)
    }

    override fun createResultView(receiptResponse: PurchaseResponse?, state: BidRequest?): View? {
        return null
    }

    override fun onBackToSearchClick() {
    }

    override fun onBidConfirmed(biddingInfo: BidRequest?) {
    }

    override fun showBelowMinimum() {
    }

    override fun onBuyNowClick() {
    }

    override fun onAuctionStarted() {
    }

    /**
     * The dialog is built on the first call and reused afterwards. With no attached activity, this
     * returns null.
     */
    override fun createCheckoutView(response: ApiResponse?, request: BidRequest?): View? {
        activity?.let {
            if (confirmationDialog == null) confirmationDialog = PurchaseConfirmationDialog(it).apply { listener = this@MyPurchasesFragment }

            return confirmationDialog?.createPurchaseConfirmationView(response, request)
        }
        return null
    }

}
