/*
 * Holds one purchased vehicle's record: identifiers, descriptive details, seller and buyer ids,
 * payment, transport, title and inspection statuses, dates, prices and display flags, kept in
 * private fields behind plain setters and getters plus one public flag. The only derived values
 * are getVehicleName, which joins the descriptive fields into one label, and isSaleVenueValid,
 * which checks the sale venue code; toString dumps the state. No setter validates or converts its
 * input, so an instance reflects exactly what was assigned, and unset fields keep Java defaults of
 * null, 0 or false.
 */
package app.model.checkout;

import android.text.TextUtils;

import app.entity.BaseEntity;

/**
 * A purchased vehicle item.
 */
public final class PurchaseItem extends BaseEntity {
	private boolean tpCosFileExist;

	private boolean vrfFileExist;



	/**
	 * Stored as a raw long with no unit conversion; it stays 0 until setVoidedDate is called.
	 */
	private long voidedDate;

	private boolean voidPr;

	private boolean pstVoid;

	private String vin;

	private String vid;

	private String make;

	private String model;

	/**
	 * A value of 0 or below is left out of getVehicleName, so the default 0 yields a name without
	 * a year.
	 */
	private int year;

	private String series;

	private String paymentStatus;

	private String transportStatus;

	private long purchaseDate;
	
	private float purchasePrice;

	private boolean saleContract;


	private int sellerOrganizationId;


	private boolean doNotShowCos;

	/**
	 * Kept as a raw int code; isSaleVenueValid accepts only 1 and 2, while getSaleVenue returns
	 * whatever was set.
	 */
	private int saleVenue;
	
	private String thumbnailUrl;

	private boolean legacyPurchaseFlagKey;

	private String location;

	private String sellerName;

	private boolean showGatePass;

	private boolean showFeeSummary;
	private String laneNumber;
	private String runNumber;

	// Buyer rep name
	private String buyerRepName;

	// item exterior color
	private String exteriorColor;

	// whether the item is in arbitration
	private boolean inArbitration;

	private boolean paymentReceivedFlag;

	/**
	 * These integer ids default to 0 when never set, so a stored 0 cannot be told apart from an
	 * unset id.
	 */
	private int amsSiteId;
	private int buyerOrgAAId;
	private boolean displayOrderTransport;

	private String transportStatusCode;

	private int postSaleTransactionId;

	private float amount;

	private String pdiStatus;

	/**
	 * Public field read and written directly, with no accessor pair; toString reports it under the
	 * same name.
	 */
	public boolean isPDIPending;

	public void setThumbnailUrl(String thumbnailUrl)
	{
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * title status
	 */
	private String titleStatus;

	/**
	 * Plain text, not the UnitOfMeasure type used by the announcement classes.
	 */
	private String unitOfMeasure;

	/**
	 * mileage
	 */
	private int mileage;

	/**
	 * purchase epoch date in milliseconds
	 */
	private long purchaseDateMs;

	private boolean updatingPayStatus;

	private int buyerOrganizationId;

	/**
	 * usc purchase
	 */
	private boolean uscPurchase;

	public void setTitleStatus(String titleStatus)
	{
		this.titleStatus = titleStatus;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setTpCosFileExist(boolean tpCosFileExist)
	{
		this.tpCosFileExist = tpCosFileExist;
	}

	public void setTransportStatus(String transportStatus)
	{
		this.transportStatus = transportStatus;
	}


	public void setTransportStatusCode(String transportStatusCode)
	{
		this.transportStatusCode = transportStatusCode;
	}

	public String getVid()
	{
		return vid;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	/**
	 * Only stores the flag; within this class it is read solely by isUpdatingPayStatus and
	 * toString.
	 */
	public void setUpdatingPayStatus(boolean updatingPayStatus)
	{
		this.updatingPayStatus = updatingPayStatus;
	}

	public String getVin() {
		return vin;
	}



	public void setUscPurchase(boolean uscPurchase) {
		this.uscPurchase = uscPurchase;
	}

	public long getVoidedDate() {
		return voidedDate;
	}


	/**
	 * vid is a String here while AnnouncementsResponse keeps a long vid; this class does no
	 * parsing between them.
	 */
	public void setVid(String vid) {
		this.vid = vid;
	}

	/**
	 * Builds a display label from year, make, model, series and exterior color in that order,
	 * skipping a non-positive year and any field TextUtils.isEmpty reports as null or empty. Every
	 * included part except color gets a trailing space, and the final trim removes the one left
	 * when later parts are absent. Example: year 2015, make null, model "Sedan", series "", color
	 * "Blue" gives "2015 Sedan Blue"; with every field unset the result is the empty string.
	 */
	public String getVehicleName() {
		StringBuilder vehicleName = new StringBuilder();
		if (year > 0) {
			vehicleName.append(year).append(" ");
		}

		if (!TextUtils.isEmpty(make)) {
			vehicleName.append(make).append(" ");
		}

		if (!TextUtils.isEmpty(model)) {
			vehicleName.append(model).append(" ");
		}

		if (!TextUtils.isEmpty(series)) {
			vehicleName.append(series).append(" ");
		}

		if (!TextUtils.isEmpty(exteriorColor)) {
			vehicleName.append(exteriorColor);
		}
		return vehicleName.toString().trim();
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public int getYear() {
		return year;
	}


	public void setVoidPr(boolean voidPr) {
		this.voidPr = voidPr;
	}

	public boolean isInArbitration() {
		return inArbitration;
	}

	public void setVoidedDate(long voidedDate) {
		this.voidedDate = voidedDate;
	}

	public boolean isLegacyPurchaseFlagKey() {
		return legacyPurchaseFlagKey;
	}

	public void setVrfFileExist(boolean vrfFileExist) {
		this.vrfFileExist = vrfFileExist;
	}

	public boolean isPaymentReceivedFlag() {
		return paymentReceivedFlag;
	}

	public void setYear(int year) {
		this.year = year;
	}
	public boolean isSaleContract() {
		return saleContract;
	}
	
	/**
	 * True only for codes 1 and 2; the default 0, negatives and any other code give false.
	 */
	public boolean isSaleVenueValid()
	{
		return saleVenue == 1 || saleVenue == 2;
	}

	public boolean isShowFeeSummary() {
		return showFeeSummary;
	}

	public boolean isShowGatePass() {
		return showGatePass;
	}

	public boolean isUpdatingPayStatus() {
		return updatingPayStatus;
	}

	public boolean isUscPurchase() {
		return uscPurchase;
	}

	public boolean isVoidPr() {
		return voidPr;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setAmsSiteId(int amsSiteId) {
		this.amsSiteId = amsSiteId;
	}

	public void setBuyerOrgAAId(int buyerOrgAAId) {
		this.buyerOrgAAId = buyerOrgAAId;
	}

	public void setBuyerOrganizationId(int buyerOrganizationId) {
		this.buyerOrganizationId = buyerOrganizationId;
	}

	public void setBuyerRepName(String buyerRepName) {
		this.buyerRepName = buyerRepName;
	}

	public void setDisplayOrderTransport(boolean displayOrderTransport) {
		this.displayOrderTransport = displayOrderTransport;
	}

	public void setDoNotShowCos(boolean doNotShowCos) {
		this.doNotShowCos = doNotShowCos;
	}

	public void setExteriorColor(String exteriorColor) {
		this.exteriorColor = exteriorColor;
	}

	public void setInArbitration(boolean inArbitration) {
		this.inArbitration = inArbitration;
	}

	public void setLaneNumber(String laneNumber) {
		this.laneNumber = laneNumber;
	}

	public void setLegacyPurchaseFlagKey(boolean legacyPurchaseFlagKey) {
		this.legacyPurchaseFlagKey = legacyPurchaseFlagKey;
	}

	/**
	 * Held as a float, so large values lose cents: 123456.78 is stored as 123456.78125, the
	 * nearest float.
	 */
	public float getAmount() {
		return amount;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getAmsSiteId() {
		return amsSiteId;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public int getBuyerOrgAAId() {
		return buyerOrgAAId;
	}

	public void setMileage(int mileage) {
		this.mileage = mileage;
	}

	public String getBuyerRepName() {
		return buyerRepName;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public String getLaneNumber() {
		return laneNumber;
	}

	public void setPaymentReceivedFlag(boolean paymentReceivedFlag) {
		this.paymentReceivedFlag = paymentReceivedFlag;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getLocation() {
		return location;
	}

	public void setPdiStatus(String pdiStatus) {
		this.pdiStatus = pdiStatus;
	}

	public String getMake() {
		return make;
	}

	public void setPostSaleTransactionId(int postSaleTransactionId) {
		this.postSaleTransactionId = postSaleTransactionId;
	}

	public void setPstVoid(boolean pstVoid) {
		this.pstVoid = pstVoid;
	}

	public void setPurchaseDate(long purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public int getMileage() {
		return mileage;
	}

	/**
	 * Independent of purchaseDate: setting one never updates the other, so each must be set on its
	 * own.
	 */
	public void setPurchaseDateMs(long purchaseDateMs) {
		this.purchaseDateMs = purchaseDateMs;
	}

	public String getModel() {
		return model;
	}

	public void setPurchasePrice(float purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getPdiStatus() {
		return pdiStatus;
	}

	public void setRunNumber(String runNumber) {
		this.runNumber = runNumber;
	}

	public long getPurchaseDate() {
		return purchaseDate;
	}

	public void setSaleContract(boolean saleContract) {
		this.saleContract = saleContract;
	}

	/**
	 * Concatenates most fields into one bracketed line for debugging; null strings print as
	 * "null", and uscPurchase is not included, so its value never shows here.
	 */
	@Override
	public String toString() {
		return "MyPurchaseItem [voidPr=" + voidPr + ", pstVoid=" + pstVoid + ", vin=" + vin
				+ ", vid=" + vid + ", make=" + make + ", model=" + model + ", year=" + year
				+ ", series=" + series + ", paymentStatus=" + paymentStatus + ", transportStatus="
				+ transportStatus + ", purchaseDate=" + purchaseDate + ", buyerOrganizationId="
				+ buyerOrganizationId + ", titleStatus=" + titleStatus + ", pdiStatus=" + pdiStatus
				+ ", sellerOrganizationId=" + sellerOrganizationId + ", amount=" + amount
				+ ", mileage=" + mileage + ", unitOfMeasure=" + unitOfMeasure + ", purchasePrice="
				+ purchasePrice + ", purchaseDateMs=" + purchaseDateMs
				+ ", tpCosFileExist=" + tpCosFileExist + ", vrfFileExist=" + vrfFileExist + ", displayOrderTransport=" + displayOrderTransport + ", transportStatusCode=" + transportStatusCode
				+ ", postSaleTransactionId=" + postSaleTransactionId + ", doNotShowCos=" + doNotShowCos + ", saleVenue=" + saleVenue
				+ ", thumbnailUrl=" + thumbnailUrl
				+ ", saleContract=" + saleContract + ", legacyPurchaseFlagKey=" + legacyPurchaseFlagKey
				+ ", location=" + location + ", sellerName=" + sellerName + ", showGatePass="
				+ showGatePass + ", showFeeSummary=" + showFeeSummary + ", laneNumber=" + laneNumber
				+ ", runNumber=" + runNumber + ", buyerRepName=" + buyerRepName
				+ ", voidedDate=" + voidedDate + ", exteriorColor=" + exteriorColor
				+ ", inArbitration=" + inArbitration + ", paymentReceivedFlag="
				+ paymentReceivedFlag
				+ ", amsSiteId=" + amsSiteId + ", buyerOrgAAId=" + buyerOrgAAId

				+ ", updatingPayStatus=" + updatingPayStatus + ", isPDIPending=" + isPDIPending
				+ "]";
	}

	/**
	 * Same float precision as amount; no rounding is applied on set or get.
	 */
	public float getPurchasePrice() {
		return purchasePrice;
	}

	public void setSaleVenue(int saleVenue) {
		this.saleVenue = saleVenue;
	}


	public String getRunNumber()
	{
		return runNumber;
	}

	public void setSellerName(String sellerName)
	{
		this.sellerName = sellerName;
	}


	/**
	 * Returns the raw code unchecked; use isSaleVenueValid to test for the two accepted values.
	 */
	public int getSaleVenue()
	{
		return saleVenue;
	}

	public void setSellerOrganizationId(int sellerOrganizationId)
	{
		this.sellerOrganizationId = sellerOrganizationId;
	}

	public String getSellerName()
	{
		return sellerName;
	}

	public void setSeries(String series)
	{
		this.series = series;
	}


	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	public void setShowFeeSummary(boolean showFeeSummary)
	{
		this.showFeeSummary = showFeeSummary;
	}


	/**
	 * Null until setTitleStatus is called; the value is returned exactly as stored.
	 */
	public String getTitleStatus()
	{
		return titleStatus;
	}

	public void setShowGatePass(boolean showGatePass)
	{
		this.showGatePass = showGatePass;
	}

}
