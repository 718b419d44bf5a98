/*
 * Maps a buy or bid JSON response onto a PurchaseContext: each subclass creates its concrete
 * context in parse and hands it to populate, which copies the plain fields and delegates nested
 * arrays and objects to the public parser fields. Transport line items, settlement, previous bid
 * info and dealer group organizations are built inline. The bid price falls back to minimumBid
 * when the context reports none, and the base parse only throws.
 */
package app.auction.parse;

import app.bid.BidRequest;
import app.bid.PurchaseContext;
import app.bid.Settlement;

import app.json.JsonUtils;
import app.json.ModelStore;
import app.json.VehicleJsonParser;

import app.offers.OfferListParser;
import app.offers.model.LineItem;
import app.organization.Organization;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidDetailParser extends JsonUtils {
	
	/**
	 * populate dereferences lineItemParser (with its couponParser and rewardParser), the three
	 * rewards parsers, paymentMethodParser, serviceTypeParser and reductionParser, so all of these
	 * must be assigned before populate runs.
	 */
	public OfferListParser lineItemParser;
	public VehicleJsonParser selectedRewardsParser;
	public VehicleJsonParser availableRewardsParser;
	public VehicleJsonParser removedRewardsParser;
	public ModelStore paymentMethodParser;
	public VehicleJsonParser serviceTypeParser;
	public JsonUtils settlementParser;
	public VehicleJsonParser reductionParser;
	public JsonUtils previousBidParser;
	public JsonUtils dealerGroupParser;
	
	/**
	 * Template for populating buy context
	 * 
	 * @param result An concrete instance of buy context
	 * @param jo A json object contains buy info
	 */
	public final void populate(PurchaseContext result, JSONObject jo) {
		// Absent keys take org.json defaults: optString gives an empty string, optInt 0,
		// optBoolean false, and optJSONArray or optJSONObject null, which is handed on to the
		// nested parsers.
		result.setPmtInstr(jo.optString("pmtInstr"));
		result.setGroundingPrice(jo.optString("groundingPrice"));
		result.setConversationId(jo.optString("conversationId"));
		result.setAuctionId(jo.optInt("auctionId"));
		result.setVehicleId(jo.optInt("vehicleId"));
		result.setVin(jo.optString("vin"));
		result.setBuyPrice(jo.optInt("buyPrice"));
		result.setBidPrice(jo.optInt("bidPrice"));
		result.setBidIncrement(jo.optInt("bidIncrement"));
		result.setPurchasePrice(jo.optInt("purchasePrice"));
		result.setPreProxyBid(jo.optBoolean("preProxyBid"));
		result.setPaymentMethods(paymentMethodParser.parsePaymentMethods(jo.optJSONArray("paymentMethods")));
		result.setLineItems(lineItemParser.parseOffers(jo.optJSONArray("lineItems")));

		// An absent array yields a null list, whereas an empty one yields an empty list.
		JSONArray transportArray = jo.optJSONArray("transportLineItems");
		ArrayList<LineItem> transportItems;
		if (transportArray == null) {
			transportItems = null;
		} else {
			transportItems = new ArrayList<>();
			// the last positive item absorbs the total of all negative amounts
			LineItem positiveItem = new LineItem();
			float negativeTotal = 0.0F;
			for (int i = 0; i < transportArray.length(); i++) {
				LineItem item = new LineItem();
				JSONObject itemJson = transportArray.optJSONObject(i);
				item.setName(JsonUtils.getString("name", itemJson));
				item.setAmount(itemJson.optDouble("amount"));
				// A missing amount gives NaN from optDouble, which is neither positive nor
				// negative and so leaves both the chosen item and the total untouched.
				if (item.getAmount() != 0.0F) {
					float amount = item.getAmount();
					if (amount > 0.0F) {
						positiveItem = item;
					}
					if (amount < 0.0F) {
						negativeTotal += amount;
					}
				}
				item.setCoupon(lineItemParser.couponParser.parseTaxSummary(itemJson.optJSONObject("coupon")));
				item.setRewards(lineItemParser.rewardParser.parseLineItems(itemJson.optJSONArray("rewards")));
				transportItems.add(item);
			}
			float positiveAmount = positiveItem.getAmount();
			// Amounts 100, -20, 50, -5 make the 50 item the last positive one with a negative
			// total of -25, so it becomes 75 while the 100 and both negatives keep their values.
			positiveItem.setAmount(Math.abs(negativeTotal) + positiveAmount);
		}
		result.setTransportationLineItems(transportItems);

		result.setSelectedRewards(selectedRewardsParser.parseLineItems(jo.optJSONArray("selectedRwds")));
		result.setAvailableRewards(availableRewardsParser.parseLineItems(jo.optJSONArray("availableRwds")));
		result.setRemovedRewards(removedRewardsParser.parseLineItems(jo.optJSONArray("removedRwds")));
		result.setServiceTypes(serviceTypeParser.parseServiceGroups(jo.optJSONArray("serviceTypes")));

		JSONObject settlementJson = jo.optJSONObject("settlement");
		Settlement settlement;
		if (settlementJson == null) {
			settlement = null;
		} else {
			settlement = new Settlement();
			settlement.setPaymentDescription(settlementJson.optString("paymentDesc"));
			settlement.setTransportDescription(settlementJson.optString("transportDesc"));
			settlement.setTitleDescription(settlementJson.optString("titleDesc"));
			settlement.setArbitrationProcess(settlementJson.optString("arbProcess"));
			settlement.setNotes(settlementJson.optString("notes"));
		}
		result.setSettlement(settlement);

		result.setPsiOption(jo.optString("psiOption"));
		result.setTitleAbsent(jo.optBoolean("titleAbsent"));
		result.setSellerTermsAndConditions(jo.optString("sellerTermsAndConditions"));
		result.setRemainingAuctionTime(jo.optString("remainingAuctionTime"));
		result.setStatus(jo.optString("status"));
		result.setEmsg(jo.optString("emsg"));
		result.setRwdMessage(jo.optString("rwdMessage"));
		result.setReductionTotal(reductionParser.parseTaxSummary(jo.optJSONObject("reductionTotal")));

		JSONObject previousBidJson = jo.optJSONObject("previousBidInfo");
		BidRequest previousBid;
		if (previousBidJson == null) {
			previousBid = null;
		} else {
			previousBid = new BidRequest();
			JSONArray couponArray = previousBidJson.optJSONArray("coupons");
			ArrayList<String> couponCodes;
			if (couponArray == null) {
				couponCodes = null;
			} else {
				couponCodes = new ArrayList<>();
				for (int i = 0; i < couponArray.length(); i++) {
					String code = couponArray.optString(i);
					if (code != null) {
						couponCodes.add(code);
					}
				}
			}
			// Assigned directly to the public field, unlike the other values, which go through
			// setters.
			previousBid.couponCodes = couponCodes;
			previousBid.setDeliverToLocationId(previousBidJson.optInt("dropOffLocationId"));
			previousBid.setMoveTypeId(previousBidJson.optInt("moveTypeId"));
			previousBid.setPaymentOptionId(previousBidJson.optInt("paymentMethodId"));
			JSONArray serviceArray = previousBidJson.optJSONArray("services");
			ArrayList<Integer> services;
			if (serviceArray != null) {
				services = new ArrayList<>();
				for (int i = 0; i < serviceArray.length(); i++) {
					int serviceId = serviceArray.optInt(i);
					// Missing or non-numeric entries read as 0 and are dropped, and a list left
					// empty becomes null: [0, 4, "x"] gives [4], while [0] gives null.
					if (serviceId != 0) {
						services.add(Integer.valueOf(serviceId));
					}
				}
				if (services.size() == 0) {
					services = null;
				}
			} else {
				services = null;
			}
			previousBid.setPreviousBidSeriveIds(services);
		}
		result.setPreviousBidInfo(previousBid);

		// Runs after bidPrice was set above, so when getBidPrice2 reports zero or less, minimumBid
		// overwrites that value; for example bidPrice absent and minimumBid 500 leaves 500.
		if (result.getBidPrice2() <= 0) {
			result.setBidPrice(jo.optInt("minimumBid"));
		}

		JSONArray dealerGroupArray = jo.optJSONArray("dealerGroupOrgs");
		ArrayList<Organization> dealerGroupOrgs = null;
		if (dealerGroupArray != null) {
			dealerGroupOrgs = new ArrayList<>();
			for (int i = 0; i < dealerGroupArray.length(); i++) {
				JSONObject orgJson = dealerGroupArray.optJSONObject(i);
				// Entries that are not JSON objects are skipped rather than added as nulls.
				if (orgJson != null) {
					dealerGroupOrgs.add(JsonUtils.parseOrganization(orgJson));
				}
			}
		}
		result.setDealerGroupOrgs(dealerGroupOrgs);
	}
	
	/**
	 * Parses the corresponding buy context from the json; subclasses override it.
	 * 
	 * @param jo A json object contains buy info
	 * @return a populated buy context
	 */
	public PurchaseContext parse(JSONObject jo) {
		// Throwing null raises a NullPointerException, so only subclasses that override parse,
		// such as BidParser, BestOfferParser and ModeParser, can be used.
		throw null;
	}

}
