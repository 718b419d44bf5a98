/*
 * Holds the details of one vehicle sale, covering the vehicle, the buyer and buyer organization,
 * the sale time, and a success flag with an error message, all filled in through setters. Besides
 * plain accessors it derives three display values: a bar code query string, the short time zone
 * name at the sale moment, and a one-line vehicle title built from year, make, model and series.
 * Year, make, model, series, barCode and plId have no getters and are read only by toString and
 * those derived values.
 */
package app.vehicle3;

import android.text.TextUtils;

import app.entity.BaseEntity;

public final class VehicleSaleInfo extends BaseEntity {

    private long amsBuyerOrgId;
    private String amsBuyerOrgName;
    /**
     * getTimeZone reads this as milliseconds since the epoch, so when no date has been set, 0
     * stands for the epoch instant itself.
     */
    private long amsSaleDateMs;
    private int plId;
    private int year;
    private long vid;
    /**
     * Stays false until setSuccess is called.
     */
    private boolean success;
    private String vin, make, model, exteriorColour, buyerFirstName, buyerLastName,
            stockNumber, issuedBy, notes, barCode,
            errorMessage, series, lotNumber;

    @Override
    public String toString() {
        // Fields appear in a fixed order that differs from their declaration order, and null
        // strings print as null.
        return VehicleSaleInfo.class.getSimpleName() + " ["
                + "year=" + year + ", "
                + "amsBuyerOrgId=" + amsBuyerOrgId + ", "
                + "amsBuyerOrgName=" + amsBuyerOrgName + ", "
                + "stockNumber=" + stockNumber + ", "
                + "buyerFirstName=" + buyerFirstName + ", "
                + "buyerLastName=" + buyerLastName + ", "
                + "exteriorColour=" + exteriorColour + ", "
                + "amsSaleDateMs=" + amsSaleDateMs + ", "
                + "plId=" + plId + ", "
                + "vin=" + vin + ", "
                + "lotNumber=" + lotNumber + ", "
                + "make=" + make + ", "
                + "model=" + model + ", "
                + "barCode=" + barCode + ", "
                + "series=" + series + ", "
                + "vid=" + vid + ", "
                + "success=" + success + ", "
                + "errorMessage=" + errorMessage + ", "
                + "issuedBy=" + issuedBy + ", "
                + "notes=" + notes + "]";
    }

    public void setAmsBuyerOrgName(String amsBuyerOrgName) {
        this.amsBuyerOrgName = amsBuyerOrgName;
    }

    public void setAmsSaleDateMs(long amsSaleDateMs) {
        this.amsSaleDateMs = amsSaleDateMs;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setBuyerFirstName(String buyerFirstName) {
        this.buyerFirstName = buyerFirstName;
    }

    public void setBuyerLastName(String buyerLastName) {
        this.buyerLastName = buyerLastName;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExteriorColour(String exteriorColour) {
        this.exteriorColour = exteriorColour;
    }

    public void setIssuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPlId(int plId) {
        this.plId = plId;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getAmsBuyerOrgId() {
        return amsBuyerOrgId;
    }

    public String getAmsBuyerOrgName() {
        return amsBuyerOrgName;
    }

    public long getAmsSaleDateMs() {
        return amsSaleDateMs;
    }

    public String getBarCodeQuery() {
        // String.format inserts the value verbatim, with no URL encoding, so a barCode of "AB12"
        // gives "?barCode=AB12" and a null one gives "?barCode=null".
        return String.format("?barCode=%s", barCode);
    }

    public String getBuyerFirstName() {
        return buyerFirstName;
    }

    public String getBuyerLastName() {
        return buyerLastName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExteriorColour() {
        return exteriorColour;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public String getNotes() {
        return notes;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public long getVid() {
        return vid;
    }

    /**
     * The short name of the device's time zone, in which the sale date is shown.
     */
    public String getTimeZone() {
        // The default time zone is read on every call, so the result follows any later change to
        // the device setting.
        java.util.TimeZone timeZone = java.util.TimeZone.getDefault();
        // Daylight time is tested at the sale instant, not at the current time, so a sale on a
        // summer date shows the daylight abbreviation even when viewed in winter.
        return timeZone.getDisplayName(timeZone.inDaylightTime(new java.util.Date(amsSaleDateMs)),
                java.util.TimeZone.SHORT);
    }

    public String getVin() {
        return vin;
    }

    public String getVehicleTitle() {
        StringBuilder vehicleTitle = new StringBuilder();

        // Integer.toString never returns an empty string, so the year is always prefixed,
        // including 0 when it was never set.
        if (!TextUtils.isEmpty(Integer.toString(year))) {
            vehicleTitle.append(year);
            vehicleTitle.append(" ");
        }

        // TextUtils.isEmpty treats null and the empty string alike, so missing parts are skipped
        // without leaving double spaces.
        if (!TextUtils.isEmpty(make)) {
            vehicleTitle.append(make);
            vehicleTitle.append(" ");
        }

        if (!TextUtils.isEmpty(model)) {
            vehicleTitle.append(model);
            vehicleTitle.append(" ");
        }

        if (!TextUtils.isEmpty(series)) {
            vehicleTitle.append(series);
        }

        // trim drops the trailing space left when series is missing, so year 2015, make "Ford",
        // model "Focus" and no series give "2015 Ford Focus".
        return vehicleTitle.toString().trim();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAmsBuyerOrgId(long amsBuyerOrgId) {
        this.amsBuyerOrgId = amsBuyerOrgId;
    }
}
