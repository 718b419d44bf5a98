/*
 * Click handler for a dialog tied to an SSL error: it cancels the pending load through the
 * SslErrorHandler, then hands the activity and its progressBar to DocumentViewer.showLoadError.
 */
package app.bridge;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

import app.document.DocumentViewer;

public final class SslErrorDialogListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;
    public final ExternalDocumentActivity activity;

    public SslErrorDialogListener(ExternalDocumentActivity activity, SslErrorHandler sslErrorHandler) {
        this.activity = activity;
        this.sslHandler = sslErrorHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.sslHandler.cancel();
        ExternalDocumentActivity externalDocumentActivity = this.activity;
        DocumentViewer.showLoadError(externalDocumentActivity, externalDocumentActivity.progressBar);
    }
}
