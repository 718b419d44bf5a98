/*
 * Stand-in for the Salesforce Marketing Cloud SDK's ModuleReadyHandler (see ../../MarketingCloudSdk.java):
 * gives its listener the ready module (a, the SDK's own short name).
 */
package com.salesforce.marketingcloud.sfmcsdk.modules;

public final class ModuleReadyHandler {
    private final ModuleReadyListener listener;

    public ModuleReadyHandler(ModuleReadyListener listener) {
        this.listener = listener;
    }

    public static void a(ModuleReadyHandler handler, ModuleInterface module) {
        handler.listener.ready(module);
    }
}
