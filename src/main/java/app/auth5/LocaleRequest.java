/*
 * Builds query parameters for requests that send the inherited headers unchanged, picking one
 * parameter set by the variant fixed at construction. Session values come from the SessionManager
 * held in header and the language from the LocaleManager held in baseUrlProvider; each is cast on
 * every call and skipped when null. Variants 0 and 2 send only the conversation id, variant 1
 * sends the fullest set, and any other value uses the default set.
 */
package app.auth5;

import java.util.HashMap;
import java.util.Locale;

import app.organization.Organization;
import app.session2.SessionManager;
import app.ui.LocaleManager;

public final class LocaleRequest extends BaseRequest {

    public final int variant;

    public LocaleRequest(final int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final HashMap getParams() {
        // This default label is written first but applies only to values other than 2, 1 and 0.
        switch (variant) {
            default: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null) {
                    // Zero private label and organization ids are left out here and nonzero ones
                    // are stored as numbers, whereas variant 1 below always sends both as strings.
                    if (sessionManager.getPrivateLabelType() != 0) {
                        map.put("plId", sessionManager.getPrivateLabelType());
                    }
                    Organization organization = sessionManager.organization;
                    if (organization != null && organization.getId() != 0L) {
                        map.put("orgId", sessionManager.organization.getId());
                    }
                    String userId = sessionManager.sessionContext.userId;
                    if (userId != null) {
                        map.put("userId", userId);
                    }
                }
                LocaleManager localeManager = (LocaleManager) baseUrlProvider;
                if (localeManager != null) {
                    Locale locale = localeManager.currentLocale;
                    if (locale != null) {
                        // Only the language code is sent, so a French Canadian locale yields "fr".
                        map.put("locale", locale.getLanguage());
                    }
                }
                return map;
            }
            case 2: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null && sessionManager.getConversationId() != null) {
                    map.put("conversationId", sessionManager.getConversationId());
                }
                return map;
            }
            case 1: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null) {
                    // plId is always present in this branch, zero included as "0", and the
                    // organization goes under the lowercase key orgid rather than the orgId key of
                    // the default branch.
                    map.put("plId", Long.toString(sessionManager.getPrivateLabelType()));
                    Organization organization = sessionManager.organization;
                    if (organization != null) {
                        map.put("orgid", Long.toString(organization.getId()));
                    }
                    String userId = sessionManager.sessionContext.userId;
                    if (userId != null) {
                        map.put("userId", userId);
                    }
                    // Variant 1 is the only set here that combines the user, organization, locale
                    // and conversation id in one request.
                    if (sessionManager.getConversationId() != null) {
                        map.put("conversationId", sessionManager.getConversationId());
                    }
                }
                LocaleManager localeManager = (LocaleManager) baseUrlProvider;
                if (localeManager != null) {
                    Locale locale = localeManager.currentLocale;
                    if (locale != null) {
                        map.put("locale", locale.getLanguage());
                    }
                }
                return map;
            }
            case 0: {
                HashMap map = new HashMap();
                SessionManager sessionManager = (SessionManager) header;
                if (sessionManager != null && sessionManager.getConversationId() != null) {
                    map.put("conversationId", sessionManager.getConversationId());
                }
                return map;
            }
        }
    }
}
