/*
 * Sends authenticated requests and recovers from their failures: sendRequest attaches a bearer
 * token and hands the reply to AuthRequestCallback, which on 401 or 403 can call fetchLoginContext
 * and then replay the request with the new token. fetchLoginContext starts a chain of callbacks,
 * and each one issues the next request through the shared requestSender. A script fetched with the
 * SSO cookie yields a token, that token fetches the user info, and the user info is posted in
 * exchange for an access token. sessionManager, appConfig, requestSender and errorParser come from
 * RequestContext and are the shared state read along the way.
 */
package app.auth3

import app.api.errors.ErrorParser
import app.callback.ResultCallback2
import app.model.ServiceError
import app.network2.ResponseListener
import app.task.RequestContext
import auth.AuthenticationData
import net.sydalor.HttpResponseData
import org.json.JSONArray

abstract class AuthClient : RequestContext() {

    /**
     * retryCount is the number of resends already made, and AuthRequestCallback compares it
     * against 2. Only the exact string "POST" sends params as a JSON post; any other method, null
     * included, goes out as a GET.
     */
    fun sendRequest(
        url: String?,
        params: HashMap<String, Any>?,
        token: String?,
        shouldRefreshToken: Boolean,
        method: String?,
        retryCount: Int,
        callback: ResultCallback2<Any>?
    ): Unit {

        val headers: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
        headers.put("Authorization", "Bearer $token")

        // The wrapper keeps every argument so that a failure can resend the identical request or
        // hand it on to be replayed after a token refresh.
        val callbackWrapper = AuthRequestCallback(retryCount, callback, this, url, method, token, params, shouldRefreshToken)

        when (method) {

            "POST" -> requestSender?.post(url, "application/json", 1, params, headers, callbackWrapper)
            else ->
                requestSender?.get(url, 1, params, headers, callbackWrapper)
        }
    }

    /**
     * A missing session manager and a missing SSO token both leave sso as an empty string, so the
     * cookie value never becomes the text null.
     */
    fun fetchLoginContext(callback: ResultCallback2<AuthenticationData>): Unit {

        var sso: String? = ""
        val s = sessionManager
        if (s != null) {
            sso = s.sessionContext.ssoToken
        }

        if (sso == null) {
            sso = ""
        }
        val std = appConfig
        val url = std?.loginBaseServerUrl + "/login-context-web-api/nwjwt.js"

        // sso is passed along so that it later goes out as the user info authentication header and
        // as the ssotoken field of the login body.
        val listener = SessionTokenCallback(callback, this, sso)

        val headers: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
        headers.put("Cookie", "AtcServerLogin=$sso")

        // The reply is requested as plain text because the token is cut out of the script body,
        // not parsed as JSON.
        requestSender?.enqueueRequest("GET", url, "text/plain", 1, null, headers, null, TokenScrapeCallback(listener, this))
    }

    /**
     * Holds the original request arguments so that onFailure can resend them unchanged or pass
     * them to LoginRetryCallback.
     */
    class AuthRequestCallback(
        val retryCount: Int,
        val callback: ResultCallback2<Any>?,
        val client: AuthClient,
        val url: String?,
        val method: String?,
        val token: String?,
        val params: HashMap<String, Any>?,
        val shouldRefreshToken: Boolean
    ) : ResponseListener {

        override fun onSuccess(httpResponseData: HttpResponseData?, response: Any?) {

            // A success with no parsed body is reported as an error carrying a null ServiceError.
            if (response == null) {
                callback?.onError(null)
                return
            }

            if (callback != null) {
                callback.onSuccess(response)
            }
        }

        override fun onFailure(httpResponseData: HttpResponseData?, exception: Exception?, errorBody: Any?) {

            // With no error handler, or an unparsed error, the callback gets a null error.
            if (client.errorParser != null) {
                val err = ErrorParser.fromResponse(httpResponseData, exception, errorBody)
                if (err != null) {
                    val status: Int = err.getHttpStatusCode()

                    // Authorization failures refresh the token and replay the request, if allowed
                    if (status == 401 || status == 403) {

                        // LoginRetryCallback replays with shouldRefreshToken false, so a second
                        // 401 or 403 ends in onError instead of another refresh.
                        if (shouldRefreshToken) {

                            client.fetchLoginContext(LoginRetryCallback(client, url, params, method, callback))
                            return
                        }

                        if (callback != null) {
                            callback.onError(err)
                        }
                        return
                    }

                    // Other failures are retried once
                    if (retryCount + 1 < 2) {
                        // Worked example: the first failure has retryCount 0, and 0 + 1 < 2 holds,
                        // so the request is resent once with retryCount 1. If that fails, 1 + 1 <
                        // 2 is false and the error goes to the callback.
                        client.sendRequest(url, params, token, shouldRefreshToken, method, retryCount + 1, callback)
                        return
                    }

                    if (callback != null) {
                        callback.onError(err)
                    }
                    return
                }
            }
            callback?.onError(null)
        }
    }

    /**
     * token holds the SSO value from fetchLoginContext, while the scraped token arrives as the
     * argument of onSuccess.
     */
    class SessionTokenCallback(
        val callback: ResultCallback2<AuthenticationData>,
        val client: AuthClient,
        val token: String
    ) : ResultCallback2<String> {

        override fun onSuccess(value: String?) {

            val newWaveToken = value
            // Only null stops the chain here; a scrape that found no match still arrives as a
            // string and goes on.
            if (newWaveToken == null) {
                callback.onError(null)
                return
            }

            val userInfoListener = UserProfileCallback(client, token, newWaveToken, callback)

            val s = client.sessionManager
            // userId and plId fall back to empty strings when the session manager or its values
            // are absent.
            val v = java.util.HashMap<String, Any>()
            var uid: String? = s?.sessionContext?.userId
            if (uid == null) {
                uid = ""
            }
            v.put("userId", uid)
            v.put("plId", s?.getPrivateLabelType() ?: "")

            val h = java.util.HashMap<String, String>()
            h.put("X-Alrafen-Authentication", token)
            h.put("x-alrafen-api", "true")

            val std = client.appConfig
            val userInfoUrl = std?.loginBaseServerUrl + "/login-context-web-api/nwuserinfocontext.json"

            // UserInfoJsonCallback passes the parsed JSON to UserProfileCallback, which makes the
            // final login post.
            client.requestSender?.get(userInfoUrl, 1, v, h, UserInfoJsonCallback(userInfoListener, client))
        }

        override fun onError(error: ServiceError?) {

            callback.onError(error)
        }
    }

    companion object {

        /**
         * Unlike the loops in UserProfileCallback, this keeps zeros. optInt turns non-numeric
         * entries into 0, so [3, "x", 5] becomes [3, 0, 5], and a null array yields an empty list.
         */
        @JvmStatic
        fun parseIntList(arr: JSONArray?): java.util.ArrayList<Int> {

            val result = java.util.ArrayList<Int>()
            if (arr != null) {
                var i = 0
                val n = arr!!.length()
                while (i < n) {
                    val v = arr!!.optInt(i)
                    result.add(v)
                    i += 1
                }
            }

            return result
        }
    }
}
