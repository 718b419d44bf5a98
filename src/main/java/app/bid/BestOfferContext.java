/*
 * Holds a best-offer purchase: a PurchaseContext whose amount is its own stored integer rather
 * than one of the inherited prices. A caller sets the offer with setBestOffer, and getBidType then
 * returns that number to code that works with any PurchaseContext. getAmountKey gives "bestOffer"
 * as the key the amount is named under, and getDisplayName gives no label. toString joins the
 * offer, the inherited getter results and identity details into one bracketed line.
 */
package app.bid;

public final class BestOfferContext extends PurchaseContext {
    /**
     * Starts at 0 and stays 0 until setBestOffer is called, so reading the amount before that
     * yields 0 rather than an error.
     */
    private int bestOffer;

    /**
     * No range check is made, so zero or negative offers are stored as given.
     */
    public final void setBestOffer(int bestOffer) {
        this.bestOffer = bestOffer;
    }

    @Override
    public final int getBidType() {
        // Returns the stored offer, not an inherited price. After setBestOffer(1500) this gives
        // 1500 even when the inherited bid and buy prices hold other values.
        return this.bestOffer;
    }

    @Override
    public final String toString() {
        // Each following pair of appends adds a label and then a getter's value, so the result is
        // one flat list inside square brackets that opens with the offer.
        StringBuilder sb = ServiceUtils.startBuilder("BestOfferContext [bestOffer=");
        sb.append(this.bestOffer);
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
        // Nests the superclass's own text inside this one, so the output grows by whatever that
        // text contains.
        sb.append(super.toString());
        sb.append(", getId()=");
        sb.append(getId());
        sb.append(", getUpdateDate()=");
        sb.append(getUpdateDate());
        sb.append(", getClass()=");
        // Appends the class literal; because the class is final, this matches what getClass()
        // would return for any instance.
        sb.append(BestOfferContext.class);
        sb.append(", hashCode()=");
        sb.append(hashCode());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final String getDisplayName() {
        // Null means this context has no display label, so callers that show it must handle null.
        return null;
    }

    @Override
    public final String getAmountKey() {
        // Differs from the "amount" key the bid and buy contexts return, so a best offer is sent
        // under its own name.
        return "bestOffer";
    }
}
