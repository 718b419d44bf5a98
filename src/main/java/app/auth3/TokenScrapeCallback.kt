/*
 * Pulls a token out of a script's text: it decodes the raw response bytes as UTF-8 and searches
 * for a single-quoted assignment. It passes the captured value to the callback, or an empty string
 * when nothing matches. A failure becomes a ServiceError, or null when the client has no
 * errorParser.
 */
package app.auth3

import app.callback.ResultCallback2
import app.network2.ResponseListener
import java.util.regex.Pattern
import net.sydalor.HttpResponseData
import app.api.errors.ErrorParser

class TokenScrapeCallback(
    val callback: ResultCallback2<String>,
    val client: AuthClient
) : ResponseListener {

    override fun onSuccess(httpResponseData: HttpResponseData?, response: Any?) {

        var responseBody: String = ""
        // The raw bytes are read instead of the parsed response, so a missing HttpResponseData
        // counts as an error.
        if (httpResponseData == null) {
            callback.onError(null)
            return
        }

        responseBody = String(bytes = httpResponseData.bytes, charset = Charsets.UTF_8)

        // The token is assigned to a variable inside the returned script
        var token: String = ""
        // Reluctant .+? stops at the first closing single quote after the token.
        val m = Pattern.compile("com.openlane.auction.newwavetoken\\s*=\\s*'(.+?)'").matcher(responseBody)
        // find() takes only the first matching assignment in the body.
        if (m.find()) {
            token = m.group(1)
        }

        callback.onSuccess(token)
    }

    override fun onFailure(httpResponseData: HttpResponseData?, exception: Exception?, errorBody: Any?) {

        val err = if (client.errorParser != null) ErrorParser.fromResponse(httpResponseData, exception, errorBody) else null
        callback.onError(err)
    }
}
