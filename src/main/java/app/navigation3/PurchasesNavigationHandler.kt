/*
 * Maps purchase-flow event names to container screens. navigate picks a fragment tag from the
 * event name, putEventExtra copies the params that screen needs from the event into the intent
 * with their proper types, and the intent is then launched through either
 * ErrorReporter.startForResult or startNavigation. Events are matched by exact string. A name not
 * listed launches nothing, and so does a null event, event name or activity. The pay-online steps
 * share one default request code, while the other screens use codes of their own.
 */
package app.navigation3

import android.content.Intent
import reporting.ErrorReporter
import app.base3.BaseActivity
import app.model.checkout.PurchaseItem
import app.payment.PaymentSettings
import app.payonline.FloorPlanFragment
import app.payonline.GatePassFragment
import app.payonline.PaymentFeesFragment
import app.payonline.PaymentReviewFragment
import app.payonline.PayOnlineResultFragment
import app.payonline.PurchaseDetailFragment
import app.mypurchases.sortfilter.SortAndFilterFragment
import app.util.RequestCode
import app.vehicle4.Vehicle
import app.model.ServiceError
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import data.floorplan.Fee
import data.floorplan.FloorPlan
import data.floorplan.FloorPlanResponse
import purchaseerror.PurchaseErrorFragment
import vehicledetails.VehicleDetailsFragment
import java.io.Serializable

class PurchasesNavigationHandler : ActivityNavigator() {

    override fun navigate(event: NavigationEvent?, activity: BaseActivity?) {
        // Default request code for branches that name no code of their own. startNavigation
        // receives only its Int value and uses it only when the activity is MainActivity.
        val requestCode = RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE

        val eventToStart = event?.event
        // Both checks are needed because putEventExtra dereferences event with !!. Past this point
        // event is non-null in every branch.
        if(event != null && eventToStart != null){
            when (eventToStart) {
                "USC_MORE_DETAILS_SELECTED" -> {
                    activity?.let {
                        val intent = ActivityNavigator.createContainerIntent(it, VehicleDetailsFragment.TAG)

                        // vehicleId is copied as a Long and FROM_USC_KEY as a Boolean, and each is
                        // skipped if the event lacks it.
                        putEventExtra(event, intent, "vehicleId")
                        putEventExtra(event, intent, "FROM_USC_KEY")

                        ErrorReporter.startForResult(RequestCode.MY_PURCHASES_MODE_DETAILS_CODE, it, intent)
                    }
                }

                "USC_CHECKOUT_DETAILS_SELECTED" -> {
                    activity?.let {
                        val intent = ActivityNavigator.createContainerIntent(
                            it,
                            "MyPurchasesCheckoutDetailsFragment"
                        )

                        // putEventExtra does not handle VEHICLE_KEY, so it is cast here. The event
                        // must carry a Vehicle under this key, or the cast throws.
                        intent.putExtra("VEHICLE_KEY",
                                event.getObject("VEHICLE_KEY") as Vehicle
                        )

                        // A missing amt becomes -1f, so the details screen receives -1.0 rather
                        // than no extra. A present amt must be a Float, or the cast throws.
                        intent.putExtra("amt",
                            if (event.hasParam("amt"))
                                event.params?.get("amt") as Float
                            else
                                -1f
                        )

                        // orgid and eid are always written, read with getLong whether or not the
                        // event holds them.
                        intent.putExtra(
                            "orgid",
                            event.getLong("orgid"))
                        intent.putExtra(
                            "eid",
                            event.getLong("eid"))

                        ErrorReporter.startForResult(RequestCode.MY_PURCHASES_CHECKOUT_DETAILS_CODE, it, intent)
                    }
                }

                "MORE_DETAILS_SELECTED" -> {
                    activity?.let {
                        val intent = ActivityNavigator.createContainerIntent(it, PurchaseDetailFragment.TAG)

                        putEventExtra(event, intent, "PURCHASE_ITEM")
                        putEventExtra(event, intent, "PAY_ONLINE_CONFIGS_RESPONSE")

                        ErrorReporter.startForResult(requestCode, it, intent)
                    }
                }

                "PURCHASES_BETA_SELECTED" -> {
                    activity?.let {
                        // The web view screen gets URL and WEB_VIEW_TITLE as strings, and
                        // SCREEN_NAME and CONTENT_GROUP as Serializable values.
                        val intent = ActivityNavigator.createContainerIntent(it, "TorroNorFragment")

                        putEventExtra(event, intent, "URL")
                        putEventExtra(event, intent, "WEB_VIEW_TITLE")
                        putEventExtra(event, intent, "SCREEN_NAME")
                        putEventExtra(event, intent, "CONTENT_GROUP")

                        ErrorReporter.startForResult(RequestCode.PURCHASES_BETA_CODE, it, intent)

                    }
                }

                "REVIEW_PAYMENT_DETAILS_SELECTED" -> {
                    activity?.let {
                        // The review screen receives the purchase, the floor plan response, the
                        // filtered fee list, the chosen floor plan and the payment settings.
                        val intent = ActivityNavigator.createContainerIntent(it, PaymentReviewFragment.TAG)

                        putEventExtra(event, intent, "PURCHASE_ITEM")
                        putEventExtra(event, intent, "FLOOR_PLAN_RESPONSE")
                        putEventExtra(event, intent, "PURCHASE_FEES")
                        putEventExtra(event,
                                intent,
                                "PURCHASE_FLOOR_PLAN"
                        )
                        putEventExtra(event, intent, "PAY_ONLINE_CONFIGS_RESPONSE")

                        // Launched with startNavigation, so only MainActivity asks for a result
                        // here. Other activities start the screen with no request code.
                        startNavigation(it, intent, requestCode.value)
                    }
                }
                "PAY_NOW_SELECTED" -> {
                    activity?.let {
                        // Same extras as the review screen except FLOOR_PLAN_RESPONSE.
                        val intent = ActivityNavigator.createContainerIntent(it, PayOnlineResultFragment.TAG)

                        putEventExtra(event, intent, "PURCHASE_ITEM")
                        putEventExtra(event, intent, "PURCHASE_FEES")
                        putEventExtra(event,
                                intent,
                                "PURCHASE_FLOOR_PLAN"
                        )
                        putEventExtra(event, intent, "PAY_ONLINE_CONFIGS_RESPONSE")

                        startNavigation(it, intent, requestCode.value)
                    }
                }
                "PAY_ONLINE_SELECTED" -> {
                    activity?.let {
                        // This screen gets no fee list and no chosen floor plan.
                        // FLOOR_PLAN_SELECTED adds PURCHASE_FLOOR_PLAN for the fees screen.
                        val intent = ActivityNavigator.createContainerIntent(it, FloorPlanFragment.TAG)

                        putEventExtra(event, intent, "PURCHASE_ITEM")
                        putEventExtra(event, intent, "FLOOR_PLAN_RESPONSE")
                        putEventExtra(event, intent, "PAY_ONLINE_CONFIGS_RESPONSE")

                        startNavigation(it, intent, requestCode.value)
                    }
                }
                "FLOOR_PLAN_SELECTED"-> {
                    activity?.let {
                        val intent = ActivityNavigator.createContainerIntent(it, PaymentFeesFragment.TAG)

                        putEventExtra(event, intent, "PURCHASE_ITEM")
                        putEventExtra(event, intent, "FLOOR_PLAN_RESPONSE")
                        putEventExtra(event,
                                intent,
                                "PURCHASE_FLOOR_PLAN"
                        )
                        putEventExtra(event, intent, "PAY_ONLINE_CONFIGS_RESPONSE")

                        startNavigation(it, intent, requestCode.value)
                    }
                }
                "PAY_ONLINE_SELECTED_BUT_ERROR_OCCURRED" -> {
                    activity?.let {
                        // HTTP_ERROR must be a ServiceError. The error screen is started through
                        // ErrorReporter.startForResult, not startNavigation.
                        val intent = ActivityNavigator.createContainerIntent(it, PurchaseErrorFragment.TAG)

                        putEventExtra(event, intent, "PURCHASE_ITEM")
                        putEventExtra(event, intent, "HTTP_ERROR")

                        ErrorReporter.startForResult(requestCode, it, intent)
                    }
                }
                "GATE_PASS_SELECTED" -> {
                    activity?.let {
                        val intent = ActivityNavigator.createContainerIntent(it, GatePassFragment.TAG)

                        putEventExtra(event, intent, "PURCHASE_ITEM")

                        startNavigation(it, intent, requestCode.value)
                    }
                }
                "SORT_AND_FILTER_SELECTED" -> {
                    activity?.let {
                        val intent = ActivityNavigator.createContainerIntent(it, SortAndFilterFragment.TAG)

                        // Unlike the other branches, this calls startActivityForResult directly,
                        // so every activity type requests the sort-filter result.
                        it.startActivityForResult(
                            intent,
                            RequestCode.SORT_FILTER_REQUEST_CODE.value
                        )
                    }
                }
            }
        }
    }

    /**
     * Copies one param from event into intent under the same key, choosing the extra type by key.
     * Nothing is written when the key is empty, when the event lacks the param, or when the key is
     * not listed below. A null event throws at the !! dereference, so callers must check it first.
     * The casts throw when a param holds the wrong type, for example when PURCHASE_ITEM holds
     * anything but a PurchaseItem.
     */
    fun putEventExtra(event: NavigationEvent?, intent: Intent, key: String){
        if(key.isNotEmpty() && event!!.hasParam(key)){
            when(key){
                "vehicleId" ->{
                    // vehicleId goes in as a Long from getLong, the same way
                    // VehicleDetailsNavigationHandler writes it.
                    intent.putExtra(key, event.getLong(key))
                    return
                }
                "HTTP_ERROR" ->{
                    intent.putExtra(key, event.getObject(key) as ServiceError)
                    return
                }
                "PAY_ONLINE_CONFIGS_RESPONSE" ->{
                    intent.putExtra(key, event.getObject(key) as PaymentSettings)
                    return
                }
                "FLOOR_PLAN_RESPONSE" ->{
                    intent.putExtra(key, event.getObject(key) as FloorPlanResponse)
                    return
                }
                "WEB_VIEW_TITLE" ->{
                    // URL and WEB_VIEW_TITLE are read with getString, while SCREEN_NAME and
                    // CONTENT_GROUP are cast to Serializable, so any serializable value passes.
                    intent.putExtra(key, event.getString(key))
                    return
                }
                "CONTENT_GROUP" ->{
                    intent.putExtra(key, event.getObject(key) as Serializable)
                    return
                }
                "URL" ->{
                    intent.putExtra(key, event.getString(key))
                    return
                }
                "SCREEN_NAME" ->{
                    intent.putExtra(key, event.getObject(key) as Serializable)
                    return
                }
                "PURCHASE_FEES" -> {
                    // Keeps only the Fee elements of a list param. A list holding two Fee objects
                    // and one String yields two fees. A param that is not an ArrayList yields an
                    // empty list, which is still written.
                    val fees : ArrayList<Fee> = arrayListOf()
                    val arrayList = event.getObject(key)
                    if(arrayList is ArrayList<*>){
                        arrayList.forEach {
                            if(it is Fee){
                                fees.add(it)
                            }
                        }
                    }

                    intent.putExtra(key, fees)
                    return
                }
                "PURCHASE_ITEM" -> {
                    intent.putExtra(key, event.getObject(key) as PurchaseItem)
                    return
                }
                "PURCHASE_FLOOR_PLAN" -> {
                    intent.putExtra(key, event.getObject(key) as FloorPlan)
                    return
                }
                "FROM_USC_KEY" -> {
                    intent.putExtra(key, event.getBoolean(key))
                    return
                }
                else ->{
                    // do nothing
                    return
                }
            }
        }
    }
}
