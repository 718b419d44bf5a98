/*
 * Hosts sign-on pages in a WebView and returns to the caller only after the user has backed out of
 * the whole web history. Own-site pages reach the ClearWebLoginBridge, registered as Android,
 * through window.valnevexClearActions, which is injected at each page start. isOwnSite decides
 * both where that injection happens and which main-frame links stay in the view. Mail links go to
 * AppUtils.sendEmail and some links open in an outside app. On resume, until a page has loaded,
 * cookies are cleared and ClearWebViewCookieCallback continues with the auth cookies.
 */
package com.valnevex.marketplace.ui.activities.external

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.PostedTask
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.base3.SessionGuardActivity
import app.bridge.ClearWebLoginBridge
import app.bridge.ClearWebViewCookieCallback
import app.bridge.NoOpValueCallback
import app.databinding.ClearWebViewBinding
import app.screens.AppScreen
import app.screens.ScreenName
import app.ui.ActionRunnable
import app.util.AppUtils
import app.util.SessionCookies
import com.valnevex.marketplace.R

class ValnevexClearWebViewActivity : SessionGuardActivity() {

  companion object {
    /**
     * 0 is the value of Activity.RESULT_CANCELED; navigateBack sets it once the history is used
     * up.
     */
    const val RESULT_CODE = 0
  }

  lateinit var binding: ClearWebViewBinding
  var pageLoaded = false
  var errorDialog: AlertDialog? = null

  /**
   * Back and the up arrow both use this, so each press pops one history entry and the activity
   * finishes only when no entry is left.
   */
  fun navigateBack() {
    if (binding.webView.canGoBack()) {
      binding.webView.goBack()
    } else {
      // Close the web view if you can't navigate back
      setResult(RESULT_CODE)
      finish()
    }
  }

  /**
   * Whether the address is on one of the app's own sign-on sites (the buy URLs of the config), the
   * only pages that this view loads and gives the bridge.
   */
  fun isOwnSite(url: String?): Boolean {
    // Compares scheme, host and port after lowercasing and ignores path and query; a URL without
    // an explicit port gets port -1, so an address written with its default port, such as :443,
    // does not match the same address written without one.
    val origin = { address: String? -> Uri.parse(address ?: "").let { "${it.scheme}://${it.host}:${it.port}".lowercase() } }
    // Gives false when settings2 is null, because null == true fails; otherwise gives true when
    // the origin equals that of either configured buy URL.
    return settings2?.let { origin(url) == origin(it.valnevexBuyComUrl) || origin(url) == origin(it.valnevexBuyCaUrl) } == true
  }

  override fun getPageTracker(): AppScreen = AppScreen.WEB_VIEW

  override fun getScreenTracker(): ScreenName = ScreenName.VALNEVEX_CLEAR_WEB_VIEW

  /**
   * Back walks the web history first, as the up button does.
   */
  override fun onBackPressed() {
    navigateBack()
  }

  /**
   * JavaScript is on because the injected valnevexClearActions object and the login bridge are
   * reached only from page script.
   */
  @SuppressLint("SetJavaScriptEnabled")
  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_valnevex_clear_web_view)
    window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
    val toolbar = findViewById<Toolbar>(R.id.valnevex_clear_toolbar)!!
    setSupportActionBar(toolbar)
    supportActionBar?.let { actionBar ->
      actionBar.setTitle("")
      actionBar.setDisplayHomeAsUpEnabled(true)
      toolbar.setNavigationOnClickListener { navigateBack() }
      }

    binding.webView.apply {
        isFocusableInTouchMode = true
        isFocusable = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        // Every page can see window.Android, but only own-site pages get the injected
        // valnevexClearActions wrapper around it.
        addJavascriptInterface(ClearWebLoginBridge(this@ValnevexClearWebViewActivity), "Android")
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                postTask(PostedTask(this@ValnevexClearWebViewActivity, 4))
                // Injected at every page start of the app's own sites so each of their pages gets
                // window.valnevexClearActions, forwarding login data and errors to the bridge.
                if (isOwnSite(url)) binding.webView.evaluateJavascript(
                    "window.valnevexClearActions = {\n    mobileJSfunction(ssoToken, userId, userName) {\n        Android.handleValnevexClearLoginData(ssoToken, userId, userName);\n    },\n    mobileJSErrorHandler(errorCode, errorMessage) {\n        Android.handleValnevexClearLoginError(errorCode, errorMessage);\n    }\n};",
                    NoOpValueCallback()
                )
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageLoaded = true
                // Once this is set, onResume stops clearing cookies, so a session that is already
                // signed in survives a return to the activity.
                postTask(ActionRunnable(this@ValnevexClearWebViewActivity, 4))
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                // A null request gives the string "null", which matches none of the checks below
                // and falls through to super.
                val requestUrl = request?.url.toString()

                // The check matches "mailto:" anywhere in the URL. When settings2 is present, the
                // link is consumed and handed to AppUtils.sendEmail with the private-label email
                // if a session exists, or with an empty address otherwise. When settings2 is null,
                // the return is skipped and super handles the link.
                if (requestUrl.contains("mailto:", false)) {

                    settings2?.let {
                        val email =
                            if (userManager.currentSession != null) userManager.privateLabel.email
                            else ""

                        AppUtils.sendEmail(
                            this@ValnevexClearWebViewActivity,
                            it,
                            email,
                            ""
                        )
                        return true
                    }
                } else if (requestUrl.contains("adesacom/create", false) || requestUrl.contains("#forms-policies", false)
                    // Links followed off the app's own sites open in the browser, away from the bridge;
                    // a sign-on server's redirects stay in the view.
                    || request?.isForMainFrame == true && !request.isRedirect && !isOwnSite(requestUrl)) {
                    // The method still returns true when the URL is null, so the navigation is
                    // dropped and nothing opens.
                    request?.url?.let { uri ->
                        this@ValnevexClearWebViewActivity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                            // Make sure the result is normalized
                            setDataAndNormalize(uri)
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        })
                    }
                    return true
                }
                // The default WebViewClient returns false here, so the WebView loads the URL
                // itself.
                return super.shouldOverrideUrlLoading(view, request)
            }

        }
    }
  }



  override fun onResume() {
    super.onResume()
    // Until a page has finished loading, every resume wipes cookies again and restarts the
    // callback.
    if (!pageLoaded) {
      CookieManager.getInstance().apply {
      setAcceptThirdPartyCookies(binding.webView, true)
      // Unlike the migration screen, this callback gets only the auth cookies and the activity,
      // with no CookieManager.
      removeAllCookies(ClearWebViewCookieCallback(SessionCookies.authCookies, this@ValnevexClearWebViewActivity))
      }
    }
  }

  override fun retryPendingAction() {
  }
}
