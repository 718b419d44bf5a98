/*
 * Intercepts WebView navigations whose URL contains the case-sensitive marker, returns that URL to
 * the hosting activity as its OK result and finishes it; any other URL loads in the WebView as
 * usual.
 */
package app.inbox

import android.app.Activity
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hands app deep links back to the hosting activity as its result and finishes it.
 */
class InboxDetailWebViewClient(val fragment: InboxDetailFragment): WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request gives the string "null", which lacks the marker, so it loads normally.
        val requestString = request?.url.toString()

        return if (requestString.contains("examplemkpl", ignoreCase = false)) {
            val data = Intent().apply {
                putExtra("SFMC_URL_KEY", requestString)
            }
            fragment.activity?.run {
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            true
        } else false
    }
}
