/*
 * Stand-in for the Salesforce Marketing Cloud SDK's InitializationStatus (see MarketingCloudSdk.java).
 */
package com.salesforce.marketingcloud;

public final class InitializationStatus {
}
