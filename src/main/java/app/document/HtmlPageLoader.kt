/*
 * Downloads an HTML page over HTTPS in the background and shows it in a WebView. doInBackground
 * sends the current session's SSO token with the request and returns the body, or an empty string
 * on any caught failure. onPostExecute renders that body or, when it is empty, hands the URL to
 * DocumentViewer.loadAfterLogin. The progress bar is hidden in both cases.
 */
package app.document

import android.os.AsyncTask
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.widget.ValuePair

import app.core.AppComponents
import app.net.pinning.PinningTrustManager
import app.util.AppUtils

import java.io.IOException
import java.net.URL
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

class HtmlPageLoader(private val url: String,
                     private val views: ValuePair):
    AsyncTask<Void, Void, String>() {

    override fun doInBackground(vararg params: Void?): String {
        var html = ""
        var connection: HttpsURLConnection? = null
        val authToken =
            AppComponents.getInstance().sessionManager.sessionContext.ssoToken
        try {
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, arrayOf<TrustManager>(PinningTrustManager()), null)
            // This sets the process-wide default factory, so later HttpsURLConnections elsewhere
            // also use PinningTrustManager.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
            // A non-HTTPS URL makes the as? cast yield null and returns the empty string, and the
            // finally block still runs with a null connection.
            connection = URL(url).openConnection() as? HttpsURLConnection ?: return html
            connection.setRequestProperty("X-Alrafen-Authentication", authToken)
            connection.connect()
            html = AppUtils.readStreamToString(connection.inputStream) ?: ""
        } catch (ioe: IOException) {
            ioe.message
        } catch (nsae: NoSuchAlgorithmException) {
            nsae.message
        } catch (kse: KeyStoreException) {
            kse.message
        } catch (kme: KeyManagementException) {
            kme.message
        } finally {
            connection?.disconnect()
        }
        return html
    }

    override fun onPostExecute(result: String) {
        if (TextUtils.isEmpty(result)) {
           // An empty result covers both a failed request and an empty page body.
           DocumentViewer.loadAfterLogin(views.first as WebView?, url)
        } else {
            (views.first as WebView?)?.loadDataWithBaseURL(url, result, "text/html",
                "UTF-8", null)
        }
        (views.second as ProgressBar).visibility = View.GONE
    }
}
