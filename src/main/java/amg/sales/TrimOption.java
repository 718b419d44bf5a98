/*
 * Gives this package its own VehicleTrim type, used as YmmtFilter's trim; each constructor only
 * forwards its arguments to VehicleTrim.
 */
package amg.sales;

import app.inventory.VehicleTrim;

public final class TrimOption extends VehicleTrim {
    public TrimOption() {
        super();
    }

    public TrimOption(final String name, final String value) {
        super(name, value);
    }

    public TrimOption(final String trim, final String id, final String year) {
        super(trim, id, year);
    }
}
