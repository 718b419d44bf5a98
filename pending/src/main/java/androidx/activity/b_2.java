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

import androidx.appcompat.widget.r1_2;
import androidx.emoji2.text.n_2;
import androidx.emoji2.text.o_2;
import androidx.emoji2.text.p;
import androidx.fragment.app.DialogFragment;

import app.amg.AmgSearchResultsFragment;
import app.analytics.AnalyticsManager;
import app.analytics3.AnalyticsEvent;
import app.auth.WebLoginFragment;
import app.bid.BidRequest;
import gartavan.GartaVanFragment;
import callbacks.ResponseCallback;
import compat.ActivityRecreationHelper;
import compat.RecreationTokenTask;
import compat.UnregisterCallbacksTask;
import app.country.AuthCountryCallback;
import app.country.CountrySelectionFragment;
import eventqueue.EventQueue;
import app.floorplan.PayOnlineConfirmationPurgeTask;
import fonts.FontFileInfo;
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
import tracing.Tracing;
import app.analytics2.AnalyticsTracker;
import typeface.TypefaceFileUtils;
import typeface.TypefaceHelper;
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

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.concurrent.Future;

import org.apache.cordova.CordovaWebView;

/**
 * A single Runnable whose behaviour is chosen by kind. The target must be the type cast for that
 * kind, or run throws ClassCastException. Any kind above 21 falls to the default branch.
 */
public final class b_2 implements Runnable {
  public final int d_3;
  public final Object e;

  public b_2(Object target, int kind) {
    this.d_3 = kind;
    this.e = target;
  }

  @Override
  public final void run() {
    switch(d_3) {
      case 2:
        final r1_2 widget = (r1_2) e;
        widget.c(false);
        return;
      case 3:
        final Activity activity = (Activity) e;
        // Nothing happens for an activity that is already finishing.
        if (!activity.isFinishing()) {
          final int sdkInt = Build.VERSION.SDK_INT;
          // From API 28 the plain recreate is used directly.
          if (sdkInt >= 28) {
            final Class clazz2 = ActivityRecreationHelper.activityThreadClass;
            activity.recreate();
          } else {
            final Class clazz3 = ActivityRecreationHelper.activityThreadClass;
            boolean recreateFallback = false;
            int n;
            // Only API 26 and 27 need the reflective relaunch method. Other older levels only need
            // a stop method to be present.
            if (sdkInt != 26 && sdkInt != 27) {
              n = 0;
            } else {
              n = 1;
            }
            if (n == 0 || ActivityRecreationHelper.relaunchMethod != null) {
              if (ActivityRecreationHelper.stopMethodLegacy != null || ActivityRecreationHelper.stopMethod != null) {
                try {
                  // A missing token or main-thread object, or any reflection failure, falls back
                  // to activity.recreate.
                  final Object value = ActivityRecreationHelper.tokenField.get(activity);
                  if (value != null) {
                    final Object value2 = ActivityRecreationHelper.mainThreadField.get(activity);
                    if (value2 != null) {
                      final Application application =
                          activity.getApplication();
                      final ActivityRecreationHelper.LifecycleCheckCallbacks callbacks =
                          new ActivityRecreationHelper.LifecycleCheckCallbacks(activity);
                      // The lifecycle callbacks are registered before the relaunch so they see the
                      // events it causes. Unregistering is posted to the main handler, so it runs
                      // after the relaunch work has been queued.
                      application.registerActivityLifecycleCallbacks(callbacks);
                      final Handler handler = ActivityRecreationHelper.mainHandler;
                      handler.post(new RecreationTokenTask(callbacks, value));
                      try {
                        if (n != 0) {
                          final Method relaunchMethod = ActivityRecreationHelper.relaunchMethod;
                          // The argument count and order must match the reflected method exactly.
                          // Otherwise invoke throws, and the outer catch falls back to a plain
                          // recreate.
                          final Object[] args = new Object[9];
                          args[0] = value;
                          args[1] = null;
                          args[2] = null;
                          args[3] = 0;
                          final Boolean value3 = false;
                          args[4] = value3;
                          args[5] = null;
                          args[6] = null;
                          args[7] = Boolean.valueOf(value3);
                          args[8] = Boolean.valueOf(value3);
                          relaunchMethod.invoke(value2, args);
                        } else {
                          activity.recreate();
                        }
                      } catch (final Throwable t) {
                        ActivityRecreationHelper.mainHandler.post(new UnregisterCallbacksTask(application, callbacks));
                        // The callbacks are unregistered before rethrowing. The outer catch then
                        // turns the failure into a plain recreate.
                        throw t;
                      }
                      handler.post(new UnregisterCallbacksTask(application, callbacks));
                    } else {
                      recreateFallback = true;
                    }
                  } else {
                    recreateFallback = true;
                  }
                } catch (final Throwable t2) {
                  recreateFallback = true;
                }
              } else {
                recreateFallback = true;
              }
            } else {
              recreateFallback = true;
            }
            if (recreateFallback) {
              activity.recreate();
            }
          }
        }
        return;
      case 4:
        final n_2.b_2 loader = (n_2.b_2) e;
        // If h is already null, there is nobody to notify, so no font is loaded.
        synchronized (loader.d) {
          if (loader.h == null) {
            return;
          }
        }
        try {
          final FontFileInfo fontInfo = loader.d();
          final int resultCode = fontInfo.resultCode;
          if (resultCode == 2) {
            synchronized (loader.d) {
            }
          }
          // Any non-zero result fails the load. The exception reaches the catch below and is
          // reported through h.
          if (resultCode != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
          }
          final p metadataRepo;
          // Each beginSection has its endSection in a finally block, so trace sections stay paired
          // even when typeface or buffer creation throws.
          try {
            Tracing.Sections.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            final n_2.a_2 c = loader.c;
            final Context context = loader.a;
            c.getClass();
            final FontFileInfo[] fontInfos = {fontInfo};
            final Typeface typeface = TypefaceHelper.impl.createFromFontInfo(context, fontInfos, 0);
            final MappedByteBuffer buffer =
                TypefaceFileUtils.mapFile(loader.a, fontInfo.uri);
            // Both the typeface and the mapped buffer are required. Either one being null counts
            // as a failure.
            if (buffer == null || typeface == null) {
              throw new RuntimeException("Unable to open file.");
            }
            try {
              Tracing.Sections.beginSection("EmojiCompat.MetadataRepo.create");
              metadataRepo = new p(typeface, o_2.a(buffer));
            } finally {
              Tracing.Sections.endSection();
            }
          } finally {
            Tracing.Sections.endSection();
          }
          // h is read again under the lock because it may have been cleared while loading. A null
          // h means the result is discarded.
          synchronized (loader.d) {
            final androidx.emoji2.text.g_2.h_2 callback = loader.h;
            if (callback != null) {
              callback.b(metadataRepo);
            }
          }
          // b runs on both the success path and the failure path.
          loader.b();
        } catch (final Throwable t3) {
          synchronized (loader.d) {
            final androidx.emoji2.text.g_2.h_2 callback = loader.h;
            if (callback != null) {
              callback.a(t3);
            }
          }
          loader.b();
        }
        return;
      case 5:
        final BuyerAppApplication buyerAppApplication = (BuyerAppApplication) e;
        // Runs when the app goes to the background.
        j_2.m("Gone to background");
        buyerAppApplication.inBackground = true;
        final AnalyticsTracker analyticsEvents = buyerAppApplication.analyticsEvents;
        analyticsEvents.setUserProperties();
        final Bundle bundle = new Bundle();
        final AnalyticsEvent sessionStart = AnalyticsEvent.SESSION_START;
        bundle.putString("action", AnalyticsTracker.truncateValue("SESSION_END"));
        analyticsEvents.firebaseAnalytics.logEvent(bundle, "LIFECYCLE");
        // SESSION_END is logged before sessionId is cleared, so it still carries session_id and
        // sequence.
        if (buyerAppApplication.appSessionState.config.eventLoggingEnabled) {
          buyerAppApplication.analyticsTracker.logEvent(AnalyticsEvent.SESSION_END.getCName());
        }
        final AnalyticsManager analyticsTracker = buyerAppApplication.analyticsTracker;
        // After this, logEvent stops adding session fields until a new session id is set.
        analyticsTracker.sessionId = null;
        analyticsTracker.sequence = 0L;
        synchronized (analyticsTracker) {
          analyticsTracker.ensureInitialized();
          Logger.getInstance().getClass();
          final Future sessionTask = analyticsTracker.sessionTask;
          if (sessionTask != null) {
            // cancel(true) also interrupts the session task if it is running.
            sessionTask.cancel(true);
          }
        }
        final AnalyticsManager manager = buyerAppApplication.analyticsTracker;
        manager.ensureInitialized();
        // Unlike sendSessionEvent, this upload has no five-minute throttle. It depends only on
        // network availability.
        if (!manager.isNetworkAvailable()) {
          Logger.getInstance().getClass();
        } else {
          final EventQueue sender = manager.sender;
          sender.executor.submit(new EventUploader(sender.database, sender.label, sender.name, sender.retryCount, sender.maxRetries, sender));
        }
        buyerAppApplication.tradeSessionManager.getClass();
        // The cleanup tasks are only queued on each manager's executor, and they run
        // asynchronously.
        buyerAppApplication.tradeSessionManager.execute(new StalePurgeTask(buyerAppApplication.tradeSessionManager));
        buyerAppApplication.tradeSessionManager.getClass();
        buyerAppApplication.tradeSessionManager.execute(new TrimHistoryTask(buyerAppApplication.tradeSessionManager));
        final IxlaNexStore vehicleDataManager = buyerAppApplication.vehicleDataManager;
        vehicleDataManager.getClass();
        vehicleDataManager.execute(new PruneExpiredVehiclesTask(vehicleDataManager));
        buyerAppApplication.networkMonitor.taskRunner.execute(new PurgeTask(buyerAppApplication.networkMonitor));
        buyerAppApplication.tradeSyncManager.getClass();
        buyerAppApplication.tradeSyncManager.execute(new RecentSearchTrimTask(buyerAppApplication.tradeSyncManager));
        buyerAppApplication.subscriptionManager.getClass();
        buyerAppApplication.subscriptionManager.execute(new PayOnlineConfirmationPurgeTask(buyerAppApplication.subscriptionManager));
        return;
      case 9:
        final OKTAMigrationWebViewActivity migrationActivity = (OKTAMigrationWebViewActivity) e;
        migrationActivity.binding.loadingView.setVisibility(4);
        return;
      case 10:
        final LoginActivity loginActivity = (LoginActivity) e;
        final DialogFragment loadingDialog = loginActivity.loadingDialog;
        if (loadingDialog != null) {
          // dismissAllowingStateLoss does not throw if the activity's state has already been
          // saved.
          loadingDialog.dismissAllowingStateLoss();
        }
        return;
      case 11:
        final OktaAuthCallback oktaAuthCallback = (OktaAuthCallback) e;
        final DialogFragment loadingDialog2 = oktaAuthCallback.activity.loadingDialog;
        if (loadingDialog2 != null) {
          loadingDialog2.dismissAllowingStateLoss();
        }
        // The loading dialog is dismissed first, then the error is shown.
        oktaAuthCallback.activity.showError(null, false);
        return;
      case 12:
        final AmgSearchResultsFragment amgSearchResultsFragment = (AmgSearchResultsFragment) e;
        amgSearchResultsFragment.viewPager.setVisibility(View.GONE);
        return;
      case 13:
        final GartaVanFragment gartaVanFragment = (GartaVanFragment) e;
        gartaVanFragment.contentView.invalidate();
        // With no bid request, the price rows are left unchanged. Only the content view is
        // invalidated.
        final BidRequest bidRequest = gartaVanFragment.bidRequest;
        if (bidRequest != null) {
          // summaryRow and subTotalRow are null-checked. The other rows are used as if always
          // present.
          if (bidRequest.getContext() != null) {
            final LabelPairRow summaryRow = gartaVanFragment.summaryRow;
            if (summaryRow != null) {
              summaryRow.setRightLabel(bidRequest.getContext().getLabel());
            }
            gartaVanFragment.buildPriceRows(bidRequest.getContext().getBasePrice(), bidRequest.getContext().getBuyerFee(), bidRequest.getContext().getOtherFees());
          }
          // The input row and the price row pass different digit arguments (0 and 2) for the same
          // price.
          gartaVanFragment.bidInputRow.setRightViewText(AppUtils.formatFloatCurrencyDigits(0, bidRequest.getPrice()));
          gartaVanFragment.priceRow.setRightLabel(AppUtils.formatFloatCurrencyDigits(2, bidRequest.getPrice()));
          final LabelPairRow subTotalRow = gartaVanFragment.subTotalRow;
          if (subTotalRow != null) {
            // calculateTotalPrice(false) fills the subtotal and calculateTotalPrice(true) fills
            // the total.
            subTotalRow.setRightLabel(gartaVanFragment.calculateTotalPrice(false));
          }
          gartaVanFragment.totalRow.setRightLabel(gartaVanFragment.calculateTotalPrice(true));
          // The text colour shows whether the bid is placed as an organization.
          if (bidRequest.getBuyingAsOrganization() != null) {
            gartaVanFragment.bestOfferRow.setRightLabel(bidRequest.getBuyingAsOrganization().getName());
            gartaVanFragment.bestOfferRow.getRightTextView().setTextColor(-16777216);
          } else {
            gartaVanFragment.bestOfferRow.getRightTextView().setTextColor(-7829368);
          }
        }
        return;
      case 14:
        final AuthCountryCallback authCountryCallback = (AuthCountryCallback) e;
        final CountrySelectionFragment fragment = authCountryCallback.fragment;
        fragment.onCountryChanged();
        return;
      case 15:
        DorveTroFragment.showAmgSearches((DorveTroFragment) e);
        return;
      case 17:
        final MyPurchasesProcessingFragment myPurchasesProcessingFragment = (MyPurchasesProcessingFragment) e;
        myPurchasesProcessingFragment.fetchPurchases();
        return;
      case 18:
        QuickSearchFragment.populateCriteria((QuickSearchFragment) e);
        return;
      case 19:
        final SimulcastFragment simulcastFragment = (SimulcastFragment) e;
        final CordovaWebView webView = simulcastFragment.webView;
        if (webView != null) {
          // String.valueOf turns a null qrCode into the text "null".
          webView.loadUrl(String.valueOf(simulcastFragment.qrCode));
        }
        // qrCode is cleared even when there is no web view, so a pending value is never loaded
        // later.
        simulcastFragment.qrCode = null;
        return;
      case 20:
        final BaseDetailsFragment baseDetailsFragment = (BaseDetailsFragment) e;
        // The progress bar is shown while the message and content are hidden.
        baseDetailsFragment.messageView.setVisibility(View.GONE);
        baseDetailsFragment.progressBar.setVisibility(View.VISIBLE);
        baseDetailsFragment.contentScroll.setVisibility(View.GONE);
        return;
      case 21:
        ((WebLoginFragment) e).getBinding().loadingView.setVisibility(View.VISIBLE);
        return;
    }
  }
}
