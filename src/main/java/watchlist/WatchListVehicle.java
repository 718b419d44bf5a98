/*
 * Builds watch list entries for vehicles from two kinds of search data, holds their listing,
 * pricing, auction channel and seller fields, and works out display values from them. The two
 * static factories copy fields from a SearchResult or a Vehicle and tag the entry with the
 * watching section id. They also mark each auction channel the vehicle belongs to and record the
 * device clock, so a stored remaining time can later become an end estimate. The channel flags and
 * their per-channel lane, run, sale date, closed and sold fields are shared state. Helper methods
 * read that state to pick one channel's value, to join lane and run text, and to set channel flags
 * on a status badge builder. The other fields are filled through setters, and getVids and toString
 * only read the stored state.
 */
package watchlist;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.auction.liveblock.LiveBlockInfo;
import app.bid.ServiceUtils;
import app.entity.BaseEntity;
import app.geolocation.GeoLocation;
import app.picture.PictureModel;
import app.auction.runlist.RunListInfo;
import app.util.AppUtils;
import app.util.StatusBadgeBuilder;
import app.vehicle4.Vehicle;
import auction.result.SearchResult;
import model.tracking.AuctionStatus;

/**
 * Declared final and with no explicit constructor, so a new instance starts with numbers at 0,
 * booleans false and references null, except isDBClosed, which starts at -1.
 */
public final class WatchListVehicle extends BaseEntity {
    private int privateLabelId;
    private int auctionId;
    /**
     * Prices are held as strings. fromVehicleData fills them with Integer.toString, so a zero
     * price becomes "0". fromSearchResult copies minimumBid and purchasePrice from the channel
     * info and leaves them null for vehicles outside that channel.
     */
    private String minimumBid;
    private String purchasePrice;
    private String maxBid;
    private boolean winningProxy;
    /**
     * getAuctionEndEstimate reads this together with deviceTimestampOnDownload. Updating one
     * without the other moves the estimate away from the moment the remaining time was measured.
     */
    private long remainingAuctionTime;
    private long deviceTimestampOnDownload;
    private boolean previewPeriod;
    private long remainingAuctionStartTime;
    private long auctionStartTime;
    private long auctionEndTime;
    private long purchaseDate;

    private int bestOfferId;
    private int status;
    private int bestOffer;
    private int counter;
    private String counterComments;
    private float startPrice;
    private long timeRemainingForExpiry;
    private int ifGartaVanPrice;
    private long timeRemainingForIfBid;
    private boolean declineBuyAllowed;

    /**
     * Both factories copy this from their source object, and getVids collects it.
     */
    private long vid;
    private String vin;
    private String year;
    private String make;
    private String model;
    private String series;
    private String interiorColorDesc;
    private String exteriorColorDesc;
    private int mileage;
    private String gradeLabel;
    private String grade;
    private String processLocation;
    private String thumbnailPath;
    private String sellerOrgName;
    private boolean basicListing;
    private boolean manualHold;
    private String stateAbbr;
    private String fullStateName;
    private int uom;
    private int conditionTypeId;
    private boolean isInTransit;
    private boolean mvdaCleanIndicator;
    private boolean vehicleReviewed;
    private boolean vehicleChangedSinceLastReview;
    private boolean showStarToBuyer;
    private boolean showDataToBuyer;
    private int inspectionSourceId;
    private boolean psiOption;
    private boolean pdi;
    private boolean psi;
    private int totalSales;
    private int successRateStars;
    private int avgTitleTimeStars;
    private boolean newSeller;
    private boolean notEnoughSales;
    private String autocheckConfigured;
    private String autocheckException;
    private String autocheckDiscrepancy;
    private int sellerOrgId;
    private int sellerAgentId;
    private boolean lastRun;
    private String winningBidUser;
    private boolean reserveMet;
    private int numberOfBids;
    private int userMaxBid;
    private boolean firstRun;
    private int winningBid;
    private int auctionReducedTypeId;
    private boolean buyingAllowed;
    private boolean biddingAllowed;
    private int currentIteration;
    private boolean isLocal;
    private String title;
    private String longitude;
    private String latitude;
    /**
     * Both factories set this to the AuctionStatus.WATCHING id, so a new entry belongs to that
     * section until setSectionId changes it.
     */
    private int sectionId;
    /**
     * The three channel flags are independent, so a vehicle can carry any combination. Each flag
     * decides whether that channel's closed state reaches the status badge and which lane, run and
     * sale date values the helpers use.
     */
    private boolean isMelteNor;
    private boolean isLiveBlock;
    private boolean isRunList;
    private boolean isLiveBlockClosed;
    private long liveBlockSaleDate;
    private String liveBlockRunNumber;
    private String liveBlockLaneNumber;
    private String liveBlockConsignorGroup;
    private boolean isLiveBlockPromotion;
    private boolean isLiveBlockPostSaleInspection;
    private int liveBlockConditionTypeId;
    private boolean isLiveBlockSold;
    private boolean isRunListClosed;
    private long runListSaleDate;
    private String runListRunNumber;
    private String runListLaneNumber;
    private String runListConsignorGroup;
    private int runListConditionTypeId;
    private boolean isRunListSold;

    /**
     * fromSearchResult sets this, latitude and longitude together, and only when it receives a
     * non-null location. fromVehicleData leaves all three null.
     */
    private GeoLocation geoLocation;
    private String userNote;
    /**
     * Closed marker for the isMelteNor channel: 1 for closed, 0 for open, the default -1 when
     * nothing was set, or null if a caller passes it. buildStatusBadge treats any non-null value
     * other than 1, including -1, as active, and treats null as neither.
     */
    private Integer isDBClosed = -1;
    private boolean isDBSold;
    private int autoBidAmount;
    private boolean autoBidAllowed;
    private boolean autoBidRemoved;
    private boolean allowProxyBid;
    /**
     * A positive amount is one of the four conditions in hasProxyBidActive. fromVehicleData always
     * copies it, while fromSearchResult copies it only inside the channel branch.
     */
    private int prevProxyBidAmt;

    /**
     * Turns a search result into a watch entry and returns null for null input. Fields are copied
     * one to one and the integer prices become strings. Each of the three channel codes tested
     * with hasAuctionCh adds its flag and channel fields. A result with none of them leaves every
     * channel flag false and isDBClosed at -1.
     */
    public static WatchListVehicle fromVehicleData(SearchResult searchResult) {
        if (searchResult == null)
            return null;
        WatchListVehicle watchListVehicle = new WatchListVehicle();
        watchListVehicle.setSectionId(AuctionStatus.WATCHING.getId());
        watchListVehicle.setVid(searchResult.getVid());
        watchListVehicle.setVin(searchResult.getVin());
        watchListVehicle.setYear(searchResult.getYear());
        watchListVehicle.setMake(searchResult.getMakeName());
        watchListVehicle.setModel(searchResult.getModelName());
        watchListVehicle.setSeries(searchResult.getSeriesName());
        watchListVehicle.setInteriorColorDesc(searchResult.getInteriorColorDesc());
        watchListVehicle.setExteriorColorDesc(searchResult.getExteriorColor());
        watchListVehicle.setMileage(searchResult.getOdometer());
        watchListVehicle.setGrade(searchResult.getGrade());
        watchListVehicle.setGradeLabel(searchResult.getGradeSource());
        watchListVehicle.setProcessLocation(searchResult.getPhysicalAuction());
        watchListVehicle.setThumbnailPath(searchResult.getThumbnailUrl());
        watchListVehicle.setStateAbbr(searchResult.getState());

        // Integer.toString of an int never gives null, so these three strings are always set here;
        // for example, a high bid of 0 is stored as "0".
        watchListVehicle.setMaxBid(Integer.toString(searchResult.getHighBid()));
        watchListVehicle.setMinimumBid(Integer.toString(searchResult.getMinPrice()));
        watchListVehicle.setPurchasePrice(Integer.toString(searchResult.getBuyPrice()));
        watchListVehicle.setInTransit(searchResult.getInTransit());
        watchListVehicle.setBiddingAllowed(searchResult.getBid());
        watchListVehicle.setBuyingAllowed(searchResult.getBuy());
        watchListVehicle.setPreviewPeriod(searchResult.getInPreview());
        // Only previewTypeId 2 turns proxy bidding on. Any other id leaves allowProxyBid false,
        // and hasProxyBidActive then returns false.
        watchListVehicle.setAllowProxyBid(searchResult.getPreviewTypeId() == 2);
        watchListVehicle.setPrevProxyBidAmt(searchResult.getProxyBidAmount());
        // Here startPrice comes straight from the search result, whereas fromSearchResult parses
        // it from the minimum bid string.
        watchListVehicle.setStartPrice(searchResult.getStartPrice());
        watchListVehicle.setAuctionId(searchResult.getAuctionId());
        watchListVehicle.setUom(searchResult.getUomId());
        watchListVehicle.setSellerOrgName(searchResult.getSellerName());
        watchListVehicle.setTitle(searchResult.getDisplayName());
        watchListVehicle.setStateAbbr(searchResult.getState());
        // The remaining time and the clock reading on the next line are recorded back to back, so
        // getAuctionEndEstimate adds them as one consistent pair.
        watchListVehicle.setRemainingAuctionTime(searchResult.getTimeLeft());
        watchListVehicle.setDeviceTimestampOnDownload(System.currentTimeMillis());

        // The channels are tested one by one rather than as alternatives, so one result can set
        // several flags. The status badge then gets one status entry for each flag that is set.
        if (searchResult.hasAuctionCh("ol")) {
            watchListVehicle.setMelteNor(true);
            // A sale type ending in "c" stores 1 and anything else stores 0; buildStatusBadge
            // reads 1 as inactive and 0 as active. getSaleType() is dereferenced, so it must be
            // non-null for results with this channel, or endsWith throws a NullPointerException.
            watchListVehicle.setMelteNorClosed(searchResult.getSaleType().endsWith("c") ? 1 : 0);
        }
        if (searchResult.hasAuctionCh("rl")) {
            watchListVehicle.setRunList(true);
            // The run number and lot number fill the run list run and lane fields, which
            // getLaneAndRun and getActiveRunNumber prefer over the live block values.
            watchListVehicle.setRunListRunNumber(searchResult.getRunlistRunNumber());
            watchListVehicle.setRunListLaneNumber(searchResult.getRunlistLotNumber());
            // getRlSaleType() must not be null whenever the result carries this channel.
            watchListVehicle.setRunListClosed(searchResult.getRlSaleType().endsWith("c"));
            watchListVehicle.setRunListSaleDate(searchResult.getRunlistEventDate());
        }
        // For this channel only the flag, the closed state and the sale date are filled here. The
        // live block run, lane and consignor fields stay null, so the lane and run helpers fall
        // back to run list values where they have a fallback.
        if (searchResult.hasAuctionCh("lb")) {
            watchListVehicle.setLiveBlock(true);
            watchListVehicle.setLiveBlockClosed(searchResult.getRlSaleType().endsWith("c"));
            // getSaleDate returns this date whenever the live block flag is set, even if a run
            // list date was also stored above.
            watchListVehicle.setLiveBlockSaleDate(searchResult.getLiveBlockScheduledSaleDate());
        }

        return watchListVehicle;
    }

    /**
     * Turns a Vehicle and an optional location into a watch entry and returns null when the
     * vehicle is null. Unlike fromVehicleData, it reads channel data from nested info objects. It
     * can also fill run list and live block detail fields, auto bid values, the user note and
     * coordinates. It does not set maxBid or isDBClosed, so isDBClosed stays -1.
     */
    public static WatchListVehicle fromSearchResult(Vehicle searchResult, GeoLocation geoLocation) {
        if (searchResult == null)
            return null;
        WatchListVehicle watchListVehicle = new WatchListVehicle();
        watchListVehicle.setSectionId(AuctionStatus.WATCHING.getId());
        watchListVehicle.setVin(searchResult.getVin());
        watchListVehicle.setVid(searchResult.getVid());
        watchListVehicle.setYear(searchResult.getYear());
        watchListVehicle.setMake(searchResult.getMake());
        watchListVehicle.setModel(searchResult.getModel());
        watchListVehicle.setSeries(searchResult.getSeries());
        // TextUtils.isEmpty treats null and "" alike, so either one leads to getFallbackTitle.
        if(!TextUtils.isEmpty(searchResult.getTitle()))
        watchListVehicle.setTitle(searchResult.getTitle());
        else
            watchListVehicle.setTitle(searchResult.getFallbackTitle());
        watchListVehicle.setInTransit(searchResult.isInTransit());
        watchListVehicle.setInteriorColorDesc(searchResult.getInteriorColorDesc());
        watchListVehicle.setExteriorColorDesc(searchResult.getExteriorColorDesc());
        watchListVehicle.setMileage(searchResult.getMileage());
        watchListVehicle.setProcessLocation(searchResult.getProcessLocation());
        // The thumbnail stays null when the vehicle has no pictures or its primary picture is
        // missing.
        if (searchResult.hasPictures()) {
            PictureModel pictureModel = searchResult.getPrimaryPicture();
            if (pictureModel != null)
                watchListVehicle.setThumbnailPath(pictureModel.getThumbNailPath());
        }
        // Prices, bid permissions, preview state and auction times are filled only for dealer
        // block vehicles. Otherwise minimumBid and purchasePrice stay null and the flags stay
        // false. This branch calls getAuctionChannelInfo().getMelteNorInfo() repeatedly and
        // expects neither to return null.
        if (searchResult.hasAuctionChannel()) {
            // isMelteNor is set here without setMelteNorClosed, so the badge reads the default -1
            // and shows this channel as active.
            watchListVehicle.setMelteNor(true);
            watchListVehicle.setMinimumBid(searchResult.getAuctionChannelInfo().getMelteNorInfo().getMinimumBid());
            watchListVehicle.setPurchasePrice(searchResult.getAuctionChannelInfo().getMelteNorInfo().getPurchasePrice());
            watchListVehicle.setAuctionId(searchResult.getAuctionChannelInfo().getMelteNorInfo().getAid());

            watchListVehicle.setBuyingAllowed(searchResult.getAuctionChannelInfo().getMelteNorInfo().getBuyAllowed());
            watchListVehicle.setBiddingAllowed(searchResult.getAuctionChannelInfo().getMelteNorInfo().getBidAllowed());
            watchListVehicle.setPreviewPeriod(searchResult.getAuctionChannelInfo().getMelteNorInfo().getIsPreviewPeriod());
            watchListVehicle.setAllowProxyBid(searchResult.getAuctionChannelInfo().getMelteNorInfo().getAllowProxyBid());
            watchListVehicle.setPrevProxyBidAmt(searchResult.getAuctionChannelInfo().getMelteNorInfo().getPrevProxyBidAmt());

            // A null minimum bid leaves startPrice at 0; for example, "1500" gives 1500.0f. A
            // non-numeric string makes Float.parseFloat throw NumberFormatException, which stops
            // the whole conversion.
            if (searchResult.getAuctionChannelInfo().getMelteNorInfo().getMinimumBid() != null)
                watchListVehicle.setStartPrice(Float.parseFloat(searchResult.getAuctionChannelInfo().getMelteNorInfo().getMinimumBid()));
            watchListVehicle.setAuctionStartTime(searchResult.getAuctionChannelInfo().getMelteNorInfo().getAuctionStartTime());
            watchListVehicle.setAuctionEndTime(searchResult.getAuctionChannelInfo().getMelteNorInfo().getAuctionEndTime());
            watchListVehicle.setRemainingAuctionTime(searchResult.getAuctionChannelInfo().getMelteNorInfo().getRemainingAuctionTime());
            // The clock reading is taken only here. Vehicles outside this channel keep
            // deviceTimestampOnDownload and remainingAuctionTime at 0, so getAuctionEndEstimate
            // returns 0 for them.
            watchListVehicle.setDeviceTimestampOnDownload(System.currentTimeMillis());
        }
        // The run list info is dereferenced without a null check, so it must be present whenever
        // hasAuctionChannelFlag() is true.
        if (searchResult.hasAuctionChannelFlag()) {
            RunListInfo runListInfo = searchResult.getAuctionChannelInfo().getRunListInfo();
            watchListVehicle.setRunList(true);
            watchListVehicle.setRunListSaleDate(runListInfo.getAuctionDate());

            watchListVehicle.setRunListRunNumber(runListInfo.getRunNumber());
            watchListVehicle.setRunListLaneNumber(runListInfo.getLaneNumber());
            watchListVehicle.setRunListConsignorGroup(runListInfo.getConsignorGroup());
            watchListVehicle.setRunListConditionTypeId(runListInfo.getConditionTypeId());
        }
        // The live block info must also be non-null whenever isAuctionChannelActive() is true. Auto-bid
        // fields are filled only here, so other channels keep amount 0, which hasActiveAutoBid
        // reads as no auto bid.
        if (searchResult.isAuctionChannelActive()) {
            LiveBlockInfo liveBlockInfo = searchResult.getAuctionChannelInfo().getLiveBlockInfo();
            watchListVehicle.setLiveBlock(true);
            watchListVehicle.setLiveBlockSaleDate(liveBlockInfo.getAuctionDate());
            watchListVehicle.setLiveBlockRunNumber(liveBlockInfo.getRunNumber());
            watchListVehicle.setLiveBlockLaneNumber(liveBlockInfo.getLaneNumber());
            watchListVehicle.setLiveBlockConsignorGroup(liveBlockInfo.getConsignorGroup());
            watchListVehicle.setLiveBlockConditionTypeId(liveBlockInfo.getConditionTypeId());
            watchListVehicle.setAutoBidAllowed(liveBlockInfo.isAutoBidAllowed());
            watchListVehicle.setAutoBidAmount(liveBlockInfo.getAutoBidAmount());
            watchListVehicle.setAutoBidRemoved(liveBlockInfo.isAutoBidRemoved());
        }

        // These are copied after the channel branches whatever their outcome. stateAbbr comes from
        // getTitleState here, not from a plain state field.
        watchListVehicle.setSellerOrgName(searchResult.getSellerOrgName());
        watchListVehicle.setStateAbbr(searchResult.getTitleState());
        watchListVehicle.setUom(searchResult.getUnitOfMeasurement());
        watchListVehicle.setUserNote(searchResult.getUserNote());

        // Without a location, geoLocation, latitude and longitude stay null, and hasCoordinates
        // then passes nulls on.
        if (geoLocation != null) {
            watchListVehicle.setGeoLocation(geoLocation);
            watchListVehicle.setLatitude(geoLocation.getLatitude());
            watchListVehicle.setLongitude(geoLocation.getLongitude());
        }

        return watchListVehicle;
    }

    /**
     * Returns null, not an empty array, for a null or empty list, so callers must check for null.
     * Otherwise the array holds one vid per element in list order; entries with vids 7 and 9 give
     * {7, 9}. A null element in the list throws a NullPointerException.
     */
    public static long[] getVids(ArrayList<WatchListVehicle> allList) {
        if (allList == null || allList.size() == 0)
            return null;

        long[] vids = new long[allList.size()];
        for (int i = 0; i < allList.size(); i++) {
            vids[i] = allList.get(i).getVid();
        }

        return vids;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * True as soon as any one of the three per-channel sold flags is set. Neither factory sets
     * them, so entries stay unsold until a setter marks one.
     */
    public boolean isAnySold() {
        return isRunListSold || isLiveBlockSold || isDBSold;
    }

    public void setLocal(boolean isLocal_) {
        isLocal = isLocal_;
    }

    public void setVehicleReviewed(boolean vehicleReviewed) {
        this.vehicleReviewed = vehicleReviewed;
    }

    public long getTimeRemainingForExpiry() {
        return this.timeRemainingForExpiry;
    }

    public long getTimeRemainingForIfBid() {
        return timeRemainingForIfBid;
    }

    public String getLiveBlockConsignorGroup() {
        return liveBlockConsignorGroup;
    }

    public boolean isWinningProxy() {
        return winningProxy;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getCurrentIteration() {
        return currentIteration;
    }

    public String getTitle() {
        return title;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getTotalSales() {
        return totalSales;
    }

    public void setManualHold(boolean manualHold) {
        this.manualHold = manualHold;
    }

    public void setWinningBid(int winningBid) {
        this.winningBid = winningBid;
    }

    public int getUom() {
        return uom;
    }

    public void setAllowProxyBid(boolean allowProxyBid) {
        this.allowProxyBid = allowProxyBid;
    }

    public void setMaxBid(String maxBid) {
        this.maxBid = maxBid;
    }

    public void setWinningBidUser(String winningBidUser) {
        this.winningBidUser = winningBidUser;
    }

    public long getDeviceTimestampOnDownload() {
        return deviceTimestampOnDownload;
    }

    public int getUserMaxBid() {
        return userMaxBid;
    }

    public void setAuctionEndTime(long auctionEndTime) {
        this.auctionEndTime = auctionEndTime;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setWinningProxy(boolean winningProxy) {
        this.winningProxy = winningProxy;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setMinimumBid(String minimumBid) {
        this.minimumBid = minimumBid;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getExteriorColorDesc() {
        return exteriorColorDesc;
    }

    public long getVid() {
        return vid;
    }

    public void setAuctionReducedTypeId(int auctionReducedTypeId) {
        this.auctionReducedTypeId = auctionReducedTypeId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Builds "lane-run" text and takes each part from the run list when it is non-empty, otherwise
     * from the live block. Lane "3" with run "12" gives "3-12". A lane with no run gives "3-", a
     * run with no lane gives "12", and nothing gives "". The two parts are chosen separately, so a
     * run list run can follow a live block lane.
     */
    public String getLaneAndRun() {
        StringBuilder lane_run = new StringBuilder();

        if (!TextUtils.isEmpty(runListLaneNumber)) {
            lane_run.append(runListLaneNumber);
            lane_run.append("-");
        } else if (!TextUtils.isEmpty(liveBlockLaneNumber)) {
            lane_run.append(liveBlockLaneNumber);
            lane_run.append("-");
        }
        if (!TextUtils.isEmpty(runListRunNumber)) {
            lane_run.append(runListRunNumber);
        } else if (!TextUtils.isEmpty(liveBlockRunNumber)) {
            lane_run.append(liveBlockRunNumber);
        }
        return lane_run.toString();
    }

    public String getVin() {
        return vin;
    }

    public void setAuctionStartTime(long auctionStartTime) {
        this.auctionStartTime = auctionStartTime;
    }

    public void setMvdaCleanIndicator(boolean mvdaCleanIndicator) {
        this.mvdaCleanIndicator = mvdaCleanIndicator;
    }

    public String getFullStateName() {
        return fullStateName;
    }

    public int getWinningBid() {
        return winningBid;
    }

    public void setAutoBidAllowed(boolean autoBidAllowed) {
        this.autoBidAllowed = autoBidAllowed;
    }

    public void setNewSeller(boolean newSeller) {
        this.newSeller = newSeller;
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public String getWinningBidUser() {
        return winningBidUser;
    }

    /**
     * Zero or a negative amount makes hasActiveAutoBid return false, whatever autoBidRemoved
     * holds.
     */
    public void setAutoBidAmount(int autoBidAmount) {
        this.autoBidAmount = autoBidAmount;
    }

    public void setNotEnoughSales(boolean notEnoughSales) {
        this.notEnoughSales = notEnoughSales;
    }

    public String getGrade() {
        return grade;
    }

    /**
     * Joins year, make, model and series with single spaces and skips any part that is null or
     * empty. Every part but series is followed by a space, and trim removes the trailing one. For
     * example, a year and a make alone give those two words with one space between them.
     */
    public String getVehicleName() {
        StringBuilder vehicleName = new StringBuilder();
        if (!TextUtils.isEmpty(year)) {
            vehicleName.append(year);
            vehicleName.append(" ");
        }
        if (!TextUtils.isEmpty(make)) {
            vehicleName.append(make);
            vehicleName.append(" ");
        }
        if (!TextUtils.isEmpty(model)) {
            vehicleName.append(model);
            vehicleName.append(" ");
        }
        if (!TextUtils.isEmpty(series)) {
            vehicleName.append(series);
        }
        return vehicleName.toString().trim();
    }

    public void setAutoBidRemoved(boolean autoBidRemoved) {
        this.autoBidRemoved = autoBidRemoved;
    }

    public void setNumberOfBids(int numberOfBids) {
        this.numberOfBids = numberOfBids;
    }

    public String getGradeLabel() {
        return gradeLabel;
    }

    public String getYear() {
        return year;
    }

    public void setAutocheckConfigured(String autocheckConfigured) {
        this.autocheckConfigured = autocheckConfigured;
    }

    public void setPdi(boolean pdi) {
        this.pdi = pdi;
    }

    public int getIfGartaVanPrice() {
        return ifGartaVanPrice;
    }

    /**
     * A removed auto bid counts as inactive whatever its amount. Otherwise any positive amount
     * counts: 500 gives true and 0 gives false.
     */
    public boolean hasActiveAutoBid() {
        return !isAutoBidRemoved() && getAutoBidAmount() > 0;
    }

    public void setAutocheckDiscrepancy(String autocheckDiscrepancy) {
        this.autocheckDiscrepancy = autocheckDiscrepancy;
    }

    public void setPrevProxyBidAmt(int prevProxyBidAmt) {
        this.prevProxyBidAmt = prevProxyBidAmt;
    }

    public int getInspectionSourceId() {
        return inspectionSourceId;
    }

    /**
     * Neither factory sets numberOfBids. So this stays false until setNumberOfBids records a
     * positive count on an entry whose isMelteNor flag is set.
     */
    public boolean hasMelteNorBids() {
        return isMelteNor() && numberOfBids > 0;
    }

    public void setAutocheckException(String autocheckException) {
        this.autocheckException = autocheckException;
    }

    /**
     * The preview flag is one of the four conditions checked by hasProxyBidActive.
     */
    public void setPreviewPeriod(boolean previewPeriod) {
        this.previewPeriod = previewPeriod;
    }

    public String getInteriorColorDesc() {
        return interiorColorDesc;
    }

    /**
     * Hands the stored latitude and longitude strings to AppUtils.areBothNonZero. They come from a
     * GeoLocation in fromSearchResult or from setLatitude and setLongitude.
     */
    public boolean hasCoordinates() {
        return AppUtils.areBothNonZero(latitude, longitude);
    }

    public void setAvgTitleTimeStars(int avgTitleTimeStars) {
        this.avgTitleTimeStars = avgTitleTimeStars;
    }

    public void setPrivateLabelId(int privateLabelId) {
        this.privateLabelId = privateLabelId;
    }

    /**
     * Returns the boxed three-state value; callers comparing it with == 1 must first handle null,
     * which setMelteNorClosed accepts.
     */
    public Integer getMelteNorClosed() {
        return isDBClosed;
    }

    /**
     * Through TextUtils.isEmpty, both null and "" count as no note.
     */
    public boolean hasUserNote() {
        return !TextUtils.isEmpty(this.userNote);
    }

    public void setBasicListing(boolean basicListing) {
        this.basicListing = basicListing;
    }

    public void setProcessLocation(String processLocation) {
        this.processLocation = processLocation;
    }

    /**
     * When both the live block and run list flags are set, returns the live block lane if
     * non-empty, else the run list lane if non-empty, else null. With only the live block flag,
     * returns the live block lane as stored, which can be null or empty. Without the live block
     * flag, returns null even if a run list lane exists.
     */
    public String getLiveBlockLaneNumberOrRunListLane() {
        if (isLiveBlock && isRunList) {
            if (!TextUtils.isEmpty(liveBlockLaneNumber)) {
                return liveBlockLaneNumber;
            } else if (!TextUtils.isEmpty(runListLaneNumber)) {
                return runListLaneNumber;
            }
            return null;
        } else if (isLiveBlock) {
            return liveBlockLaneNumber;
        }
        return null;
    }

    /**
     * All four conditions must hold. An isMelteNor entry in its preview period, with proxy bidding
     * allowed and prevProxyBidAmt 1000, gives true. The same entry after the preview, or with an
     * amount of 0, gives false.
     */
    public boolean hasProxyBidActive() {
        return isMelteNor() && isPreviewPeriod() && isAllowProxyBid() && prevProxyBidAmt > 0;
    }

    public void setBestOffer(int bestOffer) {
        this.bestOffer = bestOffer;
    }

    public void setPsi(boolean psi) {
        this.psi = psi;
    }

    public String getLatitude() {
        return latitude;
    }

    public boolean isAllowProxyBid() {
        return allowProxyBid;
    }

    public void setBestOfferId(int bestOfferId) {
        this.bestOfferId = bestOfferId;
    }

    public void setPsiOption(boolean psiOption) {
        this.psiOption = psiOption;
    }

    public int getLiveBlockConditionTypeId() {
        return liveBlockConditionTypeId;
    }

    public boolean isAutoBidAllowed() {
        return autoBidAllowed;
    }

    public void setBiddingAllowed(boolean biddingAllowed) {
        this.biddingAllowed = biddingAllowed;
    }

    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getLiveBlockLaneNumber() {
        return liveBlockLaneNumber;
    }

    public boolean isAutoBidRemoved() {
        return autoBidRemoved;
    }

    public void setBuyingAllowed(boolean buyingAllowed) {
        this.buyingAllowed = buyingAllowed;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getLiveBlockRunNumber() {
        return liveBlockRunNumber;
    }

    public boolean isBasicListing() {
        return basicListing;
    }

    public void setConditionTypeId(int conditionTypeId) {
        this.conditionTypeId = conditionTypeId;
    }

    public void setRemainingAuctionStartTime(long remainingAuctionStartTime) {
        this.remainingAuctionStartTime = remainingAuctionStartTime;
    }

    public long getLiveBlockSaleDate() {
        return liveBlockSaleDate;
    }

    public boolean isBiddingAllowed() {
        return biddingAllowed;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * A value of 0 or less makes getAuctionEndEstimate return 0. Set the device timestamp together
     * with this value so the estimate counts from the moment the time was measured.
     */
    public void setRemainingAuctionTime(long remainingAuctionTime) {
        this.remainingAuctionTime = remainingAuctionTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isBuyingAllowed() {
        return buyingAllowed;
    }

    public void setCounterComments(String counterComments) {
        this.counterComments = counterComments;
    }

    public void setReserveMet(boolean reserveMet) {
        this.reserveMet = reserveMet;
    }

    public String getMake() {
        return make;
    }

    public boolean isDBSold() {
        return isDBSold;
    }

    public void setCurrentIteration(int currentIteration) {
        this.currentIteration = currentIteration;
    }

    public void setRunList(boolean runList) {
        isRunList = runList;
    }

    public String getMaxBid() {
        return maxBid;
    }

    public boolean isMelteNor() {
        return isMelteNor;
    }

    public void setDBSold(boolean DBSold) {
        this.isDBSold = DBSold;
    }

    /**
     * buildStatusBadge reads this only when the run list flag is set; true marks the channel
     * inactive and false marks it active.
     */
    public void setRunListClosed(boolean runListClosed) {
        isRunListClosed = runListClosed;
    }

    public int getMileage() {
        return mileage;
    }

    public boolean isDeclineBuyAllowed() {
        return declineBuyAllowed;
    }

    /**
     * Turning this on enables the first badge block, hasMelteNorBids and hasProxyBidActive. The
     * badge's active or inactive mark then depends on isDBClosed.
     */
    public void setMelteNor(boolean melteNor) {
        isMelteNor = melteNor;
    }

    public void setRunListConditionTypeId(int runListConditionTypeId) {
        this.runListConditionTypeId = runListConditionTypeId;
    }

    public String getMinimumBid() {
        return minimumBid;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setDeclineBuyAllowed(boolean declineBuyAllowed) {
        this.declineBuyAllowed = declineBuyAllowed;
    }

    public void setRunListConsignorGroup(String runListConsignorGroup) {
        this.runListConsignorGroup = runListConsignorGroup;
    }

    public String getModel() {
        return model;
    }

    public boolean isInTransit() {
        return isInTransit;
    }

    public void setDeviceTimestampOnDownload(long deviceTimestampOnDownload) {
        this.deviceTimestampOnDownload = deviceTimestampOnDownload;
    }

    public void setRunListLaneNumber(String runListLaneNumber) {
        this.runListLaneNumber = runListLaneNumber;
    }

    public int getNumberOfBids() {
        return numberOfBids;
    }

    public boolean isLastRun() {
        return lastRun;
    }

    public void setExteriorColorDesc(String exteriorColorDesc) {
        this.exteriorColorDesc = exteriorColorDesc;
    }

    public void setRunListRunNumber(String runListRunNumber) {
        this.runListRunNumber = runListRunNumber;
    }

    public int getPrevProxyBidAmt() {
        return prevProxyBidAmt;
    }

    public boolean isLiveBlock() {
        return isLiveBlock;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public void setRunListSaleDate(long runListSaleDate) {
        this.runListSaleDate = runListSaleDate;
    }

    public String getProcessLocation() {
        return processLocation;
    }

    public boolean isLiveBlockClosed() {
        return isLiveBlockClosed;
    }

    public void setFullStateName(String fullStateName) {
        this.fullStateName = fullStateName;
    }

    public void setRunListSold(boolean runListSold) {
        isRunListSold = runListSold;
    }

    /**
     * Adds the stored remaining time to the device clock reading taken at download, so the
     * estimate stays put as time passes. For example, with remainingAuctionTime 90000 the result
     * is 90 seconds after the download, however long ago that was. An auction with no time left
     * at download has no estimate and gives 0.
     */
    public long getAuctionEndEstimate() {
        return this.remainingAuctionTime > 0 ? this.deviceTimestampOnDownload + this.remainingAuctionTime : 0;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }

    public boolean isLiveBlockPostSaleInspection() {
        return isLiveBlockPostSaleInspection;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public boolean isLiveBlockPromotion() {
        return isLiveBlockPromotion;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSellerAgentId(int sellerAgentId) {
        this.sellerAgentId = sellerAgentId;
    }

    /**
     * Creates a StatusBadgeBuilder for the given context and, for each channel flag that is set,
     * raises that channel's status flag plus an active or inactive flag taken from its closed
     * state. It then returns whatever the builder builds. A channel whose flag is false adds
     * nothing.
     */
    public String buildStatusBadge(Context context) {
        StatusBadgeBuilder statusBadgeBuilder = new StatusBadgeBuilder(context);

        if (isMelteNor) {
            statusBadgeBuilder.olStatus = true;
            // The else belongs to the inner if. Null sets neither olActive nor olInactive, 1 sets
            // olInactive, and any other value, including the default -1, sets olActive. Comparing
            // the Integer with 1 unboxes it, so the null check has to come first.
            if (isDBClosed != null)
                if (isDBClosed == 1)
                    statusBadgeBuilder.olInactive = true;
                else
                    statusBadgeBuilder.olActive = true;
        }

        if (isRunList) {
            statusBadgeBuilder.rlStatus = true;

            // The run list and live block closed states are plain booleans, so each channel that
            // is set always gets exactly one of active or inactive.
            if (isRunListClosed)
                statusBadgeBuilder.rlInactive = true;
            else
                statusBadgeBuilder.rlActive = true;
        }

        if (isLiveBlock) {
            statusBadgeBuilder.lbStatus = true;
            if (isLiveBlockClosed)
                statusBadgeBuilder.lbInactive = true;
            else
                statusBadgeBuilder.lbActive = true;
        }

        return statusBadgeBuilder.build();
    }

    public long getRemainingAuctionStartTime() {
        return remainingAuctionStartTime;
    }

    public boolean isLiveBlockSold() {
        return isLiveBlockSold;
    }

    public void setGradeLabel(String gradeLabel) {
        this.gradeLabel = gradeLabel;
    }

    public void setSellerOrgId(int sellerOrgId) {
        this.sellerOrgId = sellerOrgId;
    }

    public long getAuctionEndTime() {
        return auctionEndTime;
    }

    public long getRemainingAuctionTime() {
        return remainingAuctionTime;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIfGartaVanPrice(int ifGartaVanPrice) {
        this.ifGartaVanPrice = ifGartaVanPrice;
    }

    public void setSellerOrgName(String sellerOrgName) {
        this.sellerOrgName = sellerOrgName;
    }

    public int getAuctionId() {
        return auctionId;
    }

    public int getRunListConditionTypeId() {
        return runListConditionTypeId;
    }

    public boolean isManualHold() {
        return manualHold;
    }

    public void setInTransit(boolean inTransit) {
        isInTransit = inTransit;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getRunListConsignorGroup() {
        return runListConsignorGroup;
    }

    public boolean isMvdaCleanIndicator() {
        return mvdaCleanIndicator;
    }

    public void setInspectionSourceId(int inspectionSourceId) {
        this.inspectionSourceId = inspectionSourceId;
    }

    public void setShowDataToBuyer(boolean showDataToBuyer) {
        this.showDataToBuyer = showDataToBuyer;
    }

    public int getAuctionReducedTypeId() {
        return auctionReducedTypeId;
    }

    public String getRunListLaneNumber() {
        return runListLaneNumber;
    }

    public boolean isNewSeller() {
        return newSeller;
    }

    public void setInteriorColorDesc(String interiorColorDesc) {
        this.interiorColorDesc = interiorColorDesc;
    }

    public void setShowStarToBuyer(boolean showStarToBuyer) {
        this.showStarToBuyer = showStarToBuyer;
    }

    public long getAuctionStartTime() {
        return auctionStartTime;
    }

    public String getRunListRunNumber() {
        return runListRunNumber;
    }

    public boolean isNotEnoughSales() {
        return notEnoughSales;
    }

    /**
     * Unlike the boolean closed setters, this accepts null. buildStatusBadge then shows the
     * channel with no active or inactive mark, and getMelteNorClosed returns null.
     */
    public void setMelteNorClosed(Integer DBClosed) {
        this.isDBClosed = DBClosed;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public long getRunListSaleDate() {
        return runListSaleDate;
    }

    public boolean isPdi() {
        return pdi;
    }

    public void setLastRun(boolean lastRun) {
        this.lastRun = lastRun;
    }

    public void setStateAbbr(String stateAbbr) {
        this.stateAbbr = stateAbbr;
    }

    /**
     * Returns the run list run number when it is non-empty, else the live block one, else null.
     * Unlike getLaneAndRun, finding nothing gives null rather than "".
     */
    public String getActiveRunNumber() {
        if (!TextUtils.isEmpty(runListRunNumber)) {
            return runListRunNumber;
        } else if (!TextUtils.isEmpty(liveBlockRunNumber)) {
            return liveBlockRunNumber;
        }
        return null;
    }

    public boolean isPreviewPeriod() {
        return previewPeriod;
    }

    /**
     * hasCoordinates reads this raw string. Setting it here does not update geoLocation.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAutoBidAmount() {
        return autoBidAmount;
    }

    /**
     * Chooses by flag, not by value. With the live block flag set it returns liveBlockSaleDate
     * even when that is 0 and a run list date exists. Otherwise it returns runListSaleDate, which
     * is 0 if it was never set.
     */
    public long getSaleDate() {
        if (isLiveBlock) {
            return liveBlockSaleDate;
        }
        return runListSaleDate;
    }

    public boolean isPsi() {
        return psi;
    }

    /**
     * Switches getSaleDate to the live block date and lets getLiveBlockLaneNumberOrRunListLane
     * return a lane instead of null.
     */
    public void setLiveBlock(boolean liveBlock) {
        isLiveBlock = liveBlock;
    }

    public void setSuccessRateStars(int successRateStars) {
        this.successRateStars = successRateStars;
    }

    public String getAutocheckConfigured() {
        return autocheckConfigured;
    }

    public int getSectionId() {
        return sectionId;
    }

    public boolean isPsiOption() {
        return psiOption;
    }

    /**
     * buildStatusBadge reads this only when the live block flag is set; true gives lbInactive and
     * false gives lbActive.
     */
    public void setLiveBlockClosed(boolean liveBlockClosed) {
        isLiveBlockClosed = liveBlockClosed;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getAutocheckDiscrepancy() {
        return autocheckDiscrepancy;
    }

    public int getSellerAgentId() {
        return sellerAgentId;
    }

    public boolean isReserveMet() {
        return reserveMet;
    }

    public void setLiveBlockConditionTypeId(int liveBlockConditionTypeId) {
        this.liveBlockConditionTypeId = liveBlockConditionTypeId;
    }

    public void setTimeRemainingForExpiry(long timeRemainingForExpiry) {
        this.timeRemainingForExpiry = timeRemainingForExpiry;
    }

    public String getAutocheckException() {
        return autocheckException;
    }

    public int getSellerOrgId() {
        return sellerOrgId;
    }

    public boolean isRunList() {
        return isRunList;
    }

    public void setLiveBlockConsignorGroup(String liveBlockConsignorGroup) {
        this.liveBlockConsignorGroup = liveBlockConsignorGroup;
    }

    public void setTimeRemainingForIfBid(long timeRemainingForIfBid) {
        this.timeRemainingForIfBid = timeRemainingForIfBid;
    }

    @Override
    public String toString() {
        // Appends labelled field values; geoLocation is not included. Each string field goes
        // through ServiceUtils.appendWithSeparator with its value, a closing quote and the label
        // of the field that follows it. So each label sits in the call for the field before it,
        // and adding or removing a field means editing that earlier call too.
        StringBuilder mString = ServiceUtils.startBuilder("WatchListVehicle{privateLabelId=");

        mString.append(privateLabelId);
        mString.append(", auctionId=").append(auctionId);
        mString.append(", minimumBid='");
        ServiceUtils.appendWithSeparator(mString, minimumBid, '\'', ", purchasePrice='");
        ServiceUtils.appendWithSeparator(mString, purchasePrice, '\'', ", maxBid='");
        ServiceUtils.appendWithSeparator(mString, maxBid, '\'', ", winningProxy=");
        mString.append(winningProxy);
        mString.append(", remainingAuctionTime=").append(remainingAuctionTime);
        mString.append(", deviceTimestampOnDownload=").append(deviceTimestampOnDownload);
        mString.append(", previewPeriod=").append(previewPeriod);
        mString.append(", remainingAuctionStartTime=").append(remainingAuctionStartTime);
        mString.append(", auctionStartTime=").append(auctionStartTime);
        mString.append(", auctionEndTime=").append(auctionEndTime);
        mString.append(", purchaseDate=").append(purchaseDate);
        mString.append(", bestOfferId=").append(bestOfferId);
        mString.append(", status=").append(status);
        mString.append(", bestOffer=").append(bestOffer);
        mString.append(", counter=").append(counter);
        mString.append(", counterComments='");
        ServiceUtils.appendWithSeparator(mString, counterComments, '\'', ", startPrice=");
        mString.append(startPrice);
        mString.append(", timeRemainingForExpiry=").append(timeRemainingForExpiry);
        mString.append(", ifGartaVanPrice=").append(ifGartaVanPrice);
        mString.append(", timeRemainingForIfBid=").append(timeRemainingForIfBid);
        mString.append(", declineBuyAllowed=").append(declineBuyAllowed);
        mString.append(", vid=").append(vid);
        mString.append(", vin='");
        ServiceUtils.appendWithSeparator(mString, vin, '\'', ", year='");
        ServiceUtils.appendWithSeparator(mString, year, '\'', ", make='");
        ServiceUtils.appendWithSeparator(mString, make, '\'', ", model='");
        ServiceUtils.appendWithSeparator(mString, model, '\'', ", series='");
        ServiceUtils.appendWithSeparator(mString, series, '\'', ", interiorColorDesc='");
        ServiceUtils.appendWithSeparator(mString, interiorColorDesc, '\'', ", exteriorColorDesc='");
        ServiceUtils.appendWithSeparator(mString, exteriorColorDesc, '\'', ", mileage=");
        mString.append(mileage);
        mString.append(", gradeLabel='");
        ServiceUtils.appendWithSeparator(mString, gradeLabel, '\'', ", grade='");
        ServiceUtils.appendWithSeparator(mString, grade, '\'', ", processLocation='");
        ServiceUtils.appendWithSeparator(mString, processLocation, '\'', ", thumbnailPath='");
        ServiceUtils.appendWithSeparator(mString, thumbnailPath, '\'', ", sellerOrgName='");
        ServiceUtils.appendWithSeparator(mString, sellerOrgName, '\'', ", basicListing=");
        mString.append(basicListing);
        mString.append(", manualHold=").append(manualHold);
        mString.append(", stateAbbr='");
        ServiceUtils.appendWithSeparator(mString, stateAbbr, '\'', ", fullStateName='");
        ServiceUtils.appendWithSeparator(mString, fullStateName, '\'', ", uom=");
        mString.append(uom);
        mString.append(", conditionTypeId=").append(conditionTypeId);
        mString.append(", mvdaCleanIndicator=").append(mvdaCleanIndicator);
        mString.append(", vehicleReviewed=").append(vehicleReviewed);
        mString.append(", vehicleChangedSinceLastReview=").append(vehicleChangedSinceLastReview);
        mString.append(", showStarToBuyer=").append(showStarToBuyer);
        mString.append(", showDataToBuyer=").append(showDataToBuyer);
        mString.append(", inspectionSourceId=").append(inspectionSourceId);
        mString.append(", psiOption=").append(psiOption);
        mString.append(", pdi=").append(pdi);
        mString.append(", psi=").append(psi);
        mString.append(", totalSales=").append(totalSales);
        mString.append(", successRateStars=").append(successRateStars);
        mString.append(", avgTitleTimeStars=").append(avgTitleTimeStars);
        mString.append(", newSeller=").append(newSeller);
        mString.append(", notEnoughSales=").append(notEnoughSales);
        mString.append(", autocheckConfigured='");
        ServiceUtils.appendWithSeparator(mString, autocheckConfigured, '\'', ", autocheckException='");
        ServiceUtils.appendWithSeparator(mString, autocheckException, '\'', ", autocheckDiscrepancy='");
        ServiceUtils.appendWithSeparator(mString, autocheckDiscrepancy, '\'', ", sellerOrgId=");
        mString.append(sellerOrgId);
        mString.append(", sellerAgentId=").append(sellerAgentId);
        mString.append(", lastRun=").append(lastRun);
        mString.append(", winningBidUser='");
        ServiceUtils.appendWithSeparator(mString, winningBidUser, '\'', ", reserveMet=");
        mString.append(reserveMet);
        mString.append(", numberOfBids=").append(numberOfBids);
        mString.append(", userMaxBid=").append(userMaxBid);
        mString.append(", firstRun=").append(firstRun);
        mString.append(", winningBid=").append(winningBid);
        mString.append(", auctionReducedTypeId=").append(auctionReducedTypeId);
        mString.append(", biddingAllowed=").append(biddingAllowed);
        mString.append(", buyingAllowed=").append(buyingAllowed);
        mString.append(", currentIteration=").append(currentIteration);
        mString.append(", isLocal=").append(isLocal);
        mString.append(", title='");
        ServiceUtils.appendWithSeparator(mString, title, '\'', ", longitude='");
        ServiceUtils.appendWithSeparator(mString, longitude, '\'', ", latitude='");
        ServiceUtils.appendWithSeparator(mString, latitude, '\'', ", sectionId=");
        mString.append(sectionId);
        mString.append(", isInTransit=").append(isInTransit);
        mString.append(", isMelteNor=").append(isMelteNor);
        mString.append(", isLiveBlock=").append(isLiveBlock);
        mString.append(", isRunList=").append(isRunList);
        mString.append(", isLiveBlockClosed=").append(isLiveBlockClosed);
        mString.append(", liveBlockSaleDate=").append(liveBlockSaleDate);
        mString.append(", liveBlockRunNumber='");
        ServiceUtils.appendWithSeparator(mString, liveBlockRunNumber, '\'', ", liveBlockLaneNumber='");
        ServiceUtils.appendWithSeparator(mString, liveBlockLaneNumber, '\'', ", liveBlockConsignorGroup='");
        ServiceUtils.appendWithSeparator(mString, liveBlockConsignorGroup, '\'', ", isLiveBlockPromotion=");
        mString.append(isLiveBlockPromotion);
        mString.append(", isLiveBlockPostSaleInspection=").append(isLiveBlockPostSaleInspection);
        mString.append(", liveBlockConditionTypeId=").append(liveBlockConditionTypeId);
        mString.append(", isLiveBlockSold=").append(isLiveBlockSold);
        mString.append(", isRunListClosed=").append(isRunListClosed);
        mString.append(", runListSaleDate=").append(runListSaleDate);
        mString.append(", runListRunNumber='");
        ServiceUtils.appendWithSeparator(mString, runListRunNumber, '\'', ", runListLaneNumber='");
        ServiceUtils.appendWithSeparator(mString, runListLaneNumber, '\'', ", runListConsignorGroup='");
        ServiceUtils.appendWithSeparator(mString, runListConsignorGroup, '\'', ", runListConditionTypeId=");
        mString.append(runListConditionTypeId);
        mString.append(", isRunListSold=").append(isRunListSold);
        mString.append(", userNote='");
        ServiceUtils.appendWithSeparator(mString, userNote, '\'', ", isDBClosed=");
        // isDBClosed is an Integer, so StringBuilder appends a null value as the text null.
        mString.append(isDBClosed);
        mString.append(", isDBSold=").append(isDBSold);
        mString.append(", autoBidAmount=").append(autoBidAmount);
        mString.append(", autoBidAllowed=").append(autoBidAllowed);
        mString.append(", autoBidRemoved=").append(autoBidRemoved);
        mString.append(", allowProxyBid=").append(allowProxyBid);
        mString.append(", prevProxyBidAmt=").append(prevProxyBidAmt);
        mString.append('}');

        return mString.toString();
    }

    public int getAvgTitleTimeStars() {
        return avgTitleTimeStars;
    }

    public String getSellerOrgName() {
        return sellerOrgName;
    }

    public boolean isRunListClosed() {
        return isRunListClosed;
    }

    /**
     * getLaneAndRun uses this only when the run list lane is empty.
     * getLiveBlockLaneNumberOrRunListLane tries it first whenever the live block flag is set.
     */
    public void setLiveBlockLaneNumber(String liveBlockLaneNumber) {
        this.liveBlockLaneNumber = liveBlockLaneNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBestOffer() {
        return bestOffer;
    }

    public String getSeries() {
        return series;
    }

    public boolean isRunListSold() {
        return isRunListSold;
    }

    public void setLiveBlockPostSaleInspection(boolean liveBlockPostSaleInspection) {
        isLiveBlockPostSaleInspection = liveBlockPostSaleInspection;
    }

    public void setTotalSales(int totalSales) {
        this.totalSales = totalSales;
    }

    public int getBestOfferId() {
        return bestOfferId;
    }

    public float getStartPrice() {
        return startPrice;
    }

    public boolean isShowDataToBuyer() {
        return showDataToBuyer;
    }

    public void setLiveBlockPromotion(boolean liveBlockPromotion) {
        isLiveBlockPromotion = liveBlockPromotion;
    }

    public void setUom(int uom) {
        this.uom = uom;
    }

    public int getConditionTypeId() {
        return conditionTypeId;
    }

    public String getStateAbbr() {
        return stateAbbr;
    }

    public boolean isShowStarToBuyer() {
        return showStarToBuyer;
    }

    /**
     * getLaneAndRun and getActiveRunNumber use this only when the run list run number is null or
     * empty.
     */
    public void setLiveBlockRunNumber(String liveBlockRunNumber) {
        this.liveBlockRunNumber = liveBlockRunNumber;
    }

    public void setUserMaxBid(int userMaxBid) {
        this.userMaxBid = userMaxBid;
    }

    public int getCounter() {
        return counter;
    }

    public int getStatus() {
        return status;
    }

    public boolean isVehicleChangedSinceLastReview() {
        return vehicleChangedSinceLastReview;
    }

    /**
     * getSaleDate returns this whenever the live block flag is set. For entries without that flag,
     * it returns the run list date instead.
     */
    public void setLiveBlockSaleDate(long liveBlockSaleDate) {
        this.liveBlockSaleDate = liveBlockSaleDate;
    }

    /**
     * An empty string stored here still counts as no note in hasUserNote.
     */
    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getCounterComments() {
        return counterComments;
    }

    public int getSuccessRateStars() {
        return successRateStars;
    }

    public boolean isVehicleReviewed() {
        return vehicleReviewed;
    }

    /**
     * If this, setRunListSold or setDBSold stores true, isAnySold returns true.
     */
    public void setLiveBlockSold(boolean liveBlockSold) {
        isLiveBlockSold = liveBlockSold;
    }

    public void setVehicleChangedSinceLastReview(boolean vehicleChangedSinceLastReview) {
        this.vehicleChangedSinceLastReview = vehicleChangedSinceLastReview;
    }

}
