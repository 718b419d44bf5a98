package app.search.model;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

/**
 * Search-result entry for one sale date, with plain getters and setters and no checks on the
 * values set.
 */
public final class SearchAuctionSaleDate extends BaseEntity {

    /**
     * Keep at 1L so instances serialized earlier still deserialize after fields change.
     */
    private static final long serialVersionUID = 1L;

    private int count;

    private boolean hasSale;

    private String saleDateId;

    private String saleName;

    private int totalCount;

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * Gets the sale date id
     * 
     * @return the saleDateId
     */
    public String getSaleDateId() {
        return saleDateId;
    }

    /**
     * Gets the sale name
     * 
     * @return the saleName
     */
    public String getSaleName() {
        return saleName;
    }

    /**
     * @return the totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @return the hasSale
     */
    public boolean isHasSale() {
        return hasSale;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * @param hasSale
     *            the hasSale to set
     */
    public void setHasSale(final boolean hasSale) {
        this.hasSale = hasSale;
    }

    /**
     * @param saleDateId
     *            the saleDateId to set
     */
    public void setSaleDateId(final String saleDateId) {
        this.saleDateId = saleDateId;
    }

    /**
     * @param saleName
     *            the saleName to set
     */
    public void setSaleName(final String saleName) {
        this.saleName = saleName;
    }

    /**
     * @param totalCount
     *            the totalCount to set
     */
    public void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // Output covers saleDateId, saleName and count only. hasSale and totalCount are left out.
        return ServiceUtils.appendIntAndString(ServiceUtils.startBuilder("SearchAuctionSaleDate [saleDateId=")
                .append(saleDateId).append(", saleName=").append(saleName).append(", count="), count, "]");
    }

}
