package app.model.checkout

import sm.b_2

/**
 * Only amount, buyerOrganizationId, liveBlockEventId and vehicleId can be read outside this class.
 * The remaining fields have no accessor.
 */
class VehicleSaleInfo {
    @b_2("amount")
    var amount: Float = 0.0f
        private set

    @b_2("buyerOrganizationId")
    var buyerOrganizationId: Long = 0
        private set

    /**
     * The key is spelled "liveblockEventId" with a lowercase b.
     */
    @b_2("liveblockEventId")
    var liveBlockEventId: Long = 0
        private set

    @b_2("mileage")
    private var mileage = 0

    @b_2("paymentMethodId")
    private var paymentMethodId: Long = 0

    @b_2("vehicleId")
    var vehicleId: Long = 0
        private set

    @b_2("year")
    private var year = 0

    @b_2("vin")
    private var vin: String = ""

    @b_2("makeName")
    private var makeName: String = ""

    @b_2("modelName")
    private var modelName: String = ""

    @b_2("thumbnailUrl")
    private var thumbnailUrl: String = ""

    @b_2("series")
    private var series: String = ""

    @b_2("style")
    private var style: String = ""

    @b_2("sellerName")
    private var sellerName: String = ""

    @b_2("exteriorColor")
    private var exteriorColour: String = ""

    @b_2("buyerOrganizationName")
    private var buyerOrganizationName: String = ""
}
