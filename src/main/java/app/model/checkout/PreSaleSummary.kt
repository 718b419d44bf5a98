/*
 * Holds a pre-sale summary parsed by Gson. clear empties it, and merge fills it from another
 * summary.
 */
package app.model.checkout

import com.google.gson.annotations.SerializedName

class PreSaleSummary {
    @SerializedName("autocheckoutDuration")
    private var autoCheckoutDuration = 0

    @SerializedName("preSoldVehicleCount")
    private var preSoldVehicleCount = 0

    @SerializedName("preSoldVehicles")
    var preSoldVehicles: ArrayList<VehicleInfo> = ArrayList<VehicleInfo>()
        private set

    @SerializedName("buyerRep")
    private var buyerRepList = ArrayList<Any>()

    @SerializedName("userRoles")
    var userRoles: ArrayList<Int>? = ArrayList<Int>()
        private set

    fun clear() {
        preSoldVehicles!!.clear()
        buyerRepList.clear()
        // userRoles is nullable, so this throws NullPointerException if it is null.
        userRoles!!.clear()
        autoCheckoutDuration = 0
        preSoldVehicleCount = 0
    }

    /**
     * Lists are appended, so merging the same summary twice duplicates its entries, while both
     * counts are overwritten rather than added. Example: 3 vehicles merged with 2 gives 5 list
     * entries, but preSoldVehicleCount becomes the other summary's 2.
     */
    fun merge(preSaleSummary: PreSaleSummary) {
        preSoldVehicles!!.addAll(preSaleSummary.preSoldVehicles!!)
        buyerRepList.addAll(preSaleSummary.buyerRepList)
        userRoles!!.addAll(preSaleSummary.userRoles!!)
        autoCheckoutDuration = preSaleSummary.autoCheckoutDuration
        preSoldVehicleCount = preSaleSummary.preSoldVehicleCount
    }
}
