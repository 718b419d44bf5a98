package app.cordova

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import android.view.View
import org.apache.cordova.CordovaInterfaceImpl
import org.json.JSONException
import org.json.JSONObject

/**
 * [CordovaInterfaceImpl] bound to a [CordovaHostFragment].
 *
 * @property fragment The fragment hosting the Cordova web view
 * @param activity The activity of the fragment
 */
class FragmentCordovaInterface(val fragment: CordovaHostFragment, activity: FragmentActivity?) : CordovaInterfaceImpl(activity as AppCompatActivity?) {

    /**
     * Handles the "exit" and "onReceivedError" messages
     */
    override fun onMessage(id: String, data: Any): Any? {
        // Returns null for every id, handled or not.
        when (id) {
            "exit" -> fragment.activity?.finish()
            "onReceivedError" -> {
                try {
                    // data must be a JSONObject with errorCode, description and url. A missing key
                    // throws JSONException, which is only printed.
                    val error = (data as JSONObject)
                    val errorCode = error.getInt("errorCode")
                    val errorDescription = error.getString("description")
                    val failingUrl = error.getString("url")
                    val failUrl = fragment.preferences?.getString("errorUrl", null)

                    // Jumping to errorUrl only when it differs from the failing URL keeps a
                    // failing errorUrl from being loaded again and again.
                    if (failUrl != null && (failingUrl != failUrl) && (fragment.webView !=
                                null)
                        ) {
                        // An errorUrl other than the failing URL is configured
                        fragment.activity?.runOnUiThread { fragment.webView?.showWebPage(failUrl, false, true, null) }
                    } else {
                        // Error code -2 is a host lookup failure, which leaves the page as it is.
                        // Both paths post to the UI thread, and nothing is posted once the
                        // fragment has no activity.
                        fragment.activity?.runOnUiThread {
                            if (errorCode != -2) {
                                fragment.webView?.view?.visibility = View.GONE
                                fragment.showErrorDialog("$errorDescription ($failingUrl)", null)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
