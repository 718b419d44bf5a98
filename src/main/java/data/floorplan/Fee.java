package data.floorplan;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

/**
 * Provides a response model for available AFC Fees for a vehicle.
 * 
 */
public final class Fee extends BaseEntity {
    
    /** The fee id. */
    private String feeId;
    
    /** The fee iteration id. */
    private long feeIterationId;
    
    /** The name. */
    private String name;
    
    /** The amount. */
    private double amount;
    
    /** The type. */
    private int type;
    
    /** The is mandatory. */
    private boolean isMandatory;

    /**
     * Gets the fee iteration id.
     * 
     * @return the fee iteration id
     */
    public final long getFeeIterationId() {
        // Returns 0 when no iteration id was set.
        return feeIterationId;
    }

    /**
     * Sets the fee iteration id.
     * 
     * @param feeIterationId
     *            the new fee iteration id
     */
    public final void setFeeIterationId(long feeIterationId) {
        this.feeIterationId = feeIterationId;
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            the new name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the amount.
     * 
     * @return the amount
     */
    public final double getAmount() {
        return amount;
    }

    /**
     * Sets the amount.
     * 
     * @param amount
     *            the new amount
     */
    public final void setAmount(double amount) {
        // Any double is stored as given, with no check on sign or rounding.
        this.amount = amount;
    }

    /**
     * Checks if is mandatory.
     * 
     * @return true, if is mandatory
     */
    public final boolean isMandatory() {
        // False unless setMandatory(true) was called.
        return isMandatory;
    }

    /**
     * Sets the mandatory.
     * 
     * @param isMandatory
     *            the new mandatory
     */
    public final void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }
    
    /**
     * Gets the fee id.
     * 
     * @return the fee id
     */
    public final String getFeeId() {
        return feeId;
    }

    /**
     * Sets the fee id.
     * 
     * @param feeId
     *            the new fee id
     */
    public final void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    /**
     * Gets the type.
     * 
     * @return the type
     */
    public final int getType() {
        return type;
    }

    /**
     * Sets the type.
     * 
     * @param i
     *            the new type
     */
    public final void setType(int i) {
        // Any int is accepted as the type; no range is checked here.
        this.type = i;
    }
    

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        // isMandatory is left out of this text, so two fees differing only in that flag print the
        // same.
        final StringBuilder builder = new StringBuilder();
        ServiceUtils.appendSimpleName(Fee.class,builder," [feeId=");
        builder.append(feeId)
        .append(", feeIterationId=")
        .append(feeIterationId)
        .append(", name=")
        .append(name)
        .append(", amount=")
        .append(amount)
        .append(", type=");
        return ServiceUtils.appendIntAndString(builder,type,"]");
    }
    
    
}
