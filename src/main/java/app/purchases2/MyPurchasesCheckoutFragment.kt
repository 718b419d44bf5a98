/*
 * Serves as the checkout details screen for a purchase on top of GartaVanFragment. It supplies the
 * screen's texts and purchase context, and turns the filled purchase state into a navigation to
 * the buy confirmation view. create puts the vehicle and a new BidRequest into the arguments and
 * sets a requestParams map that includes "eid". onPurchaseReady reads purchaseState's bid params
 * and requestParams["eid"], renames the short keys to request names, stores the map on
 * purchaseState, marks it as buying and navigates. The event carries purchaseState as its only
 * parameter.
 */
package app.purchases2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bid.BidRequest
import app.purchase4.PurchaseBuyContext
import app.screens.ScreenName
import app.callbacks3.PartnerDrawerFragment
import app.util.AppUtils
import app.vehicle4.Vehicle
import gartavan.GartaVanFragment
import app.base3.BaseActivity
import com.valnevex.marketplace.R
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import java.util.HashMap

class MyPurchasesCheckoutFragment : GartaVanFragment() {

    override fun getAnalyticsScreenName(): ScreenName {
        return ScreenName.MY_PURCHASES_CHECKOUT_DETAILS
    }

    override fun getDetailButtonText(): String {
        return getString(R.string.my_purchases_submit_to_process_button)
    }

    override fun getBidTitle(): String {
        return getString(R.string.my_purchases_process_as)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (purchaseViewModel == null)
            // Falls back to the shared purchase context only when none was set before.
            purchaseViewModel = PartnerDrawerFragment.getPurchaseBuyContext()
        return view
    }

    override fun getCustomHeaderView(): View? {
        return null
    }

    override fun getPurchaseService(): PurchaseBuyContext? {
        return this.purchaseViewModel
    }

    override fun getDefaultBidTitle(): String? {
        return AppUtils.formatFloatCurrencyDigits(0, purchaseState.price.toFloat())
    }

    override fun onPurchaseReady() {
        val params = HashMap<String, Any?>()
        val bidParams = purchaseState.buildPlaceBidParams()

        params["loginId"] = partnerAppsProvider.sessionContext.username
        params["vehicleId"] = purchaseState.vehicle.vid
        params["privateLabelId"] = partnerAppsProvider.privateLabel.privateLabelId
        // The event id comes from requestParams as filled by create; if the key is absent, null is
        // stored, since params accepts null values.
        params["simulcastEventId"] = requestParams["eid"]
        params["channel"] = "Manual"
        // Optional bid values are copied only when present, so missing keys stay out of params.
        // Short keys are renamed, for example "orgid" becomes "buyerOrgId" and "amount" becomes
        // "buyPrice".
        bidParams["addtoWL"]?.let {
            params["addtoWL"] = it
        }
        bidParams["orgid"]?.let { params["buyerOrgId"] = it }
        bidParams["pmid"]?.let { params["paymentMethodId"] = it }
        bidParams["amount"]?.let { params["buyPrice"] = it }
        bidParams["cpn"]?.let { params["coupons"] = it }
        bidParams["rwd"]?.let { params["rewards"] = it }
        bidParams["svc"]?.let { params["services"] = it }
        bidParams["tid"]?.let { params["transportLocationId"] = it }
        bidParams["tmtid"]?.let { params["transportMoveTypeId"] = it }

        val venePurchaseConfirmation = NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_MY_PURCHASES_BUY_CONFIRMATION_VIEW")
        purchaseState.confirmationParams = params
        // The params are stored and the state is marked before it is attached, so the confirmation
        // view receives the finished state.
        purchaseState.markBuying()
        venePurchaseConfirmation.putParam(purchaseState, "PURCHASE_STATE_KEY")
        listener.handleNavigationEvent(venePurchaseConfirmation, activity as BaseActivity)
    }

    /**
     * Left empty, so this screen shows no remaining time.
     */
    override fun showTimeRemaining() {
    }

    override fun getBidLabel(): String? {
        return getString(R.string.priceCC)
    }

    override fun getVehicleDescription(): String? {
        return getString(R.string.my_purchases_details_title)
    }

    override fun getBestOfferSubtitle(): String? {
        return getString(R.string.selectDealershipBuyingFor)
    }

    override fun getDealershipHint(): String? {
        return getString(R.string.dealershipYouAreBuyingFor)
    }

    override fun getDisclaimerText(): String? {
        return getString(R.string.my_purchases_buy_detail_disclaimer)
    }

    override fun getOptionsTitle(): String? {
        return getString(R.string.my_purchases_details_section_title)
    }

    companion object CheckoutFragmentFactory {

        const val DEFAULT_INDEX = 0

        /**
         * Builds the fragment with its arguments and request params. orgId is stored as a string,
         * while vid, amt and eid keep their own types, and "cid" and "plId" come from the session
         * and the private label.
         */
        fun create(vehicle: Vehicle, orgId: Long, purchasePrice: Float, liveBlockEventId: Long): MyPurchasesCheckoutFragment {
            val checkoutFragment = MyPurchasesCheckoutFragment()
            val args = Bundle()
            args.putSerializable("VEHICLE_KEY", vehicle)
            val purchaseState = BidRequest()
            args.putSerializable("PURCHASE_STATE_KEY", purchaseState)
            checkoutFragment.arguments = args
            val optionalParams = HashMap<String, Any>()
            optionalParams["isUSC"] = true
            checkoutFragment.requestParams = optionalParams
            optionalParams["vid"] = vehicle.vid
            optionalParams["orgid"] = orgId.toString()
            optionalParams["amt"] = purchasePrice
            optionalParams["eid"] = liveBlockEventId
            optionalParams["cid"] = checkoutFragment.partnerAppsProvider.sessionContext.username
            optionalParams["plId"] = checkoutFragment.partnerAppsProvider.privateLabel.privateLabelId
            return checkoutFragment
        }
    }

    /**
     * Set in onCreateView when null and returned by getPurchaseService.
     */
    var purchaseViewModel: PurchaseBuyContext? = null
}
