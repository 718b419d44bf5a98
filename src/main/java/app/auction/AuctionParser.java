/*
 * Builds a MelteNorInfo from one auction JSON object, copying each field from its key. Missing or
 * unconvertible keys fall back to the org.json opt defaults of 0, false or 0L, so a partial object
 * still yields an auction. String fields go through the inherited getString. Service types and
 * line items go to the two parser fields, which must be set beforehand and must be a
 * VehicleJsonParser and an OfferListParser, or the casts throw ClassCastException.
 */
package app.auction;

import app.json.JsonUtils;

import app.json.VehicleJsonParser;
import app.offers.OfferListParser;
import app.offers.model.MelteNorInfo;

import org.json.JSONObject;

public final class AuctionParser extends JsonUtils {
    /** The service type parser. */
    public JsonUtils serviceTypeParser;
    /** The line item parser. */
    public JsonUtils lineItemParser;

    public final MelteNorInfo parseAuction(JSONObject vAuction) {
        // A null object yields null rather than an empty auction.
        if (vAuction == null) return null;
        MelteNorInfo auction = new MelteNorInfo();
        auction.setAid(vAuction.optInt("aid"));
        auction.setCurrentIteration(vAuction.optInt("currentIteration"));
        auction.setBasicListing(vAuction.optBoolean("basicListing"));
        auction.setBidAllowed(vAuction.optBoolean("bidAllowed"));
        auction.setBuyAllowed(vAuction.optBoolean("buyAllowed"));
        auction.setAllowProxyBid(vAuction.optBoolean("allowProxyBid"));
        auction.setBestOfferAllowed(vAuction.optBoolean("bestOfferAllowed"));
        auction.setRebidAllowed(vAuction.optBoolean("rebidAllowed"));
        auction.setMinimumBid(getString("minimumBid", vAuction));
        auction.setPrevProxyBidAmt(vAuction.optInt("prevProxyBidAmt"));
        auction.setPurchasePrice(getString("purchasePrice", vAuction));
        auction.setPurchaseDate(vAuction.optLong("purchaseDateInLong"));
        auction.setSalesClassId(vAuction.optInt("salesClassId"));
        auction.setTimeRemainingForAuctionStart(vAuction.optLong("timeRemainingForAuctionStart"));
        auction.setTimeRemainingForAuctionEnd(vAuction.optLong("timeRemainingForAuctionEnd"));
        // optJSONArray returns null when the key is absent or is not an array, so the nested
        // parsers can receive null.
        auction.setServicesTypes(((VehicleJsonParser) serviceTypeParser).parseServiceGroups(vAuction.optJSONArray("serviceTypes")));
        auction.setLineItems(((OfferListParser) lineItemParser).parseOffers(vAuction.optJSONArray("lineItems")));
        auction.setFirstRun(vAuction.optBoolean("firstRun"));
        auction.setIsPreviewPeriod(vAuction.optBoolean("isPreviewPeriod"));
        auction.setIsReserveMet(vAuction.optBoolean("isReserveMet"));
        auction.setAuctionStartTime(vAuction.optLong("auctionStartTime"));
        auction.setAuctionEndTime(vAuction.optLong("auctionEndTime"));
        // Unlike the other integers, a missing userBiddingStatus becomes -1 instead of 0.
        auction.setUserBiddingStatus(vAuction.optInt("userBiddingStatus", -1));
        auction.setConditionTypeId(vAuction.optInt("conditionTypeId"));
        auction.setConditionTypeName(getString("conditionTypeName", vAuction));
        auction.setNumberOfBids(vAuction.optInt("numberOfBids"));
        auction.setNumberOfBestOffers(vAuction.optInt("numberOfBestOffers"));
        auction.setStatus(getString("status", vAuction));
        auction.setHasReserve(vAuction.optBoolean("hasReserve"));
        // The highlight is built from the whole auction object, not from a single key.
        auction.setHighlight(parseHighlight(vAuction));
        auction.setRemainingAuctionStartTime(vAuction.optLong("remainingAuctionStartTime"));
        auction.setRemainingAuctionTime(vAuction.optLong("remainingAuctionTime"));
        return auction;
    }
}
