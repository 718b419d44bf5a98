/*
 * Pairs one SoldStats summary with the list of Vehicle records it covers. The getters and setters
 * hand over references, not copies, so changes a caller makes to the list after setVehicles show
 * up here.
 */
package amg.sales;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;
import java.util.ArrayList;

public final class SoldTransaction extends BaseEntity {
    private SoldStats stats;
    private ArrayList<Vehicle> vehicles;

    public final SoldStats getStats() {
        return stats;
    }

    public final ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }

    public final void setStats(final SoldStats stats) {
        this.stats = stats;
    }

    public final void setVehicles(final ArrayList<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    @Override
    public final String toString() {
        // The label is the literal AMGSoldTransaction rather than the class name, and stats
        // contributes its own toString output.
        return androidx.emoji2.text.SharedSteps.appendObjectAndString(ServiceUtils.startBuilder("AMGSoldTransaction [stats=").append(stats)
                .append(", vehicles="), vehicles, "]");
    }
}
