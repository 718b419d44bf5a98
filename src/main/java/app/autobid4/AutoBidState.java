/*
 * Collects a user's auto-bid choices for one vehicle on top of an AutoBidContext: organization,
 * inspection option, price, payment method and email confirmation. isValid checks those choices
 * against the context's rules, and toBidParams and toVehicleParams turn the state into maps of
 * string values. reset clears the choices back to -1 or false while keeping context and vehicle.
 */
package app.autobid4;

import android.text.TextUtils;

import app.bid.ServiceUtils;

import app.vehicle4.Vehicle;

import app.entity.BaseEntity;

import java.util.HashMap;

public final class AutoBidState extends BaseEntity {
    /**
     * Written only by reset, which sets it to -1, and read only by toString.
     */
    private int bidIncrement;
    private AutoBidContext context;
    private boolean didChangeOrganizationId;
    private boolean emailConfirmation;
    /**
     * Ids and prices start at 0 from field defaults and become -1 after reset; isValid rejects
     * both because it requires values above zero.
     */
    private long organizationId;
    private int originalPrice;
    private long paymentMethodId;
    private int postSaleInspectionId;
    private int price;
    private Vehicle vehicle;

    public final AutoBidContext getContext() {
        return this.context;
    }

    public final long getOrganizationId() {
        return this.organizationId;
    }

    public final int getOriginalPrice() {
        return this.originalPrice;
    }

    public final long getPaymentMethodId() {
        return this.paymentMethodId;
    }

    public final int getPostSaleInspectionId() {
        return this.postSaleInspectionId;
    }

    public final int getPrice() {
        return this.price;
    }

    public final Vehicle getVehicle() {
        return this.vehicle;
    }

    public final boolean isDidChangeOrganizationId() {
        return this.didChangeOrganizationId;
    }

    public final boolean isEmailConfirmation() {
        return this.emailConfirmation;
    }

    /**
     * Passes only when organizationId and price are positive, postSaleInspectionId is positive
     * whenever the context offers inspection options, and paymentMethodId is positive for a
     * uscEvent context. With no context only the organization and price checks apply; e.g. orgId
     * 12, price 5000, no options and uscEvent false gives true.
     */
    public final boolean isValid() {
        if (this.organizationId <= 0) {
            return false;
        }
        AutoBidContext autoBidContext = this.context;
        if (autoBidContext != null && autoBidContext.getPsiInfo() != null && this.context.getPsiInfo().getPsiOptions() != null && this.context.getPsiInfo().getPsiOptions().size() > 0 && this.postSaleInspectionId <= 0) {
            return false;
        }
        AutoBidContext autoBidContext2 = this.context;
        return (autoBidContext2 == null || !autoBidContext2.isUscEvent() || this.paymentMethodId > 0) && this.price > 0;
    }

    /**
     * Context and vehicle are left untouched; right after reset isValid returns false because
     * organizationId is -1.
     */
    public final void reset() {
        this.organizationId = -1L;
        this.postSaleInspectionId = -1;
        this.price = -1;
        this.originalPrice = -1;
        this.bidIncrement = -1;
        this.emailConfirmation = false;
        this.didChangeOrganizationId = false;
        this.paymentMethodId = -1L;
    }

    public final void setContext(AutoBidContext autoBidContext) {
        this.context = autoBidContext;
    }

    public final void setDidChangeOrganizationId(boolean z) {
        this.didChangeOrganizationId = z;
    }

    public final void setEmailConfirmation(boolean z) {
        this.emailConfirmation = z;
    }

    public final void setOrganizationId(long j) {
        this.organizationId = j;
    }

    public final void setOriginalPrice(int i) {
        this.originalPrice = i;
    }

    public final void setPaymentMethodId(long j) {
        this.paymentMethodId = j;
    }

    public final void setPostSaleInspectionId(int i) {
        this.postSaleInspectionId = i;
    }

    public final void setPrice(int i) {
        this.price = i;
    }

    public final void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Needs a non-null context, which it dereferences. vid, orgid and bidAmountEntered are always
     * put, so after reset they read "-1"; psi and pmid appear only when positive and notify only
     * when emailConfirmation is set. Example: orgId 12, price 5000, psi -1, pmid 3 gives vid,
     * orgid "12", bidAmountEntered "5000" and pmid "3".
     */
    public final HashMap<String, Object> toBidParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(this.context.getConversationId())) {
            hashMap.put("conversationId", this.context.getConversationId());
        }
        hashMap.put("vid", String.valueOf(this.context.getVehicleId()));
        hashMap.put("orgid", String.valueOf(this.organizationId));
        hashMap.put("bidAmountEntered", String.valueOf(this.price));
        int postSaleInspection = this.postSaleInspectionId;
        if (postSaleInspection > 0) {
            hashMap.put("psi", String.valueOf(postSaleInspection));
        }
        if (this.emailConfirmation) {
            hashMap.put("notify", "true");
        }
        long paymentMethod = this.paymentMethodId;
        if (paymentMethod > 0) {
            hashMap.put("pmid", String.valueOf(paymentMethod));
        }
        return hashMap;
    }

    /**
     * Also needs a non-null context; the vehicle key here is vId, spelled differently from the vid
     * key of toBidParams.
     */
    public final HashMap<String, Object> toVehicleParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(this.context.getConversationId())) {
            hashMap.put("conversationId", this.context.getConversationId());
        }
        hashMap.put("vId", String.valueOf(this.context.getVehicleId()));
        return hashMap;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ServiceUtils.startBuilder("AutoBidState{context=");
        sb.append(this.context);
        sb.append(", vehicle=");
        sb.append(this.vehicle);
        sb.append(", organizationId=");
        sb.append(this.organizationId);
        sb.append(", postSaleInspectionId=");
        sb.append(this.postSaleInspectionId);
        sb.append(", price=");
        sb.append(this.price);
        sb.append(", originalPrice=");
        sb.append(this.originalPrice);
        sb.append(", bidIncrement=");
        sb.append(this.bidIncrement);
        sb.append(", emailConfirmation=");
        sb.append(this.emailConfirmation);
        sb.append(", paymentMethodId=");
        sb.append(this.paymentMethodId);
        sb.append('}');
        return sb.toString();
    }
}
