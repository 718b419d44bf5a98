/*
 * Hosts a WebView for the help domain's auth and logout pages under /mkpl/html/carfax/, with a
 * JavaScript bridge named "Android" that carries the VIN from the extras. onCreate reads the url,
 * vin, request_type and title extras, sets up swipe-to-refresh, the web settings and an
 * error-handling client, then attaches the bridge. onResume rebuilds the page URL on every resume,
 * choosing the logout page when the request type carries flag 2, and loads it through
 * DocumentViewer.loadAfterLogin. finish detaches and destroys the WebView before closing.
 */
package com.valnevex.marketplace.ui.activities.external;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.SharedSteps;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnevex.marketplace.R;

import app.flags.FlagUtils;

import app.base3.SessionGuardActivity;
import app.bridge.CarfaxJsBridge;
import app.bridge.CarfaxRefreshRunnable;
import app.document.DocumentViewer;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.listener.ClickDispatcher;

public class CarfaxWebviewActivity extends SessionGuardActivity {

    public static final int NO_REQUEST_TYPE = 0;
    public WebView mWebView;
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Stays NO_REQUEST_TYPE only when the intent has no extras; otherwise onCreate sets it to 1 or
     * 2.
     */
    public int mRequestType;
    public String mVin;
    public String mUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carfax_webview_activity_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 4));
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mVin = bundle.getString("vin");
            // An extra of 1 becomes 2, the value onResume tests for the logout page; any other
            // value, including a missing key (getInt gives 0), becomes 1.
            mRequestType = bundle.getInt("request_type") == 1 ? 2 : 1;
            if (null != actionBar) {
                actionBar.setTitle(bundle.getString("title"));
            }

        }

        mWebView = (WebView) findViewById(R.id.helpWebView);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // This method performs the actual data-refresh operation.
                        mWebView.reload();
                        // The spinner is cleared after a fixed 2000 ms, whether or not the reload
                        // has finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Set the SwipeRefreshLayout's refresh indicator to not show
                                mRefreshLayout.setRefreshing(false);
                            }
                        }, 2000L);
                    }
                }
        );
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // Only a failed host lookup on a page under the /mkpl/html/carfax/ path gets special
        // handling; every other error just stops loading.
        mWebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebView.stopLoading();
                CarfaxWebviewActivity activity = CarfaxWebviewActivity.this;
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP && failingUrl.contains(
                        "/mkpl/html/carfax/")) {
                    // Shows the bundled error page in place of the page that failed, then posts a
                    // CarfaxRefreshRunnable with a 1 ms delay.
                    activity.mWebView.loadUrl("file:android_asset/error.html");
                    new Handler().postDelayed(new CarfaxRefreshRunnable(activity), 1L);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView itself load every link, so navigation stays
                // inside this screen.
                return false;
            }
        });
        // The bridge gets mVin as read above, so it is null when the intent had no extras.
        mWebView.addJavascriptInterface(new CarfaxJsBridge(mWebView, mVin), "Android");
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The URL is rebuilt from the settings' helpDomainUrl on each resume, so coming back to
        // the screen loads the page again.
        mUrl = SharedSteps.appendStringAndString(new StringBuilder(), getSettings2().helpDomainUrl, "/mkpl/html/carfax/auth.html");
        // The zero check skips the flag test when no extras were given.
        if (mRequestType != NO_REQUEST_TYPE) {
            if (FlagUtils.hasFlag(mRequestType, 2)) {
                mUrl = SharedSteps.appendStringAndString(new StringBuilder(), getSettings2().helpDomainUrl, "/mkpl/html/carfax/logout.html");
            }
        }
        DocumentViewer.loadAfterLogin(mWebView, mUrl);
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
        return ScreenName.CARFAX_WEB_VIEW;
    }

    /**
     * Removing every view from the decor view detaches the WebView first, and destroy is then
     * called before the activity finishes.
     */
    @Override
    public final void finish() {
        // explicitly detach web view if present from parent container
        ViewGroup container = (ViewGroup)getWindow().getDecorView();
        container.removeAllViews();
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.finish();
    }
}
