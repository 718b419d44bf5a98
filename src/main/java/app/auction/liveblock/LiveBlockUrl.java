/*
 * Pairs an organization's id and name with a URL, as one entry of a live block's link list.
 */
package app.auction.liveblock;

import app.entity.BaseEntity;

public final class LiveBlockUrl extends BaseEntity {
    private String orgId;
    private String orgName;
    private String url;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Prints all three fields unquoted, so a null value and the text null look the same.
     */
    @Override
    public String toString(){
        return "LiveBlockUrl [orgId=" + orgId + ", orgName=" + orgName + ", url=" + url + "]";
    }
}
