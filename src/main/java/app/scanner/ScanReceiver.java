/*
 * Receives scanner broadcasts and turns each known action into an analytics call on its host.
 * Every branch casts the host to LegacyController, so the host must be one whenever a matching
 * action arrives. Actions that match none of the branches are ignored.
 */
package app.scanner;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.analytics3.ParamKey;


import app.legacy.LegacyController;

import app.screens.ScreenName;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

public final class ScanReceiver extends BroadcastReceiver {
    public ScanHost host;

    public ScanReceiver(ScanHost scanHost) {
        this.host = scanHost;
    }

    /**
     * Declares no methods. It only types the host passed to the constructor.
     */
    public interface ScanHost {
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // The barcode and symbology stay null when the intent has no extras. The barcode is logged
        // through the callback under the VIN parameter key, and the symbology is logged through
        // pictureService as a scanner event.
        if ("BAR_CODE_SCANNED_BROADCAST".equals(intent.getAction())) {
            BaseBundle extras = intent.getExtras();
            String barcode = null;
            String symbology = null;
            if (extras != null) {
                barcode = extras.getString("BAR_CODE_KEY");
                symbology = extras.getString("SYMBOLOGY_KEY");
            }
            LegacyController legacyController = (LegacyController) this.host;
            legacyController.callback.logEvent("SCANNED", ParamKey.VIN.getKey(), barcode);
            legacyController.pictureService.logEvent(AnalyticsCategory.SCANNER.getCName(), AnalyticsEvent.SCANNED.getCName(), symbology);
        } else if ("MANUAL_ENTRY_BROADCAST".equals(intent.getAction())) {
            ((LegacyController) this.host).pictureService.logActionEvent(AnalyticsCategory.SCANNER, AnalyticsEvent.MANUAL_ENTRY);
        } else if ("SCANNER_CANCELLED_BROADCAST".equals(intent.getAction())) {
            LegacyController cancelledController = (LegacyController) this.host;
            cancelledController.pictureService.logActionEvent(AnalyticsCategory.SCANNER, AnalyticsEvent.SCAN_CANCELLED);
        } else if ("MANUAL_ENTRY_SCREEN_VIEW_BROADCAST".equals(intent.getAction())) {
            ((LegacyController) this.host).pictureService.trackMainScreen(null, ScreenName.SCANNER_MANUAL_ENTRY);
        } else if ("HELP_SCREEN_VIEW_BROADCAST".equals(intent.getAction())) {
            ((LegacyController) this.host).pictureService.trackMainScreen(null, ScreenName.SCANNER_HELP);
        }
    }
}
