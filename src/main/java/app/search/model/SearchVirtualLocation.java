package app.search.model;

import app.bid.ServiceUtils;
import app.location7.Location;

/**
 * Search-result location carrying a count, pat and sale flag on top of Location.
 */
public final class SearchVirtualLocation extends Location {

    private static final long serialVersionUID = 1L;

    private int count;

    private int pat;


    private boolean sale;

    private boolean recentLocation;

    private int totalCount;

    /**
     * Equal only for the exact same class. paoId is compared ignoring case and the name exactly.
     * Throws NullPointerException if this instance's paoId or name is null.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (SearchVirtualLocation.class != obj.getClass()) {
            return false;
        }
        if (!getPaoId().equalsIgnoreCase(((SearchVirtualLocation) obj).getPaoId())) {
            return false;
        }
        return getName2().equals(((SearchVirtualLocation) obj).getName2());
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the pat
     */
    public int getPat() {
        return pat;
    }

    /**
     * @return the sale
     */
    public boolean isSale() {
        return sale;
    }

    /**
     * @param count the count to set
     */
    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * @param pat the pat to set
     */
    public void setPat(final int pat) {
        this.pat = pat;
    }

    /**
     * @param sale the sale to set
     */
    public void setSale(final boolean sale) {
        this.sale = sale;
    }

    @Override
    public String toString() {
        // Labels name the getters, but values come from getName2 and getStateAbbreviation2.
        // totalCount is not shown.
        return ServiceUtils.startBuilder("SearchVirtualLocation [count=").append(count).append(", pat=").append(pat)
                .append(", sale=").append(sale).append(", recentLocation=").append(recentLocation).append(", getName()=")
                .append(getName2()).append(", getStateAbbreviation()=").append(getStateAbbreviation2()).append("]")
                .toString();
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
