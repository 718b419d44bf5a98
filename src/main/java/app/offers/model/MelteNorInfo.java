/*
 * Carries the state of one listing for the current user: which actions are allowed, prices kept as
 * strings, times kept as longs, bid and offer counts, a status code, and nested line items and
 * service types. Setters fill it field by field. A few predicates derive their answers from the
 * status string, the sales class id or the user bidding status rather than from stored flags.
 * getStatusText turns the status code into a localized string through an Android Context, and
 * toString dumps every field, including some that have no getter.
 */
package app.offers.model;

import android.content.Context;

import app.entity.BaseEntity;

import app.services.ServiceType;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public final class MelteNorInfo extends BaseEntity
{
  private int aid;
  private int currentIteration;
  private boolean basicListing;
  private boolean bidAllowed;
  private boolean buyAllowed;
  private boolean allowProxyBid;
  private boolean bestOfferAllowed;
  private boolean rebidAllowed;
  /**
   * Kept as text rather than a number, unlike prevProxyBidAmt, so no arithmetic is done on it
   * here.
   */
  private String minimumBid;
  private int prevProxyBidAmt;
  private String purchasePrice;
  /**
   * A raw long whose unit and epoch are not fixed by this class.
   */
  private long purchaseDate;
  private int salesClassId;
  /**
   * This pair, remainingAuctionStartTime/remainingAuctionTime and auctionStartTime/auctionEndTime
   * are six independent fields; nothing in this class keeps them in step with each other.
   */
  private long timeRemainingForAuctionStart;
  private long timeRemainingForAuctionEnd;
  /**
   * Both lists start null and are exposed by reference through their getters.
   */
  private ArrayList<ServiceType> servicesTypes;
  private ArrayList<LineItem> lineItems;
  private boolean firstRun;
  private boolean isPreviewPeriod;
  private boolean isReserveMet;
  private long auctionStartTime;
  private long auctionEndTime;
  /**
   * Compared against 0 and 1 by the predicates below; as an int it starts at 0, so a freshly built
   * object reports isUserBiddingStatusZero() as true until a value is set.
   */
  private int userBiddingStatus;
  private int conditionTypeId;
  private String conditionTypeName;
  private int numberOfBids;
  private int numberOfBestOffers;
  /**
   * Status code matched case-insensitively by getStatusText, isAuction and isSold; it starts null
   * until setStatus is called.
   */
  private String status;
  private boolean hasReserve;
  /**
   * Has a setter but no getter, so its contents only surface through toString.
   */
  private ArrayList<String> highlight;
  private long remainingAuctionStartTime;
  private long remainingAuctionTime;

  public void setSalesClassId(int salesClassId)
  {
    this.salesClassId = salesClassId;
  }
  
  public void setServicesTypes(ArrayList<ServiceType> servicesTypes) {
    this.servicesTypes = servicesTypes;
  }
  
  public ArrayList<ServiceType> getServicesTypes() {
    return this.servicesTypes;
  }
  
  public void setStatus(String status) {
    this.status = status;
  }
  
  public void setTimeRemainingForAuctionEnd(long timeRemainingForAuctionEnd) {
    this.timeRemainingForAuctionEnd = timeRemainingForAuctionEnd;
  }
  
  public void setTimeRemainingForAuctionStart(long timeRemainingForAuctionStart) {
    this.timeRemainingForAuctionStart = timeRemainingForAuctionStart;
  }
  
  public String getStatus() {
    return this.status;
  }
  
  public void setUserBiddingStatus(int userBiddingStatus) {
    this.userBiddingStatus = userBiddingStatus;
  }
  
  /**
   * Maps the status code to a string resource with a chain of case-insensitive checks, e.g. "sold"
   * or "SOLD" both give R.string.statusSold. Any other value, including "AUCTION" and a null
   * status, yields null, so callers must handle a null result. Putting the literal first keeps the
   * comparison from throwing on a null status.
   */
  public String getStatusText(Context context) {
    if ("PENDING_AUCTION".equalsIgnoreCase(this.status))
      return context.getString(R.string.statusPendingAuction);
    if ("SOLD".equalsIgnoreCase(this.status))
      return context.getString(R.string.statusSold);
    if ("NO_ACCESS".equalsIgnoreCase(this.status))
      return context.getString(R.string.statusNoAccess);
    if ("AUCTION_ENDED".equalsIgnoreCase(this.status))
      return context.getString(R.string.statusAuctionEnded);
    if ("MANUAL_HOLD".equalsIgnoreCase(this.status))
      return context.getString(R.string.statusManualHold);
    // These three distinct codes all collapse to the one generic error string.
    if (("NON_IMOLA_CAR_GROUP".equalsIgnoreCase(this.status)) || ("GENERIC_ERROR".equalsIgnoreCase(this.status)) || ("RL_LB_VEHICLE".equalsIgnoreCase(this.status)))
    {
      return context.getString(R.string.statusGenericError);
    }
    return null;
  }
  

  public long getTimeRemainingForAuctionEnd()
  {
    return this.timeRemainingForAuctionEnd;
  }
  
  public long getTimeRemainingForAuctionStart() {
    return this.timeRemainingForAuctionStart;
  }
  
  public int getUserBiddingStatus() {
    return this.userBiddingStatus;
  }
  
  /**
   * Separate from isReserveMet; each flag is set on its own.
   */
  public boolean getHasReserve() {
    return this.hasReserve;
  }
  
  /**
   * True only for the exact id 16; a class id left unset reads as 0 and returns false.
   */
  public boolean isSalesClass16() {
    return this.salesClassId == 16;
  }
  
  public boolean getAllowProxyBid() {
    return this.allowProxyBid;
  }
  
  /**
   * Case-insensitive and null-safe; getStatusText has no entry for this status and returns null
   * for it.
   */
  public boolean isAuction() {
    return "AUCTION".equalsIgnoreCase(this.status);
  }
  
  public boolean getBasicListing() {
    return this.basicListing;
  }
  
  public boolean getBestOfferAllowed() {
    return this.bestOfferAllowed;
  }
  
  public boolean getBidAllowed() {
    return this.bidAllowed;
  }
  
  public boolean getBuyAllowed() {
    return this.buyAllowed;
  }
  
  public boolean getFirstRun() {
    return this.firstRun;
  }
  
  public boolean isUserBiddingStatusZero() {
    return this.userBiddingStatus == 0;
  }
  
  public boolean getIsPreviewPeriod() {
    return this.isPreviewPeriod;
  }
  
  public boolean getRebidAllowed() {
    return this.rebidAllowed;
  }
  
  public boolean getIsReserveMet() {
    return this.isReserveMet;
  }
  
  /**
   * Uses the same case-insensitive match as getStatusText, so this is true exactly when
   * getStatusText returns the sold text.
   */
  public boolean isSold() {
    return "SOLD".equalsIgnoreCase(this.status);
  }
  
  /**
   * True only for exactly 1; any other value, such as 2 or a negative, gives false here and also
   * false from isUserBiddingStatusZero.
   */
  public boolean isUserBiddingStatusOne() {
    return this.userBiddingStatus == 1;
  }
  
  public void setAid(int aid) {
    this.aid = aid;
  }
  
  public void setAllowProxyBid(boolean allowProxyBid) {
    this.allowProxyBid = allowProxyBid;
  }
  
  public void setAuctionEndTime(long auctionEndTime) {
    this.auctionEndTime = auctionEndTime;
  }
  
  public void setAuctionStartTime(long auctionStartTime) {
    this.auctionStartTime = auctionStartTime;
  }
  
  public void setBasicListing(boolean basicListing) {
    this.basicListing = basicListing;
  }
  
  public void setBestOfferAllowed(boolean bestOfferAllowed) {
    this.bestOfferAllowed = bestOfferAllowed;
  }
  
  /**
   * True when at least one of bid, buy or best offer is allowed; rebidAllowed and allowProxyBid
   * are not considered, so a listing with only rebid set returns false.
   */
  public boolean canBidOrBuy() {
    return (this.bidAllowed) || (this.buyAllowed) || (this.bestOfferAllowed);
  }
  
  public void setBidAllowed(boolean bidAllowed) {
    this.bidAllowed = bidAllowed;
  }
  
  public int getAid() {
    return this.aid;
  }
  
  public void setBuyAllowed(boolean buyAllowed) {
    this.buyAllowed = buyAllowed;
  }
  
  public long getAuctionEndTime() {
    return this.auctionEndTime;
  }
  
  public void setConditionTypeId(int conditionTypeId) {
    this.conditionTypeId = conditionTypeId;
  }
  
  public long getAuctionStartTime() {
    return this.auctionStartTime;
  }
  
  public void setConditionTypeName(String conditionTypeName) {
    this.conditionTypeName = conditionTypeName;
  }
  
  public int getConditionTypeId() {
    return this.conditionTypeId;
  }
  
  public void setCurrentIteration(int currentIteration) {
    this.currentIteration = currentIteration;
  }
  
  public void setFirstRun(boolean firstRun) {
    this.firstRun = firstRun;
  }
  
  public String getConditionTypeName() {
    return this.conditionTypeName;
  }
  
  public void setHasReserve(boolean hasReserve) {
    this.hasReserve = hasReserve;
  }
  
  public int getCurrentIteration() {
    return this.currentIteration;
  }
  
  public void setHighlight(ArrayList<String> highlight) {
    this.highlight = highlight;
  }
  
  /**
   * Stores the caller's list reference; getLineItems returns that same list, and it is null until
   * set.
   */
  public void setLineItems(ArrayList<LineItem> lineItems) {
    this.lineItems = lineItems;
  }
  
  public void setMinimumBid(String minimumBid) {
    this.minimumBid = minimumBid;
  }
  
  public ArrayList<LineItem> getLineItems() {
    return this.lineItems;
  }
  
  public void setNumberOfBestOffers(int numberOfBestOffers) {
    this.numberOfBestOffers = numberOfBestOffers;
  }
  
  public String getMinimumBid() {
    return this.minimumBid;
  }
  
  public void setNumberOfBids(int numberOfBids) {
    this.numberOfBids = numberOfBids;
  }
  
  public int getNumberOfBestOffers() {
    return this.numberOfBestOffers;
  }
  
  public void setPrevProxyBidAmt(int prevProxyBidAmt) {
    this.prevProxyBidAmt = prevProxyBidAmt;
  }
  
  public int getNumberOfBids() {
    return this.numberOfBids;
  }
  
  public void setIsPreviewPeriod(boolean isPreviewPeriod) {
    this.isPreviewPeriod = isPreviewPeriod;
  }
  
  @Override
  public String toString()
  {
    // Writes every field in declaration order, including ones without getters such as highlight,
    // with nested lists printed through their elements' toString.
    StringBuilder builder = new StringBuilder();
    builder.append("MelteNorInfo [");
    builder.append("aid=");
    builder.append(this.aid);
    builder.append(", currentIteration=");
    builder.append(this.currentIteration);
    builder.append(", basicListing=");
    builder.append(this.basicListing);
    builder.append(", bidAllowed=");
    builder.append(this.bidAllowed);
    builder.append(", buyAllowed=");
    builder.append(this.buyAllowed);
    builder.append(", allowProxyBid=");
    builder.append(this.allowProxyBid);
    builder.append(", bestOfferAllowed=");
    builder.append(this.bestOfferAllowed);
    builder.append(", rebidAllowed=");
    builder.append(this.rebidAllowed);
    builder.append(", minimumBid=");
    builder.append(this.minimumBid);
    builder.append(", prevProxyBidAmt=");
    builder.append(this.prevProxyBidAmt);
    builder.append(", purchasePrice=");
    builder.append(this.purchasePrice);
    builder.append(", purchaseDate=");
    builder.append(this.purchaseDate);
    builder.append(", salesClassId=");
    builder.append(this.salesClassId);
    builder.append(", timeRemainingForAuctionStart=");
    builder.append(this.timeRemainingForAuctionStart);
    builder.append(", timeRemainingForAuctionEnd=");
    builder.append(this.timeRemainingForAuctionEnd);
    builder.append(", servicesTypes=");
    builder.append(this.servicesTypes);
    builder.append(", lineItems=");
    builder.append(this.lineItems);
    builder.append(", firstRun=");
    builder.append(this.firstRun);
    builder.append(", isPreviewPeriod=");
    builder.append(this.isPreviewPeriod);
    builder.append(", isReserveMet=");
    builder.append(this.isReserveMet);
    builder.append(", auctionStartTime=");
    builder.append(this.auctionStartTime);
    builder.append(", auctionEndTime=");
    builder.append(this.auctionEndTime);
    builder.append(", userBiddingStatus=");
    builder.append(this.userBiddingStatus);
    builder.append(", conditionTypeId=");
    builder.append(this.conditionTypeId);
    builder.append(", conditionTypeName=");
    builder.append(this.conditionTypeName);
    builder.append(", numberOfBids=");
    builder.append(this.numberOfBids);
    builder.append(", numberOfBestOffers=");
    builder.append(this.numberOfBestOffers);
    builder.append(", status=");
    builder.append(this.status);
    builder.append(", hasReserve=");
    builder.append(this.hasReserve);
    builder.append(", highlight=");
    builder.append(this.highlight);
    builder.append(", remainingAuctionStartTime=");
    builder.append(this.remainingAuctionStartTime);
    builder.append(", remainingAuctionTime=");
    builder.append(this.remainingAuctionTime);
    builder.append("]");
    return builder.toString();
  }
  
  public int getPrevProxyBidAmt() {
    return this.prevProxyBidAmt;
  }
  
  public void setPurchaseDate(long purchaseDate) {
    this.purchaseDate = purchaseDate;
  }
  
  public long getPurchaseDate() {
    return this.purchaseDate;
  }
  
  public void setPurchasePrice(String purchasePrice) {
    this.purchasePrice = purchasePrice;
  }
  
  public String getPurchasePrice() {
    return this.purchasePrice;
  }
  
  public void setRebidAllowed(boolean rebidAllowed) {
    this.rebidAllowed = rebidAllowed;
  }
  
  public long getRemainingAuctionStartTime() {
    return this.remainingAuctionStartTime;
  }
  
  public void setRemainingAuctionStartTime(long remainingAuctionStartTime) {
    this.remainingAuctionStartTime = remainingAuctionStartTime;
  }
  
  public long getRemainingAuctionTime() {
    return this.remainingAuctionTime;
  }
  
  public void setRemainingAuctionTime(long remainingAuctionTime) {
    this.remainingAuctionTime = remainingAuctionTime;
  }
  
  public int getSalesClassId() {
    return this.salesClassId;
  }
  
  public void setIsReserveMet(boolean isReserveMet) {
    this.isReserveMet = isReserveMet;
  }
}
