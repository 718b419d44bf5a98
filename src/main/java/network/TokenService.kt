/*
 * Declares a Retrofit POST to the relative path token that returns a Call of AuthTokens; the map
 * entries are sent as URL query parameters even though a form content type is declared.
 */
package network

import app.auth.model.AuthTokens
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface TokenService {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("token")
    fun requestToken(@QueryMap request: HashMap<String, Any>): Call<AuthTokens>
}
