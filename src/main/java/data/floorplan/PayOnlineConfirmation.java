package data.floorplan;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

/**
 * Provides a confirmation model for an online payment of a vehicle
 */
public final class PayOnlineConfirmation extends BaseEntity {
    
    /** The vid. */
    private long vid;
    
    /**
     * Stored as one string and never parsed here.
     */
    private String params;
    private String vin;
    

    /**
     * Gets the vid.
     *
     * @return the vid
     */
    public final long getVid() {
        // Returns 0 when no vid was set.
        return vid;
    }

    /**
     * Sets the vid.
     *
     * @param vid the new vid
     */
    public final void setVid(long vid) {
        this.vid = vid;
    }
    
    
    /**
     * Gets the params.
     *
     * @return the params
     */
    public final String getParams() {
        return params;
    }

    /**
     * Sets the params.
     *
     * @param params the new params
     */
    public final void setParams(String params) {
        this.params = params;
    }

    /**
     * Gets the vin.
     *
     * @return the vin
     */
    public final String getVin() {
        return vin;
    }

    /**
     * Sets the vin.
     *
     * @param vin the new vin
     */
    public final void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * {@inheritDoc}
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        final StringBuilder builder = ServiceUtils.startBuilder("PayOnlineConfirmation{vid=");
        builder.append(vid);
        builder.append(", vin='");
        ServiceUtils.appendWithSeparator(builder, vin, '\'', ", params='");
        // params is appended as is between quotes. A null value prints as the text null.
        builder.append(params);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

}
