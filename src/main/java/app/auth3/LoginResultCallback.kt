/*
 * Ends the login chain by reading userId and accessToken from the JSON reply to the token post and
 * giving them to the caller as AuthenticationData. A failure becomes a ServiceError, or null when
 * the client has no errorParser.
 */
package app.auth3

import app.api.errors.ErrorParser
import app.callback.ResultCallback2
import app.network2.ResponseListener
import auth.AuthenticationData
import net.sydalor.HttpResponseData
import org.json.JSONObject

class LoginResultCallback(
    val callback: ResultCallback2<AuthenticationData>,
    val client: AuthClient
) : ResponseListener {

    override fun onSuccess(httpResponseData: HttpResponseData?, response: Any?) {

        if (response == null) {
            callback.onError(null)
            return
        }

        // The cast throws on a non-JSONObject body, and optString turns absent keys into empty
        // strings.
        val json: JSONObject = response as JSONObject
        val userId: String = json.optString("userId")
        val token: String = json.optString("accessToken")

        val data = AuthenticationData(token, userId)
        callback.onSuccess(data)
    }

    override fun onFailure(httpResponseData: HttpResponseData?, exception: Exception?, errorBody: Any?) {

        val err = if (client.errorParser != null) ErrorParser.fromResponse(httpResponseData, exception, errorBody) else null
        callback.onError(err)
    }
}
