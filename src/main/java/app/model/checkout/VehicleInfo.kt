/*
 * Gson maps one pre-sold vehicle from JSON using the SerializedName keys. A Kotlin property can be
 * renamed without affecting parsing, but each key string must match the JSON exactly. The private
 * setters leave writing to Gson's reflection, not to other code. A field missing from the JSON
 * keeps its default of zero or an empty string.
 */
package app.model.checkout

import com.google.gson.annotations.SerializedName

class VehicleInfo {
    @SerializedName("amount")
    var amount: Float = 0.0f
        private set

    @SerializedName("autoCheckoutFailed")
    private var autoCheckoutFailed = false

    @SerializedName("autoCheckoutTime")
    var autoCheckoutTime: Long = 0
        private set

    @SerializedName("mileage")
    var mileage: Int = 0
        private set

    @SerializedName("vehicleId")
    var vehicleId: Long = 0
        private set

    @SerializedName("year")
    var year: Int = 0
        private set

    @SerializedName("style")
    var style: String = ""

    @SerializedName("vin")
    var vin: String = ""
        private set

    @SerializedName("runNumber")
    var runNumber: String = ""
        private set

    /**
     * The JSON key is spelled exteriorColor while the property is exteriorColour, and only the
     * annotation links them.
     */
    @SerializedName("exteriorColor")
    var exteriorColour: String = ""
        private set

    @SerializedName("series")
    var series: String = ""
        private set

    @SerializedName("makeName")
    var makeName: String = ""
        private set

    @SerializedName("modelName")
    var modelName: String = ""
        private set

    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String = ""
        private set

    @SerializedName("sellerName")
    var sellerName: String = ""
        private set

    @SerializedName("buyerRepName")
    var buyerRepName: String = ""
        private set

    @SerializedName("lane")
    var lane: String = ""
        private set

    @SerializedName("unitOfMeasurement")
    var uom: String = ""
        private set
}
