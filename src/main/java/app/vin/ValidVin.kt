package app.vin

/**
 * Pairs a VIN with its validity flag; both fields stay mutable after construction.
 */
data class ValidVin(var isValidVin: Boolean, var vin: String)
