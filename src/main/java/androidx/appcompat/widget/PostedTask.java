package androidx.appcompat.widget;

import android.view.View;

import app.analytics.AnalyticsManager;
import app.events.upload.EventUploader;
import app.home.recent.RecentLocationsFragment;
import app.watchlist2.WatchListFragment;
import torronor.TorroNorFragment;
import com.valnevex.marketplace.application.BuyerAppApplication;
import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity;
import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;
import vehicledetails.BaseDetailsFragment;

/**
 * A single Runnable whose behaviour is chosen by kind. The target must be the type that kind
 * casts to, or run throws ClassCastException.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostedTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                // The end of startSession: one more session started in this process, counted on
                // the main thread from MIN_SESSION_ID_SENTINEL (onCreate).
                ((BuyerAppApplication) target).startCount++;
                return;
            case 4:
                // Page load started: the loading indicator shows until the page finishes.
                ((ValnevexClearWebViewActivity) target).binding.loadingIndicator.setVisibility(View.VISIBLE);
                return;
            case 5:
                ((OKTAMigrationWebViewActivity) target).binding.loadingView.setVisibility(View.VISIBLE);
                return;
            case 8:
                RecentLocationsFragment.showRecentLocations((RecentLocationsFragment) target);
                return;
            case 10:
                BaseDetailsFragment.showContent((BaseDetailsFragment) target);
                return;
            case 11:
                // Back on screen: the pager returns to the section that was selected.
                final WatchListFragment watchListFragment = (WatchListFragment) target;
                watchListFragment.pager.setCurrentItem(watchListFragment.currentSection);
                return;
            case 12:
                // The download behind the web page failed.
                ((TorroNorFragment) target).showDownloadFailed();
                return;
            case 19:
                // The periodic flush of the logged events.
                ((AnalyticsManager) target).sendSessionEvent();
                return;
            case 20:
                // Every 300 s the analytics upload may try again after 10 failures.
                ((app.events.upload.EventUploader) target).failureCount = 0;
                return;
            default:
                throw new IllegalStateException("No task of kind " + kind);
        }
    }
}
