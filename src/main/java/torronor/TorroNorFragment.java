package torronor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valnevex.marketplace.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.listener.ClickDispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The purchases (beta) web page: shows the URL it is opened with and saves the PDFs that the page
 * offers, then opens them (ClickDispatcher 25).
 */
public class TorroNorFragment extends PartnerDrawerFragment implements DownloadListener {

    public static final String TAG = "TorroNorFragment";
    public static int defaultIndex;
    public final String FILE_PREFIX = "file://";
    public String localUri;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_torronor, container, false);
        webView = view.findViewById(R.id.torronorWebView);
        progressBar = view.findViewById(R.id.torronorProgressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setDownloadListener(this);
        // Without a "URL" argument nothing is loaded and the web view stays empty.
        if (getArguments() != null && getArguments().getString("URL") != null) {
            webView.loadUrl(getArguments().getString("URL"));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume rather than once, so the title comes back whenever the fragment
        // returns to the front.
        if (getArguments() != null && getArguments().getString("WEB_VIEW_TITLE") != null) {
            setActionBarTitle(getArguments().getString("WEB_VIEW_TITLE"));
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        progressBar.setVisibility(View.VISIBLE);
        // enqueue runs the request off the main thread; a new client is built for every download.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new CallbackAdapter(this));
    }

    /**
     * Saves the downloaded PDF in the app's cache and opens it.
     */
    public void showDownloadedPdf(Response response) {
        progressBar.setVisibility(View.GONE);
        // Every download writes the same file name, so a new one replaces the last.
        File file = new File(requireContext().getCacheDir(), "purchases.pdf");
        // Both resources are closed on every path, the early return included.
        try (Response body = response; FileOutputStream out = new FileOutputStream(file)) {
            if (!body.isSuccessful() || body.body() == null) {
                showDownloadFailed();
                return;
            }
            // bytes() reads the whole body into memory before it is written.
            out.write(body.body().bytes());
        } catch (IOException e) {
            showDownloadFailed();
            return;
        }
        localUri = FILE_PREFIX + file.getAbsolutePath();
        new ClickDispatcher(this, 25).onClick(webView);
    }

    public void showDownloadFailed() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(requireContext(), R.string.downloadFailed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.HOME_MY_PURCHASES_BETA;
    }
}
