/*
 * Gson maps a vehicle sale record from JSON. Other code can read only four values: amount,
 * buyerOrganizationId, liveBlockEventId and vehicleId. The rest are private with no accessors, so
 * parsing fills them but nothing outside the class can see them.
 */
package app.model.checkout

import com.google.gson.annotations.SerializedName

class VehicleSaleInfo {
    @SerializedName("amount")
    var amount: Float = 0.0f
        private set

    @SerializedName("buyerOrganizationId")
    var buyerOrganizationId: Long = 0
        private set

    /**
     * The JSON key has a lowercase b in liveblockEventId, and the annotation ties it to the
     * capitalised property name.
     */
    @SerializedName("liveblockEventId")
    var liveBlockEventId: Long = 0
        private set

    @SerializedName("mileage")
    private var mileage = 0

    @SerializedName("paymentMethodId")
    private var paymentMethodId: Long = 0

    @SerializedName("vehicleId")
    var vehicleId: Long = 0
        private set

    @SerializedName("year")
    private var year = 0

    @SerializedName("vin")
    private var vin: String = ""

    @SerializedName("makeName")
    private var makeName: String = ""

    @SerializedName("modelName")
    private var modelName: String = ""

    @SerializedName("thumbnailUrl")
    private var thumbnailUrl: String = ""

    @SerializedName("series")
    private var series: String = ""

    @SerializedName("style")
    private var style: String = ""

    @SerializedName("sellerName")
    private var sellerName: String = ""

    @SerializedName("exteriorColor")
    private var exteriorColour: String = ""

    @SerializedName("buyerOrganizationName")
    private var buyerOrganizationName: String = ""
}
