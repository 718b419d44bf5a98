/*
 * Describes a promotion by its text and an end time, and reports whether it is still running by
 * comparing that time with the clock.
 */
package app.auction.liveblock;

import app.entity.BaseEntity;

public final class Promotion extends BaseEntity {

    private String desc;
    private long endDate;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * Compares with System.currentTimeMillis, so endDate is read as epoch milliseconds; the
     * promotion stays active through its exact end millisecond, and an unset endDate of 0 reads as
     * inactive.
     */
    public boolean isActive(){
        return (System.currentTimeMillis() <= endDate);
    }

    @Override
    public String toString(){
        return "Promotion [" + "desc=" + desc + ", endDate=" + endDate + "]";
    }

}
