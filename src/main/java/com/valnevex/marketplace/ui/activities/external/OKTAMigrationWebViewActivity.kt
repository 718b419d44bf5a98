/*
 * Shows a migration web page in a WebView and closes with a result that tells the caller whether
 * to log out. On each resume until a page has finished loading, cookies are cleared and
 * OktaCookieCallback continues with the auth cookies. After every finished load, script defines
 * window.migrationActions.closeMigration, which forwards to the OktaMigrationBridge registered as
 * Android. A failed load of the page itself blanks the view and raises one error dialog, and back
 * or the up arrow finishes with a false logout flag.
 */
package com.valnevex.marketplace.ui.activities.external

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.MainThreadTask
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.PostedTask
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.base3.SessionGuardActivity
import app.base3.SwitchClickListener
import app.bridge.OktaCookieCallback
import app.bridge.SwitchValueCallback
import app.databinding.OktaMigrationBinding
import app.migration.OktaMigrationBridge
import app.screens.AppScreen
import app.screens.ScreenName
import app.util.SessionCookies
import com.valnevex.marketplace.R

class OKTAMigrationWebViewActivity : SessionGuardActivity() {

  companion object {
    /**
     * 0 is the value of Activity.RESULT_CANCELED, but finishWithResult always reports RESULT_OK.
     */
    const val RESULT_CODE = 0

    /**
     * Kept in the companion so both onReceivedError overloads of the anonymous client share it; it
     * does nothing unless isActive() holds and no dialog is already held, so while errorDialog is
     * set, later errors show nothing.
     */
    fun showLoadError(activity: OKTAMigrationWebViewActivity, view: WebView?) {
      with(activity) {
        if (isActive() && errorDialog == null) {
          // Loading about:blank replaces the failed page so its content is not left showing behind
          // the dialog.
          view?.loadUrl("about:blank")
          postTask(MainThreadTask(this, 9))
          AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.error))
            setMessage(getString(R.string.okta_login_migration_error))
            setPositiveButton(getString(R.string.ok), SwitchClickListener(activity, 2))
            create()
            errorDialog = show()
          }
        }
      }
    }
  }

  lateinit var binding: OktaMigrationBinding
  var pageLoaded = false
  var errorDialog: AlertDialog? = null

  /**
   * The result code is always RESULT_OK, so callers must read the SHOULD_LOGOUT extra to learn the
   * outcome; back and the up arrow pass false.
   */
  fun finishWithResult(success: Boolean) {
    setResult(
      RESULT_OK, Intent().apply {
        putExtra("SHOULD_LOGOUT", success)
      })
    finish()
  }

  override fun getPageTracker(): AppScreen = AppScreen.WEB_VIEW

  override fun getScreenTracker(): ScreenName = ScreenName.OKTA_MIGRATION_WEB_VIEW

  override fun onBackPressed() {
    finishWithResult(false)
  }

  /**
   * JavaScript is on because the injected migrationActions object and the Android bridge are
   * reached only from page script.
   */
  @SuppressLint("SetJavaScriptEnabled")
  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_okta_migration_web_view)
    window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
    val toolbar = findViewById<Toolbar>(R.id.okta_migration_toolbar)!!
    setSupportActionBar(toolbar)
    supportActionBar?.let { actionBar ->
      actionBar.setTitle(getString(R.string.okta_login_migration_title))
      actionBar.setDisplayHomeAsUpEnabled(true)
      toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    binding.webView.apply {
        isFocusableInTouchMode = true
        isFocusable = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        // The bridge is exposed to page script as window.Android, and the injected closeMigration
        // wrapper calls into it.
        addJavascriptInterface(OktaMigrationBridge(this@OKTAMigrationWebViewActivity), "Android")
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                postTask(PostedTask(this@OKTAMigrationWebViewActivity, 5))
            }

            // This overload is called from API 23; the one below covers older devices. Both show
            // the same error, only when the page itself fails, not an image or favicon in it.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                if (request?.isForMainFrame == true) {
                    showLoadError(this@OKTAMigrationWebViewActivity, view)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                showLoadError(this@OKTAMigrationWebViewActivity, view)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Once this is set, onResume stops clearing cookies, so coming back to the
                // activity after a load keeps the current session's cookies.
                pageLoaded = true
                postTask(MainThreadTask(this@OKTAMigrationWebViewActivity, 9))
                // This runs after every finished load, so each page, including ones reached by
                // links, gets window.migrationActions; page script that runs before the load
                // finishes does not have this definition yet.
                binding.webView.evaluateJavascript(
                    "window.migrationActions = {\n    closeMigration(shouldLogout) {\n        Android.closeMigration(shouldLogout);\n    }\n};",
                    SwitchValueCallback(0)
                )
            }
        }
    }
  }

  override fun onResume() {
    super.onResume()
    // Until some page has finished loading, every resume repeats the cookie reset and hands
    // control to the callback again.
    if (!pageLoaded) {
      CookieManager.getInstance().apply {
        // Third-party cookies are allowed for this WebView before the wipe; removeAllCookies is
        // asynchronous and calls OktaCookieCallback when removal completes.
        setAcceptThirdPartyCookies(binding.webView, true)
        removeAllCookies(
          OktaCookieCallback(SessionCookies.authCookies, this@OKTAMigrationWebViewActivity, this))
      }
    }
  }

  override fun retryPendingAction() {
  }

}
