package com.valnevex.marketplace.ui.activities.external;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.util.DialogUtils;
import app.base3.BaseActivity;
import app.base3.BranchClickListener;
import app.base3.SessionGuardActivity;
import app.bridge.SslErrorDialogListener;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.core.AppComponents;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.base.SearchCriteria;
import app.document.DocumentViewer;
import app.document.PdfLinkChecker;
import app.overview.AmgSectionHolder;
import app.ui.listener.DispatchClickListener;
import common.IndexedRunnable;

public class ExternalDocumentActivity extends SessionGuardActivity {

    public static final int NO_FLAG = 0;
    public WebView webView;
    /**
     * Set from the extras, then replaced by every URL passed to shouldOverrideUrlLoading, so a
     * later onResume loads the last link followed.
     */
    public String url;
    public ProgressBar progressBar;
    /**
     * Fixed once in onCreate; decides whether onResume takes the document path or a plain page
     * load.
     */
    public boolean isPdf;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.external_document_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new DispatchClickListener(this, 3));
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            url = bundle.getString("url");
            // Upper-casing makes the match case-insensitive, so instavin.json also matches; full
            // screen is only applied when the device is already landscape at creation.
            if (url != null && url.toUpperCase().contains("INSTAVIN.JSON")
                    && getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (null != actionBar) {
                actionBar.setTitle(bundle.getString("title"));
            }
        }
        if (url != null) {
            // Matches anywhere in the URL, so report.pdf?id=1 also counts as a PDF.
            isPdf = url.toUpperCase().contains(".PDF");
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.helpWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // That exact console text triggers a fresh load of the current url through
                // loadAfterLogin; returning true marks every console message as handled.
                if (message.message().equals("Uncaught SyntaxError: Unexpected end of input")) {
                    DocumentViewer.loadAfterLogin(ExternalDocumentActivity.this.webView, url);
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Set when a link is followed while no page is loading, and cleared by the next
            // onPageStarted; while set, the progress bar is not shown for that navigation.
            public boolean urlOverridden;
            // True from a page start that was not caused by a followed link until that page
            // finishes or the next override happens.
            public boolean pageLoading;

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                // The SSL handler is passed to both dialog listeners, so the dialog's choice
                // decides whether the load goes on.
                DialogUtils.showSslErrorDialog(ExternalDocumentActivity.this, error,
                        new BranchClickListener(handler, 1),
                        new SslErrorDialogListener(ExternalDocumentActivity.this, handler));
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Only error code -10 on a marketplace-app URL or the listed tel: prefix is
                // treated as expected: the spinner stays, the WebView is hidden and loading stops.
                // Every other error shows the load error.
                if (failingUrl != null &&
                        (failingUrl.startsWith("marketplace-app://") || failingUrl.startsWith(
                                "tel:1-800-555")) && errorCode == -10) {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    view.stopLoading();
                } else {
                    DocumentViewer.showLoadError(ExternalDocumentActivity.this, progressBar);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(final WebView currentView,
                                                    final WebResourceRequest request) {
                final AnalyticsCategory category = AnalyticsCategory.PAY_ONLINE;
                // Tracing a link tap after a page has finished: pageLoading is false, so
                // urlOverridden becomes true; onPageStarted then skips the spinner and clears
                // urlOverridden, and onPageFinished shows the WebView.
                if (!pageLoading) {
                    urlOverridden = true;
                }
                pageLoading = false;
                // Overwrites the activity's url field, which onResume and the PDF branch below
                // read later.
                url = request.getUrl().toString();

                // Both deep links and uscCheckout links are consumed here and reach the return
                // true at the end, so the WebView never loads them itself.
                if (url.startsWith("marketplace-app://") || url.contains(
                        "uscCheckout")) {
                    if (null != url) {
                        if (url.startsWith("marketplace-app://")) {
                            String launchProcess = BaseActivity.splitPart(1, url, "//");
                            if (launchProcess != null) {
                                String section = BaseActivity.splitPart(0, launchProcess, "/");
                                String action = BaseActivity.splitPart(1, launchProcess, "/");
                                if (action == null) {
                                    action = "goto";
                                }
                                String linkName = BaseActivity.splitPart(0, action, "\\?");
                                // Each section is matched only together with goto; an unknown
                                // section or action dispatches nothing but is still consumed.
                                if (section.equals("search") && linkName.equals("goto")) {
                                    BaseActivity.splitPart(1, launchProcess, "\\?");
                                    // Search links run a search with default criteria through the
                                    // home screen.
                                    SearchCriteria criteria = new SearchCriteria();
                                    criteria.applyDefaults();
                                    NavigationEvent navEvent = new NavigationEvent(
                                            "HOME_SCREEN", "RUN_SEARCH_SELECTED");
                                    navEvent.putParam(criteria, "SEARCH_CRITERIA_KEY");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("vehicle-details") && linkName.equals(
                                        "goto")) {
                                    String vehicleSelected = BaseActivity.splitPart(1, launchProcess, "\\?");
                                    if (vehicleSelected != null) {
                                        // Takes the value after '=' in the query, so id=123 gives
                                        // "123".
                                        String vehicleId = BaseActivity.splitPart(1, vehicleSelected, "\\=");
                                        if (vehicleId != null) {
                                            // A non-numeric id leaves this at 0, and that 0 is
                                            // still dispatched as the vehicleId.
                                            long vehicleIdLong = 0;
                                            try {
                                                vehicleIdLong = Long.parseLong(vehicleId);
                                            } catch (Exception e) {
                                            }
                                            NavigationEvent navEvent = new NavigationEvent(
                                                    "SEARCH", "OPEN_VEHICLE_DETAILS");
                                            navEvent.putParam(vehicleIdLong,
                                                    "vehicleId");
                                            BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                        }
                                    }
                                } else if (section.equals("recently-scanned-vins") && linkName.equals(
                                        "goto")) {
                                    NavigationEvent navEvent = new NavigationEvent(
                                            "DASHBOARD", "RECENTLY_SCANNED_VINS_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("amg") && linkName.equals("goto")) {
                                    NavigationEvent navEvent = new NavigationEvent("DASHBOARD"
                                            ,"AMG_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("auction-information") && linkName.equals(
                                        "goto")) {
                                    NavigationEvent navEvent = new NavigationEvent("DASHBOARD"
                                            ,"AUCTION_INFORMATION_SELECTED");
                                    // Whether the user is logged in and the current locale's
                                    // language choose the search URL passed to the auction
                                    // information web view.
                                    boolean nightLegal = getUserManager().sessionContext.loggedIn;
                                    navEvent.putParam(getSettings2()
                                            .buildAppSearchUrl(getAppConfig().currentLocale.getLanguage(), nightLegal),"URL");
                                    navEvent.putParam(getString(R.string.auction_information), "WEB_VIEW_TITLE");
                                    navEvent.putParam(ScreenName.MICROSITE_LOCATIONS, "SCREEN_NAME");
                                    navEvent.putParam(AppScreen.LOCATIONS,
                                            "CONTENT_GROUP");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("watchlist") && linkName.equals("goto")) {
                                    NavigationEvent navEvent = new NavigationEvent("DASHBOARD"
                                            ,"WATCH_LIST_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("saved-searches") && linkName.equals(
                                        "goto")) {
                                    NavigationEvent navEvent = new NavigationEvent(
                                            "DASHBOARD", "SAVED_SEARCHES_SELECTED");

                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("top-searches") && linkName.equals(
                                        "goto")) {
                                    NavigationEvent navEvent = new NavigationEvent(
                                            "DASHBOARD", "TOP_SEARCHES_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("my-purchase") && linkName.equals("goto")) {
                                    AppComponents components = AppComponents.getInstance();
                                    // Logged under the PAY_ONLINE category before the navigation
                                    // is dispatched.
                                    components.analyticsTracker.logActionEvent(category,
                                            AnalyticsEvent.GO_TO_MY_PURCHASES_CLICKED);
                                    NavigationEvent navEvent = new NavigationEvent(
                                            "DASHBOARD", "MY_PURCHASES_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("recently-viewed-vehicles") && linkName.equals(
                                        "goto")) {
                                    NavigationEvent navEvent = new NavigationEvent(
                                            "DASHBOARD", "RECENTLY_VIEWED_VEHICLES_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("settings") && linkName.equals("goto")) {
                                    NavigationEvent navEvent = new NavigationEvent("DASHBOARD"
                                            ,"SETTINGS_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("help") && linkName.equals("goto")) {
                                    NavigationEvent navEvent = new NavigationEvent("DASHBOARD"
                                            ,"HELP_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                } else if (section.equals("legal") && linkName.equals("goto")) {
                                    NavigationEvent navEvent = new NavigationEvent("DASHBOARD"
                                            ,"LEGAL_SELECTED");
                                    BaseActivity.dispatchNavigation(navEvent, ExternalDocumentActivity.this);
                                }
                            }
                        } else if (url.contains("uscCheckout")) {
                            // Opens the purchases web view with the URL held in the settings' data
                            // store, cast to String.
                            NavigationEvent navEvent = new NavigationEvent("DASHBOARD"
                                    ,"PURCHASES_BETA_SELECTED");
                            navEvent.putParam((String) getSettings2().dataStore.store,
                                    "URL");
                            navEvent.putParam(getString(R.string.purchases_title), "WEB_VIEW_TITLE");
                            navEvent.putParam(ScreenName.ENTERPRISE_PURCHASES, "SCREEN_NAME");
                            navEvent.putParam(AppScreen.WEB_VIEW, "CONTENT_GROUP");
                            BaseActivity.dispatchNavigation(navEvent,ExternalDocumentActivity.this);

                            // Closes this screen so it is not left under the purchases view.
                            finish();
                        }
                    }
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL only fills in the dialer; the user still places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device can handle the dial intent.
                    }
                    // Analytics are logged only when the dialed URL contains the configured
                    // pay-online support number.
                    String afcPhone = getSettings2().payOnlineSupportPhoneNumber;
                    if (url.contains(afcPhone)) {
                        AppComponents components = AppComponents.getInstance();
                        components.analyticsTracker.logActionEvent(category,
                                AnalyticsEvent.CALL_AFC_PHONE_NUMBER_CLICKED);
                    }
                    return true;
                } else {
                    // Checked after the tel: and deep-link cases; lowercase "pdf" anywhere or
                    // ".cfm" sends the link to PdfLinkChecker, with the just-updated url as the
                    // section title, instead of the WebView.
                    if (url.contains("pdf") || url.contains(".cfm")) {
                        ProgressBar progressBar = ExternalDocumentActivity.this.progressBar;

                        WebView webView = ExternalDocumentActivity.this.webView;
                        String sectionTitle = ExternalDocumentActivity.this.url;

                        AmgSectionHolder sectionHolder = new AmgSectionHolder(sectionTitle,
                                ExternalDocumentActivity.this, null, webView, progressBar);
                        (new PdfLinkChecker(sectionHolder)).execute();

                        return true;
                    }
                    if (url.contains(".php")) {
                        // .php pages release the orientation lock; returning false then lets the
                        // WebView load the page normally.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap myFavicon) {
                // A page start not caused by a followed link marks a load in progress and shows
                // the spinner in front; one that was caused by a link only clears urlOverridden,
                // so that navigation shows no spinner.
                if (!urlOverridden) {
                    pageLoading = true;
                }
                if (pageLoading && !urlOverridden) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.bringToFront();
                } else {
                    urlOverridden = false;
                }
                // A deep link or the listed tel: prefix that reaches the page-load path is
                // stopped, and the WebView is hidden behind the spinner.
                if (null != url && (url.startsWith("marketplace-app://") || url.startsWith(
                        "tel:1-800-555"))) {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    view.stopLoading();
                }

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoading = false;
                if (null != url && (url.startsWith("marketplace-app://") || url.startsWith(
                        "tel:1-800-555"))) {
                    // For those same URLs, an IndexedRunnable with index 9 is posted 500 ms after
                    // the page finishes.
                    new Handler().postDelayed(new IndexedRunnable(9, this, view), 500L);
                }
                // urlOverridden was already cleared in onPageStarted for followed links, so the
                // WebView is normally revealed here.
                if (!urlOverridden) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.bringToFront();
                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A missing or empty url shows the load error instead of loading anything.
        if (TextUtils.isEmpty(url)) {
            DocumentViewer.showLoadError(this, progressBar);
        } else {
            if (isPdf) {
                AmgSectionHolder section = new AmgSectionHolder(url, this, null,
                        webView, progressBar);
                // PDFs are shown through the document path and are not loaded into the WebView
                // directly.
                DocumentViewer.showDocumentWhenAuthed(section, isPdf);
            } else if (url.startsWith("marketplace-app://")) {
                // marketplace-app links are not loaded here
            } else {
                DocumentViewer.loadAfterLogin(webView, url);
            }
        }
    }

    @Override
    public final void retryPendingAction() {

    }

    @Override
    public final AppScreen getPageTracker() {
        return null;
    }

    @Override
    public final ScreenName getScreenTracker() {
        return ScreenName.EXTERNAL_WEB_VIEW;
    }

    /**
     * Detaches every decor child and destroys the WebView before finishing, so the WebView must
     * not be used after this call.
     */
    @Override
    public final void finish() {
        // explicitly detach web view if present from parent container
        ViewGroup container = (ViewGroup)getWindow().getDecorView();
        container.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        super.finish();
    }
}
