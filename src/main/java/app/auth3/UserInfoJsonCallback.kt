/*
 * Passes the user info reply to the callback as a JSONObject and reports a null body as an error
 * with no ServiceError. A failure becomes a ServiceError, or null when the client has no
 * errorParser.
 */
package app.auth3

import app.callback.ResultCallback2
import app.network2.ResponseListener
import net.sydalor.HttpResponseData
import org.json.JSONObject
import app.api.errors.ErrorParser

class UserInfoJsonCallback(
    val callback: ResultCallback2<Any>,
    val client: AuthClient
) : ResponseListener {

    override fun onSuccess(httpResponseData: HttpResponseData?, response: Any?) {

        if (response == null) {
            callback.onError(null)
            return
        }

        // A body of any other type makes this cast throw.
        val userInfoJson: JSONObject = response as JSONObject
        callback.onSuccess(userInfoJson)
    }

    override fun onFailure(httpResponseData: HttpResponseData?, exception: Exception?, errorBody: Any?) {

        val err = if (client.errorParser != null) ErrorParser.fromResponse(httpResponseData, exception, errorBody) else null
        callback.onError(err)
    }
}
