/*
 * Each login attempt starts in onResume, which creates a new PKCE holder and a random state,
 * builds the authorize URL from the app config, resets the cookies and loads the page. The web
 * view client sends every navigation through handleRedirect. When handleRedirect recognises the
 * redirect, it takes the code and posts it to the token endpoint with LoginResponseCallback. That
 * callback either continues to LoginSuccessTask and loginSuccess or ends in handleLoginError, as
 * do page and HTTP errors. pkceClient and state are shared between onResume and handleRedirect, so
 * onResume must run before any redirect is checked.
 */
package app.auth

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base3.BranchClickListener
import app.base4.BaseBindingFragment
import app.config2.AppConfig
import app.login.LiveDataHolder
import app.network.CertificatePins.ClientFactory
import app.notification.NotificationSubscription
import app.screens.AppScreen
import app.screens.ScreenName
import app.util.SessionCookies
import com.valnevex.marketplace.R
import network.TokenService
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.Base64

/**
 * Runs the authorization code flow with PKCE in a web view, extracts the
 * authorization code from the redirect URL and exchanges it for tokens.
 */
class WebLoginFragment : BaseBindingFragment() {
    companion object {
        /**
         * Called by web view errors and by a failed token call. Nothing happens once
         * isActivityActive is false. hasError is set before the dialog is shown, so several error
         * callbacks in one attempt produce a single dialog. The progress bar is hidden through the
         * UI queue in every active case.
         */
        @JvmStatic
        fun handleLoginError(fragment: WebLoginFragment) {
            if (!fragment.isActivityActive) return
            fragment.runOnUiQueue { fragment.disableDialog() }
            if (!fragment.hasError) {
                fragment.hasError = true
                val callback = BranchClickListener(fragment,9)
                fragment.showErrorDialog(fragment.getString(R.string.general_error), callback)
            }
        }

        /**
         * Returns true only when the URL contains both the configured redirect URI
         * (schedulerSource) and this attempt's state; the true result stops the web view from
         * loading that URL. Any other URL returns false and loads normally.
         */
        @JvmStatic
        fun handleRedirect(fragment: WebLoginFragment, url: String): Boolean {
            if (url.contains(fragment.loginConfig().graphServiceProvider.schedulerSource as String, ignoreCase = false) && url.contains(fragment.state, ignoreCase = false)) {
                val authorizationCode: String = url.split("&")[0].split("=")[1]
                // The token call uses the same executorSource base that onResume uses for the
                // authorize URL.
                val client = ClientFactory.createClient(fragment.loginConfig().graphServiceProvider.executorSource as String)
                if (client != null) {
                    val params = HashMap<String, Any>()
                    params["client_id"] = fragment.loginConfig().graphServiceProvider.nodeGraph
                    params["grant_type"] = "authorization_code"
                    params["redirect_uri"] = fragment.loginConfig().graphServiceProvider.schedulerSource
                    // The verifier is read from the pkceClient created in the latest onResume,
                    // whose name went out as code_challenge.
                    params["code_verifier"] = fragment.pkceClient.type
                    params["code"] = authorizationCode
                    val webService = client.create(TokenService::class.java)
                    val loginCallbacks = LoginResponseCallback(fragment)
                    webService.requestToken(params).enqueue(loginCallbacks)
                }
                return true
            }
            return false
        }

    }

    /** The app's settings; graphServiceProvider holds config_okta's issuer, client id, redirect URI and scopes. */
    fun loginConfig(): AppConfig = appSettings

    /** Shows the progress bar while the sign-in page loads. */
    fun enableDialog() {
        binding.progressBar.visibility = View.VISIBLE
    }

    /** Hides the progress bar. */
    fun disableDialog() {
        binding.progressBar.visibility = View.INVISIBLE
    }

    /** Tells the login screen that the tokens are stored (LoginActivity goes on after login). */
    fun loginSuccess() {
        viewModel.primaryLiveData.value.value = true
    }

    /**
     * Replaced in each onResume. Its name is sent as code_challenge and its type later as
     * code_verifier.
     */
    lateinit var pkceClient: NotificationSubscription
    /**
     * New random value for each onResume, sent in the authorize URL. handleRedirect accepts only a
     * redirect whose URL contains it.
     */
    lateinit var state: String

    lateinit var viewModel: LiveDataHolder

    override fun getAnalyticsAppScreen(): AppScreen = AppScreen.WEB_VIEW
    override fun getAnalyticsScreenName():
        ScreenName
    = ScreenName.OKTA_WEB_VIEW

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            // Scoped to the host activity, so the activity observes what loginSuccess sets.
            viewModel = ViewModelProvider(it)[LiveDataHolder::class.java]
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_view, container, false)
        binding.setLifecycleOwner(this)


        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Same main-frame rule as onReceivedHttpError below. about:blank clears the failed
                // page before the error dialog.
                if (request?.isForMainFrame == true) {
                    view?.loadUrl("about:blank")
                    handleLoginError(this@WebLoginFragment)
                }
            }

            // This runs for an HTTP error status on any resource; only one on the main page aborts
            // the login, not one on an image or favicon in it.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request?.isForMainFrame == true) {
                    view?.loadUrl("about:blank")
                    handleLoginError(this@WebLoginFragment)
                }
            }

            // Both overloads send the URL to handleRedirect. The String form is the older,
            // deprecated callback that devices below API 24 call instead of this one.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return request?.url?.let {
                    handleRedirect(this@WebLoginFragment, it.toString())
                } ?: false
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return url?.let {
                    handleRedirect(this@WebLoginFragment, it)
                } ?: false
            }

            // This older form has no request to check, so every error it reports aborts the login.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                view?.loadUrl("about:blank")
                handleLoginError(this@WebLoginFragment)
            }
        }
        return binding.root
    }

    @Suppress("UNCHECKED_CAST", "RedundantSuppression")
    override fun onResume() {
        super.onResume()
        // Each resume starts a new attempt with a new PKCE holder and state, so a redirect from an
        // earlier page no longer matches.
        runOnUiQueue { enableDialog() }
        pkceClient = NotificationSubscription()
        val secureRandom = SecureRandom()
        // 256 / 8 = 32 random bytes. Base64url without padding turns them into a 43-character
        // state.
        val bytes = ByteArray(256 / Byte.SIZE_BITS)
        secureRandom.nextBytes(bytes)

        // java.util.Base64 exists from API 26. Below that, android.util.Base64 with URL_SAFE,
        // NO_PADDING and NO_WRAP produces the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            state = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        } else {
            val base64 =
                android.util.Base64.encode(bytes, android.util.Base64.URL_SAFE or android.util.Base64.NO_PADDING or  android.util.Base64.NO_WRAP)
            state = String(base64, Charsets.UTF_8)
        }

        // Only redirect_uri is URL-encoded. Scopes are joined with URLEncoder.encode(" "), which
        // is "+", so [openid, profile] becomes openid+profile. executorSource must end with '/'
        // because "authorize" is appended directly.
        val urlBuilder = StringBuffer((loginConfig().graphServiceProvider.executorSource as String) + "authorize")
            .append("?client_id=" + loginConfig().graphServiceProvider.nodeGraph)
            .append("&response_type=code")
            .append("&scope=" + (loginConfig().graphServiceProvider.sourceSupplier as ArrayList<String>).joinToString(URLEncoder.encode(" ", StandardCharsets.UTF_8.name())))
            .append("&redirect_uri=" + URLEncoder.encode(loginConfig().graphServiceProvider.schedulerSource as String, StandardCharsets.UTF_8.name()))
            .append("&state=" + state)
            .append("&code_challenge_method=S256")
            .append("&code_challenge=" + pkceClient.name)

        // Third-party cookies are allowed for this web view. Existing cookies are cleared
        // asynchronously. The SessionCookies auth cookies are set for the authorize URL only
        // inside that callback, and only when it reports that cookies were removed.
        CookieManager.getInstance().also {  manager ->
            manager.setAcceptThirdPartyCookies(binding.webView, true)
            val allCookies = SessionCookies.authCookies
            manager.removeAllCookies { removed  ->
                if (removed) {
                    allCookies.forEach {
                        manager.setCookie(urlBuilder.toString(), it)
                    }
                }
            }
        }
        binding.webView.loadUrl(urlBuilder.toString())
    }
}
