/*
 * Shows a web page in a fragment whose arguments carry the URL, a title and two analytics values.
 * The factory packs these into a bundle, onCreate unpacks them into base-class fields,
 * onCreateView inflates the binding and installs a WebViewClient, and onResume sets the subtitle
 * and loads the page. The client toggles a progress bar, hands tel: links to the dialer and routes
 * page load failures to one shared handler, which shows at most one error dialog. Back navigation
 * first walks the web view's own history.
 */
package app.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import app.base3.BranchClickListener
import app.base4.BaseBindingFragment
import app.databinding.AbstractWebProgressBinding
import app.dialogs.ActionClickListener
import app.document.DocumentViewer
import app.screens.AppScreen
import app.screens.ScreenName
import app.state.ErrorReason
import com.valnevex.marketplace.R

class WebViewFragment : BaseBindingFragment() {

    object WebViewFragmentFactory {
        /**
         * Any argument may be null here, but the casts in onCreate need screenName and
         * contentGroup to be non-null.
         */
        fun newInstance(url: String?, title: String?, screenName: ScreenName?, contentGroup: AppScreen?): WebViewFragment {
            val bundle = Bundle().apply {
                // These keys must match the ones onCreate reads back.
                putString("URL", url)
                putString("WEB_VIEW_TITLE", title)
                putSerializable("SCREEN_NAME", screenName)
                putSerializable("CONTENT_GROUP", contentGroup)
            }
            return WebViewFragment().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, url and title stay null and the two lateinit values stay unset, so
        // the analytics getters would throw.
        arguments?.apply {
            url = getString("URL")
            webViewTitle = getString("WEB_VIEW_TITLE")
            screenNameValue = getSerializable("SCREEN_NAME") as ScreenName
            contentGroupValue = getSerializable("CONTENT_GROUP") as AppScreen
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_view, container, false) as AbstractWebProgressBinding
        binding.fragment = this

        // JavaScript and DOM storage are switched on before any page loads, which happens later,
        // in onResume.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The bar is visible from the start of each page load until onPageFinished hides
                // it again.
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.INVISIBLE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only the page itself failing counts, not an image or favicon in it.
                if (request?.isForMainFrame == true) {
                    onWebViewError(this@WebViewFragment, view, request.url.toString())
                }
            }

            /**
             * Hands "tel:" links to the dialer instead of loading them in the web view.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // The scheme test below is case-insensitive, so "TEL:" matches too.
                val url = request?.url.toString()

                if (url.startsWith("tel:", true)) {
                    // For example, "tel:5551234" opens the dialer prefilled with that number while
                    // the web view stays on its current page.
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse(url)
                    }

                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No app on the device can handle the dial intent.
                    }
                    // Returns true even when no dialer exists, so the web view never tries to load
                    // the tel: URL itself.
                    return true
                }

                // Every other URL loads in the web view as usual.
                return false
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // This older overload reports errors with no frame check; on newer API levels the
                // request-based overload's superclass call also forwards main-frame errors here,
                // so hasError keeps one failure from opening two dialogs.
                onWebViewError(this@WebViewFragment, view, failingUrl)
            }

        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The subtitle is set only when a title was passed in.
        webViewTitle?.apply { setActionBarSubtitle(this) }

        // Runs on every resume, not just the first, passing the stored URL.
        DocumentViewer.loadAfterLogin(binding.webView, url)

    }

    override fun getAnalyticsScreenName(): ScreenName = screenNameValue

    /**
     * Returns true after stepping the web view back one page when it has history, and false when
     * there is nowhere left to go back.
     */
    override fun shouldRetainState(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return false
    }

    override fun getAnalyticsAppScreen(): AppScreen = contentGroupValue

    companion object {
        /**
         * Does nothing while the activity is inactive or after a dialog has already been shown for
         * this fragment.
         */
        private fun onWebViewError(fragment: WebViewFragment, view: WebView?, failingUrl: String?) {
            when {
                (fragment.isActivityActive() && !fragment.hasError) -> {

                    // When openInNew holds Message2, the page is blanked and the web-view error
                    // dialog is shown; in every other case only a failure on the URL equal to the
                    // data store setting shows the general error dialog, and other failing URLs
                    // are ignored.
                    when (fragment.baseViewModel.openInNew.value) {
                        is ErrorReason.Message2 -> {
                            // Blanking the page first keeps the browser's own error page from
                            // showing behind the dialog.
                            view?.loadUrl("about:blank")
                            fragment.hasError = true
                            fragment.showErrorDialog(fragment.getString(R.string.webview_error), BranchClickListener(fragment, 8))
                        }
                        else -> {
                            if (failingUrl != null && failingUrl == fragment.getAppSettings().dataStore.store) {
                                fragment.hasError = true
                                fragment.showErrorDialog(fragment.getString(R.string.general_error), ActionClickListener(fragment, 8))
                            }
                        }
                    }
                }
            }
        }
    }

}
