/*
 * Groups the tire conditions of one vehicle, identified by vid, and answers whether any exist and
 * whether the first one carries only a description.
 */
package app.tires;

import androidx.emoji2.text.SharedSteps;

import java.util.ArrayList;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class VehicleTireConditions extends BaseEntity
{
    private ArrayList<TireCondition> tireConditions;
    private long vid;

    public final ArrayList<TireCondition> getTireConditions() {
        return this.tireConditions;
    }

    public final long getVid() {
        return this.vid;
    }

    public final boolean hasTireConditions() {
        ArrayList<TireCondition> tireConditions = this.tireConditions;
        // Both a null list and an empty list count as having no tire conditions.
        return tireConditions != null && tireConditions.size() > 0;
    }

    /**
     * Only the first entry is checked. For example, [descOnly, full] gives true and [full,
     * descOnly] gives false, while a null or empty list gives false.
     */
    public final boolean isFirstTireConditionOnly() {
        ArrayList<TireCondition> tireConditions = this.tireConditions;
        if (tireConditions != null && tireConditions.size() > 0) {
            return this.tireConditions.get(0).isTireConditionOnly();
        }
        return false;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up here.
     */
    public final void setTireConditions(ArrayList<TireCondition> tireConditions) {
        this.tireConditions = tireConditions;
    }

    public final void setVid(long vid) {
        this.vid = vid;
    }

    @Override
    public final String toString() {
        // vid and the list are printed, with the list and the closing bracket appended by
        // SharedSteps.appendObjectAndString.
        return SharedSteps.appendObjectAndString(ServiceUtils.startBuilder("TireConditions [vid=").append(this.vid).append(", tireConditions="), this.tireConditions, "]");
    }
}
