/*
 * Lists top-level app screens, each paired with a fixed display label; getName and toString both
 * return that label, so printing or concatenating BID_BUY yields "Bid/Buy" rather than the
 * constant's identifier.
 */
package app.screens;

public enum AppScreen {
    RUN_LIST_SEARCH("Run List Search"),
    GLOBAL_SEARCH("Global Search"),
    WATCH_LIST("Watch List"),
    AMG("AMG"),
    LOCATIONS("Locations"),
    LIVE_BLOCK("LiveBlock"),
    LEGAL("Legal"),
    VEHICLE_DETAILS("Vehicle Details"),
    VIN_SCAN("VIN Scan"),
    QR_CODE_SCANNER("QR Code Scanner"),
    MY_PURCHASES("My Purchases"),
    HOME_SCREEN("Home Screen"),
    BID_BUY("Bid/Buy"),
    ONBOARDING("Onboarding"),
    SIMULCAST("Simulcast"),
    WEB_VIEW("WebView");

    private final String name;

    AppScreen(final String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }


    @Override
    public final String toString() {
        return name;
    }
}
