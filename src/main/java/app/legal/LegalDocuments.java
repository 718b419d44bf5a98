/*
 * Serializable entity holding the legal document URLs and identifiers for one private label,
 * together with a language and a locale, filled through setters and printed by toString.
 */
package app.legal;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public final class LegalDocuments extends BaseEntity {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while it stays the same.
     * Changing it makes forms serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -923425653726045095L;
    private String lang;
    private String legalUrl;
    private String locale;
    private String privacyPolicyUrl;
    private int privateLabelId;
    private String userAgreementId;
    private String userAgreementUrl;

    public final String getLang() {
        return this.lang;
    }

    public final String getLegalUrl() {
        return this.legalUrl;
    }

    public final String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    public final int getPrivateLabelId() {
        return this.privateLabelId;
    }

    public final String getUserAgreementId() {
        return this.userAgreementId;
    }

    public final String getUserAgreementUrl() {
        return this.userAgreementUrl;
    }

    public final void setLang(String str) {
        this.lang = str;
    }

    public final void setLegalUrl(String str) {
        this.legalUrl = str;
    }

    public final void setPrivacyPolicyUrl(String str) {
        this.privacyPolicyUrl = str;
    }

    public final void setPrivateLabelId(int i) {
        this.privateLabelId = i;
    }

    public final void setUserAgreementId(String str) {
        this.userAgreementId = str;
    }

    @Override
    public final String toString() {
        // The text lists privateLabelId, userAgreementId and the three URLs. lang, locale and the
        // inherited id and update date are left out.
        StringBuilder sb = ServiceUtils.startBuilder("LegalDocuments [privateLabelId=");
        sb.append(this.privateLabelId);
        sb.append(", userAgreementId=");
        sb.append(this.userAgreementId);
        sb.append(", userAgreementUrl=");
        sb.append(this.userAgreementUrl);
        sb.append(", legalUrl=");
        sb.append(this.legalUrl);
        sb.append(", privacyPolicyUrl=");
        // The privacy policy URL and the closing bracket go to this last call, and its result is
        // what toString returns.
        return SharedSteps.appendStringAndString(sb, this.privacyPolicyUrl, "]");
    }

    public final void setUserAgreementUrl(String str) {
        this.userAgreementUrl = str;
    }
}
