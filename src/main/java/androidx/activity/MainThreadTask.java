/*
 * Runs one small action on the target it was built with, picking the action by kind. Each branch
 * casts target to the type it needs, so the caller must pair each kind with a matching target or
 * run throws ClassCastException. The branches cover several kinds of work: UI refreshes (menu
 * invalidation, dialog dismissal, view visibility, a purchase summary), the app's move to the
 * background, registration for location updates, and Firebase Messaging auto-init. Going to the
 * background ends the analytics session, flushes queued events and submits cleanup tasks to
 * several stores.
 */
package androidx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.amg.AmgSearchResultsFragment;
import app.analytics.AnalyticsManager;
import app.analytics3.AnalyticsEvent;
import app.auth.WebLoginFragment;
import app.bid.BidRequest;
import gartavan.GartaVanFragment;
import callbacks.ResponseCallback;
import app.country.AuthCountryCallback;
import app.country.CountrySelectionFragment;
import eventqueue.EventQueue;
import app.floorplan.PayOnlineConfirmationPurgeTask;
import app.dorvetro.DorveTroFragment;
import app.image2.PurgeTask;
import app.location6.LocationTracker;
import support.Logger;
import app.login.OktaAuthCallback;
import androidx.core.content.ContextCompat;
import app.processing.MyPurchasesProcessingFragment;
import app.quicksearch.QuickSearchFragment;
import app.ixlanex.PruneExpiredVehiclesTask;
import app.ixlanex.IxlaNexStore;
import app.search.RecentSearchTrimTask;
import app.callback2.ShareCallback;
import app.simulcast.SimulcastFragment;
import app.analytics2.AnalyticsTracker;
import app.events.upload.EventUploader;
import app.util.AppUtils;
import vehicledetails.BaseDetailsFragment;
import app.vehicle.sync.StalePurgeTask;
import app.vehicle.sync.TrimHistoryTask;
import app.widgets.LabelPairRow;

import com.valnevex.marketplace.application.BuyerAppApplication;
import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.Future;

import org.apache.cordova.CordovaWebView;

/**
 * One instance holds one target and one kind, so this single class stands for many different
 * Runnables, and each run performs exactly one branch.
 */
public final class MainThreadTask implements Runnable {
  /**
   * Kinds 0, 1, 3 and 5 through 21 have their own branches; every other value reaches the
   * FirebaseMessaging branch.
   */
  public final int kind;
  /**
   * The object the selected branch casts and acts on; its runtime type must match kind.
   */
  public final Object target;

  public MainThreadTask(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch(kind) {
      case 0:
        final ComponentActivity componentActivity = (ComponentActivity) target;
        componentActivity.invalidateOptionsMenu();
        return;
      case 1:
        final ComponentDialog owner = (ComponentDialog) target;
        // Hands the dialog to its static back-press helper rather than calling an instance method.
        ComponentDialog.runDialogBackPressed(owner);
        return;
      case 3:
        final Activity activity = (Activity) target;
        // Nothing happens for an activity that is already finishing. From API 28 the plain recreate is used;
        // below it core's ActivityRecreator relaunches by reflection and falls back to activity.recreate.
        if (!activity.isFinishing()) {
          androidx.core.app.ActivityCompat.recreate(activity);
        }
        return;
      case 5:
        // This branch runs when the app goes to the background: it flags the app, logs session end
        // to Firebase Analytics and, when enabled, to the app's own event log, then resets the
        // local session and starts uploads and purges.
        final BuyerAppApplication buyerAppApplication = (BuyerAppApplication) target;
        j_2.log("Gone to background");
        buyerAppApplication.inBackground = true;
        final AnalyticsTracker analyticsEvents = buyerAppApplication.analyticsEvents;
        analyticsEvents.setUserProperties();
        final Bundle bundle = new Bundle();
        final AnalyticsEvent sessionStart = AnalyticsEvent.SESSION_START;
        // The LIFECYCLE event carries only the action parameter, passed through truncateValue
        // first.
        bundle.putString("action", AnalyticsTracker.truncateValue("SESSION_END"));
        analyticsEvents.firebaseAnalytics.logEvent("LIFECYCLE", bundle);
        // SESSION_END is queued in the app's own log only when the session config enables event
        // logging; that logEvent throws IllegalStateException if the manager was never
        // initialized.
        if (buyerAppApplication.appSessionState.config.eventLoggingEnabled) {
          buyerAppApplication.analyticsTracker.logEvent(AnalyticsEvent.SESSION_END.getCName());
        }
        final AnalyticsManager analyticsTracker = buyerAppApplication.analyticsTracker;
        // Clearing sessionId stops later logEvent calls from adding session_id and sequence.
        // Resetting sequence to 0 makes the first event of the next session get 1.
        analyticsTracker.sessionId = null;
        analyticsTracker.sequence = 0L;
        // Under the manager's lock, any scheduled session task is cancelled with interruption.
        synchronized (analyticsTracker) {
          analyticsTracker.ensureInitialized();
          Logger.getInstance().getClass();
          final Future sessionTask = analyticsTracker.sessionTask;
          if (sessionTask != null) {
            sessionTask.cancel(true);
          }
        }
        final AnalyticsManager manager = buyerAppApplication.analyticsTracker;
        manager.ensureInitialized();
        // Queued events are uploaded only when isNetworkAvailable reports a usable connection.
        // Unlike sendSessionEvent, this path skips the five-minute lastSyncTime throttle.
        if (!manager.isNetworkAvailable()) {
          Logger.getInstance().getClass();
        } else {
          final EventQueue sender = manager.sender;
          sender.executor.submit(new EventUploader(sender.database, sender.label, sender.name, sender.retryCount, sender.maxRetries, sender));
        }
        // Each store gets its cleanup task on its own executor. The getClass calls only
        // dereference the field, so a null manager throws NullPointerException before execute is
        // reached.
        buyerAppApplication.tradeSessionManager.getClass();
        buyerAppApplication.tradeSessionManager.execute(new StalePurgeTask(buyerAppApplication.tradeSessionManager));
        buyerAppApplication.tradeSessionManager.getClass();
        buyerAppApplication.tradeSessionManager.execute(new TrimHistoryTask(buyerAppApplication.tradeSessionManager));
        final IxlaNexStore vehicleDataManager = buyerAppApplication.vehicleDataManager;
        vehicleDataManager.getClass();
        vehicleDataManager.execute(new PruneExpiredVehiclesTask(vehicleDataManager));
        buyerAppApplication.networkMonitor.taskRunner.submit(new PurgeTask(buyerAppApplication.networkMonitor));
        buyerAppApplication.tradeSyncManager.getClass();
        buyerAppApplication.tradeSyncManager.execute(new RecentSearchTrimTask(buyerAppApplication.tradeSyncManager));
        buyerAppApplication.subscriptionManager.getClass();
        buyerAppApplication.subscriptionManager.execute(new PayOnlineConfirmationPurgeTask(buyerAppApplication.subscriptionManager));
        return;
      case 6:
        final LocationTracker locationTracker = (LocationTracker) target;
        // A result of 0 is PackageManager.PERMISSION_GRANTED. GPS updates are requested with no
        // minimum time or distance, only when fine-location permission is granted and the GPS
        // provider is enabled, and the tracker itself is the listener.
        if (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_FINE_LOCATION") == 0 && locationTracker.locationManager.isProviderEnabled("gps")) {
          if (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return;
          }
          locationTracker.locationManager.requestLocationUpdates("gps", 0L, 0.0f, locationTracker);
        }
        // Network-provider updates depend only on coarse permission being granted, whether or not
        // GPS updates were started, and do not check that the network provider is enabled.
        if (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
          locationTracker.locationManager.requestLocationUpdates("network", 0L, 0.0f, locationTracker);
        }
        return;
      case 7:
        final ShareCallback shareCallback = (ShareCallback) target;
        shareCallback.onShareCancelled();
        return;
      case 8:
        final ResponseCallback responseCallback = (ResponseCallback) target;
        // Reports success with code 0 and a null payload.
        responseCallback.onSuccess(0, null);
        return;
      case 9:
        final OKTAMigrationWebViewActivity migrationActivity = (OKTAMigrationWebViewActivity) target;
        // 4 is View.INVISIBLE, so the loading view is hidden but keeps its layout space.
        migrationActivity.binding.loadingView.setVisibility(4);
        return;
      case 10:
        final LoginActivity loginActivity = (LoginActivity) target;
        final DialogFragment loadingDialog = loginActivity.loadingDialog;
        if (loadingDialog != null) {
          // dismissAllowingStateLoss lets the dismissal go ahead even after the activity's state
          // was saved; a null dialog is skipped.
          loadingDialog.dismissAllowingStateLoss();
        }
        return;
      case 11:
        final OktaAuthCallback oktaAuthCallback = (OktaAuthCallback) target;
        final DialogFragment loadingDialog2 = oktaAuthCallback.activity.loadingDialog;
        if (loadingDialog2 != null) {
          loadingDialog2.dismissAllowingStateLoss();
        }
        oktaAuthCallback.activity.showError(null, false);
        return;
      case 12:
        final AmgSearchResultsFragment amgSearchResultsFragment = (AmgSearchResultsFragment) target;
        amgSearchResultsFragment.viewPager.setVisibility(View.GONE);
        return;
      case 13:
        // The summary is refreshed from purchaseState; while that is null, only the container is
        // invalidated.
        final GartaVanFragment gartaVanFragment = (GartaVanFragment) target;
        gartaVanFragment.container.invalidate();
        final BidRequest bidRequest = gartaVanFragment.purchaseState;
        if (bidRequest != null) {
          if (bidRequest.getContext() != null) {
            final LabelPairRow summaryRow = gartaVanFragment.timeRow;
            if (summaryRow != null) {
              // The time row and the price breakdown are filled only when the bid has a context;
              // timeRow and subTotalRow are null-checked here, and the other rows are used
              // directly.
              summaryRow.setRightLabel(bidRequest.getContext().getRemainingAuctionTime2());
            }
            gartaVanFragment.buildPriceRows(bidRequest.getContext().getLineItems2(), bidRequest.getContext().getTransportationLineItems2(), bidRequest.getContext().getReductionTotal());
          }
          // The same price is formatted with 0 as the digits argument for the bid input and with 2
          // for the price row.
          gartaVanFragment.bidInputRow.setRightViewText(AppUtils.formatFloatCurrencyDigits(0, bidRequest.getPrice()));
          gartaVanFragment.priceRow.setRightLabel(AppUtils.formatFloatCurrencyDigits(2, bidRequest.getPrice()));
          final LabelPairRow subTotalRow = gartaVanFragment.subTotalRow;
          if (subTotalRow != null) {
            // calculateTotalPrice(false) fills the subtotal and calculateTotalPrice(true) fills
            // the total.
            subTotalRow.setRightLabel(gartaVanFragment.calculateTotalPrice(false));
          }
          gartaVanFragment.totalRow.setRightLabel(gartaVanFragment.calculateTotalPrice(true));
          if (bidRequest.getBuyingAsOrganization() != null) {
            gartaVanFragment.bestOfferRow.setRightLabel(bidRequest.getBuyingAsOrganization().getName());
            // -16777216 is 0xFF000000, opaque black, used when a buying organization is set; the
            // else branch uses -7829368, 0xFF888888 gray, and leaves the label text unchanged.
            gartaVanFragment.bestOfferRow.getRightTextView().setTextColor(-16777216);
          } else {
            gartaVanFragment.bestOfferRow.getRightTextView().setTextColor(-7829368);
          }
        }
        return;
      case 14:
        final AuthCountryCallback authCountryCallback = (AuthCountryCallback) target;
        final CountrySelectionFragment fragment = authCountryCallback.fragment;
        fragment.onCountryChanged();
        return;
      case 15:
        DorveTroFragment.showAmgSearches((DorveTroFragment) target);
        return;
      case 16:
        final AlertDialog.Builder builder = (AlertDialog.Builder) target;
        // show builds the dialog from the builder and displays it in one call.
        builder.show();
        return;
      case 17:
        final MyPurchasesProcessingFragment myPurchasesProcessingFragment = (MyPurchasesProcessingFragment) target;
        myPurchasesProcessingFragment.fetchPurchases();
        return;
      case 18:
        QuickSearchFragment.populateCriteria((QuickSearchFragment) target);
        return;
      case 19:
        final SimulcastFragment simulcastFragment = (SimulcastFragment) target;
        final CordovaWebView webView = simulcastFragment.webView;
        if (webView != null) {
          // The URL is loaded only if a web view exists, but qrCode is cleared in every case so
          // that a later run does not load it again.
          webView.loadUrl(String.valueOf(simulcastFragment.qrCode));
        }
        simulcastFragment.qrCode = null;
        return;
      case 20:
        final BaseDetailsFragment baseDetailsFragment = (BaseDetailsFragment) target;
        // Switches to the loading state: the message and the content are hidden and only the
        // progress bar shows.
        baseDetailsFragment.messageView.setVisibility(View.GONE);
        baseDetailsFragment.progressBar.setVisibility(View.VISIBLE);
        baseDetailsFragment.contentScroll.setVisibility(View.GONE);
        return;
      case 21:
        ((WebLoginFragment) target).getBinding().progressBar.setVisibility(View.VISIBLE);
        return;
      default:
      {
        // Any kind without its own branch ends here, so target must be a FirebaseMessaging.
        final FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
        final com.google.firebase.messaging.Store messagingStore = FirebaseMessaging.store;
        final FirebaseMessaging.AutoInit initState = firebaseMessaging.autoInit;
        boolean booleanValue = false;
        // An explicitly set autoInitEnabled takes precedence. Otherwise the app's data collection default
        // decides.
        // The read happens under initState's lock.
        synchronized (initState) {
          initState.initialize();
          final Boolean enabledFlag = initState.autoInitEnabled;
          if (enabledFlag != null) {
            booleanValue = enabledFlag;
          } else {
            booleanValue = firebaseMessaging.firebaseApp.isDataCollectionDefaultEnabled();
          }
        }
        if (booleanValue) {
          // The sync starts outside the lock, and only when auto-init resolved to true.
          firebaseMessaging.startSyncIfNecessary();
        }
      }
    }
  }
}
