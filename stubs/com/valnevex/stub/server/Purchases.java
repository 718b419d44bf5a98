/*
 * Part of the marketplace API stand-in (see MarketplaceServer): purchases and paying for them.
 * The purchase list with its filters, fee summaries, gate passes, sale e-mails and contracts, the
 * dealer's floor plans, unpaid fees and floor-plan charges (sync, or async with a status to poll)
 * against each plan's credit line, and the processing tab's live-block purchases with their
 * checkout. Also the auction locations' microsite details (address, contact, sale days from the
 * location's inventory).
 */
package com.valnevex.stub.server;

import static com.valnevex.stub.server.Marketplace.each;
import static com.valnevex.stub.server.Marketplace.fail;
import static com.valnevex.stub.server.Marketplace.first;
import static com.valnevex.stub.server.Marketplace.map;
import static com.valnevex.stub.server.Marketplace.missing;
import static com.valnevex.stub.server.Marketplace.noVehicle;
import static com.valnevex.stub.server.Marketplace.number;
import static com.valnevex.stub.server.Marketplace.ok;
import static com.valnevex.stub.server.Marketplace.text;

import com.valnevex.stub.server.Marketplace.User;
import com.valnevex.stub.server.Marketplace.Vehicle;
import com.valnevex.stub.server.MarketplaceServer.Reply;
import com.valnevex.stub.server.MarketplaceServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Purchases {
    private final Marketplace market;

    private Purchases(Marketplace market) {
        this.market = market;
    }

    static void register(Marketplace market) {
        Purchases purchases = new Purchases(market);
        market.onUser("purchase.json", purchases::list);
        market.onUser("feeSummary.json", purchases::feeSummary);
        market.onUser("gatePass.json", purchases::gatePass);
        market.on("gatepassbarcode.png", request -> Pages.barcode(String.valueOf(first(request, "barCode", "code", "vid"))));
        for (String mail : new String[] {"sendPurchase.json", "sendgatepassemail.json", "sendEmail.json", "sendCr.json"}) {
            market.onUser(mail, (request, user) -> purchases.mail(request, user, mail));
        }
        market.onUser("saleContract.json", purchases::saleContract);
        // The contract's PDF is fetched by the document viewer, which has no session.
        market.on("saleContract.pdf", request -> {
            Vehicle v = market.vehicle(request);
            return v == null || !v.sold() ? noVehicle(request) : Pages.pdf(purchases.contract(v));
        });
        market.on("paymentoptions", purchases::paymentOptions);
        market.on("unpaidvehiclefeeitems", purchases::unpaidFees);
        market.on("chargefloorplan", purchases::charge);
        market.on("chargefloorplanstatus", purchases::chargeStatus);
        market.onVehicle("uscbuy", purchases::checkout);
        market.onUser("usc/v1/purchases", purchases::processing);
        market.onUser("usc/v1/checkoutContext", purchases::checkoutContext);
        market.on("ms/auctionLocation/id/{id}", purchases::auctionLocation);
    }

    static double buyFee(double price) {
        return Math.max(150, Math.round(price * 0.02));
    }

    /**
     * The fees of a purchase: the price (type 91), the buy fee less the reward dollars spent on it
     * and the optional title handling, then the delivery and title shipping chosen at its checkout
     * (fee ids 4 and up).
     */
    static List<Map<String, Object>> fees(Vehicle v) {
        List<Map<String, Object>> fees = new ArrayList<>(List.of(
                map("feeId", 1, "feeIterationId", 1, "name", "Vehicle price", "amount", v.soldPrice, "type", 91, "isMandatory", true),
                map("feeId", 2, "feeIterationId", 1, "name", "Buy fee", "amount", buyFee(v.soldPrice) - v.feeCredit, "type", 10, "isMandatory", true),
                map("feeId", 3, "feeIterationId", 1, "name", "Title handling", "amount", 85.0, "type", 20, "isMandatory", false)));
        for (Object item : v.checkout == null ? List.of() : (List<?>) v.checkout.get("lineItems")) {
            Map<?, ?> line = (Map<?, ?>) item;
            fees.add(map("feeId", fees.size() + 1, "feeIterationId", 1, "name", line.get("name"), "amount", line.get("amount"), "type", 30, "isMandatory", true));
        }
        return fees;
    }

    /** A live-block purchase of the user's, of the last day, unpaid and not yet checked out: the processing tab's. */
    static boolean awaitsCheckout(Vehicle v, User user) {
        return boughtBy(v, user) && v.checkout == null && venue(v) == 3 && !paid(v) && System.currentTimeMillis() - v.purchaseTime < Marketplace.DAY;
    }

    /** Whether the vehicle was bought by the user or for one of the user's organisations. */
    static boolean boughtBy(Vehicle v, User user) {
        return v.sold() && (user.id.equals(v.buyerId) || v.buyerOrgId != null && user.orgIds().contains(v.buyerOrgId));
    }

    /** Whether a purchase shows for the organisation: any that is its, or that the user made for an organisation that isn't the user's. */
    static boolean ofOrg(Vehicle v, User user, String orgId) {
        return orgId == null || orgId.equals(v.buyerOrgId) || !user.orgIds().contains(v.buyerOrgId);
    }

    static boolean paid(Vehicle v) {
        return v.paidFees.containsAll(List.of(1, 2));
    }

    /** The app's sale venues: 1 and 2 dealer block, 3 live block (simulcast), 4 in lane. */
    static int venue(Vehicle v) {
        return v.online() ? 1 : v.channels().contains("lb") ? 3 : 4;
    }

    /** The vehicles bought for the user's organisations. */
    List<Vehicle> bought(User user) {
        List<Vehicle> out = new ArrayList<>();
        for (Vehicle v : market.vehicles.values()) {
            if (boughtBy(v, user)) {
                out.add(v);
            }
        }
        return out;
    }

    Vehicle purchase(User user, Request request) {
        Vehicle v = market.vehicle(request);
        return v != null && bought(user).contains(v) ? v : null;
    }

    /** The user who bought the vehicle, or null. */
    User buyer(Vehicle v) {
        User buyer = null;
        for (User u : market.users.values()) {
            if (u.id.equals(v.buyerId)) {
                buyer = u;
            }
        }
        return buyer;
    }

    Map<String, Object> item(Vehicle v, User user) {
        Map<String, Object> org = market.organizations.get(v.buyerOrgId);
        boolean paid = paid(v);
        User buyer = buyer(v);
        return map("vin", v.s("vin"), "vehicleId", Long.valueOf(v.vid), "makeName", v.make.get("name"), "modelName", v.model.get("name"),
                "year", v.s("year"), "seriesName", v.trim.get("name"), "paymentStatus", paid ? "Paid" : "Unpaid",
                "transportStatus", "Not requested", "purchaseDate", v.purchaseTime,
                "purchaseDateMs", v.purchaseTime, "buyerOrganizationId", v.buyerOrgId, "titleStatus", paid ? "Title received" : "Pending payment",
                "pdiStatus", "", "sellerOrganizationId", v.s("sellerOrgId"), "amount", v.soldPrice, "purchasePrice", v.soldPrice,
                "mileage", (long) v.d("odometer"), "voidPr", false, "pstVoid", false, "tpCosFileExist", false, "vrfFileExist", false,
                "displayOrderTransport", false, "transportStatusCode", 0, "postSaleTransactionId", Long.valueOf(v.aid),
                "doNotShowCos", false, "saleVenue", venue(v), "thumbnailUrl", v.thumbnail(),
                "saleContract", true, "legacyPurchaseFlag", false,
                "locName", v.location.get("name"), "sellerName", v.s("sellerName"), "unitOfMeasureName", v.uom(),
                "showGatePass", true, "showFeeSummary", true, "laneNumber", v.s("lane"), "runNumber", v.s("run"),
                "buyerRepName", buyer == null ? "" : buyer.data.get("firstName") + " " + buyer.data.get("lastName"),
                "voidedDate", "", "exteriorColor", v.s("color"), "inArbitration", false, "paymentReceivedFlag", paid,
                "amsSiteId", v.location.get("id"), "buyerOrgAAId", org == null ? "" : org.get("auctionAccessId"),
                "isPDIPending", false, "uscPurchase", v.channels().contains("lb"));
    }

    static String date(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private Reply list(Request request, User user) {
        List<String> venues = request.all("saleVenue");
        long from = day(request.get("fromTime"));
        long to = day(request.get("toTime"));
        String state = request.get("paymentState");
        String vin = request.get("vin");
        List<Vehicle> found = new ArrayList<>();
        for (Vehicle v : bought(user)) {
            if (awaitsCheckout(v, user) || !ofOrg(v, user, first(request, "orgId", "orgid"))) {
                continue;
            }
            boolean venue = venues.isEmpty() || venues.contains(String.valueOf(venue(v)));
            boolean time = vin != null || (from < 0 || v.purchaseTime >= from) && (to < 0 || v.purchaseTime < to + Marketplace.DAY);
            boolean payment = state == null || state.isEmpty() || state.equals(paid(v) ? "1" : "0");
            if (venue && time && payment && (vin == null || v.s("vin").toUpperCase().endsWith(vin.toUpperCase()))) {
                found.add(v);
            }
        }
        // sort is "<item field>:asc|desc", e.g. "makeName:asc" or "purchaseDate:desc".
        String[] sort = (request.get("sort") == null || request.get("sort").isEmpty() ? "purchaseDate:desc" : request.get("sort")).split(":");
        Comparator<Vehicle> order = Comparator.comparing(v -> {
            Object value = item(v, user).get(sort[0]);
            return value instanceof Number ? String.format("%020.2f", ((Number) value).doubleValue()) : String.valueOf(value);
        });
        found.sort(sort.length > 1 && sort[1].equalsIgnoreCase("desc") ? order.reversed() : order);
        int start = (int) Math.max(0, Marketplace.amount(request.get("st")));
        int size = request.get("sz") == null ? 20 : (int) Math.max(0, Marketplace.amount(request.get("sz")));
        List<Vehicle> page = found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()));
        return ok(map("myTransaction", map("numberFound", found.size(), "items", each(page, v -> item(v, user)))));
    }

    /** A day given as MM/dd/yyyy, as its first millisecond (UTC), or -1. */
    private static long day(String value) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return value == null || value.isEmpty() ? -1 : format.parse(value).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    /** The answer to a request for a purchase that isn't the user's: an unknown vehicle, or one the user didn't buy. */
    private Reply noPurchase(Request request) {
        return market.vehicle(request) == null ? noVehicle(request)
                : fail(404, "Not found", "PURCHASE_NOT_FOUND", "You have no purchase of vehicle " + request.get("vid") + ".");
    }

    private Reply feeSummary(Request request, User user) {
        Vehicle v = purchase(user, request);
        if (v == null) {
            return noPurchase(request);
        }
        double total = 0;
        List<Object> feeList = new ArrayList<>();
        List<Object> pending = new ArrayList<>();
        for (Map<String, Object> fee : fees(v)) {
            double amount = number(fee, "amount").doubleValue();
            total += amount;
            // The price and the buy fee have rows of their own; the other fees are listed by name.
            if (number(fee, "feeId").intValue() > 2) {
                feeList.add(map("name", fee.get("name"), "amount", amount));
            }
            if (!v.paidFees.contains(number(fee, "feeId").intValue())) {
                pending.add(map("key", fee.get("name"), "value", String.format(Locale.US, "$%,.2f", amount)));
            }
        }
        return ok(map("purchasePrice", v.soldPrice, "totalPrice", total, "buyFee", buyFee(v.soldPrice), "buyFeeDeduction", v.feeCredit,
                "pdiStatus", "", "pdiStatusId", 0, "disclaimer", "Fees are final once the vehicle is paid.",
                "feeList", feeList, "taxList", List.of(), "pendingTransactions", pending));
    }

    private Reply gatePass(Request request, User user) {
        Vehicle v = purchase(user, request);
        if (v == null) {
            return noPurchase(request);
        }
        if (!paid(v)) {
            return ok(map("success", false, "errorMessage", "The gate pass is issued once the vehicle is paid.", "vid", Long.valueOf(v.vid)));
        }
        Map<String, Object> org = market.organizations.get(v.buyerOrgId);
        String barCode = "GP" + v.vid + v.buyerOrgId;
        return ok(map("success", true, "errorMessage", "", "vid", Long.valueOf(v.vid), "vin", v.s("vin"), "year", v.s("year"),
                "make", v.make.get("name"), "model", v.model.get("name"), "series", v.trim.get("name"), "extColor", v.s("color"),
                "stockNumber", v.s("lot"), "lotNumber", v.s("lot"), "amsBuyerOrgId", v.buyerOrgId, "amsBuyerOrgName", org.get("name"),
                "buyerFirstName", user.data.get("firstName"), "buyerLastName", user.data.get("lastName"),
                "amsSaleDateMs", v.purchaseTime, "plId", user.data.get("plId"), "barCode", barCode,
                "issuedBy", v.location.get("name"), "notes", "Show this pass at the gate with photo ID."));
    }

    private Reply mail(Request request, User user, String kind) {
        if (first(request, "vid", "vehicleId", "vin") != null && market.vehicle(request) == null) {
            return noVehicle(request);
        }
        // The confirmation of sale (emailType 1) goes out for the user's own purchases only.
        if (kind.equals("sendEmail.json") && purchase(user, request) == null) {
            return fail(404, "Not found", "PURCHASE_NOT_FOUND", "You have no purchase of vehicle " + request.get("vid") + ".");
        }
        if (kind.equals("sendCr.json") && request.get("toEmail") == null) {
            return missing("toEmail");
        }
        Map<String, Object> message = map("type", kind, "from", user.login, "time", System.currentTimeMillis());
        request.params.forEach((key, values) -> message.put(key, values.size() == 1 ? values.get(0) : values));
        market.outbox.add(message);
        return ok(map("status", "SUCCESS", "queued", market.outbox.size()));
    }

    /** The lines of a purchase's sale contract: the parties, the vehicle and what it was sold for. */
    List<String> contract(Vehicle v) {
        User buyer = buyer(v);
        Map<String, Object> org = market.organizations.get(v.buyerOrgId);
        return List.of("Sale contract " + v.vid, "Sold on " + date("MM/dd/yyyy", v.purchaseTime) + " at " + v.location.get("name"),
                "Seller: " + v.s("sellerName"), "Buyer: " + (org == null ? "" : org.get("name"))
                        + (buyer == null ? "" : ", " + buyer.data.get("firstName") + " " + buyer.data.get("lastName")),
                "Vehicle: " + v.title() + ", VIN " + v.s("vin"), String.format(Locale.US, "Price: $%,.2f", v.soldPrice),
                String.format(Locale.US, "Buy fee: $%,.2f", buyFee(v.soldPrice)));
    }

    /** The sale contract of the user's purchase as a page, with a link to its PDF. */
    private Reply saleContract(Request request, User user) {
        Vehicle v = purchase(user, request);
        if (v == null) {
            return noPurchase(request);
        }
        StringBuilder page = new StringBuilder("<html><body>");
        for (String line : contract(v)) {
            page.append("<p>").append(line.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        }
        page.append("<a href=\"https://").append(MarketplaceServer.HOST).append("/transaction/saleContract.pdf?vid=").append(v.vid)
                .append("\">Download PDF</a></body></html>");
        return new Reply(200, "text/html;charset=UTF-8", page.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Map<String, Object> dealer(String auctionAccessId) {
        for (Map<String, Object> org : market.organizations.values()) {
            if (String.valueOf(org.get("auctionAccessId")).equalsIgnoreCase(String.valueOf(auctionAccessId))) {
                return org;
            }
        }
        return null;
    }

    private Reply paymentOptions(Request request) {
        Map<String, Object> org = dealer(request.get("auctionAccessDealerId"));
        if (org == null) {
            return request.get("auctionAccessDealerId") == null ? missing("auctionAccessDealerId")
                    : fail(404, "Dealer not found", "DEALER_NOT_FOUND", "AFC has no dealer "
                    + request.get("auctionAccessDealerId") + ". Call AFC at 555-010-0100 to open a floor plan.");
        }
        List<Object> plans = new ArrayList<>();
        for (Map<String, Object> plan : market.floorPlans) {
            if (text(plan, "orgId").equals(text(org, "id"))) {
                plans.add(map("floorPlanId", plan.get("floorPlanId"), "branchName", plan.get("branchName"), "termId", plan.get("termId"),
                        "termName", plan.get("termName"), "creditLimit", plan.get("creditLimit"), "currentBalance", plan.get("currentBalance"),
                        "floorPlanDefaultAmount", plan.get("fee"), "restrictions", "", "logo", "https://" + MarketplaceServer.HOST + "/images/afc.png"));
            }
        }
        return ok(map("bannerUrl", "https://" + MarketplaceServer.HOST + "/images/payonline.png", "hasAfc", !plans.isEmpty(),
                "afcSignUpUrl", "https://" + MarketplaceServer.HOST + "/afc/apply", "floorPlans", plans));
    }

    private Vehicle purchaseOf(Map<String, Object> org, String vin) {
        for (Vehicle v : market.vehicles.values()) {
            if (v.sold() && v.s("vin").equalsIgnoreCase(String.valueOf(vin)) && text(org, "id").equals(v.buyerOrgId)) {
                return v;
            }
        }
        return null;
    }

    private Reply unpaidFees(Request request) {
        Map<String, Object> org = dealer(request.get("auctionAccessDealerId"));
        if (org == null) {
            return fail(404, "Dealer not found", "DEALER_NOT_FOUND", "No dealer " + request.get("auctionAccessDealerId") + ".");
        }
        Vehicle v = purchaseOf(org, request.get("vin"));
        if (v == null) {
            return request.get("vin") == null ? missing("vin") : fail(404, "Not found", "PURCHASE_NOT_FOUND", "No purchase of " + request.get("vin") + ".");
        }
        List<Object> unpaid = new ArrayList<>();
        for (Map<String, Object> fee : fees(v)) {
            if (!v.paidFees.contains(number(fee, "feeId").intValue())) {
                unpaid.add(fee);
            }
        }
        if (unpaid.isEmpty()) {
            return fail(400, "Already paid", "VEHICLE_PAID", "This vehicle is paid.");
        }
        return ok(map("vin", v.s("vin"), "overLimit", false, "inventoryId", Long.valueOf(v.aid), "isPendingPsi", false,
                "arbitration", false, "saleDate", date("yyyy-MM-ddEEEEEHH:mm:ss", v.purchaseTime), "fees", unpaid));
    }

    /** Charges the chosen fees to a floor plan if the plan's credit line covers them; returns {code, message, errorMessageTitle}. */
    private Map<String, Object> chargeFees(Map<?, ?> body) {
        Map<String, Object> org = dealer(String.valueOf(body.get("auctionAccessDealerId")));
        if (org == null) {
            return Marketplace.error("Dealer not found", "DEALER_NOT_FOUND", "No dealer " + body.get("auctionAccessDealerId") + ".");
        }
        Map<String, Object> plan = null;
        for (Map<String, Object> p : market.floorPlans) {
            if (text(p, "orgId").equals(text(org, "id")) && text(p, "floorPlanId").equals(String.valueOf(body.get("floorplanId")))) {
                plan = p;
            }
        }
        if (plan == null || !text(plan, "termId").equals(String.valueOf(body.get("termId")))) {
            return Marketplace.error("Floor plan not found", "FLOORPLAN_NOT_FOUND", "The floor plan or its term is not the dealer's.");
        }
        Vehicle v = purchaseOf(org, String.valueOf(body.get("vin")));
        if (v == null) {
            return Marketplace.error("Not found", "PURCHASE_NOT_FOUND", "The dealer has no purchase of " + body.get("vin") + ".");
        }
        List<Integer> chosen = new ArrayList<>();
        if (body.get("fees") instanceof List) {
            for (Object fee : (List<?>) body.get("fees")) {
                // The app's own floor-plan fee has no feeId: it is not the marketplace's to charge.
                if (fee instanceof Map && ((Map<?, ?>) fee).get("feeId") != null) {
                    chosen.add(number((Map<String, Object>) fee, "feeId").intValue());
                }
            }
        }
        if (chosen.isEmpty()) {
            return Marketplace.error("Missing information", "MISSING_FIELD", "fees is required.");
        }
        double total = 0;
        for (Map<String, Object> fee : fees(v)) {
            int id = number(fee, "feeId").intValue();
            boolean unpaid = !v.paidFees.contains(id);
            if (chosen.contains(id) && !unpaid) {
                return Marketplace.error("Already paid", paid(v) ? "VEHICLE_PAID" : "FEE_PAID", fee.get("name") + " is paid.");
            }
            if (Boolean.TRUE.equals(fee.get("isMandatory")) && unpaid && !chosen.contains(id)) {
                return Marketplace.error("Fee missing", "MANDATORY_FEE_MISSING", fee.get("name") + " must be paid with the others.");
            }
            total += chosen.contains(id) ? number(fee, "amount").doubleValue() : 0;
        }
        double available = number(plan, "creditLimit").doubleValue() - number(plan, "currentBalance").doubleValue();
        if (total > available) {
            return Marketplace.error("Over the credit line", "INSUFFICIENT_CREDIT",
                    "The charge of $" + (long) total + " is more than the $" + (long) available + " left on " + plan.get("branchName") + ".");
        }
        plan.put("currentBalance", number(plan, "currentBalance").doubleValue() + total);
        v.paidFees.addAll(chosen);
        return map("code", "SUCCESS", "message", "$" + (long) total + " was charged to " + plan.get("branchName") + ".", "errorMessageTitle", "");
    }

    private Reply charge(Request request) {
        User user = market.user(request);
        if (user == null) {
            return Reply.json(401, map("message", "Unauthorized"));
        }
        if (!(request.json instanceof Map)) {
            return missing("charge (JSON body)");
        }
        Map<String, Object> result = chargeFees((Map<?, ?>) request.json);
        if ("true".equals(request.get("async"))) {
            String id = "charge-" + market.nextId();
            market.charges.put(id, map("doneAt", System.currentTimeMillis() + 2000, "result", result));
            return ok(map("requestId", id));
        }
        return "SUCCESS".equals(result.get("code")) ? ok(map("message", result.get("message"))) : Reply.json(400, result);
    }

    private Reply chargeStatus(Request request) {
        Map<String, Object> charge = market.charges.get(request.get("requestId"));
        if (charge == null) {
            return request.get("requestId") == null ? missing("requestId")
                    : fail(404, "Not found", "REQUEST_NOT_FOUND", "No charge " + request.get("requestId") + ".");
        }
        boolean done = System.currentTimeMillis() >= number(charge, "doneAt").longValue();
        return ok(done ? map("status", "DONE", "result", charge.get("result")) : map("status", "PENDING"));
    }

    /**
     * The checkout of a live-block purchase that waits for it: records the chosen payment method,
     * services and transport, whose delivery and title-shipping fees join the purchase's fees.
     */
    private Reply checkout(Request request, User user, Vehicle v) {
        if (!bought(user).contains(v)) {
            return fail(404, "Not found", "USC_VEHICLE_NOT_FOUND", "You have no purchase of vehicle " + v.vid + " to check out.");
        }
        String org = request.get("buyerOrgId");
        String method = request.get("paymentMethodId");
        boolean methodAllowed = method == null || Marketplace.strings(market.organizations.get(v.buyerOrgId).get("paymentMethods")).contains(method);
        String code = v.checkout != null || paid(v) ? "USC_VEHICLE_ALREADY_PURCHASED" : !awaitsCheckout(v, user) ? "USC_CHECKOUT_CLOSED"
                : org != null && !org.equals(v.buyerOrgId) ? "USC_ORG_NOT_ALLOWED" : !methodAllowed ? "USC_PAYMENT_METHOD_NOT_ALLOWED" : null;
        if (code != null) {
            return ok(map("succ", false, "error", map("status", code, "code", 409, "message", "The purchase can't be checked out: " + code + ".")));
        }
        Auctions auctions = new Auctions(market);
        v.checkout = map("paymentMethodId", method, "services", request.get("services"), "transportLocationId", request.get("transportLocationId"),
                "transportMoveTypeId", request.get("transportMoveTypeId"), "time", System.currentTimeMillis(),
                "lineItems", auctions.transportLineItems(request.get("services"), request.get("transportMoveTypeId"), auctions.services(v, v.buyerOrgId)));
        if ("true".equals(request.get("addtoWL"))) {
            user.watchList.add(v.vid);
        }
        return ok(map("succ", true, "data", map("status", "SUCCESS", "result", map("code", "SUCCESS"), "vehicleId", Long.valueOf(v.vid))));
    }

    private Map<String, Object> saleInfo(Vehicle v, User user) {
        return map("amount", v.soldPrice, "autoCheckoutFailed", false, "autoCheckoutTime", v.purchaseTime + 30 * 60 * 1000L,
                "mileage", (long) v.d("odometer"), "vehicleId", Long.valueOf(v.vid), "year", v.s("year"), "style", v.s("body"),
                "vin", v.s("vin"), "runNumber", v.s("run"), "exteriorColor", v.s("color"), "series", v.trim.get("name"),
                "makeName", v.make.get("name"), "modelName", v.model.get("name"), "thumbnailUrl", v.thumbnail(),
                "sellerName", v.s("sellerName"), "buyerRepName", user.data.get("firstName") + " " + user.data.get("lastName"),
                "lane", v.s("lane"), "unitOfMeasurement", "km".equals(v.uom()) ? "2" : "1", "buyerOrganizationId", v.buyerOrgId,
                "buyerOrganizationName", market.organizations.get(v.buyerOrgId).get("name"), "liveblockEventId", v.eventId(),
                "paymentMethodId", 1);
    }

    private Reply processing(Request request, User user) {
        String org = request.get("organizationId");
        List<Object> vehicles = new ArrayList<>();
        for (Vehicle v : bought(user)) {
            if (awaitsCheckout(v, user) && (org == null || org.equals(v.buyerOrgId))) {
                vehicles.add(saleInfo(v, user));
            }
        }
        return ok(map("autocheckoutDuration", 30, "preSoldVehicleCount", vehicles.size(), "preSoldVehicles", vehicles,
                "buyerRep", List.of(map("id", user.id, "name", user.data.get("firstName") + " " + user.data.get("lastName"))),
                "userRoles", user.data.get("roles")));
    }

    /** The sale of a purchase to check out: for a user with the checkout role (27), while the purchase waits for it. */
    private Reply checkoutContext(Request request, User user) {
        Vehicle v = purchase(user, request);
        if (v == null) {
            return noVehicle(request);
        }
        if (!((List<?>) user.data.get("roles")).contains(27L)) {
            return fail(403, "Not allowed", "USC_CHECKOUT_NOT_ALLOWED", "You can't check out purchases.");
        }
        return awaitsCheckout(v, user) ? ok(saleInfo(v, user))
                : fail(409, "Already processed", "USC_VEHICLE_ALREADY_PURCHASED", "Vehicle " + v.vid + " is already checked out.");
    }

    /** An auction location's microsite page: its address and office, and the days it sells on (from its vehicles). */
    private Reply auctionLocation(Request request) {
        Map<String, Object> l = market.locations.get(request.get("id"));
        if (l == null) {
            return fail(404, "Not found", "LOCATION_NOT_FOUND", "No auction location " + request.get("id") + ".");
        }
        java.util.TreeSet<Long> days = new java.util.TreeSet<>();
        java.util.TreeSet<String> sellers = new java.util.TreeSet<>();
        for (Vehicle v : market.vehicles.values()) {
            if (v.location == l && !v.online()) {
                days.add(v.saleDate);
            }
            if (v.location == l && v.open()) {
                sellers.add(v.s("sellerName"));
            }
        }
        String site = "https://" + MarketplaceServer.HOST + "/microsites/" + text(l, "abbreviation").toLowerCase();
        return ok(map("id", number(l, "id").intValue(), "name", l.get("name"), "abbriviation", l.get("abbreviation"),
                "primaryPhoneNumber", l.get("phone"), "city", l.get("city"), "state", l.get("state"), "country", l.get("country"),
                "zipCode", l.get("zipCode"), "latitude", text(l, "latitude"), "longitude", text(l, "longitude"),
                "auctionSales", map("name", "Sale days", "url", site + "/sales",
                        "items", each(new ArrayList<>(days), day -> map("name", date("EEEE, MMM d", day), "url", site + "/sales/" + date("yyyy-MM-dd", day)))),
                "accounts", map("name", "Sellers", "items", List.of(map("name", String.join(", ", sellers)))),
                "onsiteServices", map("name", "On-site services", "items", List.of(map("name", "Inspections"), map("name", "Transport"))),
                "promotions", Routes.promotions(market, l.get("id"), "promotion"), "dealerAvenues", Routes.promotions(market, l.get("id"), "dealerAvenue"),
                "auctionContacts", List.of(map("title", "Auction office", "name", l.get("name"), "phoneNumber", l.get("phone"),
                        "email", "office." + text(l, "abbreviation").toLowerCase() + "@" + MarketplaceServer.HOST))));
    }
}
