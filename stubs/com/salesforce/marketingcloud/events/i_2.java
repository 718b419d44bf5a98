/*
 * Stand-in for the Salesforce Marketing Cloud SDK's event hand-over, under the short name that the
 * app's code calls (see ../MarketingCloudSdk.java): the stand-in sends events nowhere, it logs them.
 */
package com.salesforce.marketingcloud.events;

import android.util.Log;

import com.salesforce.marketingcloud.MarketingCloudSdk;

public final class i_2 {

    private i_2() {
    }

    public static void c(Event event, MarketingCloudSdk sdk) {
        Log.d("MarketingCloudSdk", "event " + event);
    }
}
