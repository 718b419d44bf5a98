package app.bid

class MyPurchasesBuyContext : PurchaseContext() {
    /**
     * The bid type is the inherited buy price, so it follows any change to it.
     */
    override fun getBidType(): Int {
        return super.buyPrice2
    }

    override fun getDisplayName(): String {
        return "amount"
    }

    override fun toString(): String {
        // Building this string calls getActiveServices(true), super.toString() and hashCode() each
        // time. Labels name getters, but values come from the properties, so buyPrice2 fills both
        // getPrice() and getBuyPrice().
        return "BuyContext [getPrice()=" + buyPrice2 + ", getTransportationOptions()=" + selectedServices + ", getTitleTransferOptions()=" + getActiveServices(true) + ", getPostSaleInspectionOptions()=" + services + ", getPostSaleInspectionOptionsDetailed()=" + serviceOptions + ", getBuyBackGuarantees()=" + qualifiedServiceTypes + ", getInspectionName()=" + inspectionOptionsResId + ", getInspectionOptionsStrings()=" + inspectionOptionResId + ", getConversationId()=" + conversationId2 + ", getAuctionId()=" + auctionId2 + ", getVehicleId()=" + vehicleId2 + ", getVin()=" + vin2 + ", getBuyPrice()=" + buyPrice2 + ", getBidPrice()=" + bidPrice2 + ", getBidIncrement()=" + bidIncrement2 + ", getPurchasePrice()=" + purchasePrice2 + ", getPaymentMethods()=" + paymentMethods2 + ", getServiceTypes()=" + serviceTypes2 + ", getLineItems()=" + lineItems2 + ", getTransportationLineItems()=" + transportationLineItems2 + ", getPsiOption()=" + psiOption2 + ", getSettlement()=" + settlement2 + ", isTitleAbsent()=" + isTitleAbsent2 + ", getSellerTermsAndConditions()=" + sellerTermsAndConditions + ", getRemainingAuctionTime()=" + remainingAuctionTime2 + ", getTermsAndConditions()=" + termsAndConditions2 + ", getStatus()=" + status2 + ", getEmsg()=" + emsg + ", getDealerGroupOrgs()=" + dealerGroupOrgs2 + ", toString()=" + super.toString() + ", getId()=" + id + ", getUpdateDate()=" + updateDate + ", getClass()=" + javaClass + ", hashCode()=" + hashCode() + "]"
    }
}
