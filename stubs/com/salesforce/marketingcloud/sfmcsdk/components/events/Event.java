/*
 * Stand-in for the Salesforce Marketing Cloud SDK's Event (see ../../../MarketingCloudSdk.java).
 */
package com.salesforce.marketingcloud.sfmcsdk.components.events;

public interface Event {
}
