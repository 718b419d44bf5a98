/*
 * Holds one vehicle's history-report links together with its vid. For each report source there is
 * a page URL and a matching image URL, with one source storing an image path instead. mvgUrl
 * stands alone with no image partner. Every field is a plain get and set property with no checks
 * or derived values, so toString is the only behaviour. Nothing ties the fields to one another:
 * any may be null while its partner is set.
 */
package app.vehiclereport;

import androidx.emoji2.text.SharedSteps;

import app.entity.BaseEntity;

import app.bid.ServiceUtils;

public final class VehicleHistoryLinks extends BaseEntity {
    private String autoCheckImageUrl;
    private String autoCheckUrl;
    /**
     * Unlike the other image fields, this one holds a path for the mobile layout rather than a
     * URL. Callers must resolve it before loading it.
     */
    private String cybeRixImagePathMobile;
    private String cybeRixUrl;
    private String carfaxImageUrl;
    private String carfaxUrl;
    private String carproofImageUrl;
    private String carproofUrl;
    private String instaVinImageUrl;
    private String instaVinUrl;
    /**
     * Only this link has no image counterpart, so toString prints it alone at the end.
     */
    private String mvgUrl;
    /**
     * Defaults to 0 until setVid runs. It is the only non-string field and the only one printed
     * before the links.
     */
    private long vid;

    /**
     * Each getter returns the stored reference exactly as set, or null if its setter has never
     * run.
     */
    public final String getAutoCheckImageUrl() {
        return this.autoCheckImageUrl;
    }

    public final String getAutoCheckUrl() {
        return this.autoCheckUrl;
    }

    public final String getCybeRixImagePathMobile() {
        return this.cybeRixImagePathMobile;
    }

    public final String getCybeRixUrl() {
        return this.cybeRixUrl;
    }

    public final String getCarfaxImageUrl() {
        return this.carfaxImageUrl;
    }

    public final String getCarfaxUrl() {
        return this.carfaxUrl;
    }

    public final String getCarproofImageUrl() {
        return this.carproofImageUrl;
    }

    public final String getCarproofUrl() {
        return this.carproofUrl;
    }

    public final String getInstaVinImageUrl() {
        return this.instaVinImageUrl;
    }

    public final String getInstaVinUrl() {
        return this.instaVinUrl;
    }

    public final String getMvgUrl() {
        return this.mvgUrl;
    }

    public final long getVid() {
        return this.vid;
    }

    /**
     * Setters store whatever they are given, including null or empty text. Nothing checks that a
     * value is a well-formed URL or that a page and image pair are both present.
     */
    public final void setAutoCheckImageUrl(String autoCheckImageUrl) {
        this.autoCheckImageUrl = autoCheckImageUrl;
    }

    public final void setAutoCheckUrl(String autoCheckUrl) {
        this.autoCheckUrl = autoCheckUrl;
    }

    public final void setCybeRixImagePathMobile(String cybeRixImagePathMobile) {
        this.cybeRixImagePathMobile = cybeRixImagePathMobile;
    }

    public final void setCybeRixUrl(String cybeRixUrl) {
        this.cybeRixUrl = cybeRixUrl;
    }

    public final void setCarfaxImageUrl(String carfaxImageUrl) {
        this.carfaxImageUrl = carfaxImageUrl;
    }

    public final void setCarfaxUrl(String carfaxUrl) {
        this.carfaxUrl = carfaxUrl;
    }

    public final void setCarproofImageUrl(String carproofImageUrl) {
        this.carproofImageUrl = carproofImageUrl;
    }

    public final void setCarproofUrl(String carproofUrl) {
        this.carproofUrl = carproofUrl;
    }

    public final void setInstaVinImageUrl(String instaVinImageUrl) {
        this.instaVinImageUrl = instaVinImageUrl;
    }

    public final void setInstaVinUrl(String instaVinUrl) {
        this.instaVinUrl = instaVinUrl;
    }

    public final void setMvgUrl(String mvgUrl) {
        this.mvgUrl = mvgUrl;
    }

    public final void setVid(long vid) {
        this.vid = vid;
    }

    /**
     * Prints vid first, then each report URL followed by its image URL. Null fields print as the
     * text null. The cybeRixUrl field is labelled cyberixUrl here, so anything matching this text
     * must use that spelling.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The label opened here continues with vid, so the output begins with the class name
        // followed by the vid value.
        ServiceUtils.appendSimpleName(VehicleHistoryLinks.class, sb, " [vid=");
        sb.append(this.vid);
        sb.append(", autoCheckUrl=");
        sb.append(this.autoCheckUrl);
        sb.append(", autoCheckImageUrl=");
        sb.append(this.autoCheckImageUrl);
        sb.append(", cyberixUrl=");
        sb.append(this.cybeRixUrl);
        sb.append(", cybeRixImagePathMobile=");
        sb.append(this.cybeRixImagePathMobile);
        sb.append(", carfaxUrl=");
        sb.append(this.carfaxUrl);
        sb.append(", carfaxImageUrl=");
        sb.append(this.carfaxImageUrl);
        sb.append(", carproofUrl=");
        sb.append(this.carproofUrl);
        sb.append(", carproofImageUrl=");
        sb.append(this.carproofImageUrl);
        sb.append(", instaVinUrl=");
        sb.append(this.instaVinUrl);
        sb.append(", instaVinImageUrl=");
        sb.append(this.instaVinImageUrl);
        sb.append(", mvgUrl=");
        // The last field is appended together with the closing bracket in one call, which ends the
        // text.
        return SharedSteps.appendStringAndString(sb, this.mvgUrl, "]");
    }
}
