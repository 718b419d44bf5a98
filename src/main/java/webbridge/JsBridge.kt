/*
 * Exposes methods that page JavaScript can call on a web view, turning each call into an update on
 * the shared navigation view model.
 */
package webbridge

import android.webkit.JavascriptInterface
import app.navigation2.NavigationViewModel
import app.share.ECShareData
import app.state.ErrorReason
import app.state.Outcome

class JsBridge(private val viewModel: NavigationViewModel) {

    @JavascriptInterface
    fun share(title: String?, url: String?){
        // Share data is posted only when both title and URL are present; otherwise the call does
        // nothing.
        if (title != null && url != null){
            val data = ECShareData(url, title)
            viewModel.shareDataSource.value = data
        }
    }

    @JavascriptInterface
    fun openInNew(url: String?){
        viewModel.openInNewSource.value = ErrorReason.Message2(url)
    }

    @JavascriptInterface
    fun downloadStarted(filename: String?) {
        // A null filename is ignored; otherwise it becomes the current title before the UI state
        // changes.
        filename?.let {
            viewModel.currentTitle = it
            viewModel.setUiState(Outcome.Establishment)
        }
    }

    @JavascriptInterface
    fun onError(error: String?) {
        // The error text is not passed on; only a true flag is set.
        viewModel.pageErrorSource.value = true
    }
}
