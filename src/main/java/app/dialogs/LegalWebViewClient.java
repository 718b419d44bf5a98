/*
 * Drives the legal document activity's loading UI from WebView events. Page start hides the web
 * view behind the progress bar, and page finish reverses that. When acceptance is required, page
 * finish also shows and enables the accept and decline buttons. Load errors show the activity's
 * error state. SSL errors either proceed at once or open a dialog whose listeners later proceed or
 * cancel the handler.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.DialogUtils;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;

public final class LegalWebViewClient extends WebViewClient
{
    public final LegalDocumentActivity activity;

    public LegalWebViewClient(LegalDocumentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.webView.setVisibility(View.VISIBLE);
        // The accept and decline buttons appear only after a full page load, so the user cannot
        // answer before the document is shown.
        if (activity.acceptRequired) {
            activity.buttonLayout.setVisibility(View.VISIBLE);
            activity.acceptButton.setEnabled(true);
            activity.declineButton.setEnabled(true);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        activity.showLoadError();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // When the settings say to ignore SSL errors, loading continues with no prompt. Otherwise
        // the handler stays pending until SslProceedListener or DialogCancelListener kind 0
        // resolves it.
        if (activity.getSettings2().isIgnoreSslErrors()) {
            handler.proceed();
        } else {
            DialogUtils.showSslErrorDialog(
                activity, error, new SslProceedListener(handler, 0), new DialogCancelListener(0, this, handler)
            );
        }
    }
}
