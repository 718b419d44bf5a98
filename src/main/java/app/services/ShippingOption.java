/*
 * Plain data holder for one shipping option: move type id, fee, incentive, minimum and maximum
 * ETA, and distance. Each is kept as a String with a getter and a setter, and nothing is parsed or
 * validated, so a fee keeps whatever text was set.
 */
package app.services;

import app.entity.BaseEntity;

public class ShippingOption extends BaseEntity {

    private String moveTypeId;
    private String fee;
    private String incentive;
    private String minETA;
    private String maxETA;
    private String distance;

    public String getMoveTypeId() {
        return moveTypeId;
    }

    public void setMoveTypeId(String moveTypeId) {
        this.moveTypeId = moveTypeId;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getIncentive() {
        return incentive;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    public String getMinETA() {
        return minETA;
    }

    public void setMinETA(String minETA) {
        this.minETA = minETA;
    }

    public String getMaxETA() {
        return maxETA;
    }

    public void setMaxETA(String maxETA) {
        this.maxETA = maxETA;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Labels itself ShippingOptions and prints the fields in declaration order, with unset
        // ones as null, so a new instance gives ShippingOptions [moveTypeId=null, fee=null,
        // incentive=null, minETA=null, maxETA=null, distance=null].
        sb.append("ShippingOptions [moveTypeId=").append(moveTypeId)
                .append(", fee=").append(fee)
                .append(", incentive=").append(incentive)
                .append(", minETA=").append(minETA)
                .append(", maxETA=").append(maxETA)
                .append(", distance=").append(distance)
                .append("]");
        return sb.toString();
    }

}
