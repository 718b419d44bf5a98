/*
 * Carries one payment option: its id and name, a fee, the available credit as text, and flags for
 * sufficient purchased credit, showing the credit, and being disabled for the selected service.
 * Values come in through the setters, only the id and name can be read back through getters, and
 * toString prints every field.
 */
package app.bid;

import java.util.ArrayList;

import app.entity.BaseEntity;

public final class PaymentMethod extends BaseEntity {
    /**
     * Kept as a string, so any formatting or currency text is stored as given and never parsed
     * here.
     */
    private String availableCredit;
    private ArrayList<Object> dealerOrgDetails;
    /**
     * Set per selected service, so the same method can be enabled for one service and disabled for
     * another.
     */
    private boolean disabledForSelectedService;
    /**
     * A plain int with no unit or range enforced here; zero is a valid value.
     */
    private int fee;
    private boolean hasSufficientPurchasedCredit;
    private String name;
    private String paymentId;
    private boolean showAvailableCredit;

    public final String getName() {
        return this.name;
    }

    public final String getPaymentId() {
        return this.paymentId;
    }

    public final void setAvailableCredit(String availableCredit) {
        this.availableCredit = availableCredit;
    }

    public final void setDisabledForSelectedService(boolean disabledForSelectedService) {
        this.disabledForSelectedService = disabledForSelectedService;
    }

    public final void setFee(int fee) {
        this.fee = fee;
    }

    public final void setHasSufficientPurchasedCredit(boolean hasSufficientPurchasedCredit) {
        this.hasSufficientPurchasedCredit = hasSufficientPurchasedCredit;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public final void setShowAvailableCredit(boolean showAvailableCredit) {
        this.showAvailableCredit = showAvailableCredit;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ServiceUtils.startBuilder("PaymentMethod [paymentId=");
        sb.append(this.paymentId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", fee=");
        sb.append(this.fee);
        sb.append(", availableCredit=");
        sb.append(this.availableCredit);
        sb.append(", hasSufficientPurchasedCredit=");
        sb.append(this.hasSufficientPurchasedCredit);
        sb.append(", showAvailableCredit=");
        sb.append(this.showAvailableCredit);
        sb.append(", disabledForSelectedService=");
        sb.append(this.disabledForSelectedService);
        sb.append(", dealerOrgDetails=");
        // The dealer org details list and the closing bracket are handed to a shared helper, and
        // its result is returned as the finished string.
        return androidx.emoji2.text.SharedSteps.appendObjectAndString(sb, this.dealerOrgDetails, "]");
    }
}
