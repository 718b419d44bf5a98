package data.floorplan;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

/**
 * Numeric fields default to 0 and strings to null until set, so a zero value cannot be told apart
 * from an unset one.
 */
public final class FloorPlan extends BaseEntity {


    
    /** The floor plan company. */
    private String floorPlanCompany;
    
    public final void setTermName(String termName) {
        this.termName = termName;
    }

    /** The termId. */
    private int termId;
    
    /** The current balance. */
    private double currentBalance;
    
    /** The term name. */
    private String termName;
    
    /** The floor Plan Id. */
    private int floorPlanId;
    
    /** The restrictions. */
    private String restrictions;
    
    /** The credit limit. */
    private double creditLimit;
    
    /** The branch name. */
    private String branchName;
    
    /** The hold title. */
    private boolean holdTitle;
    
    /** The floor plan default amount. */
    private double floorPlanDefaultAmount;
    
    /** The vehicle count. */
    private int vehicleCount;
    
    /** The vehicle limit. */
    private int vehicleLimit;
    
    /**
     * isAfc, comment and isActive have no accessors here. Like floorPlanCompany, holdTitle,
     * vehicleCount, vehicleLimit, subType, lineType and dealerId, they are read only by toString.
     */
    private boolean isAfc;
    
    private String comment;
    
    private String logo;
    
    private boolean isActive;
    
    /** The sub type. */
    private String subType;
    
    /** The line type. */
    private String lineType;
    
    /** The dealer id. */
    private String dealerId;


    /**
     * Gets the branch name.
     *
     * @return the branch name
     */
    public final String getBranchName() {
        return branchName;
    }

    /**
     * Gets the credit limit.
     *
     * @return the credit limit
     */
    public final double getCreditLimit() {
        return creditLimit;
    }

    /**
     * Gets the current balance.
     *
     * @return the current balance
     */
    public final double getCurrentBalance() {
        return currentBalance;
    }

    /**
     * Gets the floor plan default amount.
     *
     * @return the floor plan default amount
     */
    public final double getFloorPlanDefaultAmount() {
        return floorPlanDefaultAmount;
    }

    /**
     * Gets the floor plan id.
     *
     * @return the floor plan id
     */
    public final int getFloorPlanId() {
        // Returns 0 when no id was set.
        return floorPlanId;
    }
    
    /**
     * Null until setLogo is called. toString prints the logo last.
     */
    public final String getLogo() {
        return logo;
    }

    /**
     * Gets the restrictions.
     *
     * @return the restrictions
     */
    public final String getRestrictions() {
        return restrictions;
    }

    /**
     * Gets the termId.
     *
     * @return the termId
     */
    public final int getTermId() {
        return termId;
    }

    /**
     * Gets the term name.
     *
     * @return the term name
     */
    public final String getTermName() {
        // Null until setTermName is called.
        return termName;
    }

    /**
     * Sets the branch name.
     *
     * @param branchName
     *            the new branch name
     */
    public final void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Sets the credit limit.
     *
     * @param creditLimit
     *            the new credit limit
     */
    public final void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * Sets the current balance.
     *
     * @param currentBalance
     *            the new current balance
     */
    public final void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * Sets the floor plan default amount.
     *
     * @param floorPlanDefaultAmount
     *            the new floor plan default amount
     */
    public final void setFloorPlanDefaultAmount(double floorPlanDefaultAmount) {
        this.floorPlanDefaultAmount = floorPlanDefaultAmount;
    }

    /**
     * Sets the floor plan id.
     *
     * @param floorPlanId
     *            the new floor plan id
     */
    public final void setFloorPlanId(int floorPlanId) {
        this.floorPlanId = floorPlanId;
    }
    
    public final void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Sets the restrictions.
     *
     * @param restrictions
     *            the new restrictions
     */
    public final void setRestrictions(String restrictions) {
        this.restrictions = restrictions;
    }

    /**
     * Sets the termId.
     *
     * @param termId
     *            the new termId
     */
    public final void setTermId(int termId) {
        this.termId = termId;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        ServiceUtils.appendSimpleName(FloorPlan.class,builder," [floorPlanId=");
        // Lists every field, including those without accessors, in this fixed order.
        builder.append(floorPlanId)
        .append(", branchName=")
        .append(branchName)
        .append(", termId=")
        .append(termId)
        .append(", termName=")
        .append(termName)
        .append(", creditLimit=")
        .append(creditLimit)
        .append(", currentBalance=")
        .append(currentBalance)
        .append(", floorPlanDefaultAmount=")
        .append(floorPlanDefaultAmount)
        .append(", restrictions=")
        .append(restrictions)
        .append(", holdTitle=")
        .append(holdTitle)
        .append(", vehicleCount=")
        .append(vehicleCount)
        .append(", vehicleLimit=")
        .append(vehicleLimit)
        .append(", floorPlanCompany=")
        .append(floorPlanCompany)
        .append(", subType=")
        .append(subType)
        .append(", lineType=")
        .append(lineType)
        .append(", dealerId=")
        .append(dealerId)
        .append(", isActive=")
        .append(isActive)
        .append(", isAfc=")
        .append(isAfc)
        .append(", comment=")
        .append(comment)
        .append(", logo=");
        return SharedSteps.appendStringAndString(builder, logo, "]");
    }
    
    
}
