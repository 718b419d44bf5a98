/*
 * Exposes two methods to page JavaScript, each wrapping its arguments in a task object and posting
 * it to the activity; both do nothing when the activity is null.
 */
package app.bridge

import android.webkit.JavascriptInterface
import app.async2.DeferredAction
import app.async2.UiTask
import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity

class ClearWebLoginBridge(private val activity: ValnevexClearWebViewActivity?) {

    /**
     * Page script calls this on a thread the WebView owns, not the main thread.
     */
    @JavascriptInterface
    fun handleValnevexClearLoginData(ssoToken: String, userId: String, userName: String) {
        activity?.postTask(DeferredAction(
                activity, ssoToken, userId, userName, 2))
    }

    @JavascriptInterface
    fun handleValnevexClearLoginError(errorCode: String?, errorMessage: String?) {
        activity?.postTask(UiTask(activity, errorCode, errorMessage, 3))
    }

}
