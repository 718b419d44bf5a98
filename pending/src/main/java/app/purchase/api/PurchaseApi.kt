package app.purchase.api

import app.model.checkout.PreSaleSummary
import app.model.checkout.VehicleSaleInfo
import bp.b_2
import dp.f_2
import dp.k_2
import dp.u_2

/**
 * Each call takes a HashMap of request parameters and sends a JSON Content-Type header.
 */
interface PurchaseApi {
    @k_2("Content-Type: application/json")
    @f_2("usc/v1/purchases")
    fun getPurchases(@u_2 params: HashMap<String, Any>): b_2<PreSaleSummary>

    @k_2("Content-Type: application/json")
    @f_2("usc/v1/checkoutContext")
    fun getCheckoutContext(@u_2 params: HashMap<String, Any>): b_2<VehicleSaleInfo>

}
