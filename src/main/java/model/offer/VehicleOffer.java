/*
 * Carries the promotional data for one vehicle: its id, a list of promotion strings, a list of
 * VehicleSpecial entries and a certification code. The fields stay null, or 0 for the id, until
 * the setters or the id constructor fill them.
 */
package model.offer;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

import java.util.ArrayList;

public final class VehicleOffer extends BaseEntity {
    private ArrayList<String> promotions;
    private ArrayList<VehicleSpecial> specials;
    private long vid;
    private String certificationCode;

    public VehicleOffer() {
    }

    public VehicleOffer(long vehicleId) {
        vid = vehicleId;
    }

    public final String getCertificationCode() {
        return certificationCode;
    }

    /**
     * Returns the stored list itself, which may be null, so a caller's changes alter this offer.
     */
    public final ArrayList<String> getPromotions() {
        return promotions;
    }

    public final ArrayList<VehicleSpecial> getSpecials() {
        return specials;
    }

    public final long getVid() {
        return vid;
    }

    /**
     * Gives false for both a null and an empty list, so callers can test this before iterating.
     */
    public final boolean hasPromotions() {
        return !(promotions == null || promotions.size() <= 0);
    }

    public final boolean hasSpecials() {
        return !(specials == null || specials.size() <= 0);
    }

    public final void setCertificationCode(String certificationCode) {
        this.certificationCode = certificationCode;
    }

    public final void setPromotions(ArrayList<String> promotions) {
        this.promotions = promotions;
    }

    public final void setSpecials(ArrayList<VehicleSpecial> specials) {
        this.specials = specials;
    }

    public final void setVid(long vid) {
        this.vid = vid;
    }

    @Override
    public final String toString() {
        // Lists vid, promotions, specials and certificationCode in that order, with the last value
        // and the closing bracket added through SharedSteps.
        return SharedSteps.appendStringAndString(ServiceUtils.startBuilder("Promotions [vid=").append(vid).append(", promotions=").append(promotions).append(", specials=").append(specials).append(", certificationCode="), certificationCode, "]");
    }
}
