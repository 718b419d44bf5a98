/*
 * Part of the marketplace API stand-in (see MarketplaceServer): the vehicle search (criteria,
 * ranges, text, sort, paging and the facet counts of conditionApplicableValues), saved searches,
 * run-list criteria, vehicle geolocation and the auction locations' pages.
 */
package com.valnevex.stub.server;

import static com.valnevex.stub.server.Marketplace.each;
import static com.valnevex.stub.server.Marketplace.fail;
import static com.valnevex.stub.server.Marketplace.map;
import static com.valnevex.stub.server.Marketplace.missing;
import static com.valnevex.stub.server.Marketplace.number;
import static com.valnevex.stub.server.Marketplace.ok;
import static com.valnevex.stub.server.Marketplace.text;

import com.valnevex.stub.server.Marketplace.Offer;
import com.valnevex.stub.server.Marketplace.User;
import com.valnevex.stub.server.Marketplace.Vehicle;
import com.valnevex.stub.server.MarketplaceServer.Reply;
import com.valnevex.stub.server.MarketplaceServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Search {
    /** Request keys that are not criteria. */
    private static final Set<String> NOT_CRITERIA = Set.of("sz", "st", "sort", "srtp", "nh", "fldLst", "enumMsk", "coid",
            "cid", "conversationId", "localeStr", "locale", "plId", "orgId", "orgid", "userId", "n.ss", "f.ss", "i.ss", "zp", "d", "cgl", "txt", "vindcd");
    private static final String[] CATALOGUE = {"tr", "drt", "div", "auch", "cle", "flt", "en", "vt", "ct", "slt", "pao", "pat",
            "at", "sp", "mk", "mdalt", "sl"};
    private static final Map<String, String> CHANNELS = Map.of("rl", "Run list", "lb", "Live block", "ol", "Dealer block");
    private static final Map<String, String> SPECIALS = Map.of("401", "Pickups", "402", "Low miles", "403", "Buy now");

    private final Marketplace market;

    private Search(Marketplace market) {
        this.market = market;
    }

    static void register(Marketplace market) {
        Search search = new Search(market);
        market.on("search", search::search);
        market.on("vehicles", search::search);
        market.on("auctionsearch", search::search);
        market.on("runlistCriteria", search::runListCriteria);
        market.onUser("sslist", search::savedSearches);
        market.onUser("sssave", search::saveSearch);
        market.onUser("ssdel", search::deleteSearch);
        market.onUser("search/getSearch", search::newWaveSearches);
        market.onUser("search/index", search::newWaveSearch);
        market.onUser("vehiclesInWatchlist", (request, user) -> ok(new ArrayList<>(user.watchList)));
        market.on("geoLocation", search::geoLocation);
        market.on("auctionLocation/id/{id}", search::auctionLocation);
    }

    /** The values of one criterion that a vehicle has (ids as the app sends them). */
    List<String> values(Vehicle v, String key) {
        switch (key) {
            case "mk": return List.of(text(v.make, "id"));
            case "md": case "mdalt": return List.of(text(v.model, "id"));
            case "trm": return List.of(text(v.trim, "id"));
            case "pao": case "paoid": return List.of(text(v.location, "id"));
            case "lbhsid": return v.eventId() == null ? List.of() : List.of(text(v.location, "id"));
            case "pat": return List.of(text(v.location, "type"));
            case "div": return List.of(text(v.location, "state"));
            case "auch": return v.channels();
            case "rlad": return List.of(String.valueOf(v.saleDay()));
            case "lbln": case "lbSSDLn": return v.d("lane") > 0 ? List.of(text(v.data, "lane")) : List.of();
            case "lbEId": return v.eventId() != null ? List.of(v.eventId()) : v.channels().contains("rl") ? List.of("-9999") : List.of();
            case "tr": return List.of(v.s("transmission"));
            case "drt": return List.of(v.s("drivetrain"));
            case "en": return List.of(v.s("engine"));
            case "flt": return List.of(v.s("fuel"));
            case "cle": return List.of(v.s("color"));
            case "vt": return List.of(v.s("body"));
            case "sl": return List.of(v.s("sellerOrgId"));
            case "sp": {
                List<String> specials = new ArrayList<>();
                if (v.s("body").contains("Pickup")) {
                    specials.add("401");
                }
                if (v.d("odometer") < 40000) {
                    specials.add("402");
                }
                if (v.d("buyPrice") > 0 && !v.sold()) {
                    specials.add("403");
                }
                return specials;
            }
            default: return null;
        }
    }

    String name(Vehicle v, String key, String id) {
        switch (key) {
            case "mk": return text(v.make, "name");
            case "md": case "mdalt": return text(v.model, "name");
            case "trm": return text(v.trim, "name");
            case "pao": case "paoid": case "lbhsid": return text(v.location, "name");
            case "pat": return "Physical auction";
            case "div": return text(v.location, "stateName");
            case "auch": return CHANNELS.get(id);
            case "rlad": return id;
            case "lbln": return "Lane " + v.s("lane");
            case "lbSSDLn": case "lbEId": return "-9999".equals(id) ? "OTHER" : v.s("lane");
            case "sl": return v.s("sellerName");
            case "sp": return SPECIALS.get(id);
            default: return id;
        }
    }

    private static double range(Vehicle v, String key) {
        switch (key) {
            case "yr": return v.d("year");
            case "od": return v.d("odometer");
            case "prr": return v.price();
            case "grdr": return v.d("grade");
            default: return Double.NaN;
        }
    }

    /** Whether a vehicle meets every criterion of the request, leaving out the one named by except. */
    boolean matches(Vehicle v, Request request, String except) {
        if (v.sold() && !"T".equals(request.get("inclSold"))) {
            return false;
        }
        for (Map.Entry<String, List<String>> entry : request.params.entrySet()) {
            String key = entry.getKey();
            if (key.equals(except) || key.endsWith(".cnt") || NOT_CRITERIA.contains(key)) {
                continue;
            }
            if (key.endsWith(".l") || key.endsWith(".u")) {
                String base = key.substring(0, key.length() - 2);
                double value = range(v, base);
                double bound = Marketplace.amount(entry.getValue().get(0));
                if (base.equals(except) || Double.isNaN(value) || bound < 0) {
                    continue;
                }
                if (key.endsWith(".l") ? value < bound : value > bound) {
                    return false;
                }
                continue;
            }
            List<String> has = values(v, key);
            List<String> wanted = request.all(key);
            if (has == null || wanted.isEmpty()) {
                continue;
            }
            boolean any = false;
            for (String value : wanted) {
                any |= has.contains(value) || has.stream().anyMatch(value::equalsIgnoreCase);
            }
            if (!any) {
                return false;
            }
        }
        String text = request.get("txt");
        if (text != null && !text.isBlank()) {
            String all = (v.title() + " " + v.s("vin") + " " + v.s("lot") + " " + v.s("color") + " " + v.s("engine") + " " + v.s("body")).toLowerCase();
            for (String word : text.toLowerCase().trim().split("\\s+")) {
                if (!all.contains(word)) {
                    return false;
                }
            }
        }
        String vin = request.get("vindcd");
        if (vin != null && market.vehicles.values().stream().noneMatch(o -> o.model == v.model && Amg.decodes(o, vin))) {
            return false;
        }
        double[] here = here(request);
        if (here != null && request.get("d") != null && distance(v, here) > Marketplace.amount(request.get("d"))) {
            return false;
        }
        return true;
    }

    /** The searcher's position: "cgl" as "lat,lon", or the location whose ZIP code is "zp". */
    double[] here(Request request) {
        String cgl = request.get("cgl");
        if (cgl != null && cgl.contains(",")) {
            String[] parts = cgl.split(",");
            return new double[] {Marketplace.amount(parts[0]), Double.parseDouble(parts[1].trim())};
        }
        for (Map<String, Object> location : market.locations.values()) {
            if (request.get("zp") != null && request.get("zp").equalsIgnoreCase(text(location, "zipCode"))) {
                return new double[] {number(location, "latitude").doubleValue(), number(location, "longitude").doubleValue()};
            }
        }
        return null;
    }

    static double distance(Vehicle v, double[] here) {
        double lat1 = Math.toRadians(here[0]);
        double lat2 = Math.toRadians(number(v.location, "latitude").doubleValue());
        double dLon = Math.toRadians(number(v.location, "longitude").doubleValue() - here[1]);
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return Math.round(3958.8 * Math.acos(Math.min(1, cos)));
    }

    List<Vehicle> find(Request request, String except) {
        List<Vehicle> found = new ArrayList<>();
        for (Vehicle v : market.vehicles.values()) {
            if (matches(v, request, except)) {
                found.add(v);
            }
        }
        return found;
    }

    private Comparator<Vehicle> order(String sort, double[] here) {
        Comparator<Vehicle> order = null;
        for (String part : sort.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<Vehicle> by;
            switch (words[0]) {
                case "yr": by = Comparator.comparingDouble(v -> v.d("year")); break;
                case "mk": by = Comparator.comparing(v -> text(v.make, "name")); break;
                case "md": by = Comparator.comparing(v -> text(v.model, "name")); break;
                case "sr": by = Comparator.comparing(v -> text(v.trim, "name")); break;
                case "rlBody": by = Comparator.comparing(v -> v.s("body")); break;
                case "od": by = Comparator.comparingDouble(v -> v.d("odometer")); break;
                case "mp": case "bp": by = Comparator.comparingDouble(Vehicle::price); break;
                case "pa": by = Comparator.comparing(v -> text(v.location, "name")); break;
                case "auchPr": by = Comparator.comparing(v -> String.join(",", v.channels())); break;
                case "rlRunNo": by = Comparator.comparingDouble(v -> v.d("run")); break;
                case "grd": by = Comparator.comparingDouble(v -> v.d("grade")); break;
                case "et": by = Comparator.comparingLong(Vehicle::auctionEnd); break;
                case "d": by = here == null ? null : Comparator.comparingDouble(v -> distance(v, here)); break;
                default: by = null;
            }
            if (by != null) {
                by = words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? by.reversed() : by;
                order = order == null ? by : order.thenComparing(by);
            }
        }
        return order == null ? Marketplace.byVid() : order.thenComparing(Marketplace.byVid());
    }

    /** The search row of one vehicle, under the field names of fldLst; its distance is in the vehicle's unit (UOM), which labels it. */
    Map<String, Object> row(Vehicle v, User user, double[] here) {
        Offer high = v.highBid();
        Offer autoBid = user == null ? null : v.autoBids.get(user);
        Offer proxy = null;
        for (Offer bid : v.bids) {
            if (user != null && bid.user == user) {
                proxy = bid;
            }
        }
        boolean preview = System.currentTimeMillis() < v.auctionStart();
        Map<String, Object> row = new LinkedHashMap<>();
        Object[] fields = {"YEAR", v.data.get("year"), "MAKE_NAME", v.make.get("name"), "MODEL_NAME", v.model.get("name"),
                "SERIES_NAME", v.trim.get("name"), "VIN", v.s("vin"), "ENGINE", v.s("engine"), "EXT_COLOR", v.s("color"),
                "ODOMETER", v.data.get("odometer"), "UOM", v.uom(), "UOM_ID", "km".equals(v.uom()) ? 2 : 1,
                "GRADE", v.s("grade"), "GRADE_SOURCE", "AutoGrade", "MIN_PRICE", v.minimumBid(),
                "RUNLIST_LOCATION_NAME", v.location.get("name"), "AUCTION_CH_LST", v.channels(), "AUCTION_CH_LIST", v.channels(),
                "THUMBNAIL_URL", v.thumbnail(), "RUNLIST_LOT_NUMBER", v.s("lot"), "RUNLIST_NUMBER", v.s("run"),
                "RUNLIST_RUN_NUMBER", v.s("run"), "LB_LANE", v.s("lane"), "VEHICLE_ID", v.vid, "AUCTION_ID", v.aid,
                "RL_SALE_TYPE", v.channels().contains("rl") ? "Run list" : "", "SALE_TYPE", v.online() ? "Online" : "In lane",
                "STATE", v.location.get("state"), "STPA", v.location.get("abbreviation"), "START_PRICE", v.d("startPrice"),
                "BUY_PRICE", v.sold() ? 0 : v.d("buyPrice"), "HIGH_BID", high == null ? 0 : high.amount,
                "IN_WATCHLIST", user != null && user.watchList.contains(v.vid), "HIGH_BIDDER", high != null && user != null && high.user == user,
                "IN_TRANSIT", false, "WATCHLIST_ALLOW_DELETE", true, "PHYS_AUCTION", v.location.get("name"), "SOLD", v.sold(),
                "bid", v.open(), "buy", v.open() && v.d("buyPrice") > 0, "bo", v.open() && Boolean.TRUE.equals(v.data.get("bestOffer")),
                "SELLER_NAME", v.s("sellerName"), "SELLER_DESCRIPTION", v.s("sellerName"), "AUTOCHECK_EXCEPTION", "N",
                "AUTOCHECK_DISCREPANCY", "N", "TIME_LEFT", Math.max(0, v.auctionEnd() - System.currentTimeMillis()),
                "RUNLIST_EVENT_DATE", v.saleDate, "LIVEBLOCK_SCHEDULED_SALE_DATE", v.saleDate,
                "distance", here == null ? -1 : Math.round(distance(v, here) * ("km".equals(v.uom()) ? 1.609344 : 1)), "DAMAGE_COUNT", ((List<?>) v.data.get("damages")).size(),
                "DAMAGE_COST", Pages.damageTotal(v), "THIRD_PARTY_INSPECTION", false, "INSPECTION_BRANDING", "",
                "MTAG_TYPE_ID", 0, "MVDA_CLEAN", true, "CONDITION_TYPE_ID", 1, "RL_CONDITION_TYPE_ID", 1,
                "AUTOBID_AMOUNT", autoBid == null ? 0 : autoBid.amount, "AUTOBID_DISABLED", !v.channels().contains("lb"),
                "SHOW_AUTOBID_BTN", v.channels().contains("lb") && v.open(), "SHOW_AUTOBID_BTN_AMOUNT", autoBid != null,
                "SHOW_AUTOBID_BTN_MESSAGE", false, "PREVIEW_TYPE_ID", preview ? 2 : 0,
                "PROXY_BID_AMOUNT", proxy == null ? 0 : proxy.maximum, "IN_PREVIEW", preview, "IS_VALNEVEX_ASSURANCE", v.d("grade") >= 4};
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        return row;
    }

    private Reply search(Request request) {
        User user = market.user(request);
        double[] here = here(request);
        List<Vehicle> found = find(request, null);
        found.sort(order(request.get("sort") == null ? "yr desc" : request.get("sort"), here));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("numFound", found.size());
        int start = (int) Math.max(0, Marketplace.amount(request.get("st")));
        int size = request.get("sz") == null ? 25 : (int) Math.max(0, Marketplace.amount(request.get("sz")));
        List<String> fields = request.all("fldLst");
        List<Object> rows = new ArrayList<>();
        for (Vehicle v : found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()))) {
            Map<String, Object> row = row(v, user, here);
            if (!fields.isEmpty()) {
                row.keySet().retainAll(fields);
            }
            rows.add(row);
        }
        reply.put("vehicles", rows);
        Map<String, Object> facets = new LinkedHashMap<>();
        for (String key : request.params.keySet()) {
            if (key.endsWith(".cnt")) {
                String facet = key.substring(0, key.length() - 4);
                facets.put(facet, map("data", facet(facet, request)));
            }
        }
        if (request.has("enumMsk")) {
            boolean trimsOnly = request.all("enumMsk").equals(List.of("0:32"));
            for (String key : trimsOnly ? new String[] {"trm"} : CATALOGUE) {
                Map<String, Object> entry = (Map<String, Object>) facets.computeIfAbsent(key, k -> new LinkedHashMap<>());
                entry.put("enum", catalogue(key));
            }
        }
        reply.put("conditionApplicableValues", facets);
        return ok(reply);
    }

    /** Counts the vehicles by one criterion's values, over the vehicles that meet all other criteria. */
    List<Object> facet(String key, Request request) {
        if (key.equals("grdr")) {
            Map<String, Integer> counts = new java.util.TreeMap<>();
            for (Vehicle v : find(request, key)) {
                counts.merge(String.valueOf((int) v.d("grade")), 1, Integer::sum);
            }
            return each(counts.entrySet(), e -> map("id", e.getKey(), "name", e.getKey() + ".0 - " + e.getKey() + ".9", "count", e.getValue()));
        }
        Map<String, Map<String, Object>> entries = new LinkedHashMap<>();
        String valuesOf = key.equals("lbSSDLn") ? "lbEId" : key;
        for (Vehicle v : find(request, key)) {
            List<String> ids = values(v, valuesOf);
            if (ids == null) {
                continue;
            }
            for (String id : ids) {
                if (id.equals("-9999") && !request.all("lbEId").contains("-9999")) {
                    continue;
                }
                Map<String, Object> entry = entries.computeIfAbsent(id, k -> describe(v, valuesOf, k));
                entry.put("count", ((Integer) entry.get("count")) + 1);
                if (entry.containsKey("sale") && v.saleDay() == todayStart()) {
                    entry.put("sale", true);
                }
                if (entry.containsKey("nextSaleDate") && v.saleDate >= System.currentTimeMillis() - DAY_HALF
                        && ((Long) entry.get("nextSaleDate") == 0 || v.saleDate < (Long) entry.get("nextSaleDate"))) {
                    entry.put("nextSaleDate", v.saleDate);
                }
            }
        }
        List<Object> data = new ArrayList<>(entries.values());
        if (key.equals("rlad")) {
            data.sort(Comparator.comparing(entry -> Long.valueOf(String.valueOf(((Map<?, ?>) entry).get("id")))));
        }
        return data;
    }

    private static final long DAY_HALF = Marketplace.DAY / 2;

    private Map<String, Object> describe(Vehicle v, String key, String id) {
        Map<String, Object> entry = map("id", id, "name", name(v, key, id), "count", 0);
        switch (key) {
            case "md": case "mdalt": entry.put("mk", v.make.get("id")); break;
            case "trm": entry.put("md", v.model.get("id")); break;
            case "sp": entry.put("type", "4"); break;
            case "rlad": entry.put("id", Long.valueOf(id)); entry.put("name", Long.valueOf(id)); break;
            case "lbhsid": case "pao": case "paoid":
                entry.put("div", v.location.get("state"));
                entry.put("pat", v.location.get("type"));
                entry.put("sale", v.saleDay() == todayStart());
                entry.put("nextSaleDate", 0L);
                break;
            case "lbEId":
                boolean open = !"-9999".equals(id) && v.saleDay() == todayStart();
                entry.putAll(map("lbhsid", v.location.get("id"), "lbSSDate", v.saleDate, "isOpen", open, "join", open,
                        "paOrgId", v.location.get("id"), "laneDesc", v.location.get("abbreviation") + " lane " + v.s("lane")));
                break;
            default:
        }
        return entry;
    }

    static long todayStart() {
        return System.currentTimeMillis() / Marketplace.DAY * Marketplace.DAY;
    }

    /** Every value a criterion can take in the inventory, sold vehicles included. */
    List<Object> catalogue(String key) {
        Map<String, Map<String, Object>> entries = new LinkedHashMap<>();
        for (Vehicle v : market.vehicles.values()) {
            List<String> ids = key.equals("trm") ? List.of(text(v.trim, "id")) : values(v, key.equals("at") ? "vt" : key);
            for (String id : ids == null ? List.<String>of() : ids) {
                Map<String, Object> entry = describe(v, key.equals("at") ? "vt" : key, id);
                entry.remove("count");
                entry.remove("nextSaleDate");
                entries.putIfAbsent(id, entry);
            }
        }
        return new ArrayList<>(entries.values());
    }

    // ---- saved searches ----

    private Map<String, Object> savedSearch(Map<String, Object> saved) {
        Request criteria = new Request("GET", "", Map.of());
        for (Object condition : (List<?>) saved.get("conditions")) {
            Map<?, ?> c = (Map<?, ?>) condition;
            if (Boolean.TRUE.equals(c.get("range"))) {
                Map<?, ?> values = (Map<?, ?>) c.get("values");
                criteria.params.put(c.get("name") + ".l", List.of(String.valueOf(values.get("lower"))));
                criteria.params.put(c.get("name") + ".u", List.of(String.valueOf(values.get("upper"))));
            } else {
                criteria.params.put((String) c.get("name"), Marketplace.strings(c.get("values")));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>(saved);
        out.put("cnt", find(criteria, null).size());
        return out;
    }

    private Reply savedSearches(Request request, User user) {
        return ok(map("savedSearchList", each(user.savedSearches.values(), this::savedSearch)));
    }

    private Reply saveSearch(Request request, User user) {
        String name = request.get("n.ss");
        if (name == null || name.isBlank()) {
            return missing("n.ss (name)");
        }
        int id = (int) Math.max(0, Marketplace.amount(request.get("i.ss")));
        if (id > 0 && !user.savedSearches.containsKey(id)) {
            return fail(404, "Not found", "SAVED_SEARCH_NOT_FOUND", "No saved search " + id + ".");
        }
        for (Map<String, Object> saved : user.savedSearches.values()) {
            if (name.equalsIgnoreCase(String.valueOf(saved.get("ssnm"))) && ((Number) saved.get("ssid")).intValue() != id) {
                return fail(409, "Name in use", "SAVED_SEARCH_EXISTS", "A saved search is already named " + name + ".");
            }
        }
        Map<String, Map<String, Object>> conditions = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : request.params.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(".ss") || NOT_CRITERIA.contains(key) && !key.equals("txt") && !key.equals("zp") && !key.equals("d")) {
                continue;
            }
            if (key.endsWith(".l") || key.endsWith(".u")) {
                String base = key.substring(0, key.length() - 2);
                Map<String, Object> condition = conditions.computeIfAbsent(base, k -> map("range", true, "name", k, "values", map()));
                ((Map<String, Object>) condition.get("values")).put(key.endsWith(".l") ? "lower" : "upper", entry.getValue().get(0));
            } else {
                conditions.put(key, map("range", false, "name", key, "values", request.all(key)));
            }
        }
        if (id == 0) {
            id = market.nextId();
        }
        Map<String, Object> saved = map("ssid", id, "ssnm", name, "frequency", (int) Math.max(0, Marketplace.amount(request.get("f.ss"))),
                "conditions", new ArrayList<>(conditions.values()));
        user.savedSearches.put(id, saved);
        return ok(savedSearch(saved));
    }

    private Reply deleteSearch(Request request, User user) {
        String id = request.get("i.ss");
        if (id == null) {
            return missing("i.ss");
        }
        if (user.savedSearches.remove((int) Marketplace.amount(id)) == null) {
            return fail(404, "Not found", "SAVED_SEARCH_NOT_FOUND", "No saved search " + id + ".");
        }
        return ok(map("status", "SUCCESS"));
    }

    // ---- New Wave saved searches: the user's searches of the newer platform and one page of one ----

    private Reply newWaveSearches(Request request, User user) {
        Object searches = user.data.get("newWaveSearches");
        return ok(map("results", each(searches == null ? List.of() : (List<?>) searches,
                search -> map("plId", user.data.get("plId"), "savedSearchId", text((Map<String, Object>) search, "savedSearchId"),
                        "searchName", text((Map<String, Object>) search, "searchName"),
                        "frequency", ((Map<?, ?>) search).get("frequency"), "searchText", text((Map<String, Object>) search, "searchText")))));
    }

    /**
     * A saved search's text ("?q=words&<criterion>=<id>...") run from "from", "size" vehicles at a time; its ZIP
     * code ("zp") places the searcher, from whom each vehicle's distance is told; sort=proximity orders them by it (order asc or desc).
     */
    private Reply newWaveSearch(Request request, User user) {
        Request criteria = new Request("GET", "", Map.of());
        for (Map.Entry<String, List<String>> entry : request.params.entrySet()) {
            if (!Set.of("from", "size", "sort", "order", "country").contains(entry.getKey())) {
                criteria.params.put(entry.getKey().equals("q") ? "txt" : entry.getKey(), entry.getValue());
            }
        }
        List<Vehicle> found = find(criteria, null);
        double[] here = here(criteria);
        found.sort(order("proximity".equals(request.get("sort")) ? "d " + request.get("order") : "", here));
        int from = (int) Math.max(0, Marketplace.amount(request.get("from")));
        int size = request.get("size") == null ? 20 : (int) Math.max(0, Marketplace.amount(request.get("size")));
        List<Object> vehicles = new ArrayList<>();
        for (Vehicle v : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            Offer high = v.highBid();
            vehicles.add(map("origYear", v.data.get("year"), "origMake", v.make.get("name"), "origModel", v.model.get("name"),
                    "series", v.trim.get("name"), "originVehicleId", v.vid, "nwVehicleId", v.vid, "detailPath", v.vid + "_dt.png",
                    "winningBidAmount", high == null ? 0 : (long) high.amount, "startPrice", (long) v.d("startPrice"),
                    "buyNowPrice", v.sold() ? 0 : (long) v.d("buyPrice"), "vin", v.s("vin"), "origOdometer", v.data.get("odometer"),
                    "odometerUnitOfMeasure", "km".equals(v.uom()) ? "Kilometers" : "Miles", "origSellerOrganizationName", v.s("sellerName"),
                    "stateAbbreviation", v.location.get("state"), "origProcessingLocation", v.location.get("city"),
                    "lbLaneNumber", v.d("lane") > 0 ? v.s("lane") : null, "lotNumber", v.s("lot"), "runNumber", v.s("run"),
                    "gradeValue", v.s("grade"), "isLiveBlockSearchable", v.channels().contains("lb"),
                    "isRunBlockSearchable", v.channels().contains("rl"), "isMelteNorSearchable", v.online(),
                    "rl_isOpen", v.open() && v.channels().contains("rl"), "db_isOpen", v.open() && v.online(),
                    "vehicleStatus", v.sold() ? "Sold" : "Available", "distance", here == null ? null
                            : map("miles", String.valueOf(Math.round(distance(v, here))), "km", String.valueOf(Math.round(distance(v, here) * 1.609344)))));
        }
        return ok(map("totalVehicles", found.size(), "vehicles", vehicles));
    }

    private Reply geoLocation(Request request) {
        List<Object> out = new ArrayList<>();
        List<?> asked = request.json instanceof List ? (List<?>) request.json : List.of();
        for (Object item : asked) {
            Object vin = item instanceof Map ? ((Map<?, ?>) item).get("vin") : item;
            for (Vehicle v : market.vehicles.values()) {
                if (v.s("vin").equalsIgnoreCase(String.valueOf(vin))) {
                    out.add(map("vin", v.s("vin"), "latitude", String.valueOf(v.location.get("latitude")),
                            "longitude", String.valueOf(v.location.get("longitude")), "geoFenceName", v.location.get("name")));
                }
            }
        }
        return request.json == null ? missing("vehicles [{vin}]") : ok(out);
    }

    /** An auction location's page: address, contact, its sellers and its coming lane and online sales, from the inventory. */
    private Reply auctionLocation(Request request) {
        Map<String, Object> l = market.locations.get(request.get("id"));
        if (l == null) {
            return fail(404, "Location not found", "LOCATION_NOT_FOUND", "No auction location " + request.get("id") + ".");
        }
        Map<String, Object> lanes = new java.util.TreeMap<>();
        Set<String> sellers = new java.util.TreeSet<>();
        int online = 0;
        for (Vehicle v : market.vehicles.values()) {
            if (v.location == l && v.open()) {
                sellers.add(v.s("sellerName"));
                online += v.online() ? 1 : 0;
                if (!v.online()) {
                    lanes.putIfAbsent(v.saleDate + v.s("lane"), map("name", Purchases.date("EEE MM/dd", v.saleDate) + " lane " + v.s("lane")));
                }
            }
        }
        return ok(map("id", l.get("id"), "name", l.get("name"), "abbriviation", l.get("state"), "primaryPhoneNumber", l.get("phone"),
                "city", l.get("city"), "state", l.get("stateName"), "country", l.get("country"), "zipCode", l.get("zipCode"),
                "latitude", text(l, "latitude"), "longitude", text(l, "longitude"),
                "accounts", map("name", "Sellers", "items", List.of(map("name", String.join(", ", sellers)))),
                "onsiteServices", map("name", "On-site services", "items", List.of(map("name", "Inspections"), map("name", "Transport"))),
                "auctionSales", map("name", "Auction sales", "items", new ArrayList<>(lanes.values())),
                "onlineSale", map("name", "Online sales", "items", online == 0 ? List.of()
                        : List.of(map("name", "Dealer block (" + online + ")"))),
                "promotions", List.of(), "dealerAvenues", List.of(), "auctionContacts", List.of(map("title", "Dealer services",
                        "phoneNumber", l.get("phone"), "name", l.get("name") + " front desk", "email", "dealers@" + MarketplaceServer.HOST))));
    }

    /** Run-list criteria: location (id or abbreviation), date (yyyy-MM-dd or epoch ms) and lane become search ids. */
    private Reply runListCriteria(Request request) {
        Map<String, Object> location = null;
        for (Map<String, Object> l : market.locations.values()) {
            String asked = String.valueOf(request.get("location"));
            if (asked.equals(text(l, "id")) || asked.equalsIgnoreCase(text(l, "abbreviation"))) {
                location = l;
            }
        }
        if (location == null) {
            return ok(map("error", map("code", "LOCATION_NOT_FOUND")));
        }
        String date = request.get("date");
        Long day = date == null ? null : date.matches("\\d+") ? Long.parseLong(date) / Marketplace.DAY * Marketplace.DAY
                : java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
        String lane = request.get("lane");
        return ok(map("data", map("lbhsid", location.get("id"), "rlad", day,
                "lbEId", lane == null ? null : String.valueOf(number(location, "id").intValue() * 100 + (int) Marketplace.amount(lane)))));
    }
}
