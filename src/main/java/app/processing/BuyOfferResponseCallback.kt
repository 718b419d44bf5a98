/*
 * Handles the server's reply to a buy-offer request. A successful reply with a body starts a
 * vehicle load through the sync manager, and the nested BuyOfferSuccessCallback then fills a
 * navigation event and navigates. Every other outcome dismisses the wait dialog and shows an error
 * dialog chosen by code. Both callbacks share the wait dialog, which stays open until the vehicle
 * load ends. Once a response reaches a live activity, the presenter's navigation events value is
 * reset to null.
 */
package app.processing

import app.model.checkout.VehicleSaleInfo
import app.model.ServiceError
import app.callback.ResultCallback2
import app.base3.BaseActivity
import app.callbacks3.PartnerDrawerFragment
import app.vehicle4.Vehicle
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import ui.waitdialog.WaitDialogFragment

class BuyOfferResponseCallback(private val fragment: MyPurchasesProcessingFragment, private val event: NavigationEvent, private val dialog: WaitDialogFragment) : Callback<VehicleSaleInfo> {

    override fun onResponse(call: Call<VehicleSaleInfo>, response: Response<VehicleSaleInfo>) {
        // Replies that arrive after the activity is gone are dropped without touching the dialog
        // or the UI.
        if (!fragment.isActivityActive()) {
            return
        }
        if (response.isSuccessful) {
            val vehicleSaleInfo = response.body()
            if (vehicleSaleInfo != null) {
                // A new event is built from the area, event and params of the received one, and
                // the nested callback adds its params to this new event.
                val navigationEvent = NavigationEvent(this.event.area, this.event.event, this.event.params)
                PartnerDrawerFragment.getVehicleSyncManager().loadVehicle(this.event.getLong("vehicleId"), false, BuyOfferSuccessCallback(this.dialog, navigationEvent, vehicleSaleInfo, fragment))
            } else {
                this.dialog.dismissAllowingStateLoss()
                // A successful reply with no body is reported as code 0, which selects the "no
                // results" dialog.
                MyPurchasesProcessingFragment.showErrorForCode(fragment, 0)
            }
        } else {
            this.dialog.dismissAllowingStateLoss()
            // The HTTP status picks the dialog: for example, 409 shows the already-processed
            // message and unlisted codes show the generic server error.
            MyPurchasesProcessingFragment.showErrorForCode(fragment, response.code())
        }
        // This runs for every outcome with a live activity, even while the vehicle load is still
        // pending.
        fragment.presenter?.navigationEvents?.setValue(null)
    }

    override fun onFailure(call: Call<VehicleSaleInfo>, t: Throwable) {
        if (!fragment.isActivityActive()) {
            return
        }
        this.dialog.dismissAllowingStateLoss()
        // -1 marks a transport failure and selects the network error dialog.
        MyPurchasesProcessingFragment.showErrorForCode(fragment, -1)
    }

    /**
     * Finishes the flow once the vehicle is loaded: it closes the dialog, attaches the vehicle and
     * the sale values under short keys, and hands the event to the fragment's listener.
     */
    class BuyOfferSuccessCallback(private val dialog: WaitDialogFragment, private val event: NavigationEvent, private val vehicleSaleInfo: VehicleSaleInfo, private val fragment: MyPurchasesProcessingFragment) : ResultCallback2<Vehicle> {

        override fun onSuccess(vehicle: Vehicle) {
            this.dialog.dismissAllowingStateLoss()
            this.event.putParam(vehicle, "VEHICLE_KEY")
            this.event.putParam(vehicleSaleInfo.vehicleId, "vehicleId")
            this.event.putParam(vehicleSaleInfo.amount, "amt")
            this.event.putParam(vehicleSaleInfo.buyerOrganizationId, "orgid")
            this.event.putParam(vehicleSaleInfo.liveBlockEventId, "eid")
            this.fragment.listener.handleNavigationEvent(this.event, this.fragment.activity as BaseActivity)
        }

        override fun onError(error: ServiceError) {
            // A failed vehicle load only closes the dialog, so no message or navigation follows.
            this.dialog.dismissAllowingStateLoss()
        }

    }


}
