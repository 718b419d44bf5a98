/*
 * Builds headers and query parameters for a request, selecting one of several fixed layouts by the
 * variant passed to the constructor. Variant 2 extends the inherited headers with the conversation
 * id as _jstate, and every other variant uses them unchanged. Parameter values come from the
 * SessionManager in header and the LocaleManager in baseUrlProvider, cast on each call, and each
 * branch returns a new map, so changing one result never affects a later call.
 */
package app.auth5;

import java.util.HashMap;
import java.util.Locale;

import app.organization.Organization;
import app.session2.SessionManager;
import app.ui.LocaleManager;

public final class StateRequest extends BaseRequest {

    public final int variant;

    public StateRequest(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final HashMap getHeaders() {
        switch (variant) {
            default:
                return super.getHeaders();
            case 2: {
                // The base map is built first and then extended, so the language, token and Accept
                // headers are kept alongside _jstate.
                HashMap map = super.getHeaders();
                SessionManager sessionManager = (SessionManager) this.header;
                if (sessionManager != null && sessionManager.getConversationId() != null) {
                    map.put("_jstate", sessionManager.getConversationId());
                }
                return map;
            }
        }
    }

    @Override
    public final HashMap getParams() {
        // The default label comes first but applies only to variants other than 1, 0 and 2.
        switch (variant) {
            default: {
                HashMap map = new HashMap();
                LocaleManager localeManager = (LocaleManager) baseUrlProvider;
                if (localeManager != null) {
                    Locale locale = localeManager.currentLocale;
                    if (locale != null) {
                        map.put("localeStr", locale.getLanguage());
                    }
                }
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null) {
                    // Unlike variants 0 and 1, this branch stores plId as the raw number and
                    // always sends it, zero included, while orgId is converted to a string.
                    map.put("plId", sessionManager.getPrivateLabelType());
                    Organization organization = ((SessionManager) header).organization;
                    if (organization != null) {
                        map.put("orgId", Long.toString(organization.getId()));
                    }
                    // The conversation id is the only session value in this branch that is checked
                    // for null before being added.
                    if (((SessionManager) header).getConversationId() != null) {
                        map.put("conversationId", ((SessionManager) header).getConversationId());
                    }
                }
                return map;
            }
            case 1: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null) {
                    // Long.toString turns the private label type into text, so 7 becomes "7";
                    // orgId follows only when an organization is loaded.
                    map.put("plId", Long.toString(sessionManager.getPrivateLabelType()));
                    Organization organization = ((SessionManager) header).organization;
                    if (organization != null) {
                        map.put("orgId", Long.toString(organization.getId()));
                    }
                }
                return map;
            }
            case 0: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null) {
                    map.put("plId", Long.toString(sessionManager.getPrivateLabelType()));
                    SessionManager session = (SessionManager) header;
                    // countryId is the market's private label id (1 or 29), "0" when none is
                    // loaded.
                    map.put("countryId", Integer.toString(session.privateLabel == null ? 0 : session.privateLabel.getPrivateLabelId()));
                }
                return map;
            }
            case 2: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null) {
                    Organization organization = sessionManager.organization;
                    if (organization != null) {
                        map.put("coid", Long.toString(organization.getId()));
                    }
                    // withCnt is stored as a Boolean object, not the string "true", and is sent
                    // whenever a session manager is present, even when no organization is loaded.
                    map.put("withCnt", Boolean.valueOf(true));
                }
                return map;
            }
        }
    }
}
