/*
 * Holds one vehicle listing: its identity, description, location, pictures, flags and auction
 * channel details. It is filled either field by field through the setters or in one step by
 * fromDto from a watchlist record. Derived getters build display values: a fallback title from
 * year, make, model and series, a display location, a primary picture and an odometer condition
 * string resource. The has and is queries test pieces of the shared auctionChannelInfo, and
 * several methods use one query as a guard before reading nested info, so that order must be kept.
 * buildBadges turns those queries plus openRLLB into flags on a StatusBadgeBuilder.
 */
package app.vehicle4;

import android.content.Context;
import android.text.TextUtils;

import com.valnevex.marketplace.R;

import app.entity.BaseEntity;
import app.offers.model.MelteNorInfo;
import app.pelsato.PelsaTo;
import app.picture.PictureModel;
import app.util.StatusBadgeBuilder;
import auction.AuctionChannelInfo;
import watchlist.WatchListVehicle;

import java.util.ArrayList;

/**
 * Fields start as zero, false or null until a setter or fromDto fills them, and most getters
 * return these raw values without checks.
 */
public final class Vehicle extends BaseEntity {

	private int assetType;
	private int auctionChannel;
	private int auctionId;
	private int damageCount;
	private boolean hideCr;
	private int damageTotalEstimate;
	private int doors;
	private int mileage;
	private int status;
	private int unitOfMeasurement;
	private long vid;
	private long warrantyStartDate;
	/**
	 * Shared source for every auction channel query below; when it is null each of those queries
	 * returns false and getAuctionChannelInfo returns null.
	 */
	private AuctionChannelInfo auctionChannelInfo;
	/**
	 * Searched by hasConditionTypeHighlight for the exact entry "conditionTypeId"; a null list
	 * counts as not containing it.
	 */
	private ArrayList<String> highlight;
	private String bodyStyleName;
	private String drivetrain;
	private String engine;
	private String exteriorColorDesc;
	private String inventoryType;
	private String fuelType;
	private String interiorColorDesc;
	private String isOpenRecall;
	private String location;
	private String make;
	private String model;
	/**
	 * Expected to hold "1" to "6"; getOdometerConditionResId maps these to string resources and
	 * any other value, null included, to -1.
	 */
	private String odometerConditionId;
	private String orgId;
	private String processLocation;
	private String processLocationLogo;
	private String sellerOrgName;
	private String series;
	private String titleState;
	private String title;
	private String transmission;
	private String userNote;
	private String vehicleCountryId;
	private String vin;
	private String year;
	private String stockNumber;
	private String msrp;
	private String openRecallCodes;
	private ArrayList<PelsaTo> pelsaTo;
	private ArrayList<PictureModel> pictures;

	private boolean isOpen;
	private boolean openDB;
	/**
	 * Chooses active versus inactive for both the rl and lb badge groups in buildBadges.
	 */
	private boolean openRLLB;
	private boolean inWatchlist;
	private boolean viewed;
	private boolean isMarketPlaceVehicle;

	private boolean inTransit;

	// Data wrapper
	public static Vehicle fromDto(WatchListVehicle dto) {
		// A null record gives a null Vehicle, so callers must check the result before use.
		if (dto == null)
			return null;

		Vehicle vehicle = new Vehicle();

		vehicle.vin = dto.getVin();
		vehicle.vid = dto.getVid();
		vehicle.year = dto.getYear();
		vehicle.make = dto.getMake();
		vehicle.model = dto.getModel();
		vehicle.series = dto.getSeries();

		// getFallbackTitle reads year, make, model and series, so those copies must stay above
		// this check. For example year "2019", make "Alpha", model "Beta" and a null series give
		// "2019 Alpha Beta". A null or empty DTO title takes this path.
		if (!TextUtils.isEmpty(dto.getTitle())) {
			vehicle.title = dto.getTitle();
		} else {
			vehicle.title = vehicle.getFallbackTitle();
		}

		vehicle.auctionId = dto.getAuctionId();
		vehicle.sellerOrgName = dto.getSellerOrgName();
		vehicle.mileage = dto.getMileage();
		vehicle.processLocation = dto.getProcessLocation();
		vehicle.inTransit = dto.isInTransit();
		vehicle.interiorColorDesc = dto.getInteriorColorDesc();
		vehicle.exteriorColorDesc = dto.getExteriorColorDesc();

		// Only the MelteNorInfo part is filled from the DTO; the live block and run list parts
		// stay as a new AuctionChannelInfo has them, which decides what isAuctionChannelActive and
		// hasAuctionChannelFlag report.
		AuctionChannelInfo channelInfo = new AuctionChannelInfo();
		MelteNorInfo blockInfo = new MelteNorInfo();
		blockInfo.setAid(dto.getAuctionId());
		blockInfo.setMinimumBid(dto.getMinimumBid());
		blockInfo.setPurchasePrice(dto.getPurchasePrice());
		blockInfo.setIsPreviewPeriod(dto.isPreviewPeriod());
		channelInfo.setMelteNorInfo(blockInfo);
		vehicle.auctionChannelInfo = channelInfo;

		// A one-entry list holding just the thumbnail path, so hasPictures is true and
		// getPrimaryPicture returns this entry whether or not the primary flag reads back true.
		PictureModel picture = new PictureModel();
		picture.setPrimary(true);
		picture.setThumbNailPath(dto.getThumbnailPath());
		ArrayList<PictureModel> pictures = new ArrayList<>();
		pictures.add(picture);
		vehicle.pictures = pictures;

		vehicle.titleState = dto.getStateAbbr();
		vehicle.unitOfMeasurement = dto.getUom();


		// Fields the DTO does not carry, such as location, status, odometerConditionId and
		// highlight, keep their defaults, so getDisplayLocation depends on processLocation alone
		// here.
		return vehicle;
	}

	public void setAssetType(int assetType) {
		this.assetType = assetType;
	}

	public String getLocation() {
		return location;
	}

	public void setAuctionChannel(int auctionChannel) {
		this.auctionChannel = auctionChannel;
	}

	public void setAuctionChannelInfo(AuctionChannelInfo auctionChannelInfo) {
		this.auctionChannelInfo = auctionChannelInfo;
	}

	public void setBodyStyleName(String bodyStyleName) {
		this.bodyStyleName = bodyStyleName;
	}

	public String getMake() {
		return make;
	}

	public void setDamageCount(int damageCount) {
		this.damageCount = damageCount;
	}

	public void setDamageTotalEstimate(int damageTotalEstimate) {
		this.damageTotalEstimate = damageTotalEstimate;
	}

	public int getMileage() {
		return mileage;
	}

	public void setDoors(int doors) {
		this.doors = doors;
	}

	public String getModel() {
		return model;
	}

	public void setDrivetrain(String drivetrain) {
		this.drivetrain = drivetrain;
	}

	public String getMsrp() {
		return msrp;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	/**
	 * Compares against the literals in order; calling equalsIgnoreCase on the literal keeps a null
	 * id from throwing. The -1 result means no match, so callers must test for it before passing
	 * the value to a resource lookup.
	 */
	public int getOdometerConditionResId() {
		if ("1".equalsIgnoreCase(odometerConditionId)) {
			return R.string.functionsProperly;
		} else if ("2".equalsIgnoreCase(odometerConditionId)) {
			return R.string.trueMilesUnknown;
		} else if ("3".equalsIgnoreCase(odometerConditionId)) {
			return R.string.exceedsMechanicalLimits;
		} else if ("4".equalsIgnoreCase(odometerConditionId)) {
			return R.string.replaced;
		} else if ("5".equalsIgnoreCase(odometerConditionId)) {
			return R.string.na;
		} else if ("6".equalsIgnoreCase(odometerConditionId)) {
			return R.string.mileagePendingKeys;
		}

		return -1;
	}

	public void setExteriorColorDesc(String exteriorColorDesc) {
		this.exteriorColorDesc = exteriorColorDesc;
	}

	public String getOdometerConditionId() {
		return odometerConditionId;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public ArrayList<PelsaTo> getPelsaTo() {
		return pelsaTo;
	}

	public void setHideCr(boolean hideCr) {
		this.hideCr = hideCr;
	}

	public String getOpenRecallCodes() {
		return openRecallCodes;
	}

	public void setHighlight(ArrayList<String> highlight) {
		this.highlight = highlight;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setInTransit(boolean inTransit) {
		this.inTransit = inTransit;
	}

	public ArrayList<PictureModel> getPictures() {
		return pictures;
	}

	public void setInWatchlist(boolean inWatchlist) {
		this.inWatchlist = inWatchlist;
	}

	/**
	 * Returns null for a null or empty list, otherwise the first entry marked primary, or the
	 * first entry when none is. With entries A (not primary) and B (primary) it returns B.
	 */
	public PictureModel getPrimaryPicture() {

		if (!hasPictures()) return null;

		for (PictureModel picture : pictures) {
			if (picture.isPrimary()) return picture;
		}

		return pictures.get(0);
	}

	public void setInteriorColorDesc(String interiorColorDesc) {
		this.interiorColorDesc = interiorColorDesc;
	}

	public String getProcessLocation() {
		return processLocation;
	}

	public void setInventoryType(String inventoryType) {
		this.inventoryType = inventoryType;
	}

	public String getProcessLocationLogo() {
		return processLocationLogo;
	}

	public void setIsOpenRecall(String isOpenRecall) {
		this.isOpenRecall = isOpenRecall;
	}

	public String getSellerOrgName() {
		return sellerOrgName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSeries() {
		return series;
	}

	/**
	 * Changing year, make, model or series after construction does not rebuild title.
	 */
	public void setMake(String make) {
		this.make = make;
	}

	public int getStatus() {
		return status;
	}

	public void setIsMarketPlaceVehicle(boolean isMarketPlaceVehicle) {
		this.isMarketPlaceVehicle = isMarketPlaceVehicle;
	}

	public String getStockNumber() {
		return stockNumber;
	}

	public void setMileage(int mileage) {
		this.mileage = mileage;
	}

	public String getTitle() {
		return title;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getTitleState() {
		return titleState;
	}

	public void setMsrp(String msrp) {
		this.msrp = msrp;
	}

	public String getTransmission() {
		return transmission;
	}

	/**
	 * Stored as given; getOdometerConditionResId interprets it on each call.
	 */
	public void setOdometerConditionId(
			String odometerConditionId) {
		this.odometerConditionId = odometerConditionId;
	}

	public int getUnitOfMeasurement() {
		return unitOfMeasurement;
	}

	public void setPelsaTo(ArrayList<PelsaTo> pelsaTo) {
		this.pelsaTo = pelsaTo;
	}

	public String getUserNote() {
		return userNote;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

	public String getVehicleCountryId() {
		return vehicleCountryId;
	}

	public void setOpenDB(boolean openDB) {
		this.openDB = openDB;
	}

	public boolean isOpenDB() {
		return openDB;
	}

	public long getVid() {
		return vid;
	}

	public void setOpenRLLB(boolean openRLLB) {
		this.openRLLB = openRLLB;
	}

	public String getVin() {
		return vin;
	}

	public void setOpenRecallCodes(String openRecallCodes) {
		this.openRecallCodes = openRecallCodes;
	}

	public long getWarrantyStartDate() {
		return warrantyStartDate;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * An empty processLocation counts like null, so location is returned then, and that may itself
	 * be null.
	 */
	public String getDisplayLocation() {
		if (!TextUtils.isEmpty(processLocation)) {
			return processLocation;
		} else {
			return location;
		}
	}

    /**
     * Each non-empty part is followed by one space except series, and trim removes the trailing
     * space when series is missing. All four empty gives an empty string, not null.
     */
    public String getFallbackTitle() {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(year)) {
            builder.append(year).append(" ");
        }
        if (!TextUtils.isEmpty(make)) {
            builder.append(make).append(" ");
        }
        if (!TextUtils.isEmpty(model)) {
            builder.append(model).append(" ");
        }
        if (!TextUtils.isEmpty(series)) {
            builder.append(series);
        }

        return builder.toString().trim();
    }

	public void setPictures(ArrayList<PictureModel> pictures) {
		this.pictures = pictures;
	}

	public int getAssetType() {
		return assetType;
	}

	public String getYear() {
		return year;
	}

	public void setProcessLocation(String processLocation) {
		this.processLocation = processLocation;
	}

	public int getAuctionChannel() {
		return auctionChannel;
	}

	/**
	 * isAuctionChannelActive must pass first because the next lines call getLiveBlockInfo with no
	 * null check. A live block gives false; otherwise the result is true only for a remaining
	 * count above zero, so not live with count 3 gives true and count 0 gives false.
	 */
	public boolean isAuctionChannelOpen() {

		if (!isAuctionChannelActive()) return false;

		if (auctionChannelInfo.getLiveBlockInfo().isLive()) return false;

		if (auctionChannelInfo.getLiveBlockInfo().getRemainingCount() > 0) return true;

		return false;
	}

	public void setProcessLocationLogo(String processLocationLogo) {
		this.processLocationLogo = processLocationLogo;
	}

    /**
     * Each group is tested on its own: the ol flag follows hasAuctionChannel, rl follows
     * hasAuctionChannelFlag and lb follows isAuctionChannelActive. When a group applies, openRLLB
     * sets exactly one of its active or inactive flags; when it does not, neither is set.
     */
    public String buildBadges(Context context) {
        StatusBadgeBuilder statusBadgeBuilder = new StatusBadgeBuilder(context);

        if (this.hasAuctionChannel()) {
            statusBadgeBuilder.olStatus = true;
        }

        if (this.hasAuctionChannelFlag()) {
            statusBadgeBuilder.rlStatus = true;
            if (this.openRLLB){
                statusBadgeBuilder.rlActive = true;
            }else {
                statusBadgeBuilder.rlInactive = true;
            }
        }

        if (this.isAuctionChannelActive()) {
            statusBadgeBuilder.lbStatus = true;
            if (this.openRLLB){
                statusBadgeBuilder.lbActive = true;
            } else {
                statusBadgeBuilder.lbInactive = true;
            }
        }

        return statusBadgeBuilder.build();
    }

	/**
	 * hasAuctionChannel runs first, so a null auctionChannelInfo gives false before
	 * getMelteNorInfo is called; a user bidding status of -1 also gives false.
	 */
	public boolean hasOdometerCondition() {
		return hasAuctionChannel() && auctionChannelInfo.getMelteNorInfo().getUserBiddingStatus() != -1;
	}

	public void setSellerOrgName(String sellerOrgName) {
		this.sellerOrgName = sellerOrgName;
	}

	public AuctionChannelInfo getAuctionChannelInfo() {
		return auctionChannelInfo;
	}

	/**
	 * Each link is null-checked in order and && stops at the first null, so no call is made on it;
	 * null or empty service types give false.
	 */
	public boolean hasAuctionChannelItems() {
		return (auctionChannelInfo != null
			&& auctionChannelInfo.getMelteNorInfo() != null
			&& auctionChannelInfo.getMelteNorInfo().getServicesTypes() != null &&
			auctionChannelInfo.getMelteNorInfo().getServicesTypes().size() > 0);
	}

	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * Same null chain as hasAuctionChannelItems, applied to the live block service types. An empty list
	 * gives false.
	 */
	public boolean hasChannelDetails() {
		return (auctionChannelInfo != null
			&& auctionChannelInfo.getLiveBlockInfo() != null
			&& auctionChannelInfo.getLiveBlockInfo().getServicesTypes() != null &&
			auctionChannelInfo.getLiveBlockInfo().getServicesTypes().size() != 0);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBodyStyleName() {
		return bodyStyleName;
	}

	/**
	 * Same null chain, applied to the live block promotions. An empty list gives false.
	 */
	public boolean hasChannelOptions() {
		return (auctionChannelInfo != null
			&& auctionChannelInfo.getLiveBlockInfo() != null
			&& auctionChannelInfo.getLiveBlockInfo().getPromotions() != null &&
			auctionChannelInfo.getLiveBlockInfo().getPromotions().size() > 0);
	}

	public void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
	}

	public int getDamageCount() {
		return damageCount;
	}

	public boolean hasPelsaTo() {
		return pelsaTo != null && pelsaTo.size() > 0;
	}

	/**
	 * Overwrites any fallback title chosen by fromDto; no fallback is applied here, so a null or
	 * empty value is kept as is.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Null and empty both give false; getPrimaryPicture relies on this before indexing the list.
	 */
	public boolean hasPictures() {
		return pictures != null && pictures.size() > 0;
	}

	public void setTitleState(String titleState) {
		this.titleState = titleState;
	}

	/**
	 * All four must hold: MelteNor info present, preview period on, proxy bids allowed and a
	 * previous proxy bid above zero; a previous amount of 0 gives false.
	 */
	public boolean hasCompleteAuctionChannel() {
		return hasAuctionChannel()
			&& auctionChannelInfo.getMelteNorInfo().getIsPreviewPeriod()
			&& auctionChannelInfo.getMelteNorInfo().getAllowProxyBid()
			&& auctionChannelInfo.getMelteNorInfo().getPrevProxyBidAmt() > 0;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public int getDamageTotalEstimate() {
		return damageTotalEstimate;
	}

	/**
	 * The same null chain as hasChannelDetails but on run list info; unlike hasAuctionChannelFlag
	 * it also needs a non-empty service type list.
	 */
	public boolean hasChannelExtras() {
		return (auctionChannelInfo != null
			&& auctionChannelInfo.getRunListInfo() != null
			&& auctionChannelInfo.getRunListInfo().getServicesTypes() != null
			&& auctionChannelInfo.getRunListInfo().getServicesTypes().size() > 0);
	}

	public void setUnitOfMeasurement(int unitOfMeasurement) {
		this.unitOfMeasurement = unitOfMeasurement;
	}

	public int getDoors() {
		return doors;
	}

	/**
	 * Guard used by buildBadges, hasOdometerCondition and hasCompleteAuctionChannel before they
	 * read MelteNor info.
	 */
	public boolean hasAuctionChannel() {
		return auctionChannelInfo != null && auctionChannelInfo.hasMelteNorInfo();
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}

	public String getDrivetrain() {
		return drivetrain;
	}

	public boolean isHideCr() {
		return hideCr;
	}

	public void setVehicleCountryId(String vehicleCountryId) {
		this.vehicleCountryId = vehicleCountryId;
	}

	public String getEngine() {
		return engine;
	}

	public boolean isInTransit() {
		return inTransit;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	/**
	 * Prints every field except openRecallCodes and viewed, in a fixed order; nested objects and
	 * lists print through their own toString and nulls print as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Vehicle [auctionId=");
		builder.append(auctionId);
		builder.append(", assetType=");
		builder.append(assetType);
		builder.append(", auctionChannel=");
		builder.append(auctionChannel);
		builder.append(", bodyStyleName=");
		builder.append(bodyStyleName);
		builder.append(", damageCount=");
		builder.append(damageCount);
		builder.append(", damageTotalEstimate=");
		builder.append(damageTotalEstimate);
		builder.append(", doors=");
		builder.append(doors);
		builder.append(", drivetrain=");
		builder.append(drivetrain);
		builder.append(", engine=");
		builder.append(engine);
		builder.append(", exteriorColorDesc=");
		builder.append(exteriorColorDesc);
		builder.append(", inWatchlist=");
		builder.append(inWatchlist);
		builder.append(", interiorColorDesc=");
		builder.append(interiorColorDesc);
		builder.append(", isOpen=");
		builder.append(isOpen);
		builder.append(", location=");
		builder.append(location);
		builder.append(", mileage=");
		builder.append(mileage);
		builder.append(", orgId=");
		builder.append(orgId);
		builder.append(", pictures=");
		builder.append(pictures);
		builder.append(", processLocation=");
		builder.append(processLocation);
		builder.append(", processLocationLogo=");
		builder.append(processLocationLogo);
		builder.append(", sellerOrgName=");
		builder.append(sellerOrgName);
		builder.append(", status=");
		builder.append(status);
		builder.append(", title=");
		builder.append(title);
		builder.append(", year=");
		builder.append(year);
		builder.append(", make=");
		builder.append(make);
		builder.append(", model=");
		builder.append(model);
		builder.append(", series=");
		builder.append(series);
		builder.append(", titleState=");
		builder.append(titleState);
		builder.append(", transmission=");
		builder.append(transmission);
		builder.append(", unitOfMeasurement=");
		builder.append(unitOfMeasurement);
		builder.append(", vehicleCountryId=");
		builder.append(vehicleCountryId);
		builder.append(", vid=");
		builder.append(vid);
		builder.append(", vin=");
		builder.append(vin);
		builder.append(", userNote=");
		builder.append(userNote);
		builder.append(", isOpenRecall=");
		builder.append(isOpenRecall);
		builder.append(", auctionChannelInfo=");
		builder.append(auctionChannelInfo);
		builder.append(", stockNumber=");
		builder.append(stockNumber);
		builder.append(", fuelType=");
		builder.append(fuelType);
		builder.append(", inventoryType=");
		builder.append(inventoryType);
		builder.append(", pelsaTo=");
		builder.append(pelsaTo);
		builder.append(", inTransit=");
		builder.append(inTransit);
		builder.append(", openDB=");
		builder.append(openDB);
		builder.append(", openRLLB=");
		builder.append(openRLLB);
		builder.append(", hideCr=");
		builder.append(hideCr);
		builder.append(", warrantyStartDate=");
		builder.append(warrantyStartDate);
		builder.append(", msrp=");
		builder.append(msrp);
		builder.append(", odometerConditionId=");
		builder.append(odometerConditionId);
		builder.append(", isMarketPlaceVehicle=");
		builder.append(isMarketPlaceVehicle);
		builder.append(", highlight=");
		builder.append(highlight);
		builder.append("]");
		return builder.toString();
	}

	public String getExteriorColorDesc() {
		return exteriorColorDesc;
	}

	public boolean isInWatchlist() {
		return inWatchlist;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}

	public String getFuelType() {
		return fuelType;
	}

	/**
	 * Guard for isAuctionChannelOpen and for the lb badges in buildBadges.
	 */
	public boolean isAuctionChannelActive() {
		return auctionChannelInfo != null && auctionChannelInfo.hasLiveBlockInfo();
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public ArrayList<String> getHighlight() {
		return highlight;
	}

	public boolean isMarketPlaceVehicle() {
		return isMarketPlaceVehicle;
	}

	public void setWarrantyStartDate(long warrantyStartDate) {
		this.warrantyStartDate = warrantyStartDate;
	}

	public String getInteriorColorDesc() {
		return interiorColorDesc;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getInventoryType() {
		return inventoryType;
	}

	public boolean isOpenRLLB() {
		return openRLLB;
	}

	/**
	 * Exact, case-sensitive match on the whole entry; a null list gives false.
	 */
	public boolean hasConditionTypeHighlight() {

		if (highlight != null) {
			return highlight.contains("conditionTypeId");
		}

		return false;
	}

	public String getIsOpenRecall() {
		return isOpenRecall;
	}

	/**
	 * Only tests that run list info exists, with no check of its contents; it drives the rl badges
	 * in buildBadges.
	 */
	public boolean hasAuctionChannelFlag() {
		return auctionChannelInfo != null && auctionChannelInfo.hasRunListInfo();
	}
}
