/*
 * Part of the marketplace API stand-in (see MarketplaceServer): the endpoint table, and the
 * sign-in, account, settings, banner, push and token services.
 */
package com.valnevex.stub.server;

import static com.valnevex.stub.server.Marketplace.each;
import static com.valnevex.stub.server.Marketplace.fail;
import static com.valnevex.stub.server.Marketplace.first;
import static com.valnevex.stub.server.Marketplace.map;
import static com.valnevex.stub.server.Marketplace.missing;
import static com.valnevex.stub.server.Marketplace.ok;
import static com.valnevex.stub.server.Marketplace.signInAgain;
import static com.valnevex.stub.server.Marketplace.text;

import com.valnevex.stub.server.Marketplace.User;
import com.valnevex.stub.server.MarketplaceServer.Reply;
import com.valnevex.stub.server.MarketplaceServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Routes {
    private final Marketplace market;

    private Routes(Marketplace market) {
        this.market = market;
    }

    static void register(Marketplace market) {
        Routes routes = new Routes(market);
        market.on("ssotokenservice", routes::signIn);
        market.on("karGlobal/v1/token", routes::exchangeOktaToken);
        market.on("oidc/status", request -> market.user(request) == null ? signInAgain() : ok(map("status", map(
                "inMigration", Boolean.TRUE.equals(market.user(request).data.get("inOktaMigration")), "linked", false))));
        market.onUser("oktaMigration.html", routes::oktaMigration);
        market.on("userinfocontext.json", routes::userContext);
        market.on("nwuserinfocontext.json", routes::userContext);
        market.on("api/iam/login/token", routes::newWaveToken);
        // The login-context script names no token here: the app then goes on with an empty one,
        // and the token service above identifies the dealer by the SSO cookie alone.
        market.on("login-context-web-api/nwjwt.js", request -> market.user(request) == null ? signInAgain()
                : new Reply(200, "text/javascript", "var loginContext = {};".getBytes(StandardCharsets.UTF_8)));
        market.onUser("setDefaultOrg.json", routes::setDefaultOrg);
        market.on("getLegalDocuments.json", routes::legalDocuments);
        market.on("acceptTermsAndCondition.json", routes::acceptTerms);
        market.on("getHintForUsername", routes::usernameHint);
        market.on("retrieveUsername", routes::retrieveUsername);
        market.on("getHintForPassword", routes::passwordHint);
        market.on("selfpwReset", routes::resetPassword);
        market.on("configs", routes::configs);
        market.on("loggerAPI/rest/services/checkAppVersion", routes::checkAppVersion);
        for (String page : new String[] {"en", "en_ca", "fr"}) {
            market.on("help/" + page + ".html", request -> new Reply(200, "text/html;charset=UTF-8",
                    html("Help", "Search, bid, buy and pay for vehicles. Call your auction for help.").getBytes(StandardCharsets.UTF_8)));
        }
        market.on("onboarding", routes::onboarding);
        market.on("log/applicationEvent.json", routes::analytics);
        market.on("banners", routes::banners);
        market.on("promotions/{id}", routes::promotion);
        market.onUser("userPreferenceList.json", routes::preferences);
        market.onUser("userPreference.json", routes::savePreference);
        market.onUser("getPermissions.json", routes::permissions);
        market.on("timestamp", request -> ok(map("data", map("timestamp", System.currentTimeMillis() / 1000))));
        market.on("auth", routes::exchangeJwt);
        market.on("token", routes::token);
        market.on("authorize", routes::authorize);
        market.on("oidc-landing.html", routes::clearSignOn);
        market.on("subscription", routes::subscriptions);
        market.on("device", routes::device);
        market.on("contactid", request -> market.user(request) == null ? Reply.json(400, map("message", "Unauthorized"))
                : ok(map("contactId", "003" + market.user(request).id)));
        Search.register(market);
        Auctions.register(market);
        Purchases.register(market);
        Pages.register(market);
        Sites.register(market);
    }

    private static String html(String title, String body) {
        return "<html><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
    }

    /** The SSO session cookie of a token, which the web views send back to the server's pages. */
    private static String ssoCookie(String token) {
        return "AtcServerLogin=" + token + "; Domain=" + MarketplaceServer.HOST + "; Path=/; Secure; HttpOnly";
    }

    private Reply session(User user, String token) {
        user.sessionOrgId = null;
        Reply reply = ok(map("userid", user.id, "token", token, "expires_in", 3600));
        reply.headers.put("Set-Cookie", ssoCookie(token));
        return reply;
    }

    private Reply signIn(Request request) {
        String username = first(request, "username", "un");
        String password = request.get("password");
        if (username == null) {
            return missing("username");
        }
        if (password == null || password.isEmpty()) {
            return missing("password");
        }
        User user = market.users.get(username.toLowerCase());
        if (user == null) {
            return fail(401, "Sign in failed", "AUTH_USR_UNKNOWN", "The username or password is not correct.");
        }
        if (user.failures >= 5) {
            return fail(401, "Account locked", "AUTH_MAX_FAILURES", "Too many failed attempts. Reset your password.");
        }
        if (!user.password.equals(password)) {
            user.failures++;
            return fail(401, "Sign in failed", "AUTH_PWD_INVALID", "The username or password is not correct.");
        }
        user.failures = 0;
        return session(user, market.issue(user, "sso"));
    }

    /** Okta ID sign-in: trades an access token of the Okta stand-in (or of this server) for an SSO token. */
    private Reply exchangeOktaToken(Request request) {
        String bearer = request.header("Authorization");
        if (bearer == null) {
            return fail(401, "Sign in failed", "AUTH_TOKEN_MISSING", "An Okta access token is required.");
        }
        User user = market.user(request);
        if (user == null) {
            return fail(401, "Sign in failed", "AUTH_TOKEN_INVALID", "The Okta access token is not valid.");
        }
        return session(user, market.issue(user, "sso"));
    }

    Map<String, Object> userInfo(User user) {
        Map<String, Object> defaultOrg = market.organizations.get(user.defaultOrgId);
        return map("userId", user.id, "loginName", user.login, "firstName", user.data.get("firstName"),
                "lastName", user.data.get("lastName"), "email", user.data.get("email"),
                "timezone", user.data.get("timezone"), "isInternalUser", false, "isAcceptedTermAndCondition", !Boolean.FALSE.equals(user.data.get("acceptedTou")),
                "plId", user.data.get("plId"), "conversationId", user.conversationId, "roles", user.data.get("roles"),
                "viewOnlyAccessGroups", List.of(), "buyAccessGroups", List.of(1),
                "defaultOrg", map("id", user.defaultOrgId, "name", defaultOrg.get("name")),
                "Organizations", each(market.orgsOf(user), org -> map("id", org.get("id"), "name", org.get("name"),
                        "sellerRatingEnabled", false, "processingAuction", false, "paymentMethods", org.get("paymentMethods"),
                        "restrictionGroups", List.of(),
                        "accessGroups", List.of(map("accessGroupId", "1", "roles", user.data.get("roles"))))));
    }

    private Reply userContext(Request request) {
        User user = market.user(request);
        return user == null ? signInAgain() : ok(userInfo(user));
    }

    private Reply newWaveToken(Request request) {
        User user = market.sessions.get(request.get("ssotoken"));
        if (user == null) {
            user = market.user(request);
        }
        return user == null ? signInAgain() : ok(map("userId", user.id, "accessToken", market.issue(user, "nw")));
    }

    private Reply setDefaultOrg(Request request, User user) {
        String org = first(request, "orgId", "orgid");
        if (org == null) {
            return missing("orgId");
        }
        if (!user.orgIds().contains(org)) {
            return fail(403, "Not allowed", "ORG_NOT_ALLOWED", "You do not belong to organization " + org + ".");
        }
        user.defaultOrgId = org;
        return ok(map("status", "SUCCESS", "defaultOrg", map("id", org, "name", market.organizations.get(org).get("name"))));
    }

    /**
     * The addresses of the market's (plId's) legal documents in the data, by kind (the app reads
     * its "HTML" fields as the pages to load), served by Sites.
     */
    private Reply legalDocuments(Request request) {
        Map<String, Object> documents = new LinkedHashMap<>();
        for (Map<String, Object> document : Sites.legalDocuments(market)) {
            if (text(document, "plId").equals(request.get("plId"))) {
                documents.put(text(document, "kind"), map("agrementId", document.get("agrementId"),
                        "HTML", "https://" + MarketplaceServer.HOST + "/legal/" + document.get("page")));
            }
        }
        return ok(documents);
    }

    /** The dealer accepts the terms of use shown by getLegalDocuments.json. */
    private Reply acceptTerms(Request request) {
        User user = market.user(request);
        if (user == null) {
            return signInAgain();
        }
        user.data.put("acceptedTou", true);
        return ok(map("status", "SUCCESS"));
    }

    private User findUser(String query) {
        for (User user : market.users.values()) {
            if (query != null && (query.equalsIgnoreCase(user.login) || query.equalsIgnoreCase(text(user.data, "email")))) {
                return user;
            }
        }
        return null;
    }

    private Reply usernameHint(Request request) {
        User user = findUser(request.get("query"));
        return ok(user == null ? map("status", "FAIL", "error", String.valueOf(request.get("query")).contains("@") ? "EMAIL_NOT_FOUND" : "AAID_NOT_FOUND")
                : map("status", "SUCCESS", "personalHint", user.data.get("hintQuestion")));
    }

    private Reply retrieveUsername(Request request) {
        User user = findUser(request.get("query"));
        if (user == null || !text(user.data, "hintAnswer").equalsIgnoreCase(String.valueOf(request.get("answer")).trim())) {
            return ok(map("status", "FAIL", "error", "INVALID_ANSWER"));
        }
        return ok(map("status", "SUCCESS", "username", user.login));
    }

    private Reply passwordHint(Request request) {
        User user = findUser(request.get("un"));
        return ok(user == null ? map("status", "FAIL", "error", "USERNAME_NOT_FOUND")
                : map("status", "SUCCESS", "personalHint", user.data.get("passwordHint")));
    }

    private Reply resetPassword(Request request) {
        User user = findUser(request.get("un"));
        if (user == null || !text(user.data, "hintAnswer").equalsIgnoreCase(String.valueOf(request.get("answer")).trim())) {
            return ok(map("status", "FAIL", "error", "INVALID_ANSWER"));
        }
        user.failures = 0;
        market.outbox.add(map("type", "passwordReset", "to", user.data.get("email")));
        return ok(map("status", "SUCCESS"));
    }

    private Reply configs(Request request) {
        // Relative: the app puts config_env's HelpDomainUrl in front.
        return ok(map("configs", map("payonline", true, "payonline_async", true, "payonline_timeout", 180,
                "payonline_check_interval", 5, "help_page", map("en", "/en.html", "en_ca", "/en_ca.html", "fr", "/fr.html"))));
    }

    /** The app's event log upload: {deviceInfo, applicationEvents: [...]}, sent with its applicationKey. */
    private Reply analytics(Request request) {
        Object events = request.json instanceof Map ? ((Map<?, ?>) request.json).get("applicationEvents") : null;
        if (request.header("applicationKey") == null) {
            return fail(401, "Unauthorized", "APPLICATION_KEY_MISSING", "An applicationKey header is required.");
        }
        if (!(events instanceof List)) {
            return missing("applicationEvents");
        }
        market.analyticsEvents.addAll((List<?>) events);
        return ok(map("status", "SUCCESS", "received", ((List<?>) events).size()));
    }

    /** The version service: a version below the application's current one may update, below its minimum must. */
    private Reply checkAppVersion(Request request) {
        if (request.get("applicationKey") == null || request.get("version") == null) {
            return missing(request.get("version") == null ? "version" : "applicationKey");
        }
        for (Object entry : (List<?>) market.data.get("appVersions")) {
            Map<?, ?> app = (Map<?, ?>) entry;
            if (String.valueOf(app.get("applicationId")).equals(request.get("applicationId"))) {
                boolean older = compareVersions(request.get("version"), (String) app.get("currentVersion")) < 0;
                return ok(map("updateAvailable", older, "currentVersion", app.get("currentVersion"),
                        "forcedUpdate", older && compareVersions(request.get("version"), (String) app.get("minimumVersion")) < 0,
                        "updateUrl", app.get("updateUrl"), "message", app.get("message")));
            }
        }
        return fail(404, "Not found", "APPLICATION_NOT_FOUND", "No application " + request.get("applicationId") + ".");
    }

    private static int compareVersions(String left, String right) {
        String[] a = left.split("\\."), b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int difference = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private Reply onboarding(Request request) {
        return ok(map("welcomes", each((List<?>) market.data.get("welcomes"), welcome -> {
            Map<?, ?> w = (Map<?, ?>) welcome;
            return map("name", w.get("name"), "image", "https://" + MarketplaceServer.HOST + "/" + w.get("image"));
        })));
    }

    private Reply banners(Request request) {
        return ok(map("banners", each((List<?>) market.data.get("banners"), banner -> {
            Map<?, ?> b = (Map<?, ?>) banner;
            return map("type", b.get("type"), "name", b.get("name"), "url", b.get("url"),
                    "image", "https://" + MarketplaceServer.HOST + "/" + b.get("image"));
        })));
    }

    /** The promotions of the kind ("promotion" or "dealerAvenue") that the location runs, each with the address of its document. */
    static List<Object> promotions(Marketplace market, Object locationId, String kind) {
        List<Object> found = new ArrayList<>();
        List<?> all = (List<?>) market.data.get("promotions");
        for (int i = 0; i < all.size(); i++) {
            Map<?, ?> p = (Map<?, ?>) all.get(i);
            if (String.valueOf(p.get("locationId")).equals(String.valueOf(locationId)) && kind.equals(p.get("kind"))) {
                long today = System.currentTimeMillis() / Marketplace.DAY * Marketplace.DAY;
                long start = today + ((Number) p.get("startInDays")).longValue() * Marketplace.DAY;
                long end = today + ((Number) p.get("endInDays")).longValue() * Marketplace.DAY;
                found.add(map("desc", p.get("desc"), "consignor", p.get("consignor"), "detail", p.get("detail"),
                        "date", Purchases.date("MM/dd/yyyy", start) + " - " + Purchases.date("MM/dd/yyyy", end),
                        "url", "https://" + MarketplaceServer.HOST + "/promotions/" + i + ("pdf".equals(p.get("document")) ? ".pdf" : "")));
            }
        }
        return found;
    }

    /** A promotion's document: "N.pdf" its flyer as a PDF, "N" its web page. */
    private Reply promotion(Request request) {
        String id = request.get("id");
        List<?> all = (List<?>) market.data.get("promotions");
        int index = id.matches("\\d+(\\.pdf)?") ? Integer.parseInt(id.replace(".pdf", "")) : -1;
        if (index < 0 || index >= all.size()) {
            return fail(404, "Not found", "NOT_FOUND", "No promotion " + id + ".");
        }
        Map<?, ?> p = (Map<?, ?>) all.get(index);
        String about = p.get("consignor") + " at " + market.locations.get(String.valueOf(p.get("locationId"))).get("name");
        return id.endsWith(".pdf") ? Pages.pdf(List.of(String.valueOf(p.get("desc")), about))
                : new Reply(200, "text/html;charset=UTF-8", html(String.valueOf(p.get("desc")), about).getBytes(StandardCharsets.UTF_8));
    }

    private Reply preferences(Request request, User user) {
        List<String> ids = request.all("prefIds");
        if (ids.isEmpty()) {
            ids = new ArrayList<>(user.preferences.keySet());
        }
        // The payment preferences (5 default, 6 backup) choose among the organisation's payment methods.
        String org = market.orgOf(user, request);
        List<Map<String, Object>> methods = org == null ? List.of() : market.paymentMethods(org);
        return ok(map("userPreference", map("preferences", each(ids, id -> map("preferenceId", Integer.valueOf(id),
                "preferenceValue", user.preferences.getOrDefault(id, ""),
                "items", id.equals("5") || id.equals("6") ? methods : List.of())))));
    }

    private Reply savePreference(Request request, User user) {
        String id = request.get("prefId");
        if (id == null) {
            return missing("prefId");
        }
        if ("DELETE".equals(request.method)) {
            // A preference that isn't set is deleted already.
            user.preferences.remove(id);
        } else {
            String value = request.get("prefVal");
            if (value == null) {
                return missing("prefVal");
            }
            user.preferences.put(id, value);
        }
        return preferences(request, user);
    }

    private Reply permissions(Request request, User user) {
        List<?> roles = (List<?>) user.data.get("roles");
        return ok(map("permissions", each(request.all("permissions"), permission -> map("permission", permission,
                "allow", !"AMG".equals(permission) || roles.contains(5L)))));
    }

    /** The app signs a JWT {usr, exp, ...}; a well-formed, unexpired one for a known user gets a token. */
    private Reply exchangeJwt(Request request) {
        String jwt = request.get("auth");
        if (jwt == null) {
            return missing("auth");
        }
        String[] parts = jwt.split("\\.");
        try {
            Map<?, ?> claims = (Map<?, ?>) Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            User user = findUser(String.valueOf(claims.get("usr")));
            for (User candidate : market.users.values()) {
                if (candidate.id.equals(String.valueOf(claims.get("usr")))) {
                    user = candidate;
                }
            }
            long expiry = claims.get("exp") instanceof Number ? ((Number) claims.get("exp")).longValue() : 0;
            if (parts.length == 3 && user != null && expiry * 1000 > System.currentTimeMillis()) {
                return ok(map("data", map("token", market.issue(user, "jwt"))));
            }
        } catch (RuntimeException ignored) {
        }
        return Reply.json(400, map("message", "Unauthorized"));
    }

    /**
     * The Okta stand-in's hosted sign-in page: GET shows the form, POST of a dealer's credentials
     * redirects to redirect_uri with a code that the token service above exchanges.
     */
    private Reply authorize(Request request) {
        String redirect = request.get("redirect_uri");
        if (redirect == null || request.get("state") == null) {
            return missing(redirect == null ? "redirect_uri" : "state");
        }
        User user = request.get("username") == null ? null : market.users.get(request.get("username").toLowerCase());
        if (!"POST".equals(request.method) || user == null || !user.password.equals(request.get("password"))) {
            return new Reply("POST".equals(request.method) ? 401 : 200, "text/html;charset=UTF-8", html("Sign in",
                    "<form method=\"post\"><input name=\"username\"><input name=\"password\" type=\"password\"></form>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = new Reply(302, "text/plain", new byte[0]);
        reply.headers.put("Location", redirect + "?code=" + market.issue(user, "code") + "&state=" + request.get("state"));
        // The sign-in also starts the dealer's web session, which the app's other web views share.
        reply.headers.put("Set-Cookie", ssoCookie(market.issue(user, "sso")));
        return reply;
    }

    /**
     * The Clear web sign-on page: a form, whose posted credentials give a page that hands the SSO
     * token to the app's script actions (or the error to its error handler) and sets the SSO cookie.
     */
    private Reply clearSignOn(Request request) {
        User user = request.get("username") == null ? null : market.users.get(request.get("username").toLowerCase());
        if (!"POST".equals(request.method)) {
            return new Reply(200, "text/html;charset=UTF-8", html("Sign in",
                    "<form method=\"post\"><input name=\"username\"><input name=\"password\" type=\"password\"></form>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (user == null || !user.password.equals(request.get("password"))) {
            return new Reply(200, "text/html;charset=UTF-8", html("Sign in", "<script>window.valnevexClearActions"
                    + ".mobileJSErrorHandler('AUTH_PWD_INVALID', 'The username or password is not correct.');</script>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String token = market.issue(user, "sso");
        Reply reply = new Reply(200, "text/html;charset=UTF-8", html("Signed in", "<script>window.valnevexClearActions"
                + ".mobileJSfunction('" + token + "', '" + user.id + "', '" + user.login + "');</script>").getBytes(StandardCharsets.UTF_8));
        reply.headers.put("Set-Cookie", ssoCookie(token));
        return reply;
    }

    /** The Okta account migration page: posting it moves the dealer's account to Okta, then closes the page. */
    private Reply oktaMigration(Request request, User user) {
        if ("POST".equals(request.method)) {
            user.data.put("inOktaMigration", false);
        }
        return new Reply(200, "text/html;charset=UTF-8", ("POST".equals(request.method)
                ? html("Account moved", "<script>window.migrationActions.closeMigration(false);</script>")
                : html("Move your account to Okta", "<form method=\"post\"><button>Continue</button></form>")).getBytes(StandardCharsets.UTF_8));
    }

    /** The account token (?id=) and the Okta stand-in's token exchange (grant_type=...). */
    private Reply token(Request request) {
        // Any grant_type value is handled the same way here, and client_id, redirect_uri and
        // code_verifier are never read. Okta's token endpoint does otherwise: it checks the grant
        // type and the client, and rejects an authorization code whose PKCE verifier or redirect
        // URI doesn't match. The scope in the reply is also fixed, where Okta returns the scopes
        // actually granted.
        String grant = request.get("grant_type");
        if (grant == null) {
            User user = market.user(request);
            if (user == null) {
                return Reply.json(400, map("message", "Unauthorized"));
            }
            return request.get("id") == null ? missing("id") : ok(map("data", map("token", market.issue(user, "account"))));
        }
        String code = first(request, "code", "refresh_token");
        User user = code == null ? null : market.sessions.get(code);
        if (user == null) {
            user = market.oktaUser(code);
        }
        if (user == null) {
            return Reply.json(400, map("error", "invalid_grant", "error_description", "The grant is not valid."));
        }
        // The ID token here is unsigned: its header says "alg":"none" and its signature part is
        // empty. Okta instead issues ID tokens signed with RS256, which a client checks against
        // the keys Okta publishes.
        String idToken = Marketplace.encode("{\"alg\":\"none\"}") + "." + Marketplace.encode(Json.write(map("sub", user.id,
                "preferred_username", user.login, "exp", System.currentTimeMillis() / 1000 + 3600))) + ".";
        market.sessions.put(idToken, user);
        return ok(map("token_type", "Bearer", "expires_in", 3600, "access_token", market.issue(user, "okta"),
                "refresh_token", market.issue(user, "refresh"), "id_token", idToken, "scope", "openid profile offline_access"));
    }

    private Reply subscriptions(Request request) {
        User user = market.user(request);
        if (user == null) {
            return Reply.json(400, map("message", "Unauthorized"));
        }
        // The app sends the events as a JSON list.
        List<String> events = new ArrayList<>(request.all("subscriptions"));
        if (request.json instanceof Map && ((Map<?, ?>) request.json).get("subscriptions") instanceof List) {
            ((List<?>) ((Map<?, ?>) request.json).get("subscriptions")).forEach(event -> events.add(String.valueOf(event)));
        }
        if ("POST".equals(request.method) || "PUT".equals(request.method)) {
            // The options of one event by how many runs before (WATCH0, WATCH5, WATCH10) are one choice: the last subscribed stays.
            events.forEach(event -> user.subscriptions.removeIf(kept -> event.matches(".*\\d") && kept.replaceFirst("\\d+$", "").equals(event.replaceFirst("\\d+$", ""))));
            user.subscriptions.addAll(events);
        } else if ("DELETE".equals(request.method)) {
            user.subscriptions.removeAll(events);
        }
        Map<String, Object> registered = new LinkedHashMap<>();
        devices.forEach((id, device) -> {
            if (user.id.equals(device.get("userId"))) {
                registered.put(id, device);
            }
        });
        return ok(map("data", map("allowed_subscriptions", each(SUBSCRIPTIONS, key -> map("key", key, "name", key)),
                "subscriptions", new ArrayList<>(user.subscriptions), "devices", registered)));
    }

    /** The push events that the app's notification settings subscribe to. */
    private static final List<String> SUBSCRIPTIONS = List.of("OUTB", "DBPURCHASE", "WATCH0", "WATCH5", "WATCH10",
            "REP0", "REP5", "REP10", "PREBID0", "PREBID5", "PREBID10", "VEHICLE_PICK_UP", "TITLESHIP", "INSPECTION_COMPLETE");

    /** Registered devices by device id: the user and the push token they receive under. */
    private final Map<String, Map<String, Object>> devices = new java.util.concurrent.ConcurrentHashMap<>();

    private Reply device(Request request) {
        if (market.user(request) == null) {
            return Reply.json(400, map("message", "Unauthorized"));
        }
        String deviceId = request.get("deviceId");
        if (deviceId == null) {
            return missing("deviceId");
        }
        if ("DELETE".equals(request.method)) {
            devices.remove(deviceId);
        } else {
            devices.put(deviceId, map("userId", market.user(request).id, "deviceToken", request.get("deviceToken"),
                    "osType", request.get("osType")));
        }
        return ok(map("success", true, "deviceId", deviceId));
    }
}
