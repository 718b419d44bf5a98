package help;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.config3.ConfigContext;
import app.config3.ConfigFetchTask;
import app.dialogs.DialogCancelListener;
import app.dialogs.SslProceedListener;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.payment.PaymentSettings;
import app.callback.ResultCallback2;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.DialogUtils;

import com.valnevex.marketplace.R;

/**
 * This fragment displays the 'Help' web page whose address comes with the
 * payment settings fetched from the server.
 */
public class HelpFragment extends PartnerDrawerFragment {

	public static final String TAG = HelpFragment.class.getCanonicalName();
	public WebView webView;
	public ProgressBar progressBar;
	
	public static HelpFragment newInstance() {
		return new HelpFragment();
	}
	
	@Override
	public final ScreenName getAnalyticsScreenName() {
		return ScreenName.HELP;
	}
	
	@Override
	public final AppScreen getAnalyticsAppScreen() {
		return null;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.help_fragment_layout, container, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.helpProgressBar);
		webView = (WebView) rootView.findViewById(R.id.helpWebView);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				/* show an error if any occurs */ 
				if (!isActivityActive()) {
					// user moved on to a different screen, don't show an error
					return;
	            } 
				
				showLoadError();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				/* show the progress bar while help is loading */
				if (!isActivityActive()) {
					// user moved on to a different screen, don't show progress
					return;
	            } 
				
				progressBar.setVisibility(View.VISIBLE);
				progressBar.bringToFront();
				webView.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				/* allow proceeding on this page if SSL is configured to ignore errors */
				if (getAppSettings().isIgnoreSslErrors()) {
					handler.proceed();
				} else {
					/* ask the user whether they want to proceed/bail */
					DialogUtils.showSslErrorDialog(getActivity(), error, new SslProceedListener(handler, 1), new DialogCancelListener(2, HelpFragment.this, handler));
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				/* hide the progress bar once loading has finished */
				if (!isActivityActive()) {
					// user moved on to a different screen, don't update the views
					return;
	            } 
				
				progressBar.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);
				webView.bringToFront();
			}
		});
		
		return rootView;
	}
	
	public final void showLoadError() {
		DialogUtils.showDialog(getActivity(), getString(R.string.error), getString(R.string.unableToLoadDocument), null);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		/* set the action bar subtitle to "Help" */
		setActionBarSubtitle(getString(R.string.help));
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		/* load Help page after payment-settings config-fetch call */
		progressBar.setVisibility(View.VISIBLE);
		ConfigContext context = PartnerDrawerFragment.getAdSource();
		ResultCallback2<PaymentSettings> listener = new ResultCallback2<PaymentSettings>() {
			@Override
			public void onSuccess(PaymentSettings object) {
				/* pick the help page matching the session's language */
				String fileUrl;
				if (getSessionStore().currentLocale.getLanguage().equalsIgnoreCase("en")) {
					fileUrl = object.getHelpPageEn();
				} else {
					fileUrl = object.getHelpPageFr();
				}
				
				/* load corresponding link in the WebView */
				String urlStr = getAppSettings().helpDomainUrl + fileUrl;
				if (fileUrl == null) {
					showLoadError();
				} else {
					webView.loadUrl(urlStr);
				}
			}

			@Override
			public void onError(ServiceError error) {
				/* the error arrives off the main thread: there, hide the progress bar and show an error */
				context.post(() -> {
					if (!isActivityActive()) {
						// user moved on to a different screen, don't show an error
						return;
					}
					progressBar.setVisibility(View.INVISIBLE);
					showLoadError();
				});
			}
		};

		context.execute(new ConfigFetchTask(context, listener));
	}

}
