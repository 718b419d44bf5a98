/*
 * Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudConfig (see MarketingCloudSdk.java):
 * only the two hand-overs, under the SDK's own short names, that the app's code calls: each gives the
 * listener the ready SDK.
 */
package com.salesforce.marketingcloud;

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyListener;

public final class MarketingCloudConfig {

    private MarketingCloudConfig() {
    }

    public static void a(ModuleReadyListener listener, MarketingCloudSdk sdk) {
        listener.ready(sdk);
    }

    public static void b(ModuleReadyListener listener, InitializationStatus status) {
        listener.ready(MarketingCloudSdk.getInstance());
    }
}
