/*
 * Holds the state of one bid, offer or buy attempt on a vehicle and turns it into request
 * parameter maps. Callers set prices, organization, payment, transport, inspection and buyback
 * choices, plus rewards and coupons, through setters and the add/remove helpers. The attached
 * PurchaseContext supplies the conversation id, display name, amount key, bid type and service
 * data. buildValidateBidParams and buildPlaceBidParams read this shared state to produce the two
 * maps, and both take the comma-joined service list from getServiceOptionIds. Set the context
 * before calling the builders, isActiveContextDirty, needsValnevexAssurance or isReadyToSubmit,
 * because they dereference it without a null check; reset clears the option choices so the object
 * can be reused.
 */
package app.bid;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.entity.BaseEntity;
import app.offers.model.LineItem;
import app.offers.model.Reward;
import app.organization.Organization;
import app.vehicle4.Vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class BidRequest
  extends BaseEntity
{
  /**
   * Answer to the assurance prompt. needsValnevexAssurance treats 1 and 2 as answered and every
   * other value as unanswered, including the 0 written by reset.
   */
  private int valnevexAssuranceAnswerId;
  private String alertViewMessage;
  private String alertViewTitle;
  private boolean applySecurityDeposit;
  private boolean assignToWatchlist;
  private int bestOffer;
  private int bidIncrement;
  private int buybackGuaranteeOptionsId;
  private Organization buyingAsOrganization;
  private String buyingAsOrganizationId;
  private String comment;
  private HashMap<String, Object> confirmationParams;
  private PurchaseContext context;
  private boolean contextDirty;
  /**
   * Public and rebuilt by loadCouponCodes; removeCoupon edits it in place, and both builders send
   * it comma-joined as "cpn" when it is non-empty.
   */
  public ArrayList<String> couponCodes;
  private int deliverToLocationId;
  private boolean didChangeOrganizationId;
  private boolean didUseInvalidIncrement;
  private int highResolutionOptionId;
  private boolean isBuying;
  /**
   * Fallback amount that both builders send under the context's amount key when the context's bid
   * type does not apply.
   */
  private int lastKnownPrice;
  /**
   * Only ever set to "en" or "fr" by setLocaleString; buildValidateBidParams sends "en" while this
   * is still null.
   */
  private String localeString;
  private int moveTypeId;
  private int organizationId;
  private ArrayList<Organization> organizations;
  private int originalPrice;
  private int paymentOptionId;
  private int postInspectionId;
  private int postInspectionServiceId;
  /**
   * Compared with "1", ignoring case, by isPreProxyBidEnabled, and sent as-is under "preProxyBid"
   * by both builders.
   */
  private String preProxyBid;
  private int predeliveryInspectionOptionsId;
  private ArrayList<Integer> previousBidSeriveIds;
  private int price;
  private int requestCode;
  private ArrayList<Reward> selectedValnevexDollars;
  private ArrayList<Integer> selectedBuyBackGuaranteeOptions;
  private boolean shouldDisplayErrorAlertView;
  private boolean shouldDisplayOutbidErrorOnLoad;
  private boolean shouldPopToVehicleDetails;
  private int titleShippingOptionId;
  /**
   * Zero means no transport is chosen, which blocks isReadyToSubmit; the value 3 also needs a
   * moveTypeId (see requiresMoveType).
   */
  private int transportationOptionId;
  private String validateCouponCode;
  private Vehicle vehicle;
  private boolean wasOutbid;
  
  public final void setBuyingAsOrganizationId(String buyingAsOrganizationId)
  {
    this.buyingAsOrganizationId = buyingAsOrganizationId;
  }
  
  public final void setComment(String comment)
  {
    this.comment = comment;
  }
  
  public final ArrayList<Organization> getOrganizations()
  {
    return this.organizations;
  }
  
  public final void setConfirmationParams(HashMap<String, Object> confirmationParams)
  {
    this.confirmationParams = confirmationParams;
  }
  
  public final void setContext(PurchaseContext context)
  {
    this.context = context;
  }
  
  public final void setContextDirty(boolean contextDirty)
  {
    this.contextDirty = contextDirty;
  }
  
  public final int getPaymentOptionId()
  {
    return this.paymentOptionId;
  }
  
  public final void setDeliverToLocationId(int deliverToLocationId)
  {
    this.deliverToLocationId = deliverToLocationId;
  }
  
  public final void setDidChangeOrganizationId(boolean didChangeOrganizationId)
  {
    this.didChangeOrganizationId = didChangeOrganizationId;
  }
  
  public final int getPostInspectionId()
  {
    return this.postInspectionId;
  }
  
  public final void setHighResolutionOptionId(int highResolutionOptionId)
  {
    this.highResolutionOptionId = highResolutionOptionId;
  }
  
  public final int getPostInspectionServiceId()
  {
    return this.postInspectionServiceId;
  }
  
  public final void setLastKnownPrice(int lastKnownPrice)
  {
    this.lastKnownPrice = lastKnownPrice;
  }
  
  public final int getPredeliveryInspectionOptionsId()
  {
    return this.predeliveryInspectionOptionsId;
  }
  
  @SuppressLint({"DefaultLocale"})
  public final void setLocaleString(String locale)
  {
    // Null is ignored. Any other value is lowercased and trimmed, and it is stored only if it is
    // then "en" or "fr"; otherwise the previous locale stays. For example " FR " is stored as
    // "fr", while "de" changes nothing.
    if (locale != null)
    {
      locale = locale.toLowerCase().trim();
      if ((locale.equals("en")) || (locale.equals("fr"))) {
        this.localeString = locale;
      }
    }
  }
  
  public final ArrayList<Integer> getPreviousBidSeriveIds()
  {
    return this.previousBidSeriveIds;
  }
  
  public final void setMoveTypeId(int moveTypeId)
  {
    this.moveTypeId = moveTypeId;
  }
  
  public final int getPrice()
  {
    return this.price;
  }
  
  public final void setOrganizations(ArrayList<Organization> organizations)
  {
    this.organizations = organizations;
  }
  
  public final int getRequestCode()
  {
    return this.requestCode;
  }
  
  public final void setOriginalPrice(int originalPrice)
  {
    this.originalPrice = originalPrice;
  }
  
  /**
   * Joins the ids of the selected rewards in list order: ids 12 and 34 build "12,34,", and the
   * trailing comma is cut to give "12,34". Returns null when nothing is selected, which
   * buildValidateBidParams tests with TextUtils.isEmpty.
   */
  public final String getSelectedValnevexDollarIds()
  {
    if ((this.selectedValnevexDollars != null) && (!this.selectedValnevexDollars.isEmpty()))
    {
      StringBuilder builder = new StringBuilder();
      for (Reward reward : this.selectedValnevexDollars)
      {
        builder.append(reward.getId());
        builder.append(",");
      }
      String ids = builder.toString();
      // Drop the trailing separator
      if ((ids != null) && (ids.length() > 1)) {
        return ids.substring(0, ids.length() - 1);
      }
      return ids;
    }
    return null;
  }
  
  public final void setPaymentOptionId(int paymentOptionId)
  {
    this.paymentOptionId = paymentOptionId;
  }
  
  public final ArrayList<Reward> getSelectedValnevexDollars()
  {
    return this.selectedValnevexDollars;
  }
  
  public final void setPostInspectionId(int postInspectionId)
  {
    this.postInspectionId = postInspectionId;
  }
  
  public final ArrayList<Integer> getSelectedBuyBackGuaranteeOptions()
  {
    return this.selectedBuyBackGuaranteeOptions;
  }
  
  public final void setPostInspectionServiceId(int postInspectionServiceId)
  {
    this.postInspectionServiceId = postInspectionServiceId;
  }
  
  /**
   * Builds the "svc" value in a fixed order: transport, title shipping, high resolution, post
   * inspection, then each buyback option. Ids of zero or below are skipped. For example transport
   * 4, high resolution 2 and buyback options [7, 8] give "4,2,7,8"; with nothing chosen the result
   * is an empty string.
   */
  public final String getServiceOptionIds()
  {
    ArrayList ids = new ArrayList();
    Integer optionId;
    if (this.transportationOptionId > 0)
    {
      optionId = Integer.valueOf(this.transportationOptionId);
      ids.add(String.valueOf(optionId));
    }
    if (this.titleShippingOptionId > 0)
    {
      optionId = Integer.valueOf(this.titleShippingOptionId);
      ids.add(String.valueOf(optionId));
    }
    if (this.highResolutionOptionId > 0)
    {
      optionId = Integer.valueOf(this.highResolutionOptionId);
      ids.add(String.valueOf(optionId));
    }
    // When the context lists service options, the fixed id 9 is sent in place of postInspectionId.
    // This branch reads the context, so the context must be set whenever a post inspection is
    // chosen.
    if (this.postInspectionId > 0) {
      if ((this.context.getServiceOptions() == null) || (this.context.getServiceOptions().isEmpty()))
      {
        optionId = Integer.valueOf(this.postInspectionId);
        ids.add(String.valueOf(optionId));
      }
      else
      {
        ids.add("9");
      }
    }
    // Buyback options get no positive-value check, so every stored value is included, in insertion
    // order.
    if (this.selectedBuyBackGuaranteeOptions != null)
    {
      Iterator iterator = this.selectedBuyBackGuaranteeOptions.iterator();
      while (iterator.hasNext())
      {
        optionId = (Integer)iterator.next();
        ids.add(String.valueOf(optionId.intValue()));
      }
    }
    return TextUtils.join(",", ids);
  }
  
  public final void setPreProxyBid(String preProxyBid)
  {
    this.preProxyBid = preProxyBid;
  }
  
  public final int getTitleShippingOptionId()
  {
    return this.titleShippingOptionId;
  }
  
  public final void setPredeliveryInspectionOptionsId(int predeliveryInspectionOptionsId)
  {
    this.predeliveryInspectionOptionsId = predeliveryInspectionOptionsId;
  }
  
  public final int getTransportationOptionId()
  {
    return this.transportationOptionId;
  }
  
  public final void setPreviousBidSeriveIds(ArrayList<Integer> previousBidSeriveIds)
  {
    this.previousBidSeriveIds = previousBidSeriveIds;
  }
  
  public final String getValidateCouponCode()
  {
    return this.validateCouponCode;
  }
  
  public final void setPrice(int price)
  {
    this.price = price;
  }
  
  public final Vehicle getVehicle()
  {
    return this.vehicle;
  }
  
  public final void setRequestCode(int requestCode)
  {
    this.requestCode = requestCode;
  }
  
  /**
   * Reports the context's active service type, not the contextDirty flag that isContextDirty
   * returns.
   */
  public final boolean isActiveContextDirty()
  {
    return this.context.hasActiveServiceType();
  }
  
  public final void setSelectedValnevexDollars(ArrayList<Reward> selectedValnevexDollars)
  {
    this.selectedValnevexDollars = selectedValnevexDollars;
  }
  
  /**
   * True only while the context has an active service type and the answer id is neither 1 nor 2.
   * The id is compared as its decimal string, so 0 or 3 still require an answer.
   */
  public final boolean needsValnevexAssurance()
  {
    return (isActiveContextDirty()) && (!"1".equals(Integer.toString(this.valnevexAssuranceAnswerId))) && (!"2".equals(Integer.toString(this.valnevexAssuranceAnswerId)));
  }
  
  public final void setSelectedBuyBackGuaranteeOptions(ArrayList<Integer> selectedBuyBackGuaranteeOptions)
  {
    this.selectedBuyBackGuaranteeOptions = selectedBuyBackGuaranteeOptions;
  }
  
  /**
   * This and isBidderContext and isOfferContext test the runtime class of context:
   * BestOfferContext, BidContext and BuyContext respectively. A null context makes all three
   * return false.
   */
  public final boolean isBuyContext()
  {
    return this.context instanceof BestOfferContext;
  }
  
  public final void setShouldDisplayErrorAlertView(boolean shouldDisplayErrorAlertView)
  {
    this.shouldDisplayErrorAlertView = shouldDisplayErrorAlertView;
  }
  
  public final boolean isBidderContext()
  {
    return this.context instanceof BidContext;
  }
  
  public final void markPopToVehicleDetails()
  {
    this.shouldPopToVehicleDetails = true;
  }
  
  /**
   * A null list means nothing is selected; otherwise the option is matched by value through the
   * boxed Integer.
   */
  public final boolean isBuyBackGuaranteeOptionSelected(int option)
  {
    if (this.selectedBuyBackGuaranteeOptions == null) {
      return false;
    }
    return this.selectedBuyBackGuaranteeOptions.contains(Integer.valueOf(option));
  }
  
  public final void setTitleShippingOptionId(int titleShippingOptionId)
  {
    this.titleShippingOptionId = titleShippingOptionId;
  }
  
  public final boolean isOfferContext()
  {
    return this.context instanceof BuyContext;
  }
  
  public final void setTransportationOptionId(int transportationOptionId)
  {
    this.transportationOptionId = transportationOptionId;
  }
  
  public final boolean isBuying()
  {
    return this.isBuying;
  }
  
  public final void setValidateCouponCode(String validateCouponCode)
  {
    this.validateCouponCode = validateCouponCode;
  }
  
  public final boolean isContextDirty()
  {
    return this.contextDirty;
  }
  
  public final void setVehicle(Vehicle vehicle)
  {
    this.vehicle = vehicle;
  }
  
  public final boolean isDidChangeOrganizationId()
  {
    return this.didChangeOrganizationId;
  }
  
  public final void setWasOutbid(boolean wasOutbid)
  {
    this.wasOutbid = wasOutbid;
  }
  
  /**
   * Matches by comparing getId() values with ==, not by comparing the Reward objects themselves; a
   * null list means nothing is selected.
   */
  public final boolean containsValnevexDollar(Reward reward)
  {
    if (this.selectedValnevexDollars == null) {
      return false;
    }
    for (Reward selected : this.selectedValnevexDollars) {
      if (selected.getId() == reward.getId()) {
        return true;
      }
    }
    return false;
  }
  
  public final boolean isShouldPopToVehicleDetails()
  {
    return this.shouldPopToVehicleDetails;
  }
  
  public final boolean isPreProxyBidEnabled()
  {
    return this.preProxyBid.equalsIgnoreCase("1");
  }
  
  /**
   * Builds the map for placing the bid. Unlike buildValidateBidParams, it adds the price under the
   * context's display name and sends no locale or validate* keys. "pmid", "addtoWL",
   * "preProxyBid", "tmtid" and the amount-key entry are always written; the rest appear only when
   * their source is set.
   */
  public final HashMap<String, Object> buildPlaceBidParams()
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    if (!TextUtils.isEmpty(this.context.getConversationId2())) {
      map.put("conversationId", this.context.getConversationId2());
    }
    map.put("pmid", String.valueOf(this.paymentOptionId));
    map.put("addtoWL", "true");
    map.put("preProxyBid", this.preProxyBid);
    if (!TextUtils.isEmpty(this.buyingAsOrganizationId)) {
      map.put("orgid", this.buyingAsOrganizationId);
    }
    if (!TextUtils.isEmpty(this.context.getDisplayName())) {
      map.put(this.context.getDisplayName(), String.valueOf(this.price));
    }
    if (this.postInspectionId > 0) {
      map.put("PSI_VENDOR", String.valueOf(this.postInspectionId));
    }
    if (!TextUtils.isEmpty(getServiceOptionIds())) {
      map.put("svc", getServiceOptionIds());
    }
    if (this.deliverToLocationId > 0) {
      map.put("tid", String.valueOf(this.deliverToLocationId));
    }
    // A move type of zero or below falls back to "1", here and in buildValidateBidParams.
    if (this.moveTypeId > 0) {
      map.put("tmtid", String.valueOf(this.moveTypeId));
    } else {
      map.put("tmtid", "1");
    }
    // With an amount key and a positive bid type, the bid type is sent; otherwise lastKnownPrice
    // goes under the amount key. For example bid type 5000 sends "5000", and bid type 0 with
    // lastKnownPrice 4800 sends "4800".
    if ((!TextUtils.isEmpty(this.context.getAmountKey())) && (this.context.getBidType() > 0)) {
      map.put(this.context.getAmountKey(), String.valueOf(this.context.getBidType()));
    } else {
      map.put(this.context.getAmountKey(), String.valueOf(this.lastKnownPrice));
    }
    if (!TextUtils.isEmpty(this.comment)) {
      map.put("comm", this.comment);
    }
    if ((this.couponCodes != null) && (!this.couponCodes.isEmpty())) {
      map.put("cpn", TextUtils.join(",", this.couponCodes));
    }
    // Rewards go out only as "rwd" here; buildValidateBidParams sends the same ids under both
    // "validateRwd" and "rwd".
    if ((this.selectedValnevexDollars != null) && (!this.selectedValnevexDollars.isEmpty())) {
      map.put("rwd", getSelectedValnevexDollarIds());
    }
    return map;
  }
  
  /**
   * Creates the list on first use and keeps it free of duplicates, so adding 7 twice leaves [7].
   */
  public final void addSelectedBuyBackGuaranteeOption(int option)
  {
    if (this.selectedBuyBackGuaranteeOptions == null) {
      this.selectedBuyBackGuaranteeOptions = new ArrayList();
    }
    boolean selected = isBuyBackGuaranteeOptionSelected(option);
    if (!selected)
    {
      Integer optionId = Integer.valueOf(option);
      this.selectedBuyBackGuaranteeOptions.add(optionId);
    }
  }
  
  public final boolean isShouldDisplayErrorAlertView()
  {
    return this.shouldDisplayErrorAlertView;
  }
  
  /**
   * Builds the map for the validation request. "pmid", "addtoWL", "localeStr", "preProxyBid" and
   * "tmtid" are always present; the other keys appear only when their source is set.
   */
  public final HashMap<String, Object> buildValidateBidParams()
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    if (!TextUtils.isEmpty(this.context.getConversationId2())) {
      map.put("conversationId", this.context.getConversationId2());
    }
    map.put("pmid", String.valueOf(this.paymentOptionId));
    map.put("addtoWL", "true");
    map.put("localeStr", this.localeString == null ? "en" : this.localeString);
    map.put("preProxyBid", this.preProxyBid);
    // The bid type is used only when it exceeds lastKnownPrice; otherwise a positive
    // lastKnownPrice is sent, and if neither holds no amount entry is added. For example bid type
    // 5000 against 4800 sends 5000, bid type 4500 sends 4800, and 0 with 0 sends nothing.
    if ((!TextUtils.isEmpty(this.context.getAmountKey())) && (this.context.getBidType() > this.lastKnownPrice)) {
      map.put(this.context.getAmountKey(), String.valueOf(this.context.getBidType()));
    } else if ((this.lastKnownPrice > 0) && (!TextUtils.isEmpty(this.context.getAmountKey()))) {
      map.put(this.context.getAmountKey(), String.valueOf(this.lastKnownPrice));
    }
    if ((getServiceOptionIds() != null) && (!getServiceOptionIds().isEmpty())) {
      map.put("svc", getServiceOptionIds());
    }
    if (this.deliverToLocationId > 0) {
      map.put("tid", String.valueOf(this.deliverToLocationId));
    }
    if (this.postInspectionId > 0) {
      map.put("PSI_VENDOR", String.valueOf(this.postInspectionId));
    }
    if (this.moveTypeId > 0) {
      map.put("tmtid", String.valueOf(this.moveTypeId));
    } else {
      map.put("tmtid", "1");
    }
    if (!TextUtils.isEmpty(this.buyingAsOrganizationId)) {
      map.put("orgid", this.buyingAsOrganizationId);
    }
    if (!TextUtils.isEmpty(this.comment)) {
      map.put("comm", this.comment);
    }
    if (!TextUtils.isEmpty(this.validateCouponCode)) {
      map.put("validateCpn", this.validateCouponCode);
    }
    if ((this.couponCodes != null) && (!this.couponCodes.isEmpty())) {
      map.put("cpn", TextUtils.join(",", this.couponCodes));
    }
    String rewardIds = getSelectedValnevexDollarIds();
    if (!TextUtils.isEmpty(rewardIds))
    {
      map.put("validateRwd", rewardIds);
      map.put("rwd", rewardIds);
    }
    return map;
  }
  
  /**
   * Creates the list on first use and skips a reward whose id is already selected.
   */
  public final void addSelectedValnevexDollar(Reward reward)
  {
    if (this.selectedValnevexDollars == null) {
      this.selectedValnevexDollars = new ArrayList();
    }
    if (!containsValnevexDollar(reward)) {
      this.selectedValnevexDollars.add(reward);
    }
  }
  
  /**
   * Returns true only when all of these hold: no assurance answer is pending, a transport is
   * chosen, the payment option is positive, requiresMoveType holds, title shipping is chosen
   * whenever the context has active services, both an organization id and an organization object
   * are present, and no required post inspection is missing. Every other path ends in false.
   */
  public final boolean isReadyToSubmit()
  {
    if (needsValnevexAssurance()) {
      return false;
    }
    if (this.transportationOptionId == 0) {
      return false;
    }
    // For example transport 3 with move type 0 fails requiresMoveType, so the request is not ready
    // even with payment and organization set.
    if ((this.paymentOptionId > 0) && (requiresMoveType()))
    {
      if ((this.context.getActiveServices(true) != null) && (!this.context.getActiveServices(true).isEmpty()) && (this.titleShippingOptionId == 0)) {
        return false;
      }
      // An empty or zero organization id counts as no organization
      boolean noOrganization = TextUtils.isEmpty(this.buyingAsOrganizationId);
      if (!noOrganization) {
        // buyingAsOrganizationId is expected to be a decimal integer string here, because it is
        // parsed with Integer.parseInt.
        noOrganization = Integer.parseInt(this.buyingAsOrganizationId) == 0;
      }
      if ((!noOrganization) && (this.buyingAsOrganization != null)) {
        return !isPostInspectionMissing();
      }
    }
    return false;
  }
  
  public final int getValnevexAssuranceAnswerId()
  {
    return this.valnevexAssuranceAnswerId;
  }
  
  public final boolean requiresMoveType()
  {
    // Transport option 3 is only complete once a move type is chosen
    if (this.transportationOptionId == 3) {
      return this.moveTypeId != 0;
    }
    return this.transportationOptionId != 0;
  }
  
  public final String getAlertViewMessage()
  {
    return this.alertViewMessage;
  }
  
  public final boolean isWasOutbid()
  {
    return this.wasOutbid;
  }
  
  public final String getAlertViewTitle()
  {
    return this.alertViewTitle;
  }
  
  /**
   * A null context, or one that does not require inspection, never reports a missing inspection;
   * otherwise a postInspectionId of zero or below does.
   */
  public final boolean isPostInspectionMissing()
  {
    return (this.context != null) && (this.context.isInspectionRequired()) && (this.postInspectionId <= 0);
  }
  
  /**
   * Empties the list in place and keeps the list object, whereas reset sets it to null.
   */
  public final void clearSelectedBuyBackGuaranteeOptions()
  {
    if (this.selectedBuyBackGuaranteeOptions != null) {
      this.selectedBuyBackGuaranteeOptions.clear();
    }
  }
  
  public final int getBestOffer()
  {
    return this.bestOffer;
  }
  
  public final void clearSelectedValnevexDollars()
  {
    if (this.selectedValnevexDollars != null) {
      this.selectedValnevexDollars.clear();
    }
  }
  
  public final int getBidIncrement()
  {
    return this.bidIncrement;
  }
  
  /**
   * Null or blank codes are ignored. Removal is by exact string match and takes out only the first
   * occurrence; couponCodes must already be loaded.
   */
  public final void removeCoupon(String couponCode)
  {
    if ((couponCode != null) && (!couponCode.trim().isEmpty())) {
      this.couponCodes.remove(couponCode);
    }
  }
  
  /**
   * Walks the list to the first reward whose id equals the given reward's id and removes that
   * element; if none matches, it returns without changing anything.
   */
  public final void removeSelectedValnevexDollar(Reward reward)
  {
    if (this.selectedValnevexDollars == null) {
      return;
    }
    Iterator<Reward> iterator = this.selectedValnevexDollars.iterator();
    Reward selected;
    do
    {
      if (!iterator.hasNext()) {
        return;
      }
      selected = iterator.next();
    } while (selected.getId() != reward.getId());
    this.selectedValnevexDollars.remove(selected);
  }
  
  /**
   * Boxing to Integer makes this call remove(Object), so the value 7 is removed rather than the
   * element at index 7.
   */
  public final void removeSelectedBuyBackGuaranteeOption(int option)
  {
    if (this.selectedBuyBackGuaranteeOptions != null)
    {
      Integer optionId = Integer.valueOf(option);
      this.selectedBuyBackGuaranteeOptions.remove(optionId);
    }
  }
  
  public final Organization getBuyingAsOrganization()
  {
    return this.buyingAsOrganization;
  }
  
  /**
   * Clears the payment, service, inspection, assurance, transport and delivery choices and nulls
   * both selection lists, which the add methods recreate. Price, context, organization, comment
   * and coupon codes are left as they are.
   */
  public final void reset()
  {
    this.paymentOptionId = 0;
    this.titleShippingOptionId = 0;
    this.highResolutionOptionId = 0;
    this.transportationOptionId = 0;
    this.predeliveryInspectionOptionsId = 0;
    this.postInspectionId = 0;
    this.postInspectionServiceId = 0;
    this.buybackGuaranteeOptionsId = 0;
    this.valnevexAssuranceAnswerId = 0;
    this.selectedBuyBackGuaranteeOptions = null;
    this.moveTypeId = 0;
    this.deliverToLocationId = 0;
    this.selectedValnevexDollars = null;
  }
  
  public final String getBuyingAsOrganizationId()
  {
    return this.buyingAsOrganizationId;
  }
  
  /**
   * Replaces couponCodes with a new list holding the code of each line item that carries a coupon,
   * in line-item order; items without a coupon are skipped.
   */
  public final void loadCouponCodes(PurchaseContext purchaseContext)
  {
    ArrayList<LineItem> lineItems = purchaseContext.getLineItems2();
    this.couponCodes = new ArrayList<String>();
    for (LineItem lineItem : lineItems)
    {
      if (lineItem.getCoupon() != null) {
        this.couponCodes.add(lineItem.getCoupon().getCode());
      }
    }
  }
  
  public final String getComment()
  {
    return this.comment;
  }
  
  public final void setValnevexAssuranceAnswerId(int valnevexAssuranceAnswerId)
  {
    this.valnevexAssuranceAnswerId = valnevexAssuranceAnswerId;
  }
  
  public final HashMap<String, Object> getConfirmationParams()
  {
    return this.confirmationParams;
  }
  
  public final void setAlertViewMessage(String alertViewMessage)
  {
    this.alertViewMessage = alertViewMessage;
  }
  
  @Override
  public final String toString()
  {
    // Lists the fields as name=value pairs; couponCodes is joined with commas, or shown as null
    // when unset.
    Class<BidRequest> type = BidRequest.class;
    StringBuilder builder = new StringBuilder();
    ServiceUtils.appendSimpleName(type, builder, " [context=");
    return builder.append(this.context).append(", paymentOptionId=").append(this.paymentOptionId).append(", valnevexAssuranceAnswerId=").append(this.valnevexAssuranceAnswerId).append(", organizationId=").append(this.organizationId).append(", titleShippingOptionId=").append(this.titleShippingOptionId).append(", highResolutionOptionId=").append(this.highResolutionOptionId).append(", transportationOptionId=").append(this.transportationOptionId).append(", predeliveryInspectionOptionsId=").append(this.predeliveryInspectionOptionsId).append(", postInspectionId=").append(this.postInspectionId).append(", postInspectionServiceId=").append(this.postInspectionServiceId).append(", buybackGuaranteeOptionsId=").append(this.buybackGuaranteeOptionsId).append(", selectedBuyBackGuaranteeOptions=").append(this.selectedBuyBackGuaranteeOptions).append(", selectedValnevexDollars=").append(this.selectedValnevexDollars).append(", price=").append(this.price).append(", assignToWatchlist=").append(this.assignToWatchlist).append(", applySecurityDeposit=").append(this.applySecurityDeposit).append(", deliverToLocationId=").append(this.deliverToLocationId).append(", moveTypeId=").append(this.moveTypeId).append(", vehicle=").append(this.vehicle).append(", buyingAsOrganizationId=").append(this.buyingAsOrganizationId).append(", buyingAsOrganization=").append(this.buyingAsOrganization).append(", organizations=").append(this.organizations).append(", shouldDisplayOutbidErrorOnLoad=").append(this.shouldDisplayOutbidErrorOnLoad).append(", didUseInvalidIncrement=").append(this.didUseInvalidIncrement).append(", didChangeOrganizationId=").append(this.didChangeOrganizationId).append(", wasOutbid=").append(this.wasOutbid).append(", bidIncrement=").append(this.bidIncrement).append(", lastKnownPrice=").append(this.lastKnownPrice).append(", originalPrice=").append(this.originalPrice).append(", shouldDisplayErrorAlertView=").append(this.shouldDisplayErrorAlertView).append(", alertViewMessage=").append(this.alertViewMessage).append(", alertViewTitle=").append(this.alertViewTitle).append(", comment=").append(this.comment).append(", contextDirty=").append(this.contextDirty).append(", bestOffer=").append(this.bestOffer).append(", shouldPopToVehicleDetails=").append(this.shouldPopToVehicleDetails).append(", localeString=").append(this.localeString).append(", validateCouponCode=").append(this.validateCouponCode).append(", couponCodes=").append(this.couponCodes == null ? null : TextUtils.join(",", this.couponCodes)).append("]").toString();
  }
  
  public final PurchaseContext getContext()
  {
    return this.context;
  }
  
  public final void setAlertViewTitle(String alertViewTitle)
  {
    this.alertViewTitle = alertViewTitle;
  }
  
  public final int getDeliverToLocationId()
  {
    return this.deliverToLocationId;
  }
  
  public final void setBestOffer(int bestOffer)
  {
    this.bestOffer = bestOffer;
  }
  
  public final int getHighResolutionOptionId()
  {
    return this.highResolutionOptionId;
  }
  
  public final void setBidIncrement(int bidIncrement)
  {
    this.bidIncrement = bidIncrement;
  }
  
  public final int getLastKnownPrice()
  {
    return this.lastKnownPrice;
  }
  
  /**
   * Clears only the buyback id; the list of selected buyback options stays as it is.
   */
  public final void resetBuybackGuaranteeOptionsId()
  {
    this.buybackGuaranteeOptionsId = 0;
  }
  
  public final int getMoveTypeId()
  {
    return this.moveTypeId;
  }
  
  public final void markBuying()
  {
    this.isBuying = true;
  }
  
  public final int getOrganizationId()
  {
    return this.organizationId;
  }
  
  public final void setBuyingAsOrganization(Organization buyingAsOrganization)
  {
    this.buyingAsOrganization = buyingAsOrganization;
  }
}
