/*
 * Runnable holding one activity; when run, it calls setRefreshing(false) on that activity's
 * mRefreshLayout, so the call can be posted to stop the refresh indicator later.
 */
package app.bridge;

import com.valnevex.marketplace.ui.activities.external.CarfaxWebviewActivity;

public final class CarfaxRefreshRunnable implements Runnable {
    public final CarfaxWebviewActivity activity;

    public CarfaxRefreshRunnable(CarfaxWebviewActivity carfaxWebviewActivity) {
        this.activity = carfaxWebviewActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.mRefreshLayout.setRefreshing(false);
    }
}
