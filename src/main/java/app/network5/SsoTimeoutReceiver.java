/*
 * Decides whether a failed HTTP operation ends the session as an SSO timeout. The URL and the
 * error come from intent extras. The application logs an SSO timeout event and logs out with the
 * error only when the error is unauthorized, SSO is enabled in the application's config, and the
 * URL matches none of the excluded endpoint patterns.
 */
package app.network5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.model.ServiceError;

import com.valnevex.marketplace.application.BuyerAppApplication;

public final class SsoTimeoutReceiver extends BroadcastReceiver {
    public final SsoAppRef listener;

    public interface SsoAppRef {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        String url = null;
        ServiceError error;
        // Without extras, url and error both stay null and nothing happens. If the extras lack the
        // URL key, url is null and every exclusion flag is false, so an unauthorized error can
        // still cause a logout.
        if (extras != null) {
            url = intent.getExtras().getString("HTTP_OPERATION_URL_KEY");
            error = (ServiceError) extras.get("HTTP_OPERATION_ERROR_KEY");
        } else {
            error = null;
        }
        BuyerAppApplication bidAuctionApplication = (BuyerAppApplication) this.listener;
        // getClass() on a null listener throws NullPointerException here, before any checks run.
        bidAuctionApplication.getClass();
        // Errors from these endpoints never count as an SSO timeout.
        boolean isPaymentOptions = url != null && url.endsWith("paymentoptions");
        boolean isDeviceOrSubscription = url != null && (url.endsWith("device") || url.endsWith("subscription"));
        boolean isJwt = url != null && url.contains("jwt");
        boolean isLoginContext = url != null && (url.contains("/login-context-web-api/nwjwt.js") || url.contains("/login-context-web-api/nwuserinfocontext.json") || url.contains("/api/iam/login/token"));
        boolean isContactId = url != null && url.contains("contactid");
        // The checks and the logout hold the application's monitor, so they don't interleave with
        // other code synchronized on that instance.
        synchronized (bidAuctionApplication) {
            if (error != null) {
                // Example: with SSO enabled, an unauthorized error for a URL ending in /orders
                // logs out. The same error for a URL ending in device, or for one containing jwt,
                // does not.
                if (error.isUnauthorized() && bidAuctionApplication.appSessionState.config.ssoEnabled && !isPaymentOptions) {
                    if (!isDeviceOrSubscription) {
                        if (!isJwt) {
                            if (!isLoginContext && !isContactId) {
                                bidAuctionApplication.analyticsEvents.logActionEvent(AnalyticsCategory.LIFECYCLE, AnalyticsEvent.SSO_TIMEOUT);
                                bidAuctionApplication.appLifecycleState.logout(error);
                            }
                        }
                    }
                }
            }
        }
    }

    public SsoTimeoutReceiver(SsoAppRef ssoAppRef) {
        this.listener = ssoAppRef;
    }
}
