/*
 * Holds one tire's condition data as nullable strings with plain getters and setters.
 * isTireConditionOnly separates a record that carries only the free-text description from one with
 * any structured detail. toString lists every field for logging. No value is parsed or checked, so
 * numbers and flags keep whatever text was set.
 */
package app.tires;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class TireCondition extends BaseEntity
{
    /**
     * Every field is a String, including isWinterTire and treadDepth, and null means "not
     * supplied".
     */
    private String condition;
    private String isWinterTire;
    private String maker;
    private String tireConditionDesc;
    private String tireSize;
    private String treadDepth;
    private String wheelSize;
    private String wheelType;

    public final String getCondition() {
        return this.condition;
    }

    public final String getIsWinterTire() {
        return this.isWinterTire;
    }

    public final String getMaker() {
        return this.maker;
    }

    public final String getTireConditionDesc() {
        return this.tireConditionDesc;
    }

    public final String getTireSize() {
        return this.tireSize;
    }

    public final String getTreadDepth() {
        return this.treadDepth;
    }

    public final String getWheelSize() {
        return this.wheelSize;
    }

    public final String getWheelType() {
        return this.wheelType;
    }

    /**
     * Requires the description and requires all seven other fields to be null. For example, desc
     * "Good" with everything else null gives true, adding treadDepth "6/32" gives false, and a
     * null desc gives false even when all other fields are null.
     */
    public final boolean isTireConditionOnly() {
        return this.tireConditionDesc != null && this.treadDepth == null && this.maker == null && this.condition == null && this.wheelSize == null && this.tireSize == null && this.wheelType == null && this.isWinterTire == null;
    }

    public final void setCondition(String condition) {
        this.condition = condition;
    }

    public final void setIsWinterTire(String isWinterTire) {
        this.isWinterTire = isWinterTire;
    }

    @Override
    public final String toString() {
        // Fields appear with the description first. The builder and the isWinterTire value are
        // handed to SharedSteps.appendStringAndString along with the closing bracket.
        return SharedSteps.appendStringAndString(ServiceUtils.startBuilder("TireCondition [tireConditionDesc=").append(this.tireConditionDesc).append(", treadDepth=").append(this.treadDepth).append(", maker=").append(this.maker).append(", condition=").append(this.condition).append(", wheelSize=").append(this.wheelSize).append(", tireSize=").append(this.tireSize).append(", wheelType=").append(this.wheelType).append(", isWinterTire="), this.isWinterTire, "]");
    }

    public final void setMaker(String maker) {
        this.maker = maker;
    }

    public final void setTireConditionDesc(String tireConditionDesc) {
        this.tireConditionDesc = tireConditionDesc;
    }

    public final void setTireSize(String tireSize) {
        this.tireSize = tireSize;
    }

    public final void setTreadDepth(String treadDepth) {
        this.treadDepth = treadDepth;
    }

    public final void setWheelSize(String wheelSize) {
        this.wheelSize = wheelSize;
    }

    public final void setWheelType(String wheelType) {
        this.wheelType = wheelType;
    }
}
