/*
 * Sends JSON API requests with an authorization header and recovers once from a rejected token.
 * sendAuthorized uses the stored token directly, or otherwise runs an AuthorizedRequest that
 * obtains a token and then calls executeRequest. executeRequest picks the HTTP verb from method,
 * and its response listener posts success or error runnables for the callback.
 */
package app.network3

import app.api.errors.ErrorParser
import app.auth4.ResultDispatchTask
import app.auth4.SuccessRunnable
import app.callback.ResultCallback2
import app.config3.CallbackRunnable
import app.net.callback.TokenProvider
import app.network2.ResponseListener
import operations.OperationState
import app.collections.AbstractCollectionBase
import app.task.RequestContext
import net.sydalor.HttpResponseData
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.Locale
import java.util.Objects

abstract class ApiClient : RequestContext() {
    var tokenProvider: TokenProvider? = null

    override fun onResult(operation: OperationState?) {
        // not managed
    }

    /**
     * A null activeConversationId means no token is held yet, so the request is handed to
     * AuthorizedRequest, which stores the fetched token before sending.
     */
    fun sendAuthorized(apiUrl: String, params: HashMap<String?, Any?>,
                       method: String?, callback: ResultCallback2<JSONObject>?) {
        val token = sessionManager!!.activeConversationId
        if (token != null) {
            executeRequest(apiUrl, params, token, true, method, callback)
        } else {
            execute(AuthorizedRequest(this, apiUrl, params, method, callback))
        }
    }

    /**
     * canRetryAfterFail is true only on the first attempt; the resend from TokenRefreshListener
     * passes false, so a second 401 is reported as an error instead of looping.
     */
    fun executeRequest(url: String, params: Map<String?, Any?>?, token: String?,
                       canRetryAfterFail: Boolean, method: String?, callback: ResultCallback2<JSONObject>?) {
        val headers = HashMap<String?, String?>()
        headers["authorization"] = token
        headers["content-type"] = "application/json"

        // Falls back to Locale.US when no current locale is set.
        headers["Accept-Language"] = (localeManager!!.currentLocale ?: Locale.US).toString()

        val responseListener: ResponseListener = object : ResponseListener {
            override fun onSuccess(httpResponse: HttpResponseData, payload: Any?) {
                if (payload == null) {
                    post(CallbackRunnable(4, callback))
                } else {
                    post(SuccessRunnable(callback, payload, 1))
                }
            }

            override fun onFailure(httpResponse: HttpResponseData?, exception: Exception, payload: Any?) {
                Objects.toString(httpResponse)
                Objects.toString(payload)
                exception.toString()

                errorParser!!
                val errReport = ErrorParser.fromResponse(httpResponse, exception, payload)

                // unauthorized
                if (httpResponse != null && httpResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && canRetryAfterFail && payload is JSONObject) {
                    val payload: JSONObject? = payload

                    var message: String? = null
                    // getString throws when the key is missing, leaving message null so the
                    // request falls through to the error dispatch.
                    try {
                        message = payload!!.getString("message")

                    } catch (e: Exception) {
                        // message stays null
                    }

                    // Only a 401 whose JSON body has message exactly "Unauthorized" triggers a
                    // token refresh and resend; any other 401 is reported as an error.
                    if ("Unauthorized" == message) {
                        execute(AuthorizedRequest(this@ApiClient, url, params, method, callback))
                        return
                    }
                }
                post(ResultDispatchTask(callback, errReport, 2))
            }
        }

        // Any method other than POST or DELETE, including null, is sent as GET.
        if ("POST" == method) {
            requestSender!!.post(url, "application/json", 1, params, headers, responseListener)
        } else if ("DELETE" == method) {
            requestSender!!.enqueueRequest("DELETE", url, "application/json", 1, params, headers, AbstractCollectionBase(), responseListener)

        } else {
            requestSender!!.get(url, 1, params, headers, responseListener)
        }
    }

}
