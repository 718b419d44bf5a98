/*
 * Holds the fields of an auto-bid response: status, bid amount, messages, sale time, run and lane,
 * inspection option and disclaimer, dealership and location. It is a plain data holder whose only
 * logic is toString, which renders all fifteen fields.
 */
package app.autobid4;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;

import app.entity.BaseEntity;

public final class AutoBidResponse extends BaseEntity {
    private String auctionLoc;
    private int bidAmount;
    private String dealership;
    private String dsMessage;
    private String dsMessageWithUrl;
    private String emailId;
    private String laneNumber;
    /**
     * An int, unlike the String-typed times such as scheduledSaleTime; only its setter and
     * toString touch it.
     */
    private int lastUpdatedDateTimeExistingAutoBid;
    private String liveBlockUrl;
    private String psiDisclaimer;
    /**
     * A String here, whereas AutoBidInfo stores psiOption as an int.
     */
    private String psiOption;
    private String runNumber;
    private String scheduledSaleTime;
    /**
     * Free text; nothing in this class checks its value.
     */
    private String status;
    private String vehicleYrMdMk;

    /**
     * Only seven fields have getters; the other eight are written through setters and read back
     * only by toString.
     */
    public final String getAuctionLoc() {
        return this.auctionLoc;
    }

    public final int getBidAmount() {
        return this.bidAmount;
    }

    public final String getDsMessage() {
        return this.dsMessage;
    }

    public final String getLaneNumber() {
        return this.laneNumber;
    }

    public final String getRunNumber() {
        return this.runNumber;
    }

    public final String getScheduledSaleTime() {
        return this.scheduledSaleTime;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setAuctionLoc(String str) {
        this.auctionLoc = str;
    }

    public final void setBidAmount(int i) {
        this.bidAmount = i;
    }

    public final void setDealership(String str) {
        this.dealership = str;
    }

    public final void setDsMessage(String str) {
        this.dsMessage = str;
    }

    public final void setDsMessageWithUrl(String str) {
        this.dsMessageWithUrl = str;
    }

    public final void setEmailId(String str) {
        this.emailId = str;
    }

    public final void setLaneNumber(String str) {
        this.laneNumber = str;
    }

    public final void setLastUpdatedDateTimeExistingAutoBid(int i) {
        this.lastUpdatedDateTimeExistingAutoBid = i;
    }

    public final void setLiveBlockUrl(String str) {
        this.liveBlockUrl = str;
    }

    public final void setPsiDisclaimer(String str) {
        this.psiDisclaimer = str;
    }

    public final void setPsiOption(String str) {
        this.psiOption = str;
    }

    public final void setRunNumber(String str) {
        this.runNumber = str;
    }

    public final void setScheduledSaleTime(String str) {
        this.scheduledSaleTime = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setVehicleYrMdMk(String str) {
        this.vehicleYrMdMk = str;
    }

    @Override
    public final String toString() {
        // Fields print in a fixed order that differs from declaration order, starting with status
        // and bidAmount. Strings are not quoted, so a null prints as null and an empty value
        // leaves nothing after the equals sign.
        StringBuilder sb = ServiceUtils.startBuilder("AutoBidResponse [status=");
        sb.append(this.status);
        sb.append(", bidAmount=");
        sb.append(this.bidAmount);
        sb.append(", lastUpdatedDateTimeExistingAutoBid=");
        sb.append(this.lastUpdatedDateTimeExistingAutoBid);
        sb.append(", dsMessage=");
        sb.append(this.dsMessage);
        sb.append(", vehicleYrMdMk=");
        sb.append(this.vehicleYrMdMk);
        sb.append(", scheduledSaleTime=");
        sb.append(this.scheduledSaleTime);
        sb.append(", runNumber=");
        sb.append(this.runNumber);
        sb.append(", laneNumber=");
        sb.append(this.laneNumber);
        sb.append(", emailId=");
        sb.append(this.emailId);
        sb.append(", psiOption=");
        sb.append(this.psiOption);
        sb.append(", psiDisclaimer=");
        sb.append(this.psiDisclaimer);
        sb.append(", dealership=");
        sb.append(this.dealership);
        sb.append(", auctionLoc=");
        sb.append(this.auctionLoc);
        sb.append(", liveBlockUrl=");
        sb.append(this.liveBlockUrl);
        sb.append(", dsMessageWithUrl=");
        // The final field and closing bracket go through SharedSteps.appendStringAndString, whose
        // result is returned.
        return SharedSteps.appendStringAndString(sb, this.dsMessageWithUrl, "]");
    }
}
