package app.search.model;

import app.bid.ServiceUtils;
import app.location7.Location;

/**
 * Search-result location with sale dates and a recent-location flag on top of Location.
 */
public final class SearchVirtualSaleLocation extends Location {

    private static final long serialVersionUID = 1L;

    private int count;

    private long firstSaleDate;

    private long nextSaleDate;

    private int pat;


    private boolean recentLocation;

    private boolean sale;

    private boolean saleNow;

    private int totalCount;

    /**
     * Mark current location as recent location
     */
    public void markRecentLocation() {
        this.recentLocation = true;
    }

    /**
     * @param sale the sale to set
     */
    public void setSale(final boolean sale) {
        this.sale = sale;
    }

    /**
     * @param saleNow the saleNow to set
     */
    public void setSaleNow(final boolean saleNow) {
        this.saleNow = saleNow;
    }

    /**
     * @param totalCount the totalCount to set
     */
    public void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns false whenever this amsId is null. Otherwise requires the exact same class, amsId
     * equal ignoring case and name equal exactly. A null name on this instance throws
     * NullPointerException.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null || getAmsId() == null) {
            return false;
        }
        if (SearchVirtualSaleLocation.class != obj.getClass()) {
            return false;
        }
        // equalsIgnoreCase returns false for a null argument, so the other side's null amsId never
        // matches.
        if (!getAmsId().equalsIgnoreCase(((SearchVirtualSaleLocation) obj).getAmsId())) {
            return false;
        }
        return getName2().equals(((SearchVirtualSaleLocation) obj).getName2());
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the firstSaleDate
     */
    public long getFirstSaleDate() {
        return firstSaleDate;
    }

    /**
     * @return the nextSaleDate
     */
    public long getNextSaleDate() {
        return nextSaleDate;
    }

    /**
     * @return the pat
     */
    public int getPat() {
        return pat;
    }

    /**
     * @return the totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @return the recentLocation
     */
    public boolean isRecentLocation() {
        return recentLocation;
    }

    @Override
    public String toString() {
        return ServiceUtils.startBuilder("SearchVirtualLocation [count=").append(count).append(", pat=").append(pat)
                .append(", sale=").append(sale).append(", recentLocation=").append(recentLocation)
                .append(", nextSaleDate=").append(nextSaleDate).append(", saleNow=").append(saleNow)
                .append(", getName()=").append(getName2()).append(", getStateAbbreviation()=")
                .append(getStateAbbreviation2()).append("]").toString();
    }

    /**
     * @return the sale
     */
    public boolean isSale() {
        return sale;
    }

    /**
     * @return the saleNow
     */
    public boolean isSaleNow() {
        return saleNow;
    }

    /**
     * @param count the count to set
     */
    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * @param firstSaleDate the firstSaleDate to set
     */
    public void setFirstSaleDate(final long firstSaleDate) {
        this.firstSaleDate = firstSaleDate;
    }

    /**
     * @param nextSaleDate the nextSaleDate to set
     */
    public void setNextSaleDate(final long nextSaleDate) {
        this.nextSaleDate = nextSaleDate;
    }

    /**
     * @param pat the pat to set
     */
    public void setPat(final int pat) {
        this.pat = pat;
    }


    /**
     * The location's state ("div", the State criterion of the search), kept as the location's city:
     * the run-list rows show it before the name.
     */
    public String getDiv() {
        return getCity();
    }

    public void setDiv(final String div) {
        setCity(div);
    }
}
