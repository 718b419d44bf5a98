/*
 * Shows one legal document (terms of use, legal notice or privacy policy) in a WebView, optionally
 * with accept and decline buttons. onCreate reads the document type, the accept flag and the tab
 * index from the intent and wires up the views. onStart asks the shared SessionPresenter to load
 * the documents and hands the result back on the UI thread.
 */
package com.valnevex.marketplace.ui.activities.legal;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.valnevex.marketplace.R;

import app.account.LegalDocumentsLoader;
import app.account.SessionPresenter;
import app.base3.BaseActivity;
import app.base3.SessionGuardActivity;
import app.callback.ResultCallback2;
import app.legal.LegalDocuments;
import color.appearance.DispatchRunnable;
import app.dialogs.ActionClickListener;
import app.dialogs.LegalDocumentType;
import app.dialogs.LegalWebViewClient;
import app.ui.listener.AcceptClickListener;
import app.ui.listener.ClickDispatcher;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.DialogUtils;

/**
 * Represents a screen to display legal documents.
 */

public class LegalDocumentActivity extends SessionGuardActivity {

    public static final int DEFAULT_TAB = 0;

    public LegalDocumentType documentType;

    public LinearLayout buttonLayout;

    public WebView webView;

    public ProgressBar progressBar;

    public Button acceptButton;

    public Button declineButton;

    public int tabIndex;

    public boolean acceptRequired;

    /**
     * Shown from the load error callback; its button is handled by an ActionClickListener built
     * with this activity.
     */
    public final void showLoadError() {
        DialogUtils.showDialog(this, getString(R.string.error), getString(R.string.unableToLoadDocument), new ActionClickListener(this, 0));
    }

    @Override
    public final void retryPendingAction() {}

    @Override
    public final AppScreen getPageTracker() {
        return AppScreen.LEGAL;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_document);

        Toolbar toolbar = findViewById(R.id.legal_document_toolbar);
        setSupportActionBar(toolbar);

        // With no extras, or no type among them, the screen falls back to terms of use; with no
        // extras there is also no accept step. TAB_INDEX reads as 0 when absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            acceptRequired = bundle.getBoolean("accept", false);
            this.documentType = (LegalDocumentType) bundle.getSerializable("type");

            if (documentType == null) {
                this.documentType = LegalDocumentType.TERMS_OF_USE;
            }
            tabIndex = bundle.getInt("TAB_INDEX");
        } else {
            acceptRequired = false;
            this.documentType = LegalDocumentType.TERMS_OF_USE;
        }

        // The title follows the document type; any other type leaves the toolbar title as it was.
        if (documentType == LegalDocumentType.TERMS_OF_USE) {
            getSupportActionBar().setTitle(R.string.termsAndConditions);
        } else if (documentType == LegalDocumentType.LEGAL) {
            getSupportActionBar().setTitle(R.string.legal);
        } else if (documentType == LegalDocumentType.PRIVACY_POLICY) {
            getSupportActionBar().setTitle(R.string.privacyPolicy);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        buttonLayout = findViewById(R.id.buttonLayout);

        progressBar = findViewById(R.id.touProgressBar);

        webView = findViewById(R.id.touWebView);
        WebSettings settings = webView.getSettings();
        // Mixed content is always allowed, so a secure page can load resources over plain HTTP;
        // page events go to LegalWebViewClient.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new LegalWebViewClient(this));

        // Accept and decline are looked up and wired only when acceptance is required, and both
        // start disabled; nothing in this class enables them.
        if (acceptRequired) {
            acceptButton = findViewById(R.id.acceptButton);
            acceptButton.setEnabled(false);
            acceptButton.setOnClickListener(new AcceptClickListener(this, 2));

            declineButton = findViewById(R.id.declineButton);
            declineButton.setEnabled(false);
            declineButton.setOnClickListener(new ClickDispatcher(this, 6));
        }
    }

    /**
     * The up arrow acts as back; other items return false, so they are not consumed here.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * The documents are requested on every start. Both outcomes are posted through runOnUiThread,
     * so the views are touched on the main thread whichever thread delivers the result; on success
     * the LegalDocuments go to a DispatchRunnable together with this activity.
     */
    @Override
    public final void onStart() {
        super.onStart();
        SessionPresenter presenter = BaseActivity.getSessionPresenter();
        ResultCallback2 callback = new ResultCallback2() {
            @Override
            public final void onSuccess(final Object result) {
                LegalDocuments documents = (LegalDocuments) result;
                runOnUiThread(new DispatchRunnable(13, LegalDocumentActivity.this, documents));
            }

            @Override
            public final void onError(final ServiceError error) {
                runOnUiThread(() -> showLoadError());
            }
        };
        presenter.execute(new LegalDocumentsLoader(presenter, callback));
    }

    /**
     * Maps the document type to its analytics screen name; any other type gives null.
     */
    @Override
    public final ScreenName getScreenTracker() {
        if (documentType == LegalDocumentType.TERMS_OF_USE) {
            return ScreenName.TERMS_AND_CONDITIONS;
        } else if (documentType == LegalDocumentType.LEGAL) {
            return ScreenName.LEGAL;
        } else if (documentType == LegalDocumentType.PRIVACY_POLICY) {
            return ScreenName.PRIVACY_POLICY;
        } else {
            return null;
        }
    }
}
