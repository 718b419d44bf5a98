package network

import app.auth.model.AuthTokens
import bp.b_2
import dp.k_2
import dp.o_2
import dp.u_2

interface TokenService {

    /**
     * The token request is sent with a form-urlencoded Content-Type header; its result is typed
     * AuthTokens.
     */
    @k_2("Content-Type: application/x-www-form-urlencoded")
    @o_2("token")
    fun requestToken(@u_2 request: HashMap<String, Any>): b_2<AuthTokens>
}
