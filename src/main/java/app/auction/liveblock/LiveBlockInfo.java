/*
 * Holds the details of one live auction block as a mutable bean: when and where it runs (auction
 * date, run and lane), its event and consignor grouping, its condition type, promotions with their
 * flag, service types, per-organization links, and auto-bid and join permissions. Values arrive
 * only through setters, except live and remainingCount, which have getters but no setters here.
 * Nothing in the class derives one field from another, so related fields must be set together by
 * the caller.
 */
package app.auction.liveblock;

import app.entity.BaseEntity;
import app.services.ServiceType;

import java.util.ArrayList;

public final class LiveBlockInfo extends BaseEntity{

    private long auctionDate;
    private String runNumber;
    private ArrayList<ServiceType> servicesTypes;
    /**
     * Kept separately from promotions: setting the list does not change this flag, and the flag
     * says nothing about whether any Promotion is still active.
     */
    private boolean hasPromotion;
    private ArrayList<Promotion> promotions;
    private String laneNumber;
    private String eventGroupName;
    private String consignorGroup;
    private boolean nationalEvent;
    /**
     * One LiveBlockUrl per organization, each pairing an org id and name with a URL.
     */
    private ArrayList<LiveBlockUrl> liveBlockUrl;
    private int conditionTypeId;

    public String getConditionTypeName() {
        return conditionTypeName;
    }

    public void setConditionTypeName(String conditionTypeName) {
        this.conditionTypeName = conditionTypeName;
    }

    /**
     * Set independently of conditionTypeId; the class never checks that the name matches the id.
     */
    private String conditionTypeName;
    private int autoBidAmount;
    /**
     * Stored apart from autoBidRemoved and autoBidAmount; the class does not relate the three, so
     * a caller reading one should read the others too.
     */
    private boolean autoBidAllowed;
    private boolean autoBidRemoved;
    private boolean joinAllowed;
    /**
     * Starts false until setVCEnabled is called; its accessors are isVCEnabled and setVCEnabled,
     * not a get/set pair.
     */
    private boolean isVCEnabled=false;
    private int liveBlockEventId;
    /**
     * No payload carries these two yet, so a block reads as not live with nothing remaining.
     */
    private boolean live;
    private int remainingCount;

    public boolean isLive() {
        return live;
    }

    public int getRemainingCount() {
        return remainingCount;
    }


    public boolean isVCEnabled() {
        return isVCEnabled;
    }

    public void setVCEnabled(boolean VCEnabled) {
        isVCEnabled = VCEnabled;
    }

    public long getAuctionDate() {
        return auctionDate;
    }

    public void setAuctionDate(long auctionDate) {
        this.auctionDate = auctionDate;
    }

    public int getAutoBidAmount() {
        return autoBidAmount;
    }

    public void setAutoBidAmount(int autoBidAmount) {
        this.autoBidAmount = autoBidAmount;
    }

    public int getConditionTypeId() {
        return conditionTypeId;
    }

    public void setConditionTypeId(int conditionTypeId) {
        this.conditionTypeId = conditionTypeId;
    }

    public String getConsignorGroup() {
        return consignorGroup;
    }

    public void setConsignorGroup(String consignorGroup) {
        this.consignorGroup = consignorGroup;
    }

    public String getEventGroupName() {
        return eventGroupName;
    }

    public void setEventGroupName(String eventGroupName) {
        this.eventGroupName = eventGroupName;
    }

    public String getLaneNumber() {
        return laneNumber;
    }

    public void setLaneNumber(String laneNumber) {
        this.laneNumber = laneNumber;
    }

    public int getLiveBlockEventId() {
        return liveBlockEventId;
    }

    public void setLiveBlockEventId(int liveBlockEventId) {
        this.liveBlockEventId = liveBlockEventId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this object; the setter
     * likewise keeps the reference it is given.
     */
    public ArrayList<LiveBlockUrl> getLiveBlockUrl() {
        return liveBlockUrl;
    }

    public void setLiveBlockUrl(ArrayList<LiveBlockUrl> liveBlockUrl) {
        this.liveBlockUrl = liveBlockUrl;
    }

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<Promotion> promotions) {
        this.promotions = promotions;
    }

    public String getRunNumber() {
        return runNumber;
    }

    public void setRunNumber(String runNumber) {
        this.runNumber = runNumber;
    }

    public ArrayList<ServiceType> getServicesTypes() {
        return servicesTypes;
    }

    public void setServicesTypes(ArrayList<ServiceType> servicesTypes) {
        this.servicesTypes = servicesTypes;
    }

    /**
     * Returns the stored flag only, not whether promotions is non-empty.
     */
    public boolean hasPromotion() {
        return hasPromotion;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public boolean isAutoBidAllowed() {
        return autoBidAllowed;
    }

    public void setAutoBidAllowed(boolean autoBidAllowed) {
        this.autoBidAllowed = autoBidAllowed;
    }

    public boolean isAutoBidRemoved() {
        return autoBidRemoved;
    }

    public void setAutoBidRemoved(boolean autoBidRemoved) {
        this.autoBidRemoved = autoBidRemoved;
    }

    public boolean isJoinAllowed() {
        return joinAllowed;
    }

    public void setJoinAllowed(boolean joinAllowed) {
        this.joinAllowed = joinAllowed;
    }

    public boolean isNationalEvent() {
        return nationalEvent;
    }

    public void setNationalEvent(boolean nationalEvent) {
        this.nationalEvent = nationalEvent;
    }


    /**
     * Prints every field except live and remainingCount; string fields are wrapped in single
     * quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "LiveBlockInfo [auctionDate=" + auctionDate + ", runNumber='" + runNumber + "', " +
                "servicesTypes=" + servicesTypes + ", hasPromotion=" + hasPromotion + ", promotions=" + promotions + ", " +
                "laneNumber='" + laneNumber + "', eventGroupName='" + eventGroupName + "', consignorGroup='" + consignorGroup + "', " +
                "nationalEvent=" + nationalEvent + ", liveBlockUrl=" + liveBlockUrl + ", " +
                "conditionTypeId=" + conditionTypeId + ", conditionTypeName='" + conditionTypeName + "', " +
                "autoBidAmount=" + autoBidAmount + ", autoBidAllowed=" + autoBidAllowed + ", autoBidRemoved=" + autoBidRemoved + ", " +
                "joinAllowed=" + joinAllowed +
                ", isVCEnabled=" + isVCEnabled +
                ", liveBlockEventId=" + liveBlockEventId +
                "]";
    }
}
