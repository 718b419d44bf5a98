/*
 * Plain data holder for one organisation location: an id, the first address line, a zip code and a
 * primary flag, each read and written through its own getter and setter.
 */
package app.services;

import app.entity.BaseEntity;

public class OrgLocation extends BaseEntity {

    private String orgLocationsId;
    private String address1;
    private String zipCode;
    private boolean primary;

    public String getOrgLocationsId() {
        return orgLocationsId;
    }

    public void setOrgLocationsId(String orgLocationsId) {
        this.orgLocationsId = orgLocationsId;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override
    public String toString() {
        // Labels itself OrgLocations, prints unset strings as null and prints the flag as true or
        // false. A new instance gives OrgLocations [orgLocationsId=null, address1=null,
        // zipCode=null, primary=false].
        StringBuilder sb = new StringBuilder();
        sb.append("OrgLocations [orgLocationsId=").append(orgLocationsId)
                .append(", address1=").append(address1)
                .append(", zipCode=").append(zipCode)
                .append(", primary=").append(primary)
                .append("]");
        return sb.toString();
    }

}
