/*
 * Names analytics parameters; each constant carries its key string, which getKey and toString both
 * return unchanged, so a constant can stand in for the key.
 */
package app.analytics3;

public enum ParamKey {
    SYMBOLOGY("symbology"),
    VIN("vin"),
    CURRENT_VERSION("current_version"),
    NEW_VERSION("new_version"),
    VEHICLE_ID("vid"),
    PRICE("price"),
    WATCH_LIST_AREA("From");

    private String key;

    ParamKey(String str) {
        this.key = str;
    }

    public final String getKey() {
        return this.key;
    }

    @Override
    public final String toString() {
        return this.key;
    }
}
