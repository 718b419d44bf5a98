/*
 * Part of the marketplace API stand-in (see MarketplaceServer): the plain web pages that the app opens
 * in its web views, made from the data: a country's auction information, the purchases page, a
 * vehicle's history reports, an auction location's sale day, the legal documents, and the Simulcast
 * live sale, whose script joins the app's MarketplaceGateway bridge through Cordova's own cordova.js
 * (the npm package cordova-android's, which the build unpacks).
 */
package com.valnevex.stub.server;

import static com.valnevex.stub.server.Marketplace.text;

import com.valnevex.stub.server.Marketplace.User;
import com.valnevex.stub.server.Marketplace.Vehicle;
import com.valnevex.stub.server.MarketplaceServer.Reply;
import com.valnevex.stub.server.MarketplaceServer.Request;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Sites {
    /** The legal documents of the data, each market's (plId) own: kind, page, title and text. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> legalDocuments(Marketplace market) {
        return (List<Map<String, Object>>) market.data.get("legalDocuments");
    }

    private final Marketplace market;

    private Sites(Marketplace market) {
        this.market = market;
    }

    static void register(Marketplace market) {
        Sites sites = new Sites(market);
        market.on("us/app-search", request -> sites.auctions("US"));
        market.on("ca/app-search", request -> sites.auctions("CA"));
        market.on("ec/my-purchases", sites::purchases);
        market.on("reports/carfax/{id}", request -> sites.report(request, "Carfax"));
        market.on("reports/autocheck/{id}", request -> sites.report(request, "AutoCheck"));
        market.on("sales/{id}", sites::saleDay);
        market.on("legal/{id}", request -> legalDocuments(market).stream().filter(d -> d.get("page").equals(request.get("id")))
                .findFirst().map(d -> page(text(d, "title"), "<p>" + d.get("text") + "</p>")).orElseGet(() -> notFound(request)));
        market.on("simulcast/index.html", sites::simulcast);
        market.on("simulcast/cordova.js", request -> new Reply(200, "text/javascript", Files.readAllBytes(new File(System.getProperty(
                "marketplace.stub.cordovaJs", "target/cordova/package/templates/project/assets/www/cordova.js")).toPath())));
    }

    static Reply page(String title, String body) {
        return new Reply(200, "text/html;charset=UTF-8", ("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound(Request request) {
        Reply reply = page("Not found", "<p>No page at " + request.path + ".</p>");
        return new Reply(404, reply.type, reply.body);
    }

    private static String money(double amount) {
        return String.format("$%,.0f", amount);
    }

    /** Auction information: the country's auction locations, with their office and coming sale days. */
    private Reply auctions(String country) {
        StringBuilder body = new StringBuilder();
        for (Map<String, Object> l : market.locations.values()) {
            if (country.equals(l.get("country"))) {
                body.append("<h2>").append(l.get("name")).append("</h2><p>").append(l.get("city")).append(", ").append(l.get("state"))
                        .append(" ").append(l.get("zipCode")).append("<br>Phone ").append(l.get("phone")).append("</p><ul>");
                for (long day : saleDays(l)) {
                    body.append("<li>Sale ").append(Purchases.date("EEEE, MMM d", day)).append("</li>");
                }
                body.append("</ul>");
            }
        }
        return page("Auction information", body.toString());
    }

    /** The location's sale days from today on (of its lane and run-list vehicles). */
    private List<Long> saleDays(Map<String, Object> location) {
        java.util.TreeSet<Long> days = new java.util.TreeSet<>();
        for (Vehicle v : market.vehicles.values()) {
            if (v.location == location && !v.online() && v.saleDay() >= Search.todayStart()) {
                days.add(v.saleDay());
            }
        }
        return new ArrayList<>(days);
    }

    /** The purchases page: the signed-in dealer's purchases for the organization that the session is switched to, newest first. */
    private Reply purchases(Request request) {
        User user = market.user(request);
        if (user == null) {
            return page("My purchases", "<p>Sign in to see your purchases.</p>");
        }
        String org = user.sessionOrgId != null ? user.sessionOrgId : user.defaultOrgId;
        List<Vehicle> bought = new ArrayList<>();
        for (Vehicle v : market.vehicles.values()) {
            if (Purchases.boughtBy(v, user) && Purchases.ofOrg(v, user, org)) {
                bought.add(v);
            }
        }
        bought.sort((a, b) -> Long.compare(b.purchaseTime, a.purchaseTime));
        StringBuilder body = new StringBuilder("<p>" + market.organizations.get(org).get("name") + "</p><ul>");
        for (Vehicle v : bought) {
            body.append("<li>").append(v.title()).append(", VIN ").append(v.s("vin")).append(", ").append(money(v.soldPrice))
                    .append(" on ").append(Purchases.date("MM/dd/yyyy", v.purchaseTime)).append(Purchases.paid(v) ? ", paid" : ", unpaid")
                    .append(" <a href=\"/transaction/saleContract.pdf?vid=").append(v.vid).append("\">Sale contract</a></li>");
        }
        return page("My purchases", body.append("</ul>").toString());
    }

    /** A vehicle history report of the VIN: the vehicle, its title state, owners and odometer readings. */
    private Reply report(Request request, String name) {
        Vehicle v = null;
        for (Vehicle candidate : market.vehicles.values()) {
            if (candidate.s("vin").equalsIgnoreCase(request.get("id"))) {
                v = candidate;
            }
        }
        if (v == null) {
            return notFound(request);
        }
        long year = Marketplace.DAY * 365;
        return page(name + " vehicle history report", "<p>" + v.title() + "<br>VIN " + v.s("vin") + "</p><ul><li>Title state: "
                + v.location.get("state") + "</li><li>" + (((List<?>) v.data.get("damages")).isEmpty() ? "No damage reported"
                : "Damage reported: " + money(Pages.damageTotal(v))) + "</li><li>Odometer " + (long) (v.d("odometer") * 0.7) + " " + v.uom()
                + " on " + Purchases.date("MM/dd/yyyy", v.saleDate - year) + "</li><li>Odometer " + (long) v.d("odometer") + " " + v.uom()
                + " on " + Purchases.date("MM/dd/yyyy", v.saleDate - 3 * Marketplace.DAY) + "</li></ul>");
    }

    /** An auction location's sale day (microsites/{abbreviation}/sales/{yyyy-MM-dd}): its lanes and their vehicles by run. */
    private Reply saleDay(Request request) {
        String[] path = request.path.replaceAll("/+$", "").split("/");
        Map<String, Object> location = null;
        for (Map<String, Object> l : market.locations.values()) {
            if (path.length > 2 && String.valueOf(l.get("abbreviation")).equalsIgnoreCase(path[path.length - 3])) {
                location = l;
            }
        }
        Map<String, List<Vehicle>> lanes = new TreeMap<>();
        for (Vehicle v : market.vehicles.values()) {
            if (v.location == location && !v.online() && Purchases.date("yyyy-MM-dd", v.saleDate).equals(request.get("id"))) {
                lanes.computeIfAbsent("Lane " + v.s("lane"), lane -> new ArrayList<>()).add(v);
            }
        }
        if (location == null || lanes.isEmpty()) {
            return notFound(request);
        }
        return page(location.get("name") + " sale, " + Purchases.date("EEEE, MMM d", lanes.values().iterator().next().get(0).saleDate), runs(lanes));
    }

    /** Lanes with their vehicles by run number: run, vehicle, seller and the price to beat. */
    private static String runs(Map<String, List<Vehicle>> lanes) {
        StringBuilder body = new StringBuilder();
        lanes.forEach((lane, vehicles) -> {
            vehicles.sort((a, b) -> Double.compare(a.d("run"), b.d("run")));
            body.append("<h2>").append(lane).append("</h2><ol>");
            for (Vehicle v : vehicles) {
                body.append("<li>Run ").append(v.s("run")).append(": ").append(v.title()).append(", ").append(v.s("sellerName")).append(", ")
                        .append(v.sold() ? "sold " + money(v.soldPrice) : money(v.price())).append("</li>");
            }
            body.append("</ol>");
        });
        return body.toString();
    }

    /**
     * The Simulcast live sale: today's live lanes, one section each (its id the lane's event id). Its
     * script asks the app for its configs, joins the lane that they name, or that the app's joinEvent
     * or scanEvent names, setting the header and the back button, and tells the app it is ready.
     */
    private Reply simulcast(Request request) {
        Map<String, List<Vehicle>> lanes = new TreeMap<>();
        Map<String, String> names = new TreeMap<>();
        for (Vehicle v : market.vehicles.values()) {
            if (v.channels().contains("lb") && v.saleDay() == Search.todayStart()) {
                lanes.computeIfAbsent(v.eventId(), id -> new ArrayList<>()).add(v);
                names.put(v.eventId(), v.location.get("name") + " lane " + v.s("lane"));
            }
        }
        StringBuilder body = new StringBuilder("<ul id=\"lanes\">");
        names.forEach((id, name) -> body.append("<li><a href=\"#\" onclick=\"join('").append(id).append("')\">").append(name)
                .append("</a></li>"));
        body.append("</ul><p id=\"bidding\"></p>");
        lanes.forEach((id, vehicles) -> body.append("<section id=\"").append(id).append("\" hidden>")
                .append(runs(Map.of(names.get(id), vehicles))).append("</section>"));
        return page("Simulcast", "<script src=\"cordova.js\"></script>" + body + "<script>\n"
                + "function gateway(action, args, done) { cordova.exec(done || function () {}, function () {}, 'MarketplaceGateway', action, args); }\n"
                + "var lane = null;\n"
                + "function join(id) {\n"
                + "  var section = document.getElementById(id);\n"
                + "  if (!section) return;\n"
                + "  if (lane) lane.hidden = true;\n"
                + "  lane = section; lane.hidden = false; document.getElementById('lanes').hidden = true;\n"
                + "  gateway('setHeaderTitle', [lane.querySelector('h2').textContent, 'Simulcast']);\n"
                + "  gateway('setHeaderOption', ['Bidding', 'false']);\n"
                + "  gateway('setBackButtonAvailable', [true]);\n"
                + "}\n"
                + "function leave() {\n"
                + "  if (lane) lane.hidden = true;\n"
                + "  lane = null; document.getElementById('lanes').hidden = false;\n"
                + "  gateway('setHeaderTitle', ['Simulcast', 'null']);\n"
                + "  gateway('setBackButtonAvailable', [false]);\n"
                + "}\n"
                + "window.MarketplaceGateway = {\n"
                + "  joinEvent: join,\n"
                + "  scanEvent: function (location, laneNumber) { join(String(location * 100 + Number(laneNumber))); },\n"
                + "  backButtonEvent: leave,\n"
                + "  headerOptionEvent: function (option, on) { document.getElementById('bidding').textContent = option + (on ? ' on' : ' off'); },\n"
                + "  onLocaleChangedEvent: function (locale) { document.documentElement.lang = locale; }\n"
                + "};\n"
                + "document.addEventListener('deviceready', function () {\n"
                + "  gateway('getConfigs', [], function (configs) { if (configs.laneId) join(configs.laneId); gateway('appReady', []); });\n"
                + "});\n"
                + "</script>");
    }
}
