package app.model.checkout

import sm.b_2

/**
 * Strings default to "" and numbers to 0, so an absent value reads as empty or zero, never null.
 * Setters are private, so callers only read.
 */
class VehicleInfo {
    @b_2("amount")
    var amount: Float = 0.0f
        private set

    @b_2("autoCheckoutFailed")
    private var autoCheckoutFailed = false

    @b_2("autoCheckoutTime")
    var autoCheckoutTime: Long = 0
        private set

    @b_2("mileage")
    var mileage: Int = 0
        private set

    @b_2("vehicleId")
    var vehicleId: Long = 0
        private set

    @b_2("year")
    var year: Int = 0
        private set

    @b_2("style")
    private var style: String = ""

    @b_2("vin")
    var vin: String = ""
        private set

    @b_2("runNumber")
    var runNumber: String = ""
        private set

    /**
     * The annotation key differs from the property name here and for uom, so renaming the property
     * keeps the key "exteriorColor".
     */
    @b_2("exteriorColor")
    var exteriorColour: String = ""
        private set

    @b_2("series")
    var series: String = ""
        private set

    @b_2("makeName")
    var makeName: String = ""
        private set

    @b_2("modelName")
    var modelName: String = ""
        private set

    @b_2("thumbnailUrl")
    var thumbnailUrl: String = ""
        private set

    @b_2("sellerName")
    var sellerName: String = ""
        private set

    @b_2("buyerRepName")
    var buyerRepName: String = ""
        private set

    @b_2("lane")
    var lane: String = ""
        private set

    @b_2("unitOfMeasurement")
    var uom: String = ""
        private set
}
