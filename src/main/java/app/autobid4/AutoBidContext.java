/*
 * Carries the context for an auto bid on one vehicle: sale identifiers and timing, the
 * organizations and payment methods on offer, post-sale inspection info and the current auto-bid
 * settings. AutoBidState holds one and reads its vehicle id, conversation id, inspection options
 * and uscEvent flag to validate a bid and build request parameters. toString renders all fifteen
 * fields.
 */
package app.autobid4;

import app.bid.PaymentMethod;

import app.entity.BaseEntity;

import java.util.ArrayList;

import app.bid.ServiceUtils;

public final class AutoBidContext extends BaseEntity {
    private String abRulesDesktopText;
    private AutoBidInfo autoBidInfo;
    /**
     * Has a getter but no setter in this class; AutoBidState sends it as the conversationId
     * parameter only when it is non-empty.
     */
    private String conversationId;
    private String emailId;
    /**
     * eventGroupName and message have setters but no getters, so toString is their only reader
     * here.
     */
    private String eventGroupName;
    private String laneNumber;
    private String message;
    private ArrayList<IdNamePair> organizations;
    private ArrayList<PaymentMethod> paymentMethods;
    /**
     * A non-empty option list here makes AutoBidState.isValid demand a positive post-sale
     * inspection id; a null psiInfo or a null or empty list drops that rule.
     */
    private PsiInfo psiInfo;
    private String runNumber;
    private String scheduledSaleDateTime;
    private String status;
    /**
     * When true, AutoBidState.isValid also demands a positive payment method id.
     */
    private boolean uscEvent;
    /**
     * Sent by AutoBidState as vid in bid parameters and as vId in vehicle parameters; stays 0
     * until setVehicleId is called.
     */
    private int vehicleId;

    public final String getAbRulesDesktopText() {
        return this.abRulesDesktopText;
    }

    public final AutoBidInfo getAutoBidInfo() {
        return this.autoBidInfo;
    }

    public final String getConversationId() {
        return this.conversationId;
    }

    public final String getEmailId() {
        return this.emailId;
    }

    public final String getLaneNumber() {
        return this.laneNumber;
    }

    public final ArrayList<IdNamePair> getOrganizations() {
        return this.organizations;
    }

    public final ArrayList<PaymentMethod> getPaymentMethods() {
        return this.paymentMethods;
    }

    public final PsiInfo getPsiInfo() {
        return this.psiInfo;
    }

    public final String getRunNumber() {
        return this.runNumber;
    }

    public final String getScheduledSaleDateTime() {
        return this.scheduledSaleDateTime;
    }

    public final String getStatus() {
        return this.status;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final boolean isUscEvent() {
        return this.uscEvent;
    }

    public final void setAbRulesDesktopText(String str) {
        this.abRulesDesktopText = str;
    }

    public final void setAutoBidInfo(AutoBidInfo autoBidInfo) {
        this.autoBidInfo = autoBidInfo;
    }

    public final void setEmailId(String str) {
        this.emailId = str;
    }

    public final void setEventGroupName(String str) {
        this.eventGroupName = str;
    }

    public final void setLaneNumber(String str) {
        this.laneNumber = str;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setOrganizations(ArrayList<IdNamePair> arrayList) {
        this.organizations = arrayList;
    }

    public final void setPaymentMethods(ArrayList<PaymentMethod> arrayList) {
        this.paymentMethods = arrayList;
    }

    public final void setPsiInfo(PsiInfo psiInfo) {
        this.psiInfo = psiInfo;
    }

    public final void setRunNumber(String str) {
        this.runNumber = str;
    }

    public final void setScheduledSaleDateTime(String str) {
        this.scheduledSaleDateTime = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setUscEvent(boolean z) {
        this.uscEvent = z;
    }

    public final void setVehicleId(int i) {
        this.vehicleId = i;
    }

    @Override
    public final String toString() {
        // String fields are wrapped in single quotes: each appendWithSeparator call receives a
        // field, its closing quote and the label of the field that follows, so the label on each
        // line belongs to the next field.
        StringBuilder sb = ServiceUtils.startBuilder("AutoBidContext{conversationId='");
        ServiceUtils.appendWithSeparator(sb, this.conversationId, '\'', ", vehicleId=");
        sb.append(this.vehicleId);
        sb.append(", status='");
        ServiceUtils.appendWithSeparator(sb, this.status, '\'', ", message='");
        ServiceUtils.appendWithSeparator(sb, this.message, '\'', ", scheduledSaleDateTime='");
        ServiceUtils.appendWithSeparator(sb, this.scheduledSaleDateTime, '\'', ", runNumber='");
        ServiceUtils.appendWithSeparator(sb, this.runNumber, '\'', ", laneNumber='");
        ServiceUtils.appendWithSeparator(sb, this.laneNumber, '\'', ", eventGroupName='");
        ServiceUtils.appendWithSeparator(sb, this.eventGroupName, '\'', ", emailId='");
        ServiceUtils.appendWithSeparator(sb, this.emailId, '\'', ", abRulesDesktopText='");
        ServiceUtils.appendWithSeparator(sb, this.abRulesDesktopText, '\'', ", organizations=");
        // Lists and nested objects print through their own toString, and a null one prints as
        // null.
        sb.append(this.organizations);
        sb.append(", psiInfo=");
        sb.append(this.psiInfo);
        sb.append(", autoBidInfo=");
        sb.append(this.autoBidInfo);
        sb.append(", uscEvent=");
        sb.append(this.uscEvent);
        sb.append(", paymentMethods=");
        sb.append(this.paymentMethods);
        sb.append('}');
        return sb.toString();
    }
}
