/*
 * Groups the option lists and the fee of one service: shipping options, org locations and vendor
 * options, plus a fee string, a numeric servicesId and moreInfoUrl. Getters return the stored
 * lists themselves, so a caller who changes a returned list changes this object's list.
 */
package app.services;

import java.util.ArrayList;

import app.entity.BaseEntity;

public class ServiceDetails extends BaseEntity {

    private ArrayList<ShippingOption> shippingOpts;
    private ArrayList<OrgLocation> orgLocations;
    private ArrayList<VendorOption> vendorOpts;
    private String fee;
    private long servicesId;
    private String moreInfoUrl;

    public ArrayList<ShippingOption> getShippingOpts() {
        return shippingOpts;
    }

    public void setShippingOpts(ArrayList<ShippingOption> shippingOpts) {
        this.shippingOpts = shippingOpts;
    }

    public ArrayList<OrgLocation> getOrgLocations() {
        return orgLocations;
    }

    public void setOrgLocations(ArrayList<OrgLocation> orgLocations) {
        this.orgLocations = orgLocations;
    }

    public ArrayList<VendorOption> getVendorOpts() {
        return vendorOpts;
    }

    public void setVendorOpts(ArrayList<VendorOption> vendorOpts) {
        this.vendorOpts = vendorOpts;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * servicesId is a long here, while Service stores its own servicesId as an int.
     */
    public void setServicesId(long servicesId) {
        this.servicesId = servicesId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each list prints through ArrayList.toString, which calls each element's own toString,
        // e.g. [ShippingOptions [moveTypeId=...], ...]; a null list prints as null.
        sb.append("ServiceDetails [shippingOpts=").append(shippingOpts)
                .append(", orgLocations=").append(orgLocations)
                .append(", vendorOpts=").append(vendorOpts)
                .append(", fee=").append(fee)
                .append(", moreInfoUrl=").append(moreInfoUrl)
                .append(", servicesId=").append(servicesId)
                .append("]");
        return sb.toString();
    }

}
