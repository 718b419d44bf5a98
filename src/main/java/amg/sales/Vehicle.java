/*
 * Carries one sold vehicle record as a flat set of ids, descriptive strings, prices, a sale date
 * and an update time. Each field is set on its own, with no validation or cross-checking. Many
 * fields have only a setter, so their values come back out only through toString. The getters
 * return stored values unchanged, except getYearString, which turns the int year into text.
 * toString lists every field in declaration order under a fixed label.
 */
package amg.sales;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class Vehicle extends BaseEntity {
    /**
     * These ids are plain ints, so an id that was never set reads as 0 rather than null, and
     * callers cannot tell it apart from a real id of 0.
     */
    private int amgInvId;
    private int amsTrancId;
    private int vid;
    private int amsVid;
    private String valnevexLcName;
    private String amgDS;
    private int amsSiteId;
    private String announcements;
    private int buyerId;
    private String color;
    private int countryId;
    private int crtT;
    private int cyl;
    private int doors;
    private String driveType;
    private String engName;
    private String fuelTypeName;
    private String keyFeatures;
    /**
     * This double has neither a getter nor a setter; toString is its only reader, so through these
     * accessors alone it prints 0.0.
     */
    private double lastUpdateTime;
    private String mdDesc;
    private int mdId;
    private String mdName;
    /**
     * minPrice and soldAmt are whole-number ints, so any fractional part must be rounded away
     * before they are set.
     */
    private int minPrice;
    private String mkDesc;
    private int mkId;
    /**
     * mkIdMdId is a String although mkId and mdId are ints; the class does not build it from them,
     * so it must be set separately and may disagree with them.
     */
    private String mkIdMdId;
    private String mkName;
    private int odm;
    private String optionCode;
    private int paOrgId;
    private int paType;
    private int prId;
    private String sDesc;
    private int sId;
    /**
     * Unlike the other numeric fields this is a long; the class fixes no unit or epoch for it and
     * only stores and returns the value.
     */
    private long saleDate;
    private String saleFlag;
    private int saleId;
    private String saleType;
    private String saleTypeOnSRP;
    private String sName;
    private int slrId;
    private String slrName;
    private int slrOrgId;
    private String slrType;
    private int soldAmt;
    private String stSRP;
    private String style;
    private String trnsmDesc;
    private String trnsmType;
    private String uom;
    private String vin;
    private int vtId;
    private String vtName;
    /**
     * The year is read only through getYearString and toString; there is no int getter.
     */
    private int year;
    /**
     * ymms is stored as given and is not derived from year, mkName, mdName or style, so setting
     * those does not update it.
     */
    private String ymms;

    /**
     * Setters throughout store the argument as given. A null or empty string is accepted and later
     * shows in toString as null or as nothing.
     */
    public final void setTrnsmDesc(final String trnsmDesc) {
        this.trnsmDesc = trnsmDesc;
    }

    public final void setTrnsmType(final String trnsmType) {
        this.trnsmType = trnsmType;
    }

    public final String getVin() {
        return this.vin;
    }

    public final void setUom(final String uom) {
        this.uom = uom;
    }

    /**
     * vid can be read back through getVid further down, while the other ids such as amgInvId,
     * amsVid, saleId and vtId have setters only.
     */
    public final void setVid(final int vid) {
        this.vid = vid;
    }

    public final void setVin(final String vin) {
        this.vin = vin;
    }

    public final String getVtName() {
        return this.vtName;
    }

    public final void setVtId(final int vtId) {
        this.vtId = vtId;
    }

    public final void setVtName(final String vtName) {
        this.vtName = vtName;
    }

    /**
     * Converts the int year with Integer.toString, so 2018 gives "2018". A year that was never set
     * gives "0", not an empty string, because the field defaults to 0.
     */
    public final String getYearString() {
        try {
            return Integer.toString(this.year);
        }
        catch (final Exception ex) {
            return "";
        }
    }

    public final void setYear(final int year) {
        this.year = year;
    }

    public final String getYmms() {
        return this.ymms;
    }

    public final void setYmms(final String ymms) {
        this.ymms = ymms;
    }

    /**
     * sDesc has both accessors, while sId and sName are write-only here.
     */
    public final String getSDesc() {
        return this.sDesc;
    }

    public final void setSDesc(final String sDesc) {
        this.sDesc = sDesc;
    }

    public final void setValnevexLcName(final String valnevexLcName) {
        this.valnevexLcName = valnevexLcName;
    }

    public final void setSId(final int sId) {
        this.sId = sId;
    }

    public final void setAmgDS(final String amgDS) {
        this.amgDS = amgDS;
    }

    public final void setSName(final String sName) {
        this.sName = sName;
    }

    public final void setAmgInvId(final int amgInvId) {
        this.amgInvId = amgInvId;
    }

    public final void setAmsSiteId(final int amsSiteId) {
        this.amsSiteId = amsSiteId;
    }

    public final void setAmsTrancId(final int amsTrancId) {
        this.amsTrancId = amsTrancId;
    }

    public final void setAmsVid(final int amsVid) {
        this.amsVid = amsVid;
    }

    public final void setAnnouncements(final String announcements) {
        this.announcements = announcements;
    }

    public final void setBuyerId(final int buyerId) {
        this.buyerId = buyerId;
    }

    public final void setColor(final String color) {
        this.color = color;
    }

    public final void setCountryId(final int countryId) {
        this.countryId = countryId;
    }

    public final void setCrtT(final int crtT) {
        this.crtT = crtT;
    }

    public final void setCyl(final int cyl) {
        this.cyl = cyl;
    }

    public final void setDoors(final int doors) {
        this.doors = doors;
    }

    public final void setDriveType(final String driveType) {
        this.driveType = driveType;
    }

    public final void setEngName(final String engName) {
        this.engName = engName;
    }

    public final void setFuelTypeName(final String fuelTypeName) {
        this.fuelTypeName = fuelTypeName;
    }

    public final void setKeyFeatures(final String keyFeatures) {
        this.keyFeatures = keyFeatures;
    }

    public final void setMdDesc(final String mdDesc) {
        this.mdDesc = mdDesc;
    }

    public final void setMdId(final int mdId) {
        this.mdId = mdId;
    }

    public final void setMdName(final String mdName) {
        this.mdName = mdName;
    }

    /**
     * Besides minPrice, the only ints that can be read back are odm, soldAmt and vid.
     */
    public final void setMinPrice(final int minPrice) {
        this.minPrice = minPrice;
    }

    public final void setMkDesc(final String mkDesc) {
        this.mkDesc = mkDesc;
    }

    public final String getValnevexLcName() {
        return this.valnevexLcName;
    }

    public final void setMkId(final int mkId) {
        this.mkId = mkId;
    }

    public final String getColor() {
        return this.color;
    }

    /**
     * amgDS has a getter, while amgInvId and amsSiteId beside it are write-only.
     */
    public final String getAmgDS() {
        return this.amgDS;
    }

    public final void setMkIdMdId(final String mkIdMdId) {
        this.mkIdMdId = mkIdMdId;
    }

    public final String getDriveType() {
        return this.driveType;
    }

    public final void setMkName(final String mkName) {
        this.mkName = mkName;
    }

    public final String getEngName() {
        return this.engName;
    }

    public final void setOdm(final int odm) {
        this.odm = odm;
    }

    public final String getMdName() {
        return this.mdName;
    }

    public final void setOptionCode(final String optionCode) {
        this.optionCode = optionCode;
    }

    public final void setPaOrgId(final int paOrgId) {
        this.paOrgId = paOrgId;
    }

    public final int getMinPrice() {
        return this.minPrice;
    }

    public final void setPaType(final int paType) {
        this.paType = paType;
    }

    public final String getMkName() {
        return this.mkName;
    }

    public final void setPrId(final int prId) {
        this.prId = prId;
    }

    /**
     * saleDate can be read back through getSaleDate, while saleId, saleFlag and saleType are
     * write-only here; saleTypeOnSRP has both accessors.
     */
    public final void setSaleDate(final long saleDate) {
        this.saleDate = saleDate;
    }

    public final void setSaleFlag(final String saleFlag) {
        this.saleFlag = saleFlag;
    }

    /**
     * Returns odm as the raw int with no unit conversion; the separate uom string is not applied
     * to it here.
     */
    public final int getOdm() {
        return this.odm;
    }

    public final void setSaleId(final int saleId) {
        this.saleId = saleId;
    }

    public final long getSaleDate() {
        return this.saleDate;
    }

    public final void setSaleType(final String saleType) {
        this.saleType = saleType;
    }

    public final String getSaleTypeOnSRP() {
        return this.saleTypeOnSRP;
    }

    public final void setSaleTypeOnSRP(final String saleTypeOnSRP) {
        this.saleTypeOnSRP = saleTypeOnSRP;
    }

    public final String getSlrName() {
        return this.slrName;
    }

    /**
     * slrId, slrOrgId and slrType are write-only; of the seller fields only slrName can be read
     * back.
     */
    public final void setSlrId(final int slrId) {
        this.slrId = slrId;
    }

    @Override
    public final String toString() {
        // ServiceUtils.startBuilder starts the builder with the fixed label AMGVehicle, which
        // stays the same even if the class is renamed. Each field name and value then follow in
        // declaration order. StringBuilder.append writes a null String field as the text null, so
        // an unset vin shows as vin=null.
        final StringBuilder startBuilder = ServiceUtils.startBuilder("AMGVehicle [amgInvId=");
        startBuilder.append(this.amgInvId);
        startBuilder.append(", amsTrancId=");
        startBuilder.append(this.amsTrancId);
        startBuilder.append(", vid=");
        startBuilder.append(this.vid);
        startBuilder.append(", amsVid=");
        startBuilder.append(this.amsVid);
        startBuilder.append(", valnevexLcName=");
        startBuilder.append(this.valnevexLcName);
        startBuilder.append(", amgDS=");
        startBuilder.append(this.amgDS);
        startBuilder.append(", amsSiteId=");
        startBuilder.append(this.amsSiteId);
        startBuilder.append(", announcements=");
        startBuilder.append(this.announcements);
        startBuilder.append(", buyerId=");
        startBuilder.append(this.buyerId);
        startBuilder.append(", color=");
        startBuilder.append(this.color);
        startBuilder.append(", countryId=");
        startBuilder.append(this.countryId);
        startBuilder.append(", crtT=");
        startBuilder.append(this.crtT);
        startBuilder.append(", cyl=");
        startBuilder.append(this.cyl);
        startBuilder.append(", doors=");
        startBuilder.append(this.doors);
        startBuilder.append(", driveType=");
        startBuilder.append(this.driveType);
        startBuilder.append(", engName=");
        startBuilder.append(this.engName);
        startBuilder.append(", fuelTypeName=");
        startBuilder.append(this.fuelTypeName);
        startBuilder.append(", keyFeatures=");
        startBuilder.append(this.keyFeatures);
        // StringBuilder.append(double) uses Double.toString, so large values switch to exponent
        // form: 1600000000.0 prints as 1.6E9, and the default prints as 0.0.
        startBuilder.append(", lastUpdateTime=");
        startBuilder.append(this.lastUpdateTime);
        startBuilder.append(", mdDesc=");
        startBuilder.append(this.mdDesc);
        startBuilder.append(", mdId=");
        startBuilder.append(this.mdId);
        startBuilder.append(", mdName=");
        startBuilder.append(this.mdName);
        startBuilder.append(", minPrice=");
        startBuilder.append(this.minPrice);
        startBuilder.append(", mkDesc=");
        startBuilder.append(this.mkDesc);
        startBuilder.append(", mkId=");
        startBuilder.append(this.mkId);
        startBuilder.append(", mkIdMdId=");
        startBuilder.append(this.mkIdMdId);
        startBuilder.append(", mkName=");
        startBuilder.append(this.mkName);
        startBuilder.append(", odm=");
        startBuilder.append(this.odm);
        startBuilder.append(", optionCode=");
        startBuilder.append(this.optionCode);
        startBuilder.append(", paOrgId=");
        startBuilder.append(this.paOrgId);
        startBuilder.append(", paType=");
        startBuilder.append(this.paType);
        startBuilder.append(", prId=");
        startBuilder.append(this.prId);
        startBuilder.append(", sDesc=");
        startBuilder.append(this.sDesc);
        startBuilder.append(", sId=");
        startBuilder.append(this.sId);
        // A long is appended as plain digits with no formatting, so 1700000000000 stays
        // 1700000000000.
        startBuilder.append(", saleDate=");
        startBuilder.append(this.saleDate);
        startBuilder.append(", saleFlag=");
        startBuilder.append(this.saleFlag);
        startBuilder.append(", saleId=");
        startBuilder.append(this.saleId);
        startBuilder.append(", saleType=");
        startBuilder.append(this.saleType);
        startBuilder.append(", saleTypeOnSRP=");
        startBuilder.append(this.saleTypeOnSRP);
        startBuilder.append(", sName=");
        startBuilder.append(this.sName);
        startBuilder.append(", slrId=");
        startBuilder.append(this.slrId);
        startBuilder.append(", slrName=");
        startBuilder.append(this.slrName);
        startBuilder.append(", slrOrgId=");
        startBuilder.append(this.slrOrgId);
        startBuilder.append(", slrType=");
        startBuilder.append(this.slrType);
        startBuilder.append(", soldAmt=");
        startBuilder.append(this.soldAmt);
        startBuilder.append(", stSRP=");
        startBuilder.append(this.stSRP);
        startBuilder.append(", style=");
        startBuilder.append(this.style);
        startBuilder.append(", trnsmDesc=");
        startBuilder.append(this.trnsmDesc);
        startBuilder.append(", trnsmType=");
        startBuilder.append(this.trnsmType);
        startBuilder.append(", uom=");
        startBuilder.append(this.uom);
        startBuilder.append(", vin=");
        startBuilder.append(this.vin);
        startBuilder.append(", vtId=");
        startBuilder.append(this.vtId);
        startBuilder.append(", vtName=");
        startBuilder.append(this.vtName);
        startBuilder.append(", year=");
        startBuilder.append(this.year);
        startBuilder.append(", ymms=");
        // The last field and the closing bracket go together to SharedSteps.appendStringAndString,
        // whose result is returned.
        return androidx.emoji2.text.SharedSteps.appendStringAndString(startBuilder, this.ymms, "]");
    }

    /**
     * Returns soldAmt as stored; because it is an int, no value above 2147483647 can have been set
     * through setSoldAmt.
     */
    public final int getSoldAmt() {
        return this.soldAmt;
    }

    public final void setSlrName(final String slrName) {
        this.slrName = slrName;
    }

    /**
     * stSRP is a String, not a number, so any numeric use needs parsing by the caller.
     */
    public final String getStSRP() {
        return this.stSRP;
    }

    public final void setSlrOrgId(final int slrOrgId) {
        this.slrOrgId = slrOrgId;
    }

    public final String getStyle() {
        return this.style;
    }

    public final void setSlrType(final String slrType) {
        this.slrType = slrType;
    }

    public final String getTrnsmType() {
        return this.trnsmType;
    }

    public final void setSoldAmt(final int soldAmt) {
        this.soldAmt = soldAmt;
    }

    /**
     * Returns the uom string as set; no field in this class is converted by it.
     */
    public final String getUom() {
        return this.uom;
    }

    public final void setStSRP(final String stSRP) {
        this.stSRP = stSRP;
    }

    public final int getVid() {
        return this.vid;
    }

    public final void setStyle(final String style) {
        this.style = style;
    }
}
