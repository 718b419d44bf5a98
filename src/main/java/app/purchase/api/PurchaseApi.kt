/*
 * Retrofit declarations for two JSON GET calls whose query strings come from the caller's map.
 * Purchases return PreSaleSummary and the checkout context returns VehicleSaleInfo. Both paths
 * resolve against the client's base URL.
 */
package app.purchase.api

import app.model.checkout.PreSaleSummary
import app.model.checkout.VehicleSaleInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

interface PurchaseApi {
    @Headers("Content-Type: application/json")
    @GET("usc/v1/purchases")
    fun getPurchases(@QueryMap params: HashMap<String, Any>): Call<PreSaleSummary>

    @Headers("Content-Type: application/json")
    @GET("usc/v1/checkoutContext")
    fun getCheckoutContext(@QueryMap params: HashMap<String, Any>): Call<VehicleSaleInfo>

}
