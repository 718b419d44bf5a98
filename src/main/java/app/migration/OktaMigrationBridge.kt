/*
 * Exposes closeMigration to the web page's JavaScript, so the page can finish the hosting activity
 * with a success flag.
 */
package app.migration

import android.webkit.JavascriptInterface
import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity

class OktaMigrationBridge(private val activity: OKTAMigrationWebViewActivity) {

    @JavascriptInterface
    fun closeMigration(success: Boolean) {
        activity.finishWithResult(success)
    }
}
