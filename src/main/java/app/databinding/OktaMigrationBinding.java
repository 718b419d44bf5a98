package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/** Base of a web sign-in screen's layout: its toolbar, the web view and a loading indicator. */
public abstract class OktaMigrationBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final WebView webView;
    public final ProgressBar loadingView;

    public OktaMigrationBinding(View root, Toolbar toolbar, WebView webView, ProgressBar loadingView) {
        super(null, root, 0);
        this.toolbar = toolbar;
        this.webView = webView;
        this.loadingView = loadingView;
    }
}
