/*
 * Holds a buy-now purchase: a PurchaseContext with no state of its own that uses the inherited buy
 * price as its amount. getBidType returns that price and getAmountKey names it "amount", the same
 * key the bid context uses. getDisplayName returns null. toString lists the price, the inherited
 * getter results and identity details in one bracketed line.
 */
package app.bid;

public final class BuyContext extends PurchaseContext {
    @Override
    public final int getBidType() {
        // Reads the inherited buy price on each call, so the amount tracks that price and needs no
        // setter here.
        return getBuyPrice2();
    }

    @Override
    public final String toString() {
        // The opening label is followed by the buy price. That price appears again later under its
        // own buy price label.
        StringBuilder sb = ServiceUtils.startBuilder("BuyContext [getPrice()=");
        sb.append(getBuyPrice2());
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
        // Nests the superclass's own text inside this string.
        sb.append(super.toString());
        sb.append(", getId()=");
        sb.append(getId());
        sb.append(", getUpdateDate()=");
        sb.append(getUpdateDate());
        sb.append(", getClass()=");
        // The class literal equals getClass() because the class is final.
        sb.append(BuyContext.class);
        sb.append(", hashCode()=");
        sb.append(hashCode());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final String getDisplayName() {
        // Null means no display label, the same as the best-offer context; only the bid context
        // returns text.
        return null;
    }

    @Override
    public final String getAmountKey() {
        // Uses the same "amount" key as BidContext, so the two differ only in which inherited
        // price getBidType returns.
        return "amount";
    }
}
