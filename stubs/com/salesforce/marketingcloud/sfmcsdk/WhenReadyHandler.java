/*
 * Stand-in for the Salesforce Marketing Cloud SDK's WhenReadyHandler (see ../MarketingCloudSdk.java):
 * gives its listener the ready SDK (a, the SDK's own short name).
 */
package com.salesforce.marketingcloud.sfmcsdk;

public final class WhenReadyHandler {
    private final SFMCSdkReadyListener listener;

    public WhenReadyHandler(SFMCSdkReadyListener listener) {
        this.listener = listener;
    }

    public static void a(WhenReadyHandler handler, SFMCSdk sdk) {
        handler.listener.ready(sdk);
    }
}
