/*
 * Part of the marketplace API stand-in (see MarketplaceServer): the AMG market guide. Its lookups
 * (makes, models, trims, locations, sale types, search options, VIN decoding) come from the
 * inventory, and its sold transactions, their statistics and the weekly PDF report from the
 * vehicles sold, in the data file or here.
 */
package com.valnevex.stub.server;

import static com.valnevex.stub.server.Marketplace.each;
import static com.valnevex.stub.server.Marketplace.map;
import static com.valnevex.stub.server.Marketplace.missing;
import static com.valnevex.stub.server.Marketplace.ok;
import static com.valnevex.stub.server.Marketplace.text;

import com.valnevex.stub.server.Marketplace.Vehicle;
import com.valnevex.stub.server.MarketplaceServer.Reply;
import com.valnevex.stub.server.MarketplaceServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

final class Amg {
    private final Marketplace market;

    private Amg(Marketplace market) {
        this.market = market;
    }

    static void register(Marketplace market) {
        Amg amg = new Amg(market);
        market.on("amgSearchOptions.json", amg::options);
        market.on("makes.json", request -> ok(each(market.makes.values(), m -> map("makeId", m.get("id"), "makeName", m.get("name")))));
        market.on("models.json", request -> request.get("mkId") == null ? missing("mkId") : ok(each(market.models.values(),
                m -> text(m, "makeId").equals(request.get("mkId")) ? map("modelId", m.get("id"), "modelName", m.get("name"), "makeId", m.get("makeId")) : null)));
        market.on("trims.json", request -> request.get("mdId") == null ? missing("mdId") : ok(each(market.trims.values(),
                t -> text(t, "modelId").equals(request.get("mdId")) ? map("trimId", t.get("id"), "trimName", t.get("name"), "modelId", t.get("modelId")) : null)));
        market.on("locations.json", amg::locations);
        market.on("saleTypes.json", request -> ok(List.of(map("saleTypeId", 1, "saleTypeName", "In lane"), map("saleTypeId", 2, "saleTypeName", "Online"))));
        market.on("mymmt.json", amg::decode);
        market.on("soldtransactions.json", amg::soldTransactions);
        market.on("AMSsoldtransactions.pdf", amg::report);
    }

    /** The values of a vehicle field in the inventory, sorted. */
    private List<String> values(String field) {
        TreeSet<String> values = new TreeSet<>();
        for (Vehicle v : market.vehicles.values()) {
            values.add(v.s(field));
        }
        return new ArrayList<>(values);
    }

    /** A value's id in the search options, a number as the app reads it: doors are their count, others their place among the values. */
    private int id(String field, String value) {
        return "doors".equals(field) ? (int) Marketplace.amount(value) : values(field).indexOf(value) + 1;
    }

    private List<Object> distinct(String field, String idKey, String nameKey) {
        return each(values(field), value -> map(idKey, id(field, value), nameKey, value));
    }

    private Reply options(Request request) {
        return ok(map("doors", distinct("doors", "doorsId", "doorsName"), "driveTrains", distinct("drivetrain", "driveTrainId", "driveTrainName"),
                "enginess", distinct("engine", "engineId", "engineName"), "exteriorColors", distinct("color", "id", "name"),
                "transmissions", distinct("transmission", "transmissionId", "transmissionName"),
                "mileages", List.of(map("odometerId", 1, "odometerName", "Under 25,000"), map("odometerId", 2, "odometerName", "25,000 - 50,000"),
                        map("odometerId", 3, "odometerName", "50,000 - 75,000"), map("odometerId", 4, "odometerName", "Over 75,000")),
                "saleDates", List.of(map("saleDateId", 7, "saleDateName", "Last 7 days"), map("saleDateId", 30, "saleDateName", "Last 30 days"),
                        map("saleDateId", 90, "saleDateName", "Last 90 days"))));
    }

    private Reply locations(Request request) {
        Map<String, Map<String, Object>> states = new LinkedHashMap<>();
        for (Map<String, Object> l : market.locations.values()) {
            Map<String, Object> state = states.computeIfAbsent(text(l, "state"), k -> map("stateId", l.get("stateId"),
                    "abbreviation", l.get("state"), "name", l.get("stateName"), "locations", new ArrayList<>()));
            ((List<Object>) state.get("locations")).add(map("id", l.get("id"), "name", l.get("name")));
        }
        return ok(new ArrayList<>(states.values()));
    }

    /** VIN or stock-number decoding: the year, make, model and trims of the vehicles that match. */
    private Reply decode(Request request) {
        String text = request.get("text");
        if (text == null || text.isBlank()) {
            return missing("text");
        }
        Map<String, Object> found = new LinkedHashMap<>();
        for (Vehicle v : market.vehicles.values()) {
            if (decodes(v, text)) {
                found.putIfAbsent(v.s("year") + "/" + v.model.get("id"), map("year", v.data.get("year"), "make", v.make.get("id"),
                        "makeName", v.make.get("name"), "model", v.model.get("id"), "modelName", v.model.get("name"),
                        "trim", v.trim.get("id"), "trimName", v.trim.get("name"),
                        "trims", each((List<?>) v.model.get("trims"), t -> map("trimId", ((Map<?, ?>) t).get("id"), "trimName", ((Map<?, ?>) t).get("name")))));
            }
        }
        return found.isEmpty() ? Marketplace.fail(404, "Not decoded", "VIN_NOT_DECODED", "No vehicle is known by " + text + ".")
                : ok(new ArrayList<>(found.values()));
    }

    /** Whether the VIN or stock number is the vehicle's, or a VIN that starts as the vehicle's does (its make, model and body). */
    static boolean decodes(Vehicle v, String text) {
        String vin = v.s("vin");
        return vin.equalsIgnoreCase(text) || v.s("lot").equalsIgnoreCase(text)
                || text.length() >= 8 && vin.substring(0, 8).equalsIgnoreCase(text.substring(0, 8)) && text.length() <= 17;
    }

    private static boolean in(Request request, String from, String to, double value) {
        double low = Marketplace.amount(request.get(from));
        double high = Marketplace.amount(request.get(to));
        return (low < 0 || value >= low) && (high < 0 || value <= high);
    }

    private static boolean is(Request request, String key, Object value) {
        List<String> wanted = request.all(key);
        return wanted.isEmpty() || wanted.stream().anyMatch(String.valueOf(value)::equalsIgnoreCase);
    }

    List<Vehicle> sold(Request request) {
        List<Vehicle> found = new ArrayList<>();
        double days = Marketplace.amount(request.get("saleDateRange"));
        for (Vehicle v : market.vehicles.values()) {
            if (v.sold() && in(request, "fromYear", "toYear", v.d("year")) && in(request, "odometerFrom", "odometerTo", v.d("odometer"))
                    && is(request, "mkId", v.make.get("id")) && is(request, "mdId", v.model.get("id")) && is(request, "trimId", v.trim.get("id"))
                    && is(request, "doors", id("doors", v.s("doors"))) && is(request, "driveTrain", id("drivetrain", v.s("drivetrain")))
                    && is(request, "colorId", id("color", v.s("color"))) && is(request, "transmission", id("transmission", v.s("transmission")))
                    && is(request, "locId", v.location.get("id"))
                    && is(request, "pat", v.location.get("type"))
                    && (days <= 0 || v.purchaseTime >= System.currentTimeMillis() - (long) days * Marketplace.DAY)) {
                found.add(v);
            }
        }
        String sort = request.get("sort") == null ? "saleDate desc" : request.get("sort");
        Comparator<Vehicle> order = sort.startsWith("soldAmt") ? Comparator.comparingDouble(v -> v.soldPrice)
                : sort.startsWith("odm") ? Comparator.comparingDouble(v -> v.d("odometer"))
                : sort.startsWith("valnevexLcName") ? Comparator.comparing(v -> String.valueOf(v.location.get("name")))
                : Comparator.comparingLong(v -> v.purchaseTime);
        found.sort(sort.endsWith("desc") ? order.reversed() : order);
        return found;
    }

    private Map<String, Object> transaction(Vehicle v) {
        return map("amgInvId", Long.valueOf(v.aid), "amsSiteId", v.location.get("id"), "amsTrancId", Long.valueOf(v.aid), "amsVid", Long.valueOf(v.vid),
                "buyerId", v.buyerOrgId == null ? 0 : Long.valueOf(v.buyerOrgId), "countryId", "CA".equals(v.location.get("country")) ? 2 : 1,
                "crtT", v.purchaseTime, "cyl", v.s("engine").contains("V8") ? 8 : v.s("engine").contains("V6") ? 6 : 4, "doors", v.data.get("doors"),
                "mdId", v.model.get("id"), "minPrice", v.d("startPrice"), "mkId", v.make.get("id"), "odm", (long) v.d("odometer"),
                "paOrgId", v.location.get("id"), "paType", v.location.get("type"), "prId", v.trim.get("id"), "sId", v.location.get("id"),
                "saleDate", v.purchaseTime, "saleId", Long.valueOf(v.aid), "slrId", Long.valueOf(v.s("sellerOrgId")),
                "slrOrgId", Long.valueOf(v.s("sellerOrgId")), "soldAmt", v.soldPrice, "vid", Long.valueOf(v.vid), "vtId", 1,
                "year", v.data.get("year"), "valnevexLcName", v.location.get("name"), "amgDS", "", "announcements", "",
                "color", v.s("color"), "driveType", v.s("drivetrain"), "engName", v.s("engine"), "fuelTypeName", v.s("fuel"),
                "keyFeatures", "", "mdDesc", v.model.get("name"), "mdName", v.model.get("name"), "mkDesc", v.make.get("name"),
                "mkIdMdId", v.make.get("id") + "_" + v.model.get("id"), "mkName", v.make.get("name"), "optionCode", "",
                "sDesc", v.trim.get("name"), "saleFlag", "S", "saleType", v.online() ? "Online" : "In lane", "saleTypeOnSRP", v.online() ? "Online" : "In lane",
                "sName", v.location.get("name"), "slrName", v.s("sellerName"), "slrType", "Commercial", "stSRP", v.location.get("state"),
                "style", v.s("body"), "trnsmDesc", v.s("transmission"), "trnsmType", v.s("transmission"), "uom", v.uom(),
                "vin", v.s("vin"), "vtName", "Car/Truck", "ymms", v.title());
    }

    private Reply soldTransactions(Request request) {
        List<Vehicle> found = sold(request);
        Map<String, Object> stats = map("avgAmount", 0, "avgMileage", 0, "maxAmount", 0, "maxMileage", 0, "minAmount", 0, "minMileage", 0);
        if (!found.isEmpty()) {
            stats = map("avgAmount", Math.round(found.stream().mapToDouble(v -> v.soldPrice).average().orElse(0)),
                    "avgMileage", Math.round(found.stream().mapToDouble(v -> v.d("odometer")).average().orElse(0)),
                    "maxAmount", found.stream().mapToDouble(v -> v.soldPrice).max().orElse(0),
                    "maxMileage", found.stream().mapToDouble(v -> v.d("odometer")).max().orElse(0),
                    "minAmount", found.stream().mapToDouble(v -> v.soldPrice).min().orElse(0),
                    "minMileage", found.stream().mapToDouble(v -> v.d("odometer")).min().orElse(0));
        }
        int start = (int) Math.max(0, Marketplace.amount(request.get("st")));
        int size = request.get("sz") == null ? 20 : (int) Math.max(0, Marketplace.amount(request.get("sz")));
        return ok(map("numberFound", found.size(), "stats", stats,
                "vehicles", each(found.subList(Math.min(start, found.size()), Math.min(start + size, found.size())), this::transaction)));
    }

    /** The weekly report: the sales of one location between sdt and edt (MM/dd/yyyy), as a PDF. */
    private Reply report(Request request) throws ParseException {
        Map<String, Object> location = market.locations.get(request.get("locId"));
        if (location == null) {
            return request.get("locId") == null ? missing("locId")
                    : Marketplace.fail(404, "Not found", "LOCATION_NOT_FOUND", "No location " + request.get("locId") + ".");
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long from = request.get("sdt") == null ? 0 : format.parse(request.get("sdt")).getTime();
        long to = request.get("edt") == null ? Long.MAX_VALUE : format.parse(request.get("edt")).getTime() + Marketplace.DAY;
        List<String> lines = new ArrayList<>();
        lines.add("Sold transactions - " + location.get("name"));
        lines.add("From " + request.get("sdt") + " to " + request.get("edt"));
        for (Vehicle v : market.vehicles.values()) {
            if (v.sold() && v.location == location && v.purchaseTime >= from && v.purchaseTime < to && is(request, "etId", v.online() ? 2 : 1)) {
                lines.add(Purchases.date("MM/dd/yyyy", v.purchaseTime) + "  " + v.title() + "  " + (long) v.d("odometer") + " " + v.uom()
                        + "  $" + (long) v.soldPrice);
            }
        }
        lines.add((lines.size() - 2) + " vehicles");
        return Pages.pdf(lines);
    }
}
