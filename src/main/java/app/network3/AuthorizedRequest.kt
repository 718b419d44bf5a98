/*
 * Fetches a fresh token and then replays a request through ApiClient. execute passes the JWT
 * config and the current access token to the token provider along with a TokenRefreshListener. On
 * success, that listener saves the token in the session and resends the request with retries
 * disabled. On failure, it posts a notifier to the callback.
 */
package app.network3

import app.async2.UiTask
import app.auth4.ListenerNotifier
import app.callback.ResultCallback2
import app.net.callback.JsonResponseListener as JsonCallback
import app.net.callback.TokenCallback
import app.network2.ResponseListener
import app.task.SafeTask
import app.tasks.listeners.MultiCallback
import net.sydalor.HttpResponseData
import org.json.JSONObject

internal class AuthorizedRequest(
        private val client: ApiClient,
        private val url: String,
        private val params: Map<String?, Any?>?,
        private val method: String?,
        private val callback: ResultCallback2<JSONObject>?) : SafeTask() {

    @Throws(Exception::class)
    override fun execute() {
        // tokenProvider, appConfig and sessionManager must all be non-null here, or the !! checks
        // throw.
        val tokenProvider = client.tokenProvider!!

        val jwtConfig = client.appConfig!!.jwtConfig
        val token = client.sessionManager!!.sessionContext.accessToken

        tokenProvider.requestToken(jwtConfig,
                token,
                TokenRefreshListener(client, url, params, method, callback),
                MultiCallback(client, 1))
    }

    override fun onError(exception: Exception) {
        // Exceptions thrown while requesting the token are reported to the callback through
        // post.
        client.post(UiTask(callback, client, exception))
    }

    internal class TokenRefreshListener(
            private val client: ApiClient,
            private val url: String,
            private val params: Map<String?, Any?>?,
            private val method: String?,
            private val callback: ResultCallback2<JSONObject>?) : TokenCallback {

        /**
         * The token is stored before resending so that later sendAuthorized calls reuse it, and
         * false stops executeRequest from refreshing again on a second 401.
         */
        override fun onSuccess(token: String) {
            client.sessionManager!!.activeConversationId = token
            client.executeRequest(url, params, token, false, method, callback)
        }

        override fun onFailure() {
            client.post(ListenerNotifier(1, callback))
        }
    }

    /**
     * Adapts a ResponseListener to the JSON callback: only a JSONObject success payload reaches
     * onSuccess, and anything else counts as failure.
     */
    internal class JsonResponseListener(private val callback: JsonCallback) : ResponseListener {
        override fun onSuccess(httpResponse: HttpResponseData, response: Any) {
            if (response is JSONObject) {
                callback.onSuccess(response)
            } else {
                callback.onFailure()
            }
        }

        override fun onFailure(httpResponse: HttpResponseData, exception: Exception, payload: Any) {
            callback.onFailure()
        }
    }
}
