/*
 * Builds the headers and query parameters for a request, choosing among fixed shapes by the
 * integer variant given at construction. Values come from the session manager held in header and
 * the locale manager held in baseUrlProvider, both inherited Object fields that are cast on every
 * call, so they must hold those types or be null. Variants that match no case fall to the default
 * branches, which reuse the base headers and send only the conversation id as a parameter.
 */
package app.auth5;

import java.util.HashMap;
import java.util.Locale;

import app.organization.Organization;
import app.session2.SessionManager;
import app.ui.LocaleManager;

public final class ConversationRequest extends BaseRequest {

    /**
     * Fixed per instance, and every call to getHeaders and getParams switches on it, so one object
     * always produces the same request shape.
     */
    public final int variant;

    public ConversationRequest(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final HashMap getHeaders() {
        // The default label is written first but still catches only values other than 3 and 1, so
        // variants 0 and 2 get the base headers unchanged.
        switch (variant) {
            default:
                return super.getHeaders();
            case 3: {
                HashMap map = super.getHeaders();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null && sessionManager.getConversationId() != null) {
                    // Variant 3 sends the conversation id only as this _jstate header, because its
                    // parameters carry cid and coid instead of conversationId.
                    map.put("_jstate", sessionManager.getConversationId());
                }
                return map;
            }
            case 1: {
                // Variant 1 returns a fresh empty map, so none of the base headers are sent,
                // including the language, the token and Accept.
                return new HashMap();
            }
        }
    }

    @Override
    public final HashMap getParams() {
        switch (variant) {
            default: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null && sessionManager.getConversationId() != null) {
                    map.put("conversationId", sessionManager.getConversationId());
                }
                return map;
            }
            case 0: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null && sessionManager.getConversationId() != null) {
                    map.put("conversationId", sessionManager.getConversationId());
                }
                LocaleManager localeManager = (LocaleManager) baseUrlProvider;
                if (localeManager != null) {
                    Locale locale = localeManager.currentLocale;
                    if (locale != null) {
                        map.put("localeStr", locale.getLanguage());
                    }
                }
                return map;
            }
            case 1: {
                return new HashMap();
            }
            case 3: {
                HashMap map = new HashMap();
                // cid is always the literal string "0", while coid is added only when an
                // organization is loaded, as a decimal string, so an id of 42 becomes "42".
                map.put("cid", "0");
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null) {
                    Organization organization = sessionManager.organization;
                    if (organization != null) {
                        map.put("coid", Long.toString(organization.getId()));
                    }
                }
                return map;
            }
            case 2: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null) {
                    if (sessionManager.getPrivateLabelType() != 0) {
                        // Here plId and orgId are stored as numbers, not strings, and each is left
                        // out when it equals zero.
                        map.put("plId", sessionManager.getPrivateLabelType());
                    }
                    Organization organization = sessionManager.organization;
                    if (organization != null && organization.getId() != 0L) {
                        map.put("orgId", sessionManager.organization.getId());
                    }
                    // sessionContext is read without a null check, so any session manager attached
                    // to this request must carry one.
                    String userId = sessionManager.sessionContext.userId;
                    if (userId != null) {
                        map.put("userId", userId);
                    }
                }
                return map;
            }
        }
    }
}
