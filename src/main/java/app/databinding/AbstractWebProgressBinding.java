/*
 * Base binding for a layout with a web view and a progress bar inside a root layout, all fixed at
 * construction, plus a fragment reference.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.webview.WebViewFragment;

public abstract class AbstractWebProgressBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final WebView webView;
    /**
     * No setter here; callers assign it directly, and no rebind follows.
     */
    public WebViewFragment fragment;

    public AbstractWebProgressBinding(View rootView,
            ConstraintLayout rootLayout,
            ProgressBar progressBar,
            WebView webView) {
        super(null, rootView, 0);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
