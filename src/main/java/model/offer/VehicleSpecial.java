/*
 * Describes one special under a promotionsId: a name, a description, a coupon code, a document
 * location, and start and end times that isActive compares against the clock.
 */
package model.offer;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class VehicleSpecial extends BaseEntity {
    private String couponCode;
    private String docLocation;
    private long endDate;
    private String name;
    private long promotionsId;
    private String specialDescription;
    private long startDate;

    public final String getCouponCode() {
        return couponCode;
    }

    public final String getDocLocation() {
        return docLocation;
    }

    public final long getEndDate() {
        return endDate;
    }

    public final String getName() {
        return name;
    }

    public final String getSpecialDescription() {
        return specialDescription;
    }

    public final long getStartDate() {
        return startDate;
    }

    /**
     * Both bounds are inclusive and compared as epoch milliseconds. For example, startDate 1000
     * and endDate 2000 give true at 2000 and false at 2001. The clock is read twice, once for each
     * bound. With both dates left at 0, the result is false at any time after the epoch.
     */
    public final boolean isActive() {
        return System.currentTimeMillis() >= startDate && System.currentTimeMillis() <= endDate;
    }

    public final void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public final void setDocLocation(String docLocation) {
        this.docLocation = docLocation;
    }

    public final void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        // Prints every field, including startDate and endDate as raw millisecond numbers and
        // promotionsId.
        return SharedSteps.appendStringAndString(ServiceUtils.startBuilder("Special [name=").append(name).append(", specialDescription=").append(specialDescription).append(", startDate=").append(startDate).append(", endDate=").append(endDate).append(", docLocation=").append(docLocation).append(", promotionsId=").append(promotionsId).append(", couponCode="), couponCode, "]");
    }

    public final void setPromotionsId(long promotionsId) {
        this.promotionsId = promotionsId;
    }

    public final void setSpecialDescription(String specialDescription) {
        this.specialDescription = specialDescription;
    }

    public final void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
