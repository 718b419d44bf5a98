/*
 * Shows a web page or PDF from a URL argument in a WebView, with a progress bar over it while
 * loading. onCreateView reads the URL, resets the stored last-finished URL and wires both clients.
 * onResume then loads the stored URL once a page has finished, or else the argument, and routes
 * PDFs through a document holder. PDF and .cfm links inside the page go to PdfLinkChecker instead
 * of the WebView.
 */
package app.rewards.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valnevex.marketplace.R;

import app.callbacks3.PartnerDrawerFragment;
import app.document.DocumentViewer;
import app.document.PdfLinkChecker;
import app.overview.AmgSectionHolder;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.DialogUtils;

public class RewardsWebFragment extends PartnerDrawerFragment {

   public static final String CLASS_NAME = RewardsWebFragment.class.getCanonicalName();
   public WebView webView;
   public String url;
   public SharedPreferences prefs;
   public ProgressBar progressBar;
   public boolean isPdf;

   public static RewardsWebFragment newInstance() {
      return new RewardsWebFragment();
   }

   /**
    * The URL goes into the arguments so it survives fragment recreation; onCreateView reads it
    * back under the same key.
    */
   public static RewardsWebFragment newInstanceWithUrl(String urlIn) {

      final Bundle args = new Bundle();
      args.putSerializable("url", urlIn);
      final RewardsWebFragment fragment = new RewardsWebFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public AppScreen getAnalyticsAppScreen() {
      return AppScreen.HOME_SCREEN;
   }

   @Override
   public ScreenName getAnalyticsScreenName() {
      return ScreenName.HOME_VALNEVEX_REWARDS;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      if(!isActivityActive()) {
         return;
      }

      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      if(getArguments() != null && getArguments().getSerializable("url") != null) {
         url = (String) getArguments().getSerializable("url");
      }

      View v = inflater.inflate(R.layout.valnevex_rewards_fragment_layout, container, false);
      setActionBarSubtitle(getString(R.string.valnevexRewards));

      // Cleared on every view creation so onResume falls back to the argument URL until a page in
      // this view finishes.
      prefs = getContext().getSharedPreferences("isValnevexRewards", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("onPageFinishedUrl", "");
      editor.apply();

      // Decided once from the starting URL and case-insensitively, so both report.pdf and
      // REPORT.PDF?id=1 count.
      isPdf = url != null && url.toUpperCase().contains(".PDF");

      progressBar = v.findViewById(R.id.progressBar);
      webView = v.findViewById(R.id.helpWebView);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.getSettings().setUseWideViewPort(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.getSettings().setDomStorageEnabled(true);

      webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            // This console error triggers a reload through DocumentViewer; returning true for
            // every message marks it handled, so the WebView does not log it itself.
            if (consoleMessage.message().equals("Uncaught SyntaxError: Unexpected end of input")) {
               DocumentViewer.loadAfterLogin(webView, url);
            }

            return true;
         }
      });

      webView.setWebViewClient(new WebViewClient() {

         // overridingUrl marks a navigation started by a link after loading finished; such loads
         // skip the progress bar, and onPageStarted clears the flag.
         public boolean overridingUrl;
         public boolean loading;

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DocumentViewer.showLoadError(getActivity(), progressBar);
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Trace: a link tapped after a page finished sets overridingUrl, so here loading stays
            // false and the flag is reset without showing the bar; a redirect during a load leaves
            // overridingUrl false, so loading is set and the bar appears.
            if (!overridingUrl) {
               loading = true;
            }
            if (loading && !overridingUrl) {
               progressBar.setVisibility(View.VISIBLE);
               progressBar.bringToFront();
            } else {
               overridingUrl = false;
            }
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            loading = false;
            if (!overridingUrl) {
               progressBar.setVisibility(View.GONE);
               webView.setVisibility(View.VISIBLE);
               webView.bringToFront();
            }

            // Each finished URL is stored so onResume reloads the last page reached rather than
            // the starting URL.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("onPageFinishedUrl", url);
            editor.apply();
         }

         @Override
         public void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {
            // Cancelling makes every certificate error abort the load and show the error view.
            handler.cancel();
            DocumentViewer.showLoadError(getActivity(), progressBar);
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

            if (!loading) {
               overridingUrl = true;
            }

            loading = false;
            // The fragment's url field is overwritten, so onResume's fallback and later reloads
            // use the last requested link.
            url = urlNewString;
            // Matched case-sensitively anywhere in the URL, unlike the uppercase check in
            // onCreateView; returning true stops the WebView loading it while PdfLinkChecker
            // handles the link.
            if (url.contains("pdf") || url.contains(".cfm")) {
               PdfLinkChecker pdfLinkChecker = new PdfLinkChecker(new AmgSectionHolder(url, getActivity(), RewardsWebFragment.this, webView, progressBar));
               pdfLinkChecker.execute();
               return true;
            } else {
               return false;
            }
         }
      });

      return v;
   }

   @Override
   public void onResume() {
      super.onResume();

      String onPageFinishedUrl = prefs.getString("onPageFinishedUrl", "");
      if(!onPageFinishedUrl.isEmpty()) {
         url = onPageFinishedUrl;
      }

      if (TextUtils.isEmpty(url)) {
         DocumentViewer.showLoadError(getActivity(), progressBar);
      } else if (isPdf) {
         AmgSectionHolder holder = new AmgSectionHolder(url, getActivity(), null, webView, progressBar);
         DocumentViewer.showDocumentWhenAuthed(holder, isPdf);
      } else {
         DocumentViewer.loadAfterLogin(webView, url);
      }

      if (getView() != null) {
         // A new BackKeyListener is set on each resume and replaces the previous one on the root
         // view.
         getView().setOnKeyListener(new BackKeyListener(this));
      }
   }
}
