/*
 * Holds one vehicle's run-list data as plain fields, each read and written through its own getter
 * and setter with no checks, conversion or link between fields, so every value stays exactly as it
 * was set.
 */
package app.auction.runlist;

import java.util.ArrayList;

import app.entity.BaseEntity;

/**
 * The run-list side of a vehicle's auction channel ("runListInfo" of vehicleDetails.json), the
 * counterpart of LiveBlockInfo.
 */
public final class RunListInfo extends BaseEntity {

    private long auctionDate;
    /**
     * Run, lane and lot numbers are kept as text, so they are null until set and are never parsed
     * or checked here.
     */
    private String runNumber;
    private String laneNumber;
    private String lotNumber;
    private String eventGroupName;
    private String consignorGroup;
    /**
     * Stays 0 until set, and nothing keeps it in step with conditionTypeName, because each setter
     * changes only its own field.
     */
    private int conditionTypeId;
    private String conditionTypeName;
    /**
     * A raw list, so its elements are not type-checked here.
     */
    private ArrayList servicesTypes;

    public long getAuctionDate() { return auctionDate; }
    public void setAuctionDate(long auctionDate) { this.auctionDate = auctionDate; }
    public String getRunNumber() { return runNumber; }
    public void setRunNumber(String runNumber) { this.runNumber = runNumber; }
    public String getLaneNumber() { return laneNumber; }
    public void setLaneNumber(String laneNumber) { this.laneNumber = laneNumber; }
    public String getLotNumber() { return lotNumber; }
    public void setLotNumber(String lotNumber) { this.lotNumber = lotNumber; }
    public String getEventGroupName() { return eventGroupName; }
    public void setEventGroupName(String eventGroupName) { this.eventGroupName = eventGroupName; }
    public String getConsignorGroup() { return consignorGroup; }
    public void setConsignorGroup(String consignorGroup) { this.consignorGroup = consignorGroup; }
    public int getConditionTypeId() { return conditionTypeId; }
    public void setConditionTypeId(int conditionTypeId) { this.conditionTypeId = conditionTypeId; }
    public String getConditionTypeName() { return conditionTypeName; }
    public void setConditionTypeName(String conditionTypeName) { this.conditionTypeName = conditionTypeName; }
    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this entity; it
     * is null until a list is set.
     */
    public ArrayList getServicesTypes() { return servicesTypes; }
    public void setServicesTypes(ArrayList servicesTypes) { this.servicesTypes = servicesTypes; }
}
