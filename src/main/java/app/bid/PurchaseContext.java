/*
 * Holds the data of one purchase or bid on one vehicle: ids, prices, payment, line items, terms,
 * rewards and a list of service types, all filled through setters. Subclasses supply only
 * getDisplayName and getBidType. The service queries re-read serviceTypes on every call and filter
 * it by a numeric type id and by the status checks on ServiceType, so setServiceTypes must be
 * called before them or they return null or false. getServices feeds getServiceOptions, and that
 * result, with isInspectionRequired, picks the R.string ids returned at the end of the class.
 */
package app.bid;

import com.valnevex.marketplace.R;

import app.entity.BaseEntity;
import app.offers.model.Coupon;
import app.offers.model.LineItem;
import app.offers.model.Reward;
import app.organization.Organization;
import app.services.Service;
import app.services.ServiceType;
import app.services.VendorOption;

import java.util.ArrayList;

/**
 * The base class for the different purchase-related contexts.
 */
public abstract class PurchaseContext extends BaseEntity {
    private int auctionId;
    private int vehicleId;
    private String vin;
    /**
     * Prices and the increment are whole ints with no unit or range check; every int field starts
     * at 0 until its setter runs.
     */
    private int buyPrice;
    private int bidPrice;
    private int bidIncrement;
    private int purchasePrice;
    private ArrayList<PaymentMethod> paymentMethods;
    /**
     * Shared input of every service query below; it is never copied, so changes made through the
     * list passed to setServiceTypes show up in later queries.
     */
    private ArrayList<ServiceType> serviceTypes;
    private ArrayList<LineItem> lineItems;
    private ArrayList<LineItem> transportationLineItems;

    private String psiOption;
    private Settlement settlement;

    private boolean titleAbsent;
    private String sellerTermsAndConditions;
    private String remainingAuctionTime;
    private TransportTermsAndConditions termsAndConditions;
    private String status;
    private String emsg; // may hold an error

    private ArrayList<Organization> dealerGroupOrgs;

    private String pmtInstr;
    /**
     * Kept as a String here, while PurchaseResponse keeps groundingPrice as an int, so moving the
     * value between the two needs a conversion.
     */
    private String groundingPrice;

    // Information about the previous bid.
    private BidRequest previousBidInfo;

    /**
     * indicates whether this is a proxy bid
     */
    private boolean preProxyBid;

    private Coupon reductionTotal;
    /**
     * Three separate lists, each null until its own setter runs; toString leaves out all three and
     * rwdMessage.
     */
    private ArrayList<Reward> availableRewards, removedRewards, selectedRewards;
    private String rwdMessage;

    private String conversationId;

    /**
     * Returns a text defined by the subclass.
     */
    public abstract String getDisplayName();

    /**
     * Returns the bid type, according to the PurchaseContext subclass.
     *
     * @return the current bid type.
     */
    public abstract int getBidType();

    /**
     * Not final, unlike most methods here, so a subclass can return a different key; the base
     * returns the literal "amount".
     */
    public String getAmountKey() {
        return "amount";
    }

    /**
     * Returns null when serviceTypes is null or empty, but a new list that may be empty when
     * nothing matches, so callers must check both. Matches keep their order; for ids [1, 5, 1] and
     * type 1 the result holds the first and third entries, and callers below read only index 0.
     */
    public final ArrayList<ServiceType> filterServiceTypes(int type) {
        if (serviceTypes == null || serviceTypes.isEmpty()) {
            return null;
        }

        ArrayList<ServiceType> serviceTypes1 = new ArrayList<>();
        for (ServiceType serviceType : serviceTypes) {
            if (serviceType.getServiceTypeId() == type) {
                serviceTypes1.add(serviceType);
            }
        }
        return serviceTypes1;
    }

    public final ArrayList<Service> getServices() {
        ArrayList<ServiceType> serviceTypes = filterServiceTypes(1);
        // Returns the matched entry's own services list, not a copy, so a caller that edits it
        // edits the data held by this object.
        return serviceTypes == null || serviceTypes.isEmpty() ? null : serviceTypes.get(0).services;
    }

    public final ArrayList<Service> getPrimaryServices() {
        ArrayList<ServiceType> serviceTypes = filterServiceTypes(7);
        if (serviceTypes == null || serviceTypes.isEmpty()) return null;
        ServiceType serviceType = serviceTypes.get(0);
        // Returns null, not an empty list, when the first type-7 entry has no status or no
        // services; otherwise only enabled services are kept, and the result can still be empty.
        if (!serviceType.hasStatus() || serviceType.services == null) return null;
        ArrayList<Service> services = new ArrayList<>();
        for (Service service : serviceType.services) {
            if (service.isEnabled()) {
                services.add(service);
            }
        }
        return services;
    }

    public final ArrayList<VendorOption> getServiceOptions() {
        ArrayList<Service> services = getServices();
        if (services != null && !services.isEmpty()) {
            // Calls getServices twice more, each time filtering serviceTypes again, and takes the
            // last service of the type-1 entry; for three services, index 2 is used. A null last
            // element gives null.
            Service service = getServices().get(getServices().size() - 1);
            if (service != null) {
                return service.getDetails().getVendorOpts();
            }
        }
        return null;
    }

    public final ArrayList<ServiceType> getQualifiedServiceTypes() {
        if (serviceTypes == null || serviceTypes.isEmpty()) {
            return null;
        }

        ArrayList<ServiceType> serviceTypes1 = new ArrayList<>();

        for (ServiceType serviceType : serviceTypes) {
            // Both checks must pass; an entry of a matching type without status is dropped, and an
            // empty result list is returned, not null, when none pass.
            if (serviceType.isTypeThreeFourOrSix() && serviceType.hasStatus()) {
                serviceTypes1.add(serviceType);
            }
        }

        return serviceTypes1;
    }

    public final ArrayList<Service> getActiveServices(boolean gkGetTimeRelevant) {
        ArrayList<ServiceType> types = filterServiceTypes(5);

        if (types == null || types.isEmpty()) return null;

        ServiceType serviceType = types.get(0);

        // With the flag set and a status of zero on the first type-5 entry, the result is an empty
        // list whatever services that entry holds.
        if (gkGetTimeRelevant && serviceType.isStatusZero()) {
            return new ArrayList<Service>();
        }

        ArrayList<Service> services = new ArrayList<Service>();
        // Without status or without services the method still returns an empty list, never null,
        // unlike getPrimaryServices, which returns null in those cases.
        if (serviceType.hasStatus() && serviceType.services != null) {
            for (Service s : serviceType.services) {
                if (s.isEnabled()) {
                    services.add(s);
                }
            }
        }
        return services;
    }

    public final ArrayList<Service> getSelectedServices() {
        ArrayList<ServiceType> types = filterServiceTypes(2);
        if (types == null || types.isEmpty()) return null;

        ServiceType serviceType = types.get(0);
        // Three outcomes beyond the null for no type-2 entry: an empty list without status, null
        // when services is null, and otherwise the enabled services only.
        if (!serviceType.hasStatus()) return new ArrayList<>();

        if (serviceType.services != null) {
            ArrayList<Service> services = new ArrayList<>();
            for (Service service : serviceType.services) {
                if (service.isEnabled()) {
                    services.add(service);
                }
            }
            return services;
        }

        return null;
    }

    public final boolean isInspectionRequired() {
        ArrayList<ServiceType> types = filterServiceTypes(1);
        // True only when a type-1 entry exists and the first such entry reports isStatusOne; a
        // null or empty serviceTypes list gives false.
        return types != null && !types.isEmpty() && types.get(0).isStatusOne();
    }

    public final boolean hasActiveServiceType() {
        if (serviceTypes == null || serviceTypes.isEmpty()) {
            return false;
        }

        // Scans every entry and stops at the first type-six entry with status; type-six entries
        // without status are skipped, not treated as a failure.
        for (ServiceType serviceType : serviceTypes) {
            if (serviceType.isTypeSix()) {
                if (serviceType.hasStatus()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int getAuctionId2() {
        return auctionId;
    }

    public final BidRequest getPreviousBidInfo() {
        return previousBidInfo;
    }

    public final String getPsiOption2() {
        return psiOption;
    }

    public final int getPurchasePrice2() {
        return purchasePrice;
    }

    public final Coupon getReductionTotal() {
        return reductionTotal;
    }

    public final String getRemainingAuctionTime2() {
        return remainingAuctionTime;
    }

    public final ArrayList<Reward> getRemovedRewards() {
        return removedRewards;
    }

    public final String getRwdMessage() {
        return rwdMessage;
    }

    public final ArrayList<Reward> getSelectedRewards() {
        return selectedRewards;
    }

    public final String getSellerTermsAndConditions() {
        return sellerTermsAndConditions;
    }

    public final ArrayList<ServiceType> getServiceTypes2() {
        return serviceTypes;
    }

    public final Settlement getSettlement2() {
        return settlement;
    }

    public final String getStatus2() {
        return status;
    }

    public final TransportTermsAndConditions getTermsAndConditions2() {
        return termsAndConditions;
    }

    public final int getVehicleId2() {
        return vehicleId;
    }

    public final String getVin2() {
        return vin;
    }

    public final boolean isTitleAbsent2() {
        return titleAbsent;
    }

    public final void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public final void setAvailableRewards(ArrayList<Reward> availableRewards) {
        this.availableRewards = availableRewards;
    }

    public final ArrayList<Reward> getAvailableRewards() {
        return availableRewards;
    }

    public final void setBidIncrement(int bidIncrement) {
        this.bidIncrement = bidIncrement;
    }

    public final void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public final int getBidPrice2() {
        return bidPrice;
    }

    public final void setBuyPrice(int buyPrice) {
        this.buyPrice = buyPrice;
    }

    public final int getBuyPrice2() {
        return buyPrice;
    }

    public final void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public final int getBidIncrement2() {
        return bidIncrement;
    }

    public final void setDealerGroupOrgs(ArrayList<Organization> dealerGroupOrgs) {
        this.dealerGroupOrgs = dealerGroupOrgs;
    }

    public final void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public final void setGroundingPrice(String groundingPrice) {
        this.groundingPrice = groundingPrice;
    }

    public final void setLineItems(ArrayList<LineItem> lineItems) {
        this.lineItems = lineItems;
    }

    public final void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public final void setPmtInstr(String pmtInstr) {
        this.pmtInstr = pmtInstr;
    }

    public final void setPreProxyBid(boolean preProxyBid) {
        this.preProxyBid = preProxyBid;
    }

    public final String getConversationId2() {
        return conversationId;
    }

    public final void setPreviousBidInfo(BidRequest previousBidInfo) {
        this.previousBidInfo = previousBidInfo;
    }

    public final ArrayList<Organization> getDealerGroupOrgs2() {
        return dealerGroupOrgs;
    }

    public final void setPsiOption(String psiOption) {
        this.psiOption = psiOption;
    }

    public final String getEmsg() {
        return emsg;
    }

    public final void setPurchasePrice(int purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public final void setReductionTotal(Coupon couponTotal) {
        this.reductionTotal = couponTotal;
    }

    public final void setRemainingAuctionTime(String remainingAuctionTime) {
        this.remainingAuctionTime = remainingAuctionTime;
    }

    public final void setRemovedRewards(ArrayList<Reward> removedRewards) {
        this.removedRewards = removedRewards;
    }

    public final void setRwdMessage(String rwdMessage) {
        this.rwdMessage = rwdMessage;
    }

    public final void setSelectedRewards(ArrayList<Reward> selectedRewards) {
        this.selectedRewards = selectedRewards;
    }

    public final void setSellerTermsAndConditions(String sellerTermsAndConditions) {
        this.sellerTermsAndConditions = sellerTermsAndConditions;
    }

    public final void setServiceTypes(ArrayList<ServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public final void setSettlement(Settlement settlement) {
        this.settlement = settlement;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTitleAbsent(boolean isTitleAbsent) {
        this.titleAbsent = isTitleAbsent;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVin(String vin) {
        this.vin = vin;
    }

    public final ArrayList<LineItem> getLineItems2() {
        return lineItems;
    }

    public final ArrayList<PaymentMethod> getPaymentMethods2() {
        return paymentMethods;
    }

    public final String getPmtInstr() {
        return pmtInstr;
    }

    public final void setTransportationLineItems(ArrayList<LineItem> transportationLineItems) {
        this.transportationLineItems = transportationLineItems;
    }

    public final ArrayList<LineItem> getTransportationLineItems2() {
        return transportationLineItems;
    }

    /**
     * Used for logging and debugging; it prints the list fields through their own toString, and
     * prints "null" for any field not yet set.
     */
    @Override
    public String toString() {
        return "PurchaseContext [conversationId=" + conversationId
                + ", auctionId=" + auctionId
                + ", vehicleId=" + vehicleId
                + ", vin=" + vin
                + ", buyPrice=" + buyPrice
                + ", bidPrice=" + bidPrice
                + ", bidIncrement=" + bidIncrement
                + ", purchasePrice=" + purchasePrice
                + ", paymentMethods=" + paymentMethods
                + ", serviceTypes=" + serviceTypes
                + ", lineItems=" + lineItems
                + ", transportationLineItems=" + transportationLineItems
                + ", psiOption=" + psiOption
                + ", settlement=" + settlement
                + ", titleAbsent=" + titleAbsent
                + ", sellerTermsAndConditions=" + sellerTermsAndConditions
                + ", remainingAuctionTime=" + remainingAuctionTime
                + ", termsAndConditions=" + termsAndConditions
                + ", status=" + status
                + ", emsg=" + emsg
                + ", dealerGroupOrgs=" + dealerGroupOrgs
                + ", reductionTotal=" + reductionTotal
                + ", pmtInstr=" + pmtInstr
                + ", groundingPrice=" + groundingPrice
                + ", previousBidInfo=" + previousBidInfo
                + ", preProxyBid=" + preProxyBid + "]";
    }

    public final int getInspectionOptionsResId() {
        ArrayList<VendorOption> options = getServiceOptions();
        if (options == null || options.isEmpty()) {
            // Four-way choice: no vendor options picks a post-sale string, some options pick a
            // pre-delivery string, and isInspectionRequired picks the req variant. For example, no
            // options and a required inspection give R.string.reqPostSaleInspectionOptions.
            return isInspectionRequired() ? R.string.reqPostSaleInspectionOptions : R.string.postSaleInspectionOptions;
        }

        return isInspectionRequired() ? R.string.reqPreDeliveryInspectionOptions : R.string.preDeliveryInspectionOptions;
    }

    public final int getInspectionOptionResId() {
        ArrayList<VendorOption> options = getServiceOptions();
        // Singular form of the choice above; it looks only at the vendor options and ignores
        // isInspectionRequired.
        return (options == null || options.isEmpty()) ? R.string.postSaleInspectionOption : R.string.preDeliveryInspectionOption;
    }
}
