package data.floorplan;

import java.util.ArrayList;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

/**
 * Provides a response model for the available floor plans
 */
public final class FloorPlanResponse extends BaseEntity {
    
    /**
     * Has a setter but no getter; only toString reads it.
     */
    private String bannerUrl;
    
    /** The AFC sign-up URL. */
    private String afcSignUpUrl;
    
    /**
     * Unboxes to false, the same as the field's default value.
     */
    private boolean hasAfc = Boolean.FALSE;
    
    /** The floor plans. */
    private ArrayList<FloorPlan> floorPlans;
    
    
    /**
     * Gets the floor plans.
     *
     * @return the floor plans
     */
    public final ArrayList<FloorPlan> getFloorPlans() {
        return floorPlans;
    }

    /**
     * Sets the floor plans.
     *
     * @param floorPlans the new floor plans
     */
    public final void setFloorPlans(ArrayList<FloorPlan> floorPlans) {
        this.floorPlans = floorPlans;
    }

    public final void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * The parameter named termName holds the AFC sign-up URL.
     */
    public final void setAfcSignUpUrl(String termName) {
        this.afcSignUpUrl = termName;
    }

    public final String getAfcSignUpUrl() {
        return afcSignUpUrl;
    }

  
    public final void setHasAfc(boolean hasAfc) {
        this.hasAfc = hasAfc;
    }

    public final boolean getHasAfc() {
        return hasAfc;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        final StringBuilder builder = ServiceUtils.startBuilder("FloorPlanResponse{bannerUrl='");
        ServiceUtils.appendWithSeparator(builder, bannerUrl, '\'', ", afcSignUpUrl='");
        ServiceUtils.appendWithSeparator(builder, afcSignUpUrl, '\'', ", hasAfc=");
        // floorPlans prints through each FloorPlan's toString, or as null when it was never set.
        builder.append(hasAfc)
        .append(", floorPlans=")
        .append(floorPlans)
        .append('}');
        return builder.toString();
    }

    
    
}
