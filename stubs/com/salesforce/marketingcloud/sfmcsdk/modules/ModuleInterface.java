/*
 * Stand-in for the Salesforce Marketing Cloud SDK's ModuleInterface (see ../../MarketingCloudSdk.java).
 */
package com.salesforce.marketingcloud.sfmcsdk.modules;

public interface ModuleInterface {
}
