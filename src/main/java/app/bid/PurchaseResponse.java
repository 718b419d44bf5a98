/*
 * Carries the fields of one purchase response: sixteen fields, all filled through setters. Only
 * bidPrice, buyPrice, emsg, status and reserveMet can be read back through getters; toString
 * prints all sixteen fields.
 */
package app.bid;

import app.entity.BaseEntity;
import app.offers.model.LineItem;
import app.services.ServiceType;

import java.util.ArrayList;

/**
 * PurchaseResponse holds the common fields of a purchase response.
 */

public final class PurchaseResponse extends BaseEntity {
    private int bidPrice;
    private int buyPrice;
    private int bidIncrement;
    private String emsg;
    /**
     * An int here but a String in PurchaseContext, so copying this value there needs a conversion.
     */
    private int groundingPrice;
    private ArrayList<LineItem> lineItems;
    private ArrayList<PaymentMethod> paymentMethods;

    private String pmtInstr;

    private String remainingAuctionTime;
    /**
     * Stays false until setReserveMet is called, so a response filled without that setter reads as
     * reserve not met.
     */
    private boolean reserveMet;

    private ArrayList<ServiceType> serviceTypes;
    private String state;
    private String status;
    /**
     * Kept as text with no parsing or range check, so any number in it is not validated here.
     */
    private String transportEstDeliveryDays;
    private ArrayList<LineItem> transportLineItems;

    /**
     * indicates whether this is a proxy bid
     */
    private boolean preProxyBid;

    public final int getBidPrice() {
        return bidPrice;
    }

    public final int getBuyPrice() {
        return buyPrice;
    }

    public final String getEmsg() {
        return emsg;
    }

    public final String getStatus() {
        return status;
    }

    public final boolean isReserveMet() {
        return reserveMet;
    }

    public final void setBidIncrement(int bidIncrement) {
        this.bidIncrement = bidIncrement;
    }

    public final void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public final void setBuyPrice(int buyPrice) {
        this.buyPrice = buyPrice;
    }

    public final void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public final void setGroundingPrice(int groundingPrice) {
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

    public final void setRemainingAuctionTime(String remainingAuctionTime) {
        this.remainingAuctionTime = remainingAuctionTime;
    }

    public final void setReserveMet(boolean reserveMet) {
        this.reserveMet = reserveMet;
    }

    public final void setServiceTypes(ArrayList<ServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTransportEstDeliveryDays(String transportEstDeliveryDays) {
        this.transportEstDeliveryDays = transportEstDeliveryDays;
    }

    public final void setTransportLineItems(ArrayList<LineItem> transportLineItems) {
        this.transportLineItems = transportLineItems;
    }

    /**
     * Lists all sixteen fields, including those with no getter, so it is the only shown way to see
     * the rest of the response; unset references print as "null".
     */
    @Override
    public final String toString() {
        return "PurchaseResponse [bidPrice=" + bidPrice
                + ", buyPrice=" + buyPrice
                + ", bidIncrement=" + bidIncrement
                + ", emsg=" + emsg
                + ", groundingPrice=" + groundingPrice
                + ", lineItems=" + lineItems
                + ", paymentMethods=" + paymentMethods
                + ", pmtInstr=" + pmtInstr
                + ", remainingAuctionTime=" + remainingAuctionTime
                + ", reserveMet=" + reserveMet
                + ", serviceTypes=" + serviceTypes
                + ", state=" + state
                + ", status=" + status
                + ", transportEstDeliveryDays=" + transportEstDeliveryDays
                + ", transportLineItems=" + transportLineItems
                + ", preProxyBid=" + preProxyBid + "]";
    }
}
