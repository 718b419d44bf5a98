/*
 * Handles only SHOW_VEHICLE_DETAILS. With a non-null activity it opens VehicleDetailsFragment in
 * the container, passing vehicleId as a Long when the event has it, through
 * ErrorReporter.startForResult.
 */
package app.navigation3

import reporting.ErrorReporter
import app.base3.BaseActivity
import app.util.RequestCode
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import vehicledetails.VehicleDetailsFragment

class VehicleDetailsNavigationHandler : ActivityNavigator() {
    override fun navigate(event: NavigationEvent?, activity: BaseActivity?) {
        if ("SHOW_VEHICLE_DETAILS" == event?.let { it.event }) {
            activity?.let {
                val intent = ActivityNavigator.createContainerIntent(it, VehicleDetailsFragment.TAG)

                // The !! holds because the event name matched above, which requires a non-null
                // event.
                if(event!!.hasParam("vehicleId")){
                    if("vehicleId" in arrayOf("vehicleId")){
                        intent.putExtra(
                            "vehicleId",
                            event.getLong("vehicleId")
                        )
                    }
                }

                // Reuses the purchases beta request code rather than a vehicle-specific one.
                ErrorReporter.startForResult(RequestCode.PURCHASES_BETA_CODE, it, intent)
            }
        }
    }
}
