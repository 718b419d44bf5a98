package common;

import android.webkit.WebView;

/**
 * A delayed step posted by a screen, chosen by its kind. Kind 9: after the external document web
 * view finished an app-scheme or support-phone page (which it hides and never shows), it steps
 * back to the page before it.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public IndexedRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 9) {
            WebView view = (WebView) argument;
            if (view.canGoBack()) {
                view.goBack();
            }
            return;
        }
        throw new IllegalStateException("No task of kind " + kind);
    }
}
