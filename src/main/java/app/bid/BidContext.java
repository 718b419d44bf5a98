/*
 * Holds a bid purchase: a PurchaseContext with no state of its own that uses the inherited bid
 * price as its amount. getBidType returns that price, getAmountKey names it "amount", and
 * getDisplayName returns "bidAmountEntered". The same label text also opens the toString output.
 * toString lists the bid price, then the inherited getter results and identity details in
 * brackets.
 */
package app.bid;

import reporting.ErrorReporter;

public final class BidContext extends PurchaseContext {
    @Override
    public final int getBidType() {
        // The amount is read from the inherited bid price on every call, so it follows any later
        // change to that price without a separate setter.
        return getBidPrice2();
    }

    @Override
    public final String toString() {
        // Passes "bidAmountEntered", the same text getDisplayName returns, into the opening of the
        // string, followed by a label for the price.
        StringBuilder sb = ErrorReporter.startBuilderTriple("BidContext [getSubmitAmountKey()=", "bidAmountEntered", ", getPrice()=");
        // The bid price appears twice in the output: here as the headline price and again under
        // the bid price label further down.
        sb.append(getBidPrice2());
        sb.append(", getTransportationOptions()=");
        sb.append(getSelectedServices());
        sb.append(", getTitleTransferOptions()=");
        sb.append(getActiveServices(true));
        sb.append(", getPostSaleInspectionOptions()=");
        sb.append(getServices());
        sb.append(", getPostSaleInspectionOptionsDetailed()=");
        sb.append(getServiceOptions());
        sb.append(", getBuyBackGuarantees()=");
        sb.append(getQualifiedServiceTypes());
        sb.append(", getInspectionName()=");
        sb.append(getInspectionOptionsResId());
        sb.append(", getInspectionOptionsStrings()=");
        sb.append(getInspectionOptionResId());
        sb.append(", getConversationId()=");
        sb.append(getConversationId2());
        sb.append(", getAuctionId()=");
        sb.append(getAuctionId2());
        sb.append(", getVehicleId()=");
        sb.append(getVehicleId2());
        sb.append(", getVin()=");
        sb.append(getVin2());
        sb.append(", getBuyPrice()=");
        sb.append(getBuyPrice2());
        sb.append(", getBidPrice()=");
        sb.append(getBidPrice2());
        sb.append(", getBidIncrement()=");
        sb.append(getBidIncrement2());
        sb.append(", getPurchasePrice()=");
        sb.append(getPurchasePrice2());
        sb.append(", getPaymentMethods()=");
        sb.append(getPaymentMethods2());
        sb.append(", getServiceTypes()=");
        sb.append(getServiceTypes2());
        sb.append(", getLineItems()=");
        sb.append(getLineItems2());
        sb.append(", getTransportationLineItems()=");
        sb.append(getTransportationLineItems2());
        sb.append(", getPsiOption()=");
        sb.append(getPsiOption2());
        sb.append(", getSettlement()=");
        sb.append(getSettlement2());
        sb.append(", isTitleAbsent()=");
        sb.append(isTitleAbsent2());
        sb.append(", getSellerTermsAndConditions()=");
        sb.append(getSellerTermsAndConditions());
        sb.append(", getRemainingAuctionTime()=");
        sb.append(getRemainingAuctionTime2());
        sb.append(", getTermsAndConditions()=");
        sb.append(getTermsAndConditions2());
        sb.append(", getStatus()=");
        sb.append(getStatus2());
        sb.append(", getEmsg()=");
        sb.append(getEmsg());
        sb.append(", getDealerGroupOrgs()=");
        sb.append(getDealerGroupOrgs2());
        sb.append(", toString()=");
        // Nests the superclass's own text, so its content appears inside this string.
        sb.append(super.toString());
        sb.append(", getId()=");
        sb.append(getId());
        sb.append(", getUpdateDate()=");
        sb.append(getUpdateDate());
        sb.append(", getClass()=");
        // Appends the class literal, which equals getClass() here because the class is final.
        sb.append(BidContext.class);
        sb.append(", hashCode()=");
        sb.append(hashCode());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final String getDisplayName() {
        // Unlike the buy and best-offer contexts, which return null, a bid has a non-null label.
        return "bidAmountEntered";
    }

    @Override
    public final String getAmountKey() {
        // Shares the "amount" key with BuyContext; only BestOfferContext uses a different key.
        return "amount";
    }
}
