/*
 * Part of the marketplace API stand-in (see MarketplaceServer): the auctions. Bid, buy and
 * best-offer contexts, their updates and submits (proxy bidding against other dealers' maximums,
 * reserve, buy-now, offers the seller accepts at the reserve or counters near it, the dealer's
 * reward dollars credited against the buy fee), bid and offer history, live-block auto-bids, the
 * watch list with its sections, and notes.
 */
package com.valnevex.stub.server;

import static com.valnevex.stub.server.Marketplace.each;
import static com.valnevex.stub.server.Marketplace.fail;
import static com.valnevex.stub.server.Marketplace.first;
import static com.valnevex.stub.server.Marketplace.map;
import static com.valnevex.stub.server.Marketplace.missing;
import static com.valnevex.stub.server.Marketplace.noVehicle;
import static com.valnevex.stub.server.Marketplace.ok;
import static com.valnevex.stub.server.Marketplace.text;

import com.valnevex.stub.server.Marketplace.Offer;
import com.valnevex.stub.server.Marketplace.User;
import com.valnevex.stub.server.Marketplace.Vehicle;
import com.valnevex.stub.server.MarketplaceServer.Reply;
import com.valnevex.stub.server.MarketplaceServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Auctions {
    private final Marketplace market;
    /** The vehicle of each user's last fetched bid, buy or offer context. */
    private final Map<User, Vehicle> conversations = new java.util.concurrent.ConcurrentHashMap<>();
    /** The ids of each user's reward dollars that a purchase has spent. */
    private final Map<User, java.util.Set<String>> spentRewards = new java.util.concurrent.ConcurrentHashMap<>();

    Auctions(Marketplace market) {
        this.market = market;
    }

    static void register(Marketplace market) {
        Auctions auctions = new Auctions(market);
        market.on("purchaseContext.json", auctions::purchaseContext);
        for (String kind : new String[] {"bid", "buy", "bestOffer"}) {
            String name = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            market.onVehicle(kind + "Context.json", (request, user, v) -> auctions.context(request, user, v, kind, false));
            market.onUser("update" + name + "Context.json", (request, user) -> auctions.inConversation(request, user,
                    v -> auctions.context(request, user, v, kind, true)));
            market.onUser("restful/" + kind + ".json", (request, user) -> auctions.inConversation(request, user,
                    v -> auctions.submit(request, user, v, kind)));
        }
        market.on("bidHistory.json", auctions::bidHistory);
        market.onVehicle("bestOfferHistory.json", auctions::offerHistory);
        market.onVehicle("lbAutobidContext.json", auctions::autoBidContext);
        market.onVehicle("autobid.json", auctions::autoBid);
        market.onVehicle("removeAutobid.json", auctions::removeAutoBid);
        market.onVehicle("addToWatchlist.json", (request, user, v) -> auctions.watch(request, user, v, true));
        market.onVehicle("removeFromWatchlist.json", (request, user, v) -> auctions.watch(request, user, v, false));
        market.onUser("fetchWatchlistSection.json", auctions::watchListSection);
        market.onVehicle("editUserNote.json", auctions::note);
    }

    /**
     * An update or submit names its vehicle, or goes on with the conversation that the user's last
     * fetched context began (the app sends only the conversation id then).
     */
    private Reply inConversation(Request request, User user, java.util.function.Function<Vehicle, Reply> answer) {
        Vehicle v = market.vehicle(request);
        if (v == null && user.conversationId.equals(request.get("conversationId"))) {
            v = conversations.get(user);
        }
        return v == null ? noVehicle(request) : answer.apply(v);
    }

    /** The auction of a vehicle as the signed-in user sees it; the best offers that it counts are the user's own, as their history lists them. */
    Map<String, Object> auction(Vehicle v, User user) {
        Offer high = v.highBid();
        long now = System.currentTimeMillis();
        int biddingStatus = -1;
        Offer mine = null;
        for (Offer bid : v.bids) {
            if (user != null && bid.user == user) {
                mine = bid;
            }
        }
        if (mine != null) {
            biddingStatus = high.user == user ? 1 : 0;
        }
        boolean bestOffer = Boolean.TRUE.equals(v.data.get("bestOffer"));
        boolean preview = now < v.auctionStart();
        return map("aid", Long.valueOf(v.aid), "vid", Long.valueOf(v.vid), "currentIteration", 1, "basicListing", false,
                "bidAllowed", v.open(), "buyAllowed", v.open() && v.d("buyPrice") > 0, "allowProxyBid", v.open() && preview,
                "bestOfferAllowed", v.open() && bestOffer, "rebidAllowed", v.open(), "minimumBid", String.valueOf((long) v.minimumBid()),
                "prevProxyBidAmt", mine == null ? 0 : (long) mine.maximum, "purchasePrice", v.sold() ? String.valueOf((long) v.soldPrice) : v.d("buyPrice") > 0 ? String.valueOf((long) v.d("buyPrice")) : null,
                "purchaseDateInLong", v.purchaseTime, "salesClassId", v.online() ? 2 : 1,
                "timeRemainingForAuctionStart", Math.max(0, v.auctionStart() - now), "timeRemainingForAuctionEnd", Math.max(0, v.auctionEnd() - now),
                "remainingAuctionStartTime", Math.max(0, v.auctionStart() - now), "remainingAuctionTime", Math.max(0, v.auctionEnd() - now),
                "serviceTypes", List.of(), "lineItems", lineItems(v.d("buyPrice") > 0 ? v.d("buyPrice") : v.minimumBid()),
                "firstRun", true, "isPreviewPeriod", preview, "isReserveMet", high != null && high.amount >= v.d("reserve"),
                "hasReserve", true, "auctionStartTime", v.auctionStart(), "auctionEndTime", v.auctionEnd(),
                "userBiddingStatus", biddingStatus, "conditionTypeId", 1, "conditionTypeName", "Used",
                "numberOfBids", v.bids.size(), "numberOfBestOffers", v.offers.stream().filter(o -> o.user == user).count(),
                "status", status(v), "highlight", "");
    }

    /** The listing status of the vehicle's auction, in the words that the app knows. */
    static String status(Vehicle v) {
        return v.sold() ? "SOLD" : v.open() ? "AUCTION" : "AUCTION_ENDED";
    }

    /** The time left of the vehicle's auction as the purchase screens show it, such as "1d 4h 7m 46s". */
    static String timeLeft(Vehicle v) {
        java.time.Duration left = java.time.Duration.ofMillis(Math.max(0, v.auctionEnd() - System.currentTimeMillis()));
        return String.format("%dd %dh %dm %ds", left.toDays(), left.toHoursPart(), left.toMinutesPart(), left.toSecondsPart())
                .replaceAll("\\b0[dhms] ?", "").trim();
    }

    /** The organization's payment methods as the purchase screens read them: each one's id as paymentId. */
    List<Object> payments(String orgId) {
        return each(market.paymentMethods(orgId), m -> map("paymentId", text(m, "id"), "id", m.get("id"), "name", m.get("name"), "fee", 0));
    }

    /**
     * The services offered with a purchase, by type: 2 transportation (the buyer's own, or delivery
     * to one of the organization's locations at a standard or expedited speed), 5 title shipping,
     * 1 an optional post-sale inspection, 3 a 10-day buy-back guarantee and, on the vehicles whose
     * data offers it, 6 the assurance that the buyer must answer yes or no.
     */
    List<Object> services(Vehicle v, String orgId) {
        Map<String, Object> org = market.organizations.get(orgId);
        Map<String, Object> delivery = map("orgLocations", List.of(map("id", "1", "address1", org.get("name") + " lot", "zipCode", "30336", "primary", true)),
                "shippingOpts", List.of(map("moveTypeId", "1", "fee", "350", "incentive", "0", "minETA", "3", "maxETA", "5", "distance", "120"),
                        map("moveTypeId", "5", "fee", "550", "incentive", "0", "minETA", "1", "maxETA", "2", "distance", "120")));
        List<Object> types = new ArrayList<>(List.of(map("id", 2, "name", "Transportation", "status", 0, "services", List.of(
                        service(1, "I will arrange transportation", map()), service(3, "Deliver to my location", delivery))),
                map("id", 5, "name", "Title shipping", "status", 1, "services", List.of(
                        service(51, "Standard mail", map()), service(52, "Overnight", map("fee", "45")))),
                map("id", 1, "name", "Post-sale inspection", "status", 0, "services", List.of(service(11, "Post-sale inspection", map("fee", "125")))),
                map("id", 3, "name", "10-day buy-back guarantee", "status", 0, "services", List.of(service(31, "10-day buy-back guarantee", map("fee", "150"))))));
        if (Boolean.TRUE.equals(v.data.get("assurance"))) {
            types.add(map("id", 6, "name", "Valnevex Assurance", "status", 0, "services", List.of(service(61, "Valnevex Assurance", map("fee", "95")))));
        }
        return types;
    }

    /**
     * The buy fee less the reward dollars chosen, plus the fee of each post-sale inspection,
     * buy-back guarantee or assurance (types 1, 3 and 6) whose service the request's svc names.
     */
    List<Object> lineItems(double price, Request request, List<Object> serviceTypes, List<Map<String, Object>> rewards) {
        List<Object> items = new ArrayList<>(List.of(buyFee(price, rewards)));
        List<String> chosen = List.of(String.valueOf(request.get("svc")).split(","));
        for (Object type : serviceTypes) {
            for (Object service : (List<?>) ((Map<?, ?>) type).get("services")) {
                Map<?, ?> s = (Map<?, ?>) service;
                if (List.of(1, 3, 6).contains(((Map<?, ?>) type).get("id")) && chosen.contains(String.valueOf(s.get("id")))) {
                    items.add(map("name", s.get("name"), "amount", Marketplace.amount((String) ((Map<?, ?>) s.get("details")).get("fee"))));
                }
            }
        }
        return items;
    }

    /**
     * The fees of the chosen delivery and title shipping: the shipping speed (move type) of a
     * delivery (transportation service 3), and a title-shipping service (type 5) that has a fee.
     */
    List<Object> transportLineItems(String svc, String moveType, List<Object> serviceTypes) {
        List<String> chosen = List.of(String.valueOf(svc).split(","));
        List<Object> items = new ArrayList<>();
        for (Object type : serviceTypes) {
            Object typeId = ((Map<?, ?>) type).get("id");
            for (Object service : (List<?>) ((Map<?, ?>) type).get("services")) {
                Map<?, ?> s = (Map<?, ?>) service;
                Map<?, ?> details = (Map<?, ?>) s.get("details");
                if (!chosen.contains(String.valueOf(s.get("id")))) {
                    continue;
                }
                if (Integer.valueOf(2).equals(typeId)) {
                    for (Object option : (List<?>) details.get("shippingOpts")) {
                        if (((Map<?, ?>) option).get("moveTypeId").equals(moveType)) {
                            items.add(map("name", "Delivery", "amount", Marketplace.amount((String) ((Map<?, ?>) option).get("fee"))));
                        }
                    }
                } else if (Integer.valueOf(5).equals(typeId) && details.get("fee") != null) {
                    items.add(map("name", "Title shipping: " + s.get("name"), "amount", Marketplace.amount((String) details.get("fee"))));
                }
            }
        }
        return items;
    }

    /** One service; its details list no shipping speeds, locations or vendors unless given. */
    static Map<String, Object> service(int id, String name, Map<String, Object> details) {
        Map<String, Object> all = map("shippingOpts", List.of(), "orgLocations", List.of(), "vendorOpts", List.of());
        all.putAll(details);
        return map("id", id, "name", name, "enabled", true, "details", all);
    }

    static List<Object> lineItems(double price) {
        return List.of(map("name", "Buy fee", "amount", Purchases.buyFee(price)));
    }

    /** The buy fee with each reward credited against it, as a negative amount. */
    static Map<String, Object> buyFee(double price, List<Map<String, Object>> rewards) {
        return map("name", "Buy fee", "amount", Purchases.buyFee(price), "rewards", each(rewards, r -> reward(r, "-" + text(r, "amount"), -1)));
    }

    static Map<String, Object> reward(Map<String, Object> reward, String amount, int prevSelected) {
        return map("id", reward.get("id"), "order", text(reward, "order"), "name", reward.get("name"), "amount", amount, "prevSelected", prevSelected);
    }

    /** The user's reward dollars (buyer-fee credits in the data) that no purchase has spent yet. */
    List<Map<String, Object>> rewards(User user) {
        List<Map<String, Object>> left = new ArrayList<>();
        for (Object reward : (List<?>) user.data.getOrDefault("rewards", List.of())) {
            @SuppressWarnings("unchecked")
            Map<String, Object> r = (Map<String, Object>) reward;
            if (!spentRewards.getOrDefault(user, java.util.Set.of()).contains(text(r, "id"))) {
                left.add(r);
            }
        }
        return left;
    }

    /** The rewards that the request's rwd names, or null when it names one that the user hasn't got. */
    List<Map<String, Object>> chosenRewards(Request request, User user) {
        List<Map<String, Object>> chosen = new ArrayList<>();
        String ids = request.get("rwd");
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            Map<String, Object> found = null;
            for (Map<String, Object> reward : rewards(user)) {
                found = text(reward, "id").equals(id.trim()) ? reward : found;
            }
            if (found == null) {
                return null;
            }
            chosen.add(found);
        }
        return chosen;
    }

    /** Why the chosen rewards can't be used, or null: each must be the user's, and together they cover at most the buy fee. */
    private static String[] rewardRefusal(List<Map<String, Object>> chosen, double price) {
        if (chosen == null) {
            return new String[] {"VALNEVEX_DOLLARS_ID_NOT_FOUND", "These reward dollars are not yours to use."};
        }
        return credit(chosen) > Purchases.buyFee(price)
                ? new String[] {"VALNEVEX_DOLLAR_AMT_EXCEEDS", "The reward dollars chosen exceed the buy fee."} : null;
    }

    static double credit(List<Map<String, Object>> rewards) {
        return rewards.stream().mapToDouble(r -> Marketplace.amount(text(r, "amount"))).sum();
    }

    private Reply purchaseContext(Request request) {
        Vehicle v = market.vehicle(request);
        return v == null ? noVehicle(request) : ok(auction(v, market.user(request)));
    }

    private static double entered(Request request, String kind) {
        String value = "bestOffer".equals(kind) ? first(request, "bestOffer", "amount")
                : "bid".equals(kind) ? first(request, "bidAmountEntered", "amount") : first(request, "amount", "buyPrice");
        return Marketplace.amount(value);
    }

    /** Why an amount can't be placed, or null: the rules that the update and the submit share. */
    private String[] refusal(Vehicle v, String kind, double amount) {
        if (!v.open()) {
            return new String[] {v.sold() ? "ALREADY_PURCHASED" : "AUCTION_ENDED", "This vehicle can no longer be bought here."};
        }
        switch (kind) {
            case "bid":
                if (amount < v.minimumBid()) {
                    return new String[] {"BID_TOO_LOW", "The bid must be at least " + (long) v.minimumBid() + "."};
                }
                if (v.d("buyPrice") > 0 && amount >= v.d("buyPrice")) {
                    return new String[] {"ABOVE_BUY_NOW", "The bid reaches the buy-now price of " + (long) v.d("buyPrice") + "; buy it instead."};
                }
                return null;
            case "buy":
                return v.d("buyPrice") > 0 ? null : new String[] {"BUY_NOT_ALLOWED", "This vehicle has no buy-now price."};
            default:
                if (!Boolean.TRUE.equals(v.data.get("bestOffer"))) {
                    return new String[] {"OFFER_NOT_ALLOWED", "The seller takes no offers on this vehicle."};
                }
                return amount <= 0 ? new String[] {"OFFER_REQUIRED", "Enter an offer."} : null;
        }
    }

    private Reply context(Request request, User user, Vehicle v, String kind, boolean update) {
        String org = market.orgOf(user, request);
        if (org == null) {
            return fail(403, "Not allowed", "ORG_NOT_ALLOWED", "You can't buy for organization " + first(request, "orgid", "orgId") + ".");
        }
        conversations.put(user, v);
        double amount = entered(request, kind);
        // The checkout of a live-block purchase that waits for it: the options of the price it was bought at.
        boolean checkout = "buy".equals(kind) && Purchases.awaitsCheckout(v, user);
        double price = checkout ? v.soldPrice : "buy".equals(kind) ? v.d("buyPrice") : amount > 0 ? amount : v.minimumBid();
        // An update checks the amount once there is one: an offer's options may change before it is typed.
        boolean noOfferYet = "bestOffer".equals(kind) && amount <= 0;
        String[] refusal = checkout ? null : "true".equals(request.get("isUSC"))
                ? new String[] {"USC_VEHICLE_ALREADY_PURCHASED", "This purchase is already checked out."} : update && !noOfferYet || !v.open() ? refusal(v, kind, "buy".equals(kind) ? price : amount) : null;
        if (refusal == null && update && "true".equals(request.get("validateCpn")) && request.get("cpn") != null) {
            refusal = new String[] {"COUPON_INVALID", "This code can't be used on this vehicle."};
        }
        List<Map<String, Object>> chosen = chosenRewards(request, user);
        if (refusal == null && update) {
            refusal = rewardRefusal(chosen, price);
        }
        List<Map<String, Object>> credited = refusal == null && chosen != null ? chosen : List.of();
        Offer lastOffer = null;
        for (Offer offer : v.offers) {
            if (offer.user == user) {
                lastOffer = offer;
            }
        }
        List<Object> services = services(v, org);
        Map<String, Object> context = map("conversationId", user.conversationId, "auctionId", Long.valueOf(v.aid),
                "vehicleId", Long.valueOf(v.vid), "vin", v.s("vin"), "buyPrice", checkout ? v.soldPrice : v.d("buyPrice"), "bidPrice", v.minimumBid(),
                "minimumBid", v.minimumBid(), "bidIncrement", v.increment(), "purchasePrice", price,
                "preProxyBid", System.currentTimeMillis() < v.auctionStart(), "paymentMethods", payments(org),
                "pmtInstr", instructions(price, request, org),
                "groundingPrice", 0, "lineItems", lineItems(price, request, services, credited),
                "transportLineItems", transportLineItems(request.get("svc"), request.get("tmtid"), services), "selectedRwds", each(credited, r -> reward(r, text(r, "amount"), 0)),
                "availableRwds", each(rewards(user), r -> reward(r, text(r, "amount"), 0)), "removedRwds", List.of(), "serviceTypes", services,
                "settlement", settlement(request, org, services),
                "psiOption", 0, "titleAbsent", false, "sellerTermsAndConditions", v.s("sellerName") + " sells this vehicle as is.",
                "remainingAuctionTime", timeLeft(v),
                // A fetched context says SUCCESS; an update's blank status tells that it was taken.
                "status", refusal != null ? refusal[0] : update ? "" : "SUCCESS", "emsg", refusal == null ? "" : refusal[1],
                "rwdMessage", "", "reductionTotal", 0, "previousBidInfo", map("coupons", List.of(), "services", List.of()),
                "dealerGroupOrgs", each(market.orgsOf(user), o -> map("id", o.get("id"), "name", o.get("name"))),
                "bestOffer", "bestOffer".equals(kind) && amount > 0 ? amount : lastOffer == null ? 0 : lastOffer.amount);
        return ok(context);
    }

    /** The name of the organization's payment method that the request's pmid chooses, or null. */
    private String paymentMethod(Request request, String org) {
        String name = null;
        for (Map<String, Object> method : market.paymentMethods(org)) {
            name = text(method, "id").equals(request.get("pmid")) ? text(method, "name") : name;
        }
        return name;
    }

    private static String by(String paymentMethod) {
        return paymentMethod == null ? "" : " (" + paymentMethod + ")";
    }

    /** The payment instructions of the purchase: its price and the payment method chosen. */
    private String instructions(double price, Request request, String org) {
        return String.format(java.util.Locale.US, "Pay $%,d%s within 2 business days.", (long) price, by(paymentMethod(request, org)));
    }

    /**
     * The settlement terms of the purchase as the request chooses it: the payment method, the
     * transport and title shipping services (svc), a delivery with its place and speed (tmtid), and
     * the arbitration window.
     */
    private Map<String, Object> settlement(Request request, String org, List<Object> serviceTypes) {
        List<String> chosen = List.of(String.valueOf(request.get("svc")).split(","));
        Map<Object, String> terms = new java.util.HashMap<>();
        for (Object type : serviceTypes) {
            for (Object service : (List<?>) ((Map<?, ?>) type).get("services")) {
                Map<?, ?> s = (Map<?, ?>) service;
                Map<?, ?> details = (Map<?, ?>) s.get("details");
                String term = (String) s.get("name");
                for (Object option : (List<?>) details.get("shippingOpts")) {
                    Map<?, ?> o = (Map<?, ?>) option;
                    if (o.get("moveTypeId").equals(request.get("tmtid"))) {
                        term += " (" + ((Map<?, ?>) ((List<?>) details.get("orgLocations")).get(0)).get("address1") + ", " + o.get("minETA") + " to " + o.get("maxETA") + " days)";
                    }
                }
                if (chosen.contains(String.valueOf(s.get("id")))) {
                    terms.put(((Map<?, ?>) type).get("id"), term);
                }
            }
        }
        return map("paymentDesc", "Payment due in 2 business days" + by(paymentMethod(request, org)), "transportDesc", terms.getOrDefault(2, ""),
                "titleDesc", "Title mailed within 10 days of payment" + (terms.containsKey(5) ? " (" + terms.get(5) + ")" : ""),
                "arbProcess", "Arbitration within 7 days", "notes", "");
    }

    private Reply submit(Request request, User user, Vehicle v, String kind) {
        String org = market.orgOf(user, request);
        if (org == null) {
            return fail(403, "Not allowed", "ORG_NOT_ALLOWED", "You can't buy for organization " + first(request, "orgid", "orgId") + ".");
        }
        double amount = entered(request, kind);
        if (!"buy".equals(kind) && amount < 0) {
            return missing("bid".equals(kind) ? "bidAmountEntered" : "bestOffer");
        }
        double price = "buy".equals(kind) ? v.d("buyPrice") : amount;
        String[] refusal = refusal(v, kind, amount);
        List<Map<String, Object>> chosen = chosenRewards(request, user);
        if (refusal == null) {
            refusal = rewardRefusal(chosen, price);
        }
        String status;
        if (refusal != null) {
            status = refusal[0];
        } else if ("buy".equals(kind)) {
            market.sell(v, user, org, v.d("buyPrice"));
            status = "SUCCESS";
        } else if ("bid".equals(kind)) {
            status = bid(v, user, org, amount, "1".equals(request.get("preProxyBid")));
        } else {
            status = offer(v, user, org, amount);
        }
        // A sale that this submit made spends the reward dollars chosen: they lower its buy fee.
        List<Map<String, Object>> credited = refusal == null && user.id.equals(v.buyerId) ? chosen : List.of();
        if (!credited.isEmpty()) {
            v.feeCredit = credit(credited);
            credited.forEach(r -> spentRewards.computeIfAbsent(user, u -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(text(r, "id")));
        }
        Offer last = v.offers.isEmpty() ? null : v.offers.get(v.offers.size() - 1);
        if ("bestOffer".equals(kind) && refusal == null && last.status > 1) {
            refusal = new String[] {last.status == 3 ? "COUNTER_OFFER" : "SOLD", last.comments};
            status = refusal[0];
        }
        if ("true".equals(request.get("addtoWL"))) {
            user.watchList.add(v.vid);
        }
        Offer high = v.highBid();
        return ok(map("status", status, "state", status(v),
                "emsg", refusal == null ? "" : refusal[1], "bidPrice", v.minimumBid(), "buyPrice", v.d("buyPrice"),
                "groundingPrice", 0, "lineItems", List.of(buyFee(price, credited)),
                "paymentMethods", payments(org), "pmtInstr", instructions(price, request, org),
                "remainingAuctionTime", timeLeft(v),
                "reserveMet", high != null && high.amount >= v.d("reserve"), "serviceTypes", List.of(),
                "preProxyBid", System.currentTimeMillis() < v.auctionStart(), "transportEstDeliveryDays", 3,
                "transportLineItems", transportLineItems(request.get("svc"), request.get("tmtid"), services(v, org)), "bidIncrement", v.increment()));
    }

    /**
     * A bid: a proxy bid (preProxyBid 1) leads with the higher maximum, one increment above the
     * other maximum; a plain bid bids its amount, and another dealer's proxy answers it. A maximum
     * that covers the reserve bids at least the reserve. The high bidder who raises the maximum
     * keeps the high bid where it is: the raise adds no bid, only the new maximum.
     */
    private String bid(Vehicle v, User user, String org, double maximum, boolean proxy) {
        Offer high = v.highBid();
        double floor = high != null && high.user == user ? high.amount : v.minimumBid();
        Offer rival = null;
        for (Offer bid : v.bids) {
            if (bid.user != user && (rival == null || bid.maximum > rival.maximum)) {
                rival = bid;
            }
        }
        if (rival != null && rival.maximum >= maximum) {
            v.bids.add(new Offer(market.nextId(), user, org, maximum, maximum));
            v.bids.add(new Offer(market.nextId(), rival.user, rival.orgId, reserved(v, Math.min(rival.maximum, maximum + v.increment()), rival.maximum), rival.maximum));
            return "OUTBID";
        }
        double shown = reserved(v, !proxy ? maximum : rival == null ? floor : Math.max(floor, Math.min(maximum, rival.maximum + v.increment())), maximum);
        if (high != null && high.user == user && shown == high.amount) {
            high.maximum = maximum;
        } else {
            v.bids.add(new Offer(market.nextId(), user, org, shown, maximum));
        }
        return shown >= v.d("reserve") ? "SUCCESS" : "BELOW_RESERVE";
    }

    private static double reserved(Vehicle v, double shown, double maximum) {
        return maximum >= v.d("reserve") ? Math.max(shown, v.d("reserve")) : shown;
    }

    /**
     * A best offer, recorded (SUCCESS: the offer is made) and answered by the seller: taken at or
     * above the reserve (the offer buys the vehicle: the submit answers SOLD), countered at the
     * reserve within 10% of it (COUNTER_OFFER), else left pending. The seller's words come with the
     * answer, and the watch list's offer status tells it.
     */
    private String offer(Vehicle v, User user, String org, double amount) {
        Offer offer = new Offer(market.nextId(), user, org, amount, amount);
        v.offers.add(offer);
        double reserve = v.d("reserve");
        if (amount >= reserve) {
            offer.status = 2;
            market.sell(v, user, org, amount);
            offer.comments = String.format(java.util.Locale.US, "The seller took your offer: you bought this vehicle for $%,d.", (long) amount);
        } else if (amount >= reserve * 0.9) {
            offer.status = 3;
            offer.counter = reserve;
            offer.comments = String.format(java.util.Locale.US, "The seller counters at $%,d.", (long) reserve);
        }
        return "SUCCESS";
    }

    private Reply bidHistory(Request request) {
        User user = market.user(request);
        Vehicle v = market.vehicle(request);
        if (v == null) {
            return noVehicle(request);
        }
        Offer high = v.highBid();
        List<User> bidders = new ArrayList<>();
        return ok(map("bidHistory", each(v.bids, bid -> {
            if (!bidders.contains(bid.user)) {
                bidders.add(bid.user);
            }
            boolean mine = bid.user == user;
            return map("bidder", mine ? user.login : "Bidder " + (bidders.indexOf(bid.user) + 1), "loginId", mine ? user.login : "",
                    "amount", bid.amount, "highBid", bid == high, "time", bid.time, "fromMarketplace", true);
        })));
    }

    private Reply offerHistory(Request request, User user, Vehicle v) {
        return ok(map("bestOfferHistory", each(v.offers, offer -> offer.user != user ? null
                : map("userName", user.login, "amount", offer.amount, "date", offer.time))));
    }

    private Map<String, Object> autoBidInfo(Vehicle v, User user, Offer autoBid) {
        Map<String, Object> org = market.organizations.get(autoBid == null ? user.defaultOrgId : autoBid.orgId);
        return map("status", "SUCCESS", "message", "", "scheduledSaleDateTime", v.saleDate, "scheduledSaleTime", v.saleDate,
                "runNumber", v.s("run"), "laneNumber", v.s("lane"), "eventGroupName", v.location.get("name") + " lane " + v.s("lane"),
                "emailId", user.data.get("email"), "abRulesDesktopText", "The auto-bid bids for you in the lane up to its amount.",
                "organizations", each(market.orgsOf(user), o -> map("id", o.get("id"), "name", o.get("name"), "Name", o.get("name"))),
                "psiInfo", map("psiDisclaimer", "Post-sale inspection is optional.", "psipdfdesktop", "",
                        "psiOptions", List.of(map("id", 1, "name", "No inspection"), map("id", 2, "name", "Post-sale inspection"))),
                "existingAutobidInfo", autoBid == null ? null : map("autoBidAmount", autoBid.amount, "autoBidIsActive", true,
                        "laiNotification", autoBid.status == 1, "lbEventId", v.eventId(), "orgId", autoBid.orgId, "psiOption", autoBid.psi),
                "isUSCEvent", true, "paymentMethods", payments(text(org, "id")),
                "bidAmount", autoBid == null ? 0 : autoBid.amount, "dsMessage", autoBid == null ? "Auto-bid removed." : "Auto-bid set.",
                "dsMessageWithUrl", "", "auctionLoc", v.location.get("name"), "dealership", org.get("name"),
                "liveBlockUrl", "https://" + MarketplaceServer.HOST + "/liveblock/" + v.eventId(), "psiDisclaimer", "",
                "psiOption", autoBid == null ? 0 : autoBid.psi, "vehicleYrMdMk", v.title(), "lastUpdatedDateTimeExistingAutoBid", autoBid == null ? 0 : autoBid.time);
    }

    private Reply autoBidContext(Request request, User user, Vehicle v) {
        if (!v.channels().contains("lb") || !v.open()) {
            return fail(400, "Auto-bid not available", "AUTOBID_NOT_ALLOWED", "Auto-bids are for open live-block sales only.");
        }
        return ok(autoBidInfo(v, user, v.autoBids.get(user)));
    }

    private Reply autoBid(Request request, User user, Vehicle v) {
        if (!v.channels().contains("lb") || !v.open()) {
            return fail(400, "Auto-bid not available", "AUTOBID_NOT_ALLOWED", "Auto-bids are for open live-block sales only.");
        }
        String org = market.orgOf(user, request);
        if (org == null) {
            return fail(403, "Not allowed", "ORG_NOT_ALLOWED", "You can't bid for this organization.");
        }
        double amount = Marketplace.amount(first(request, "bidAmountEntered", "amount"));
        if (amount < 0) {
            return missing("bidAmountEntered");
        }
        // A live-block sale checks out by USC (isUSCEvent): the auto-bid names one of the organization's payment methods.
        if (!Marketplace.strings(market.organizations.get(org).get("paymentMethods")).contains(String.valueOf(request.get("pmid")))) {
            return fail(400, "Payment method not allowed", "PAYMENT_METHOD_NOT_ALLOWED", "Choose a payment method of the dealership.");
        }
        if (amount < v.d("startPrice")) {
            return Reply.json(400, map("status", "AUTOBID_TOO_LOW", "emsg", "The auto-bid must be at least " + (long) v.d("startPrice") + "."));
        }
        Offer autoBid = new Offer(market.nextId(), user, org, amount, amount);
        autoBid.status = "true".equals(request.get("notify")) ? 1 : 0;
        autoBid.psi = (int) Marketplace.amount(request.get("psi"));
        v.autoBids.put(user, autoBid);
        return ok(autoBidInfo(v, user, autoBid));
    }

    private Reply removeAutoBid(Request request, User user, Vehicle v) {
        if (v.autoBids.remove(user) == null) {
            return fail(404, "Not found", "AUTOBID_NOT_FOUND", "You have no auto-bid on this vehicle.");
        }
        return ok(autoBidInfo(v, user, null));
    }

    private Reply watch(Request request, User user, Vehicle v, boolean add) {
        if (add) {
            user.watchList.add(v.vid);
        } else {
            user.watchList.remove(v.vid);
        }
        return ok(map("status", "SUCCESS", "vid", Long.valueOf(v.vid), "inWatchlist", add));
    }

    /** Sections: 1 bids, 2 watching, 3 purchased, 4 lost, 5 offers. */
    private Reply watchListSection(Request request, User user) {
        String section = request.get("wlsection");
        if (section == null) {
            return missing("wlsection");
        }
        List<Object> items = new ArrayList<>();
        for (Vehicle v : market.vehicles.values()) {
            boolean bid = v.bids.stream().anyMatch(b -> b.user == user);
            boolean offered = v.offers.stream().anyMatch(o -> o.user == user);
            boolean bought = user.id.equals(v.buyerId);
            boolean in;
            switch (section) {
                case "1": in = bid && v.open(); break;
                case "2": in = user.watchList.contains(v.vid); break;
                case "3": in = bought; break;
                case "4": in = (bid || offered) && !v.open() && !bought; break;
                case "5": in = offered && !bought && v.open(); break;
                default: return fail(400, "Unknown section", "SECTION_NOT_FOUND", "No watch-list section " + section + ".");
            }
            if (in) {
                items.add(watchItem(v, user));
            }
        }
        return ok(map(section, items));
    }

    private Map<String, Object> watchItem(Vehicle v, User user) {
        Map<String, Object> auction = auction(v, user);
        Offer high = v.highBid();
        Offer mine = null;
        Offer offer = null;
        for (Offer bid : v.bids) {
            if (bid.user == user) {
                mine = bid;
            }
        }
        for (Offer o : v.offers) {
            if (o.user == user) {
                offer = o;
            }
        }
        Map<String, Object> live = map("isClosed", !v.open(), "saleDate", v.saleDate, "runNumber", v.s("run"),
                "laneNumber", v.s("lane"), "consignorGroup", v.s("sellerName"), "conditionTypeId", 1, "isSold", v.sold());
        Map<String, Object> item = map("auctionId", Long.valueOf(v.aid), "minimumBid", String.valueOf((long) v.minimumBid()),
                "purchasePrice", auction.get("purchasePrice") == null ? "" : auction.get("purchasePrice"), "maxBid", mine == null ? "" : String.valueOf((long) mine.maximum),
                "isWinningProxy", high != null && high.user == user, "remainingAuctionTime", auction.get("remainingAuctionTime"),
                "isPreviewPeriod", auction.get("isPreviewPeriod"), "remainingAuctionStartTime", auction.get("remainingAuctionStartTime"),
                "purchaseDate", v.purchaseTime, "id", offer == null ? 0 : offer.id, "status", offer == null ? 0 : offer.status,
                "bestOffer", offer == null ? 0 : (long) offer.amount, "counter", offer == null ? 0 : (long) offer.counter,
                "counterComments", offer == null ? "" : offer.comments, "startPrice", (long) v.d("startPrice"),
                "timeRemainingForExpiry", auction.get("remainingAuctionTime"), "ifGartaVanPrice", 0, "timeRemainingForIfBid", 0,
                "declineBuyAllowed", false, "auctionStartTime", v.auctionStart(), "auctionEndTime", v.auctionEnd(),
                "fullStateName", v.location.get("stateName"), "allowProxyBid", auction.get("allowProxyBid"), "prevProxyBidAmt", mine == null ? 0 : (long) mine.maximum,
                "vehicleInfo", map("vehicleId", Long.valueOf(v.vid), "vin", v.s("vin"), "year", v.s("year"), "makeName", v.make.get("name"),
                        "modelName", v.model.get("name"), "seriesName", v.trim.get("name"), "interiorColorDesc", v.s("interior"),
                        "exteriorColorDesc", v.s("color"), "mileage", (long) v.d("odometer"), "grade", v.s("grade"), "gradeLabel", "Grade",
                        "processLocation", v.location.get("name"), "thumbnailPath", v.thumbnail(), "sellerOrgName", v.s("sellerName"),
                        "isBasicListing", false, "userNote", user.notes.getOrDefault(v.vid, ""), "isManualHold", false,
                        "stateAbbr", v.location.get("state"), "uom", "km".equals(v.uom()) ? 2 : 1, "conditionTypeId", 1, "mvdaCleanIndicator", true,
                        "vehicleReviewed", false, "vehicleChangedSinceLastReview", false, "showStartToBuyer", true, "showDataToBuyer", true,
                        "inspectionSourceId", 1, "psiOption", 0, "pdi", false, "psi", false, "autocheckConfigured", true,
                        "autocheckException", false, "autocheckDiscrepancy", false, "sellerOrgId", v.s("sellerOrgId"),
                        "sellerAgentId", "", "isInTransit", false),
                "sellerPerformanceTotal", map("totalSales", 120, "successRateStars", 4, "avgTitleTimeStars", 4, "newSeller", false, "notEnoughSales", false),
                "lastRun", false, "winningBidUser", high != null && high.user == user, "reserveMet", auction.get("isReserveMet"),
                "numberOfBids", v.bids.size(), "firstRun", true, "auctionReducedTypeId", 0, "biddingAllowed", v.open(),
                "buyingAllowed", v.open() && v.d("buyPrice") > 0, "currentIteration", 1, "userMaxBid", mine == null ? 0 : (long) mine.maximum,
                "winningBid", high == null ? 0 : (long) high.amount, "isMelteNor", v.online(),
                "isDBClosed", v.online() && !v.open(), "isDBSold", v.online() && v.sold());
        if (v.channels().contains("lb")) {
            Offer autoBid = v.autoBids.get(user);
            live.putAll(map("isPromotion", false, "postSaleInspection", false, "autobidAmount", autoBid == null ? 0 : (long) autoBid.amount,
                    "autobidAllowed", v.open(), "autobidRemoved", false));
            item.put("liveBlockInfo", live);
        }
        if (v.channels().contains("rl")) {
            item.put("runListInfo", map("isClosed", !v.open(), "saleDate", v.saleDate, "runNumber", v.s("run"), "laneNumber", v.s("lane"),
                    "consignorGroup", v.s("sellerName"), "conditionTypeId", 1, "isSold", v.sold()));
        }
        return item;
    }

    private Reply note(Request request, User user, Vehicle v) {
        String note = request.get("n");
        if (note == null || note.isEmpty()) {
            user.notes.remove(v.vid);
        } else {
            user.notes.put(v.vid, note);
        }
        return ok(map("status", "SUCCESS", "vid", Long.valueOf(v.vid), "userNote", note == null ? "" : note));
    }
}
