/*
 * Plain data holder for one vendor option: its own id, an org id, name, zc, fee, and minimum and
 * maximum ETA, all Strings with a getter and a setter each. Nothing is parsed or checked, so
 * values such as fee or the ETAs keep whatever text was set.
 */
package app.services;

import app.entity.BaseEntity;

public class VendorOption extends BaseEntity {

    private String vendorOptId;
    private String orgId;
    private String name;
    private String zc;
    private String fee;
    private String minETA;
    private String maxETA;

    public String getVendorOptId() {
        return vendorOptId;
    }

    public void setVendorOptId(String vendorOptId) {
        this.vendorOptId = vendorOptId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getMinETA() {
        return minETA;
    }

    public void setMinETA(String minETA) {
        this.minETA = minETA;
    }

    public String getMaxETA() {
        return maxETA;
    }

    public void setMaxETA(String maxETA) {
        this.maxETA = maxETA;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Labels itself VendorOptions and prints the fields in declaration order, with unset ones
        // as null, e.g. VendorOptions [vendorOptId=null, orgId=null, name=null, zc=null, fee=null,
        // minETA=null, maxETA=null].
        sb.append("VendorOptions [vendorOptId=").append(vendorOptId)
                .append(", orgId=").append(orgId)
                .append(", name=").append(name)
                .append(", zc=").append(zc)
                .append(", fee=").append(fee)
                .append(", minETA=").append(minETA)
                .append(", maxETA=").append(maxETA)
                .append("]");
        return sb.toString();
    }

}
