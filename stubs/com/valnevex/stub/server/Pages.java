/*
 * Part of the marketplace API stand-in (see MarketplaceServer): a vehicle's details and its pages
 * (condition, reports, announcements, equipment, damages, promotions, ...), all made from the
 * inventory entry, and the pictures (plain placeholders drawn here), barcodes and PDFs.
 */
package com.valnevex.stub.server;

import static com.valnevex.stub.server.Marketplace.map;
import static com.valnevex.stub.server.Marketplace.noVehicle;
import static com.valnevex.stub.server.Marketplace.ok;

import com.valnevex.stub.server.Marketplace.User;
import com.valnevex.stub.server.Marketplace.Vehicle;
import com.valnevex.stub.server.MarketplaceServer.Reply;
import com.valnevex.stub.server.MarketplaceServer.Request;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

final class Pages {
    private final Marketplace market;

    private Pages(Marketplace market) {
        this.market = market;
    }

    static void register(Marketplace market) {
        Pages pages = new Pages(market);
        market.on("vehicleDetails.json", request -> pages.page(request, pages::details));
        market.on("conditionDetail.json", request -> pages.page(request, Pages::condition));
        market.on("vdpProviders.json", request -> pages.page(request, (v, user) -> providers(v)));
        market.on("announcements.json", request -> pages.page(request, (v, user) -> announcements(v)));
        market.on("centralizedAnnouncements.json", request -> pages.page(request, (v, user) -> map("centralizedAnnouncements",
                List.of(map("type", "SELLER", "sectionNumber", 1, "sectionText", announcement(v))))));
        market.on("chromeData.json", request -> pages.page(request, (v, user) -> chromeData(v)));
        market.on("damages.json", request -> pages.page(request, (v, user) -> damages(v)));
        market.on("valteTro.json", request -> pages.page(request, (v, user) -> map("vid", Long.valueOf(v.vid),
                "AUTOCHECK", report(v, "AutoCheck"), "CARFAX", report(v, "Carfax"))));
        market.on("promotions.json", request -> pages.page(request, (v, user) -> map("vid", Long.valueOf(v.vid),
                "promotions", v.d("grade") >= 4 ? List.of("Assured vehicle") : List.of(), "specials", List.of(), "CertificationCode", "")));
        market.on("statements.json", request -> pages.page(request, (v, user) -> map("vid", Long.valueOf(v.vid),
                "statements", List.of(map("desc", "Sold by " + v.s("sellerName") + " as is."), map("desc", "Odometer reads " + (long) v.d("odometer") + " " + v.uom() + ".")))));
        market.on("additionalVehicleInfo.json", request -> pages.page(request, (v, user) -> map("vid", Long.valueOf(v.vid),
                "sellerInvoiceUrl", "https://" + MarketplaceServer.HOST + "/sellerInvoice.pdf?vid=" + v.vid, "sellerInvoiceTitle", "Seller invoice " + v.s("lot"),
                "additionalVehicleInfo", List.of(announcement(v), "Sold by " + v.s("sellerName")))));
        market.on("sellerInvoice.pdf", request -> pages.page(request, null));
        market.on("carfax/auth.html", pages::carfaxSignIn);
        market.onUser("carfax/logout.html", (request, user) -> html("Carfax", "<script>function carfaxSignedOut(status) {"
                + " document.body.innerHTML = status; } Android.removeCarfaxToken('carfaxSignedOut');</script>"));
        market.on("mvdaData.json", request -> pages.page(request, (v, user) -> map("mvdaDataApi",
                "https://" + MarketplaceServer.HOST + "/auctionengine/mvdaDisclosures.json?vid=" + v.vid)));
        market.on("mvdaDisclosures.json", request -> pages.page(request, (v, user) -> map("mvdaPDFUrl",
                "https://" + MarketplaceServer.HOST + "/sellerInvoice.pdf?vid=" + v.vid, "mvdaSources", List.of(map("sourceName", v.s("sellerName"),
                        "disclosures", List.of(map("disclosureDesc", ((List<?>) v.data.get("damages")).isEmpty() ? "No damage disclosed"
                                : "Damage disclosed: $" + damageTotal(v))))))));
        Amg.register(market);
    }

    /** The vehicle's page as JSON, or with no page its seller invoice as a PDF. */
    private Reply page(Request request, BiFunction<Vehicle, User, Map<String, Object>> page) {
        Vehicle v = market.vehicle(request);
        return v == null ? noVehicle(request) : page != null ? ok(page.apply(v, market.user(request)))
                : pdf(List.of("Seller invoice " + v.s("lot"), v.title() + "  VIN " + v.s("vin"), "Seller: " + v.s("sellerName")));
    }

    private static Reply html(String title, String body) {
        return new Reply(200, "text/html;charset=UTF-8", ("<html><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The Carfax sign-in page of a vehicle history link (a stand-in for Carfax's own sign-in): its
     * script asks the app's bridge for the VIN, the SSO token and any Carfax token, and without one
     * posts the first two; the posted page hands the app a new Carfax token and goes to the report.
     */
    private Reply carfaxSignIn(Request request) {
        if (!"POST".equals(request.method)) {
            return market.user(request) == null ? Marketplace.signInAgain() : html("Carfax", "<form method=\"post\"><input type=\"hidden\" name=\"vin\">"
                    + "<input type=\"hidden\" name=\"sso\"></form><script>function carfaxRequestInfos(vin, sso, token, issued) {"
                    + " if (token) { location.href = '/reports/carfax/' + vin; return; } var form = document.forms[0];"
                    + " form.vin.value = vin; form.sso.value = sso; form.submit(); } Android.getCarfaxRequestInfos('carfaxRequestInfos');</script>");
        }
        User user = request.get("sso") == null ? null : market.sessions.get(request.get("sso"));
        String vin = String.valueOf(request.get("vin")).replaceAll("[^A-Za-z0-9]", "");
        return user == null ? html("Carfax", "<p>Sign in to the marketplace first.</p>") : html("Carfax", "<script>Android.persistCarfaxToken('"
                + market.issue(user, "carfax") + "'); location.href = '/reports/carfax/" + vin + "';</script>");
    }

    static long damageTotal(Vehicle v) {
        long total = 0;
        for (Object damage : (List<?>) v.data.get("damages")) {
            total += ((Number) ((List<?>) damage).get(2)).longValue();
        }
        return total;
    }

    private Map<String, Object> details(Vehicle v, User user) {
        List<Object> pictures = new ArrayList<>();
        for (String view : new String[] {"front", "side", "rear", "interior"}) {
            String base = "https://" + MarketplaceServer.HOST + "/images/" + v.vid + "-" + view;
            pictures.add(map("filePath", base + ".png", "thumbNailPath", base + "-thumb.png", "midSizedPath", base + "-mid.png",
                    "imageCaption", view, "primaryPicture", view.equals("front")));
        }
        Map<String, Object> channels = map("purchaseInfo", new Auctions(market).auction(v, user));
        Map<String, Object> autoBid = map("autoBidAmount", 0, "autoBidAllowed", v.open(), "autoBidRemoved", false);
        if (user != null && v.autoBids.containsKey(user)) {
            autoBid.put("autoBidAmount", (long) v.autoBids.get(user).amount);
        }
        if (v.channels().contains("lb")) {
            Map<String, Object> live = map("auctionDate", v.saleDate, "runNumber", v.s("run"), "serviceTypes", services(v),
                    "hasPromotion", false, "promotions", List.of(), "laneNumber", v.s("lane"),
                    "eventGroupName", v.location.get("name") + " lane " + v.s("lane"), "consignorGroup", v.s("sellerName"),
                    "nationalEvent", false, "liveBlockUrl", List.of(map("orgId", v.location.get("id"), "orgName", v.location.get("name"),
                            "url", "https://" + MarketplaceServer.HOST + "/liveblock/" + v.eventId())),
                    "conditionTypeId", 1, "conditionTypeName", "Used", "joinAllowed", v.saleDay() == Search.todayStart() && v.open(),
                    "isVCEnabled", Boolean.TRUE.equals(v.location.get("virtualSale")), "liveBlockEventId", Long.valueOf(v.eventId()));
            live.putAll(autoBid);
            channels.put("liveBlockInfo", live);
        }
        if (v.channels().contains("rl")) {
            channels.put("runListInfo", map("auctionDate", v.saleDate, "runNumber", v.s("run"), "laneNumber", v.s("lane"), "serviceTypes", services(v),
                    "lotNumber", v.s("lot"), "eventGroupName", v.location.get("name"), "conditionTypeId", 1, "conditionTypeName", "Used"));
        }
        return map("vid", Long.valueOf(v.vid), "vin", v.s("vin"), "title", v.title(), "year", v.s("year"), "make", v.make.get("name"),
                "model", v.model.get("name"), "series", v.trim.get("name"), "assetType", 1, "auctionChannel", v.online() ? 2 : 1,
                "bodyStyleName", v.s("body"), "damageCount", ((List<?>) v.data.get("damages")).size(), "damageTotalEstimate", damageTotal(v),
                "doors", v.data.get("doors"), "drivetrain", v.s("drivetrain"), "engine", v.s("engine"), "transmission", v.s("transmission"),
                "exteriorColorDesc", v.s("color"), "interiorColorDesc", v.s("interior"), "fuelType", v.s("fuel"),
                "inWatchlist", user != null && user.watchList.contains(v.vid), "isOpen", v.open(), "isOpenDB", v.online() && v.open(),
                "isOpenRLLB", !v.online() && v.open(), "location", v.location.get("city") + ", " + v.location.get("state"),
                "mileage", (long) v.d("odometer"), "unitOfMeasurement", "km".equals(v.uom()) ? 2 : 1, "odometerConditionId", "1",
                "orgId", v.s("sellerOrgId"), "sellerOrgName", v.s("sellerName"), "processLocation", v.location.get("name"),
                "processLocationLogo", "https://" + MarketplaceServer.HOST + "/images/location-" + v.location.get("id") + ".png",
                "status", v.sold() ? 3 : v.open() ? 1 : 2, "titleState", v.location.get("state"),
                "vehicleCountryId", "CA".equals(v.location.get("country")) ? "2" : "1",
                "userNote", user == null ? "" : user.notes.getOrDefault(v.vid, ""), "isOpenRecall", "N", "openRecallCodes", "",
                "stockNumber", v.s("lot"), "inventoryType", "Used", "isInTransit", false, "hideCR", false, "warrantyStartDate", 0,
                "msrp", "", "isMarketPlaceVehicle", true, "pictures", pictures, "solsaNexInfo", channels,
                "pelsaTo", List.of(map("accessoryCode", "TOW", "package", "Trailer package", "description", "Class IV hitch")),
                // Highlights name the condition fields that the app marks out.
                "highlights", ((List<?>) v.data.get("damages")).isEmpty() ? List.of() : List.of("paintWork"));
    }

    /** The services that the vehicle's sale offers (types as in Auctions.services): transport from the location, inspection. */
    private static List<Object> services(Vehicle v) {
        return List.of(map("id", 2, "name", "Transportation", "status", 0, "services", List.of(map("id", 3,
                        "name", "Transport from " + v.location.get("name"), "enabled", true))),
                map("id", 1, "name", "Post-sale inspection", "status", 0, "services", List.of(map("id", 11, "name", "Post-sale inspection", "enabled", true))));
    }

    private static Map<String, Object> condition(Vehicle v, User user) {
        boolean damaged = !((List<?>) v.data.get("damages")).isEmpty();
        return map("vid", Long.valueOf(v.vid), "inspectionCompany", "AutoGrade Inspections", "inspectionDate", v.saleDate - 3 * Marketplace.DAY,
                "frameDamage", "No", "smokedIn", "No", "testDriven", "Yes", "inspectionComments", damaged ? "Cosmetic damage noted." : "Clean.",
                "paintWork", damaged ? "Yes" : "No", "paintWorkDescription", damaged ? "Touch-up needed" : "", "gradeLabel", "Grade",
                "grade", v.s("grade"), "notRunnable", false, "isDriveable", true, "gradeUrl", "", "isSelfInspected", false,
                "isLemonLaw", false, "keys", List.of(map("key", "Smart key", "value", v.d("grade") >= 3.5 ? "2" : "1")),
                "manuals", List.of(map("key", "Owner's manual", "value", "Yes")), "odors", List.of(map("key", "Odor", "value", "None")),
                "highlights", damaged ? List.of("paintWork", "inspectionDate") : List.of("inspectionDate"));
    }

    private static Map<String, Object> providers(Vehicle v) {
        String base = "https://" + MarketplaceServer.HOST + "/reports/";
        // A linked Carfax report is the auction engine's link, which the app opens in its Carfax web view.
        String carfax = Boolean.TRUE.equals(v.data.get("carfaxLinked")) ? "https://" + MarketplaceServer.HOST
                + "/auctionengine/auction-engine-web-api/vdp/carfax.json?vin=" + v.s("vin") : base + "carfax/" + v.s("vin");
        return map("vid", Long.valueOf(v.vid), "AutocheckUrl", base + "autocheck/" + v.s("vin"), "AutocheckImagePath", "https://" + MarketplaceServer.HOST + "/images/autocheck.png",
                "CarfaxUrl", carfax, "CarfaxImagePath", "https://" + MarketplaceServer.HOST + "/images/carfax.png", "CarproofUrl", "", "CarproofImagePath", "",
                "InstaVinUrl", "", "InstaVinImagePath", "", "MvgUrl", "", "CybeRixUrl", "", "CybeRixImagePathMobile", "");
    }

    private static String announcement(Vehicle v) {
        Object note = v.data.get("note");
        return note != null ? String.valueOf(note) : ((List<?>) v.data.get("damages")).isEmpty() ? "No seller announcements" : "Sold with noted damage";
    }

    private static Map<String, Object> announcements(Vehicle v) {
        return map("vid", Long.valueOf(v.vid), "SELLER", List.of(map("messageType", "SELLER", "description", announcement(v))),
                "AUTOCHECK", List.of(), "VALNEVEX", List.of(map("messageType", "VALNEVEX", "description", "Sold at " + v.location.get("name"))),
                "CARFAX", List.of(), "UNKNOWN", List.of(), "LEMON", map("lemonLaw", 0, "docLocation", ""),
                "UnitOfMeasurement", map("messageType", "UOM", "description", "Odometer in " + ("km".equals(v.uom()) ? "kilometers" : "miles")),
                "titleAbsent", false);
    }

    private static Map<String, Object> chromeData(Vehicle v) {
        return map("vin", v.s("vin"), "ymms", v.title(), "isBeta", false, "chromeData", List.of(map("chromeCategoryId", 1,
                "chromeCategoryName", "Mechanical", "disclaimer", "", "showSubcategories", true, "displayOrder", 1,
                "chromeSubCategories", List.of(map("id", 1, "name", "Powertrain", "displayOrder", 1, "detail",
                        List.of(map("attribute", "Engine", "value", v.s("engine")), map("attribute", "Transmission", "value", v.s("transmission")),
                                map("attribute", "Drivetrain", "value", v.s("drivetrain"))))))));
    }

    private static Map<String, Object> damages(Vehicle v) {
        List<Object> regions = new ArrayList<>();
        for (Object damage : (List<?>) v.data.get("damages")) {
            List<?> d = (List<?>) damage;
            regions.add(map("name", d.get(0), "subtotal", d.get(2), "damages", List.of(map("regionDesc", d.get(0), "type", d.get(1),
                    "desc", d.get(1) + " on " + String.valueOf(d.get(0)).toLowerCase(), "estimate", d.get(2), "hours", 1.5, "status", "Open"))));
        }
        return map("vid", Long.valueOf(v.vid), "regions", regions, "repairedDamageRegions", List.of(), "total", damageTotal(v), "repairedDamageTotal", 0);
    }

    private static Map<String, Object> report(Vehicle v, String name) {
        return map("reportName", name, "hasAnyDiscrepancy", false, "hasAnyException", false, "exceptionRecords",
                List.of(map("recordDate", v.saleDate - 365 * Marketplace.DAY, "hasException", false, "hasDiscrepancy", false,
                        "odometer", (long) (v.d("odometer") * 0.7), "odometerUnit", v.uom(), "odometerMessage", "",
                        "description", "Odometer reading", "location", v.location.get("state"))));
    }

    /** A plain placeholder picture: one solid colour per name, with the name on it. */
    static Reply image(String name) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.75f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.BLACK);
        g.drawString(name.replace(".png", ""), 12, 124);
        g.dispose();
        return png(image);
    }

    /** A barcode picture of the code (Code-39-like bars drawn from each character's bits). */
    static Reply barcode(String code) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(24 + code.length() * 18, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), 80);
        g.setColor(Color.BLACK);
        int x = 12;
        for (char c : code.toCharArray()) {
            for (int bit = 0; bit < 8; bit++) {
                int width = ((c >> bit) & 1) == 1 ? 2 : 1;
                if (bit % 2 == 0) {
                    g.fillRect(x, 8, width, 64);
                }
                x += width;
            }
            x += 18 - 12;
        }
        g.dispose();
        return png(image);
    }

    private static Reply png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** A one-page PDF of text lines. */
    static Reply pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Reply(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
