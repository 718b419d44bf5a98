/*
 * Stand-in for the Salesforce Marketing Cloud SDK's SFMCSdkReadyListener (see ../MarketingCloudSdk.java).
 */
package com.salesforce.marketingcloud.sfmcsdk;

public interface SFMCSdkReadyListener {
    void ready(SFMCSdk sdk);
}
