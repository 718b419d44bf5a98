/*
 * Holds one auto bid's settings as plain fields: amount, active and notification flags, and event,
 * organization and inspection option ids. AutoBidContext carries one, and toString renders all six
 * fields in a bracketed list.
 */
package app.autobid4;

import app.bid.ServiceUtils;

import app.entity.BaseEntity;

public final class AutoBidInfo extends BaseEntity {
    private int autoBidAmount;
    private boolean autoBidIsActive;
    private boolean laiNotification;
    /**
     * Has a setter but no getter; only toString reads it here.
     */
    private int lbEventId;
    private int orgId;
    /**
     * An int here, while AutoBidResponse keeps psiOption as a String.
     */
    private int psiOption;

    public final int getAutoBidAmount() {
        return this.autoBidAmount;
    }

    public final int getOrgId() {
        return this.orgId;
    }

    public final int getPsiOption() {
        return this.psiOption;
    }

    public final boolean isAutoBidIsActive() {
        return this.autoBidIsActive;
    }

    public final boolean isLaiNotification() {
        return this.laiNotification;
    }

    public final void setAutoBidAmount(int i) {
        this.autoBidAmount = i;
    }

    public final void setAutoBidIsActive(boolean z) {
        this.autoBidIsActive = z;
    }

    public final void setLaiNotification(boolean z) {
        this.laiNotification = z;
    }

    public final void setLbEventId(int i) {
        this.lbEventId = i;
    }

    public final void setOrgId(int i) {
        this.orgId = i;
    }

    public final void setPsiOption(int i) {
        this.psiOption = i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ServiceUtils.startBuilder("AutoBidInfo [autoBidAmount=");
        sb.append(this.autoBidAmount);
        sb.append(", autoBidIsActive=");
        sb.append(this.autoBidIsActive);
        sb.append(", laiNotification=");
        sb.append(this.laiNotification);
        sb.append(", lbEventId=");
        sb.append(this.lbEventId);
        sb.append(", orgId=");
        sb.append(this.orgId);
        sb.append(", psiOption=");
        // The last value and the closing bracket are passed to appendIntAndString, whose result is
        // the returned string.
        return ServiceUtils.appendIntAndString(sb, this.psiOption, "]");
    }
}
