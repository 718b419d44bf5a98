/*
 * Holds the data for one vehicle listing returned by a search. It is a mutable bean: private
 * fields are filled through setters and read back through getters, with no validation or copying
 * on either side. A few methods derive a value instead of returning a field. toVidArray pulls the
 * vid of each result in a list, getDisplayName joins year, make, model and series, hasAutoBid
 * combines the auto-bid amount with its disabled flag, hasAuctionCh searches the channel list
 * ignoring case, and isNotCashSale tests saleType. Setters may be called in any order, because
 * nothing is precomputed and each derived method reads the fields as they stand at the call.
 */
package auction.result;

import android.text.TextUtils;

import app.bid.ServiceUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchResult
  extends LegacyConfig
{
  /**
   * Java serialization compares this value when reading back a stored instance, so keeping it
   * fixed keeps older serialized forms readable. It only takes effect if LegacyConfig makes the
   * class serializable.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Channel names searched by hasAuctionCh. It may stay null, which that method treats like an
   * empty list, but a null element inside the list would throw a NullPointerException there.
   */
  private ArrayList<String> auctionChList;
  private int auctionId;
  /**
   * Raw auto-bid amount as set by the caller. hasAutoBid treats zero or any negative value as no
   * auto bid.
   */
  private int autoBidAmount;
  /**
   * When true, hasAutoBid returns false whatever autoBidAmount holds, while getAutoBidAmount still
   * returns the stored amount.
   */
  private boolean autoBidDisabled;
  private String autocheckDiscrepancy;
  private String autocheckException;
  private boolean bid;
  private String bl;
  /**
   * Written only by setBidOpen and read by isActive. toString prints it under the label bo.
   */
  private boolean bo;
  private String bsclstInd;
  private boolean buy;
  private int buyPrice;
  private String carfaxDiscrepancy;
  private String carfaxException;
  private String cgcId;
  private int conditionTypeId;
  private String crAvailable;
  private String damageCost;
  private String damageCount;
  private int distance;
  private int distanceUOM;
  private String drivetrainId;
  private String endTime;
  private String engine;
  /**
   * exteriorColor and extColor are separate fields. setExteriorColor and getExteriorColor touch
   * only exteriorColor, and extColor is read in this class only by toString.
   */
  private String exteriorColor;
  private String extColor;
  private String featured;
  private String firstRun;
  private String fuelType;
  private String grade;
  private String gradeFlag;
  private String gradeSource;
  private boolean hasNotes;
  private String hidden;
  private int highBid;
  private boolean highBidder;
  private boolean inPreview;
  private boolean inTransit;
  private boolean inWatchList;
  private ArrayList<Integer> inspectionBranding;
  /**
   * interiorColorDesc is what getInteriorColorDesc returns, while setInteriorColorDescription
   * writes the separate field interiorColorDescription, so the two hold independent values.
   */
  private String interiorColorDesc;
  private String interiorColorDescription;
  private String interiorColorMap;
  /**
   * Written by setHasAssurance and read by getHasAssurance. toString does not print it.
   */
  private boolean isValnevexAssurance;
  private String iteration;
  /**
   * Backs setLiveBlockLane and getLiveBlockLane, and is printed by toString under the label
   * lBLane.
   */
  private String lBLane;
  private String lastRun;
  private String lBMSRP;
  private long liveBlockScheduledSaleDate;
  private String mTagId;
  private String mTagName;
  private ArrayList<Integer> mTagTypeIDs;
  private String makeName;
  private int makeId;
  private int minBid;
  private int minPrice;
  private String modelName;
  private int modelId;
  private String mpgClass;
  private String mpgPRiceClean;
  private String mpgPriceAverage;
  private String mvdaClean;
  private String mvgSlrConf;
  private String noDamage;
  private String notes;
  private int numberOfBids;
  private int odometer;
  private String openEqualsReserve;
  private String pat;
  private String physicalAuction;
  private int previewTypeId;
  private int proxyBidAmount;
  private String psi;
  private String reducedPriceFlag;
  private String reviewed;
  private int rlConditionTypeId;
  private String rlSaleType;
  private String runlineAnnoucements;
  private String runlistBodyType;
  private String runlistColor;
  private String runlistDoors;
  private String runlistEngine;
  private long runlistEventDate;
  private String runlistLocationName;
  private String runlistLotNumber;
  private String runlistMake;
  private String runlistModel;
  private String runlistNumber;
  private String runlistOdometer;
  private String runlistOdometerUom;
  private String runlistOptions;
  private String runlistRunNumber;
  private String runlistSellerName;
  private String runlistTrim;
  private String runlistVIN;
  private String runlistYear;
  /**
   * Compared case-insensitively with "c" by isNotCashSale, and printed by toString.
   */
  private String saleType;
  private String sellerAgentId;
  private String sellerAgentName;
  private String sellerDescription;
  private String sellerId;
  private String sellerName;
  private String sellerOrgId;
  private String seriesName;
  /**
   * This flag and showAutoBidBtnMessage are plain values stored by their setters. hasAutoBid does
   * not read either of them, so they can disagree with its answer unless the caller keeps them in
   * step.
   */
  private boolean showAutoBidBtnAmount;
  private boolean showAutoBidBtnMessage;
  private boolean sold;
  private String spMakeId;
  private String spMakeName;
  private String srSuccessRate;
  private String srTimeToTitle;
  private String srTotalSales;
  private int startPrice;
  private String startTime;
  private String state;
  private String stpa;
  private String systemId;
  private String thirdPartyInspection;
  private String thumbnailUrl;
  private long timeLeft;
  private String transmission;
  private String transmissionId;
  private String uom;
  private int uomId;
  private String vehStatId;
  private String vehicleType;
  /**
   * Listing id copied out by toVidArray. It stays 0 when setVid is never called.
   */
  private long vid;
  private String viewCount;
  private String vin;
  private boolean watchlistAllowDelete;
  private String year;
  private String zipcode;
  
  /**
   * Returns null, not an empty array, for a null or empty list, so callers must check for null.
   * Otherwise the array keeps list order: results whose vid values are 7 and 42 give {7, 42}.
   * Every element must be non-null, since its vid field is read directly.
   */
  public static long[] toVidArray(ArrayList<SearchResult> paramArrayList)
  {
    // Starting from null is what makes the empty and null cases return null rather than a
    // zero-length array.
    long[] arrayOfLong = null;
    if ((paramArrayList != null) && (paramArrayList.size() != 0))
    {
      arrayOfLong = new long[paramArrayList.size()];
      for (int i = 0; i < paramArrayList.size(); i++) {
        arrayOfLong[i] = paramArrayList.get(i).vid;
      }
    }
    return arrayOfLong;
  }
  
  /**
   * No range check is made. Zero or a negative amount is stored as is and makes hasAutoBid return
   * false.
   */
  public final void setAutoBidAmount(int paramInt)
  {
    this.autoBidAmount = paramInt;
  }
  
  public final void setStpa(String paramString)
  {
    this.stpa = paramString;
  }
  
  /**
   * Setting true makes hasAutoBid false regardless of autoBidAmount, without clearing the amount
   * itself.
   */
  public final void setAutoBidDisabled(boolean paramBoolean)
  {
    this.autoBidDisabled = paramBoolean;
  }
  
  public final void setThirdPartyInspection(String paramString)
  {
    this.thirdPartyInspection = paramString;
  }
  
  /**
   * Hands back the stored list itself, so changes made by the caller show up in this object. It is
   * null until setInspectionBranding supplies a list.
   */
  public final ArrayList<Integer> getInspectionBranding()
  {
    return this.inspectionBranding;
  }
  
  public final void setAutocheckDiscrepancy(String paramString)
  {
    this.autocheckDiscrepancy = paramString;
  }
  
  public final void setThumbnailUrl(String paramString)
  {
    this.thumbnailUrl = paramString;
  }
  
  public final void setAutocheckException(String paramString)
  {
    this.autocheckException = paramString;
  }
  
  public final void setTimeLeft(long paramLong)
  {
    this.timeLeft = paramLong;
  }
  
  public final void setBid(boolean paramBoolean)
  {
    this.bid = paramBoolean;
  }
  
  public final void setTransmission(String paramString)
  {
    this.transmission = paramString;
  }
  
  public final String getInteriorColorDesc()
  {
    return this.interiorColorDesc;
  }
  
  public final void setBidOpen(boolean paramBoolean)
  {
    this.bo = paramBoolean;
  }

  /** Whether bidding is open: the value of setBidOpen. */
  public final boolean isActive()
  {
    return this.bo;
  }
  
  public final void setUom(String paramString)
  {
    this.uom = paramString;
  }
  
  public final void setBuy(boolean paramBoolean)
  {
    this.buy = paramBoolean;
  }
  
  public final void setUomId(int paramInt)
  {
    this.uomId = paramInt;
  }
  
  public final long getLiveBlockScheduledSaleDate()
  {
    return this.liveBlockScheduledSaleDate;
  }
  
  public final void setBuyPrice(int paramInt)
  {
    this.buyPrice = paramInt;
  }
  
  public final void setVehicleType(String paramString)
  {
    this.vehicleType = paramString;
  }
  
  public final String getMakeName()
  {
    return this.makeName;
  }
  
  public final void setConditionTypeId(int paramInt)
  {
    this.conditionTypeId = paramInt;
  }
  
  public final void setVid(long paramLong)
  {
    this.vid = paramLong;
  }
  
  public final int getMinPrice()
  {
    return this.minPrice;
  }
  
  public final void setDistance(int paramInt)
  {
    this.distance = paramInt;
  }
  
  public final void setVin(String paramString)
  {
    this.vin = paramString;
  }
  
  public final String getModelName()
  {
    return this.modelName;
  }
  
  public final void setDistanceUOM(int paramInt)
  {
    this.distanceUOM = paramInt;
  }
  
  public final void setWatchlistAllowDelete(boolean paramBoolean)
  {
    this.watchlistAllowDelete = paramBoolean;
  }
  
  public final String getMvdaClean()
  {
    return this.mvdaClean;
  }
  
  public final void setEngine(String paramString)
  {
    this.engine = paramString;
  }
  
  public final void setYear(String paramString)
  {
    this.year = paramString;
  }
  
  public final int getOdometer()
  {
    return this.odometer;
  }
  
  public final void setExteriorColor(String paramString)
  {
    this.exteriorColor = paramString;
  }
  
  /**
   * Writes lBLane, the field that getLiveBlockLane returns.
   */
  public final void setLiveBlockLane(String paramString)
  {
    this.lBLane = paramString;
  }
  
  public final String getPhysicalAuction()
  {
    return this.physicalAuction;
  }
  
  public final void setGrade(String paramString)
  {
    this.grade = paramString;
  }
  
  /**
   * Stores the caller's list reference without copying. getMTagTypeIDs returns that same list, and
   * toString prints it under the label mTagTypeID.
   */
  public final void setMTagTypeIDs(ArrayList<Integer> paramArrayList)
  {
    this.mTagTypeIDs = paramArrayList;
  }
  
  public final int getPreviewTypeId()
  {
    return this.previewTypeId;
  }
  
  public final void setGradeSource(String paramString)
  {
    this.gradeSource = paramString;
  }
  
  public final int getProxyBidAmount()
  {
    return this.proxyBidAmount;
  }
  
  public final void setHasNotes(boolean paramBoolean)
  {
    this.hasNotes = paramBoolean;
  }
  
  public final int getRlConditionTypeId()
  {
    return this.rlConditionTypeId;
  }
  
  public final void setHighBid(int paramInt)
  {
    this.highBid = paramInt;
  }
  
  public final String getRlSaleType()
  {
    return this.rlSaleType;
  }
  
  public final void setHighBidder(boolean paramBoolean)
  {
    this.highBidder = paramBoolean;
  }
  
  public final long getRunlistEventDate()
  {
    return this.runlistEventDate;
  }
  
  public final void setInPreview(boolean paramBoolean)
  {
    this.inPreview = paramBoolean;
  }
  
  public final String getRunlistLotNumber()
  {
    return this.runlistLotNumber;
  }
  
  public final void setInTransit(boolean paramBoolean)
  {
    this.inTransit = paramBoolean;
  }
  
  public final String getRunlistNumber()
  {
    return this.runlistNumber;
  }
  
  public final void setInWatchList(boolean paramBoolean)
  {
    this.inWatchList = paramBoolean;
  }
  
  public final String getRunlistRunNumber()
  {
    return this.runlistRunNumber;
  }
  
  /**
   * Keeps the given reference, null included, so later edits to the caller's list are visible
   * through getInspectionBranding.
   */
  public final void setInspectionBranding(ArrayList<Integer> paramArrayList)
  {
    this.inspectionBranding = paramArrayList;
  }
  
  public final String getSaleType()
  {
    return this.saleType;
  }
  
  /**
   * Writes interiorColorDescription, which is not the field getInteriorColorDesc reads. Both
   * fields appear in toString.
   */
  public final void setInteriorColorDescription(String paramString)
  {
    this.interiorColorDescription = paramString;
  }
  
  public final String getSellerName()
  {
    return this.sellerName;
  }
  
  /**
   * Stores into isValnevexAssurance, the field getHasAssurance returns.
   */
  public final void setHasAssurance(boolean paramBoolean)
  {
    this.isValnevexAssurance = paramBoolean;
  }
  
  public final String getSeriesName()
  {
    return this.seriesName;
  }
  
  public final void setLiveBlockScheduledSaleDate(long paramLong)
  {
    this.liveBlockScheduledSaleDate = paramLong;
  }
  
  public final int getStartPrice()
  {
    return this.startPrice;
  }
  
  public final void setMakeId(int paramInt)
  {
    this.makeId = paramInt;
  }
  
  public final String getState()
  {
    return this.state;
  }
  
  /**
   * makeName is one of the four parts joined by getDisplayName. A null or empty value is simply
   * left out of that name.
   */
  public final void setMakeName(String paramString)
  {
    this.makeName = paramString;
  }
  
  public final String getStpa()
  {
    return this.stpa;
  }
  
  public final void setMinBid(int paramInt)
  {
    this.minBid = paramInt;
  }
  
  public final String getThirdPartyInspection()
  {
    return this.thirdPartyInspection;
  }
  
  public final void setMinPrice(int paramInt)
  {
    this.minPrice = paramInt;
  }
  
  public final String getThumbnailUrl()
  {
    return this.thumbnailUrl;
  }
  
  public final void setModelId(int paramInt)
  {
    this.modelId = paramInt;
  }
  
  public final long getTimeLeft()
  {
    return this.timeLeft;
  }
  
  /**
   * modelName is the third part of getDisplayName, after year and makeName.
   */
  public final void setModelName(String paramString)
  {
    this.modelName = paramString;
  }
  
  public final int getUomId()
  {
    return this.uomId;
  }
  
  public final void setMvdaClean(String paramString)
  {
    this.mvdaClean = paramString;
  }
  
  /**
   * Walks auctionChList with equalsIgnoreCase and stops at the first match, so a list holding
   * "ABC" matches "abc". It returns false when the list is null or empty, or when paramString is
   * null, because equalsIgnoreCase is false for a null argument.
   */
  public final boolean hasAuctionCh(String paramString)
  {
    if (this.auctionChList != null)
    {
      Iterator localIterator = this.auctionChList.iterator();
      while (localIterator.hasNext()) {
        if (((String)localIterator.next()).equalsIgnoreCase(paramString)) {
          return true;
        }
      }
    }
    return false;
  }
  
  public final long getVid()
  {
    return this.vid;
  }
  
  public final void setNumberOfBids(int paramInt)
  {
    this.numberOfBids = paramInt;
  }
  
  public final String getVin()
  {
    return this.vin;
  }
  
  public final void setOdometer(int paramInt)
  {
    this.odometer = paramInt;
  }
  
  /**
   * Returns the live list or null. Edits the caller makes to it change what hasAuctionCh finds.
   */
  public final ArrayList<String> getAuctionChList()
  {
    return this.auctionChList;
  }
  
  /**
   * Appends each non-empty part in the fixed order year, make, model, series. TextUtils.isEmpty
   * counts both null and "" as empty. The first three parts are followed by a space and the series
   * is not. Example: year "2015", make "Ford", model "Focus" and series null build "2015 Ford
   * Focus ", which the final trim turns into "2015 Ford Focus". When all four are empty the result
   * is "".
   */
  public final String getDisplayName()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(this.year)) {
      localStringBuilder.append(this.year).append(" ");
    }
    if (!TextUtils.isEmpty(this.makeName)) {
      localStringBuilder.append(this.makeName).append(" ");
    }
    if (!TextUtils.isEmpty(this.modelName)) {
      localStringBuilder.append(this.modelName).append(" ");
    }
    if (!TextUtils.isEmpty(this.seriesName)) {
      localStringBuilder.append(this.seriesName);
    }
    // trim drops the trailing separator left when seriesName is empty. It also removes any leading
    // or trailing whitespace carried in the first or last part.
    return localStringBuilder.toString().trim();
  }
  
  public final void setPhysicalAuction(String paramString)
  {
    this.physicalAuction = paramString;
  }
  
  public final int getAuctionId()
  {
    return this.auctionId;
  }
  
  public final String getYear()
  {
    return this.year;
  }
  
  public final void setPreviewTypeId(int paramInt)
  {
    this.previewTypeId = paramInt;
  }
  
  /**
   * Returns the stored amount even when auto bid is disabled. Use hasAutoBid for the combined
   * state.
   */
  public final int getAutoBidAmount()
  {
    return this.autoBidAmount;
  }
  
  public final String getLiveBlockLane()
  {
    return this.lBLane;
  }
  
  public final void setProxyBidAmount(int paramInt)
  {
    this.proxyBidAmount = paramInt;
  }
  
  public final ArrayList<Integer> getMTagTypeIDs()
  {
    return this.mTagTypeIDs;
  }
  
  public final void setRlConditionTypeId(int paramInt)
  {
    this.rlConditionTypeId = paramInt;
  }
  
  public final String getAutocheckDiscrepancy()
  {
    return this.autocheckDiscrepancy;
  }
  
  /**
   * Needs both conditions. An amount of 500 that is not disabled gives true, the same amount
   * disabled gives false, and an amount of 0 gives false either way.
   */
  public final boolean hasAutoBid()
  {
    return (this.autoBidAmount > 0) && (!this.autoBidDisabled);
  }
  
  public final void setRlSaleType(String paramString)
  {
    this.rlSaleType = paramString;
  }
  
  public final String getAutocheckException()
  {
    return this.autocheckException;
  }
  
  public final boolean getHasNotes()
  {
    return this.hasNotes;
  }
  
  public final void setRunlistEventDate(long paramLong)
  {
    this.runlistEventDate = paramLong;
  }
  
  /**
   * Reads isValnevexAssurance, the value stored by setHasAssurance.
   */
  public final boolean getHasAssurance()
  {
    return this.isValnevexAssurance;
  }
  
  public final void setRunlistLocationName(String paramString)
  {
    this.runlistLocationName = paramString;
  }
  
  public final boolean getBid()
  {
    return this.bid;
  }
  
  public final void setRunlistLotNumber(String paramString)
  {
    this.runlistLotNumber = paramString;
  }
  
  public final int getBuyPrice()
  {
    return this.buyPrice;
  }
  
  public final boolean getBuy()
  {
    return this.buy;
  }
  
  public final void setRunlistNumber(String paramString)
  {
    this.runlistNumber = paramString;
  }
  
  public final int getConditionTypeId()
  {
    return this.conditionTypeId;
  }
  
  public final boolean getInTransit()
  {
    return this.inTransit;
  }
  
  public final void setRunlistRunNumber(String paramString)
  {
    this.runlistRunNumber = paramString;
  }
  
  public final String getDamageCount()
  {
    return this.damageCount;
  }
  
  public final boolean getInWatchList()
  {
    return this.inWatchList;
  }
  
  /**
   * The stored value drives isNotCashSale. null or anything other than "c" in any case counts as
   * not a cash sale there.
   */
  public final void setSaleType(String paramString)
  {
    this.saleType = paramString;
  }
  
  public final int getDistance()
  {
    return this.distance;
  }

  public final int getDistanceUOM()
  {
    return this.distanceUOM;
  }
  
  /**
   * A null saleType short-circuits to true before equalsIgnoreCase is reached, so no exception is
   * possible. "C" or "c" gives false, and any other value, including "", gives true.
   */
  public final boolean isNotCashSale()
  {
    return (this.saleType == null) || (!this.saleType.equalsIgnoreCase("c"));
  }
  
  public final void setSellerName(String paramString)
  {
    this.sellerName = paramString;
  }
  
  /**
   * Builds "SearchResult [auctionId=..., buyPrice=..., ...]" by chaining StringBuilder appends,
   * where null fields print as "null" and lists print through their own toString. The builder, the
   * previewTypeId value and the closing "]" are handed to ServiceUtils.appendIntAndString, which
   * yields the returned string. Labels are literal text, so renaming a field does not change them.
   * inspectionBranding, isValnevexAssurance, autoBidDisabled and the two showAutoBidBtn flags are
   * not printed.
   */
  @Override
  public final String toString()
  {
    return 
      ServiceUtils.appendIntAndString(ServiceUtils.startBuilder("SearchResult [auctionId=").append(this.auctionId).append(", buyPrice=").append(this.buyPrice).append(", conditionTypeId=").append(this.conditionTypeId).append(", engine=").append(this.engine).append(", exteriorColor=").append(this.exteriorColor).append(", highBid=").append(this.highBid).append(", interiorColorDescription=").append(this.interiorColorDescription).append(", makeName=").append(this.makeName).append(", minBid=").append(this.minBid).append(", minPrice=").append(this.minPrice).append(", modelId=").append(this.modelId).append(", modelName=").append(this.modelName).append(", transmission=").append(this.transmission).append(", odometer=").append(this.odometer).append(", uom=").append(this.uom).append(", uomId=").append(this.uomId).append(", thumbnailUrl=").append(this.thumbnailUrl).append(", vin=").append(this.vin).append(", year=").append(this.year).append(", distance=").append(this.distance).append(", physicalAuction=").append(this.physicalAuction).append(", state=").append(this.state).append(", numberOfBids=").append(this.numberOfBids).append(", makeId=").append(this.makeId).append(", vid=").append(this.vid).append(", auctionChList=").append(this.auctionChList).append(", autocheckDiscrepancy=").append(this.autocheckDiscrepancy).append(", autocheckException=").append(this.autocheckException).append(", bsclstInd=").append(this.bsclstInd).append(", carfaxDiscrepancy=").append(this.carfaxDiscrepancy).append(", carfaxException=").append(this.carfaxException).append(", cgcId=").append(this.cgcId).append(", crAvailable=").append(this.crAvailable).append(", damageCost=").append(this.damageCost).append(", damageCount=").append(this.damageCount).append(", drivetrainId=").append(this.drivetrainId).append(", endTime=").append(this.endTime).append(", extColor=").append(this.extColor).append(", featured=").append(this.featured).append(", fuelType=").append(this.fuelType).append(", gradeFlag=").append(this.gradeFlag).append(", hidden=").append(this.hidden).append(", interiorColorDesc=").append(this.interiorColorDesc).append(", interiorColorMap=").append(this.interiorColorMap).append(", inWatchList=").append(this.inWatchList).append(", iteration=").append(this.iteration).append(", lastRun=").append(this.lastRun).append(", lBLane=").append(this.lBLane).append(", lBMSRP=").append(this.lBMSRP).append(", mpgClass=").append(this.mpgClass).append(", mpgPriceAverage=").append(this.mpgPriceAverage).append(", mpgPRiceClean=").append(this.mpgPRiceClean).append(", mTagId=").append(this.mTagId).append(", mTagName=").append(this.mTagName).append(", mTagTypeID=").append(this.mTagTypeIDs).append(", mvdaClean=").append(this.mvdaClean).append(", mvgSlrConf=").append(this.mvgSlrConf).append(", notes=").append(this.notes).append(", noDamage=").append(this.noDamage).append(", openEqualsReserve=").append(this.openEqualsReserve).append(", pat=").append(this.pat).append(", psi=").append(this.psi).append(", reducedPriceFlag=").append(this.reducedPriceFlag).append(", reviewed=").append(this.reviewed).append(", runlineAnnoucements=").append(this.runlineAnnoucements).append(", runlistBodyType=").append(this.runlistBodyType).append(", runlistColor=").append(this.runlistColor).append(", runlistDoors=").append(this.runlistDoors).append(", runlistEngine=").append(this.runlistEngine).append(", runlistEventDate=").append(this.runlistEventDate).append(", runlistLocationName=").append(this.runlistLocationName).append(", runlistLotNumber=").append(this.runlistLotNumber).append(", runlistMake=").append(this.runlistMake).append(", runlistModel=").append(this.runlistModel).append(", runlistNumber=").append(this.runlistNumber).append(", runlistOdometer=").append(this.runlistOdometer).append(", runlistOdometerUom=").append(this.runlistOdometerUom).append(", runlistOptions=").append(this.runlistOptions).append(", runlistRunNumber=").append(this.runlistRunNumber).append(", runlistSellerName=").append(this.runlistSellerName).append(", runlistTrim=").append(this.runlistTrim).append(", runlistVIN=").append(this.runlistVIN).append(", runlistYear=").append(this.runlistYear).append(", saleType=").append(this.saleType).append(", sellerAgentId=").append(this.sellerAgentId).append(", sellerAgentName=").append(this.sellerAgentName).append(", sellerDescription=").append(this.sellerDescription).append(", sellerId=").append(this.sellerId).append(", sellerName=").append(this.sellerName).append(", sellerOrgId=").append(this.sellerOrgId).append(", seriesName=").append(this.seriesName).append(", sold=").append(this.sold).append(", spMakeId=").append(this.spMakeId).append(", spMakeName=").append(this.spMakeName).append(", srSuccessRate=").append(this.srSuccessRate).append(", srTimeToTitle=").append(this.srTimeToTitle).append(", srTotalSales=").append(this.srTotalSales).append(", startPrice=").append(this.startPrice).append(", startTime=").append(this.startTime).append(", stpa=").append(this.stpa).append(", systemId=").append(this.systemId).append(", thirdPartyInspection=").append(this.thirdPartyInspection).append(", timeLeft=").append(this.timeLeft).append(", transmissionId=").append(this.transmissionId).append(", vehicleType=").append(this.vehicleType).append(", vehStatId=").append(this.vehStatId).append(", viewCount=").append(this.viewCount).append(", zipcode=").append(this.zipcode).append(", bid=").append(this.bid).append(", bl=").append(this.bl).append(", bo=").append(this.bo).append(", buy=").append(this.buy).append(", firstRun=").append(this.firstRun).append(", rlSaleType=").append(this.rlSaleType).append(", highBidder=").append(this.highBidder).append(", inTransit=").append(this.inTransit).append(", hasNotes=").append(this.hasNotes).append(", watchlistAllowDelete=").append(this.watchlistAllowDelete).append(", distanceUOM=").append(this.distanceUOM).append(", gradeSource=").append(this.gradeSource).append(", grade=").append(this.grade).append(", liveBlockScheduledSaleDate=").append(this.liveBlockScheduledSaleDate).append(", autoBidAmount=").append(this.autoBidAmount).append(", proxyBidAmount=").append(this.proxyBidAmount).append(", inPreview=").append(this.inPreview).append(", previewTypeId="), this.previewTypeId, "]");
  }
  
  public final String getEngine()
  {
    return this.engine;
  }
  
  /**
   * Returns the stored flag only. It is not derived from autoBidAmount or autoBidDisabled.
   */
  public final boolean getShowAutoBidBtnAmount()
  {
    return this.showAutoBidBtnAmount;
  }
  
  public final void setSeriesName(String paramString)
  {
    this.seriesName = paramString;
  }
  
  public final String getExteriorColor()
  {
    return this.exteriorColor;
  }
  
  public final boolean getShowAutoBidBtnMessage()
  {
    return this.showAutoBidBtnMessage;
  }
  
  public final void setShowAutoBidBtnAmount(boolean paramBoolean)
  {
    this.showAutoBidBtnAmount = paramBoolean;
  }
  
  public final String getGrade()
  {
    return this.grade;
  }
  
  public final boolean getSold()
  {
    return this.sold;
  }
  
  public final void setShowAutoBidBtnMessage(boolean paramBoolean)
  {
    this.showAutoBidBtnMessage = paramBoolean;
  }
  
  public final String getGradeSource()
  {
    return this.gradeSource;
  }
  
  /**
   * Returns the stored flag as set by setWatchlistAllowDelete. It stays false until that setter is
   * called.
   */
  public final boolean getWatchlistAllowDelete()
  {
    return this.watchlistAllowDelete;
  }
  
  public final void setSold(boolean paramBoolean)
  {
    this.sold = paramBoolean;
  }
  
  public final int getHighBid()
  {
    return this.highBid;
  }
  
  /**
   * Stores the reference as given, null included. hasAuctionCh and getAuctionChList then work on
   * this same list object.
   */
  public final void setAuctionChList(ArrayList<String> paramArrayList)
  {
    this.auctionChList = paramArrayList;
  }
  
  /**
   * No range check is made. The value is stored as is and returned by getStartPrice.
   */
  public final void setStartPrice(int paramInt)
  {
    this.startPrice = paramInt;
  }
  
  public final boolean getInPreview()
  {
    return this.inPreview;
  }
  
  /**
   * Stored without validation. It is the first pair printed by toString.
   */
  public final void setAuctionId(int paramInt)
  {
    this.auctionId = paramInt;
  }
  
  /**
   * Stored as given. It is returned by getState and printed by toString.
   */
  public final void setState(String paramString)
  {
    this.state = paramString;
  }
}
