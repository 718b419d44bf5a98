/*
 * Base binding for a layout holding a single web view, exposed as a final field set once by the
 * subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractInboxWebBinding extends ViewDataBinding {
    public final WebView inboxWebView;

    public AbstractInboxWebBinding(View rootView, WebView inboxWebView) {
        super(null, rootView, 0);
        this.inboxWebView = inboxWebView;
    }
}
