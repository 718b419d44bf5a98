/*
 * Receives the refreshed credentials after a 401 or 403, stores the new token and user id in the
 * session context, and replays the original request. Only a non-null result is stored and
 * replayed.
 */
package app.auth3

import app.callback.ResultCallback2
import app.model.ServiceError
import auth.AuthenticationData

class LoginRetryCallback(
    val client: AuthClient,
    val url: String?,
    val params: java.util.HashMap<String, Any>?,
    val method: String?,
    val callback: ResultCallback2<Any>?
) : ResultCallback2<AuthenticationData> {

    override fun onSuccess(value: AuthenticationData?) {

        val data = value
        if (data != null) {
            client.sessionManager?.let {
                val token = data.token
                it.sessionContext.newWaveToken = token
                it.sessionContextStore.saveAuthenticationData(it.sessionContext)
            }

            client.sessionManager?.let {
                val userId = data.userId
                it.sessionContext.newWaveUserId = userId
                it.sessionContextStore.saveAuthenticationData(it.sessionContext)
            }
            // The replay passes shouldRefreshToken false and retryCount 0, so it can still retry
            // once on other failures but never refreshes again.
            client.sendRequest(url, params, data.token, false, method, 0, this.callback)
        }
    }

    override fun onError(error: ServiceError?) {

        if (callback != null) {
            callback.onError(error)
        }
    }
}
