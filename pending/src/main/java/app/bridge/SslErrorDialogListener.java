package app.bridge;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

import app.document.DocumentViewer;

public final class SslErrorDialogListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;
    public final ExternalDocumentActivity.DocumentWebViewClient webClient;

    public SslErrorDialogListener(ExternalDocumentActivity.DocumentWebViewClient documentWebViewClient, SslErrorHandler sslErrorHandler) {
        this.webClient = documentWebViewClient;
        this.sslHandler = sslErrorHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ExternalDocumentActivity.DocumentWebViewClient documentWebViewClient = this.webClient;
        SslErrorHandler sslErrorHandler = this.sslHandler;
        documentWebViewClient.getClass();
        sslErrorHandler.cancel();
        ExternalDocumentActivity externalDocumentActivity = documentWebViewClient.activity;
        DocumentViewer.showLoadError(externalDocumentActivity, externalDocumentActivity.progressBar);
    }
}
