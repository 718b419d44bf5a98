package data.floorplan;

import java.util.ArrayList;
import java.util.Date;

import app.entity.BaseEntity;

/**
 * inventoryId, vin, isPendingPsi, arbitration, overLimit and saleDate have setters but no getters;
 * only fees can be read back.
 */
public final class VehicleSale extends BaseEntity {
   
    /** The inventory id. */
    private int inventoryId;
    
    /** The vin . */
    private String vin;

    /** The pending psi. */
    private boolean isPendingPsi;

    /** The arbitration. */
    private boolean arbitration;

    /** The over limit. */
    private boolean overLimit;

    /** The sale date. */
    private Date saleDate;
    
    private ArrayList<Fee> fees;

    /**
     * Sets the inventory id.
     * 
     * @param inventoryId
     *            the new inventory id
     */
    public final void setInventoryId(int inventoryId) {
        this.inventoryId = inventoryId;
    }
    
    /**
     * Sets the pending psi.
     * 
     * @param pending
     *            the new pending psi
     */
    public final void setPendingPsi(boolean pending) {
        this.isPendingPsi = pending;
    }

    /**
     * Sets the arbitration.
     * 
     * @param arbitration
     *            the new arbitration
     */
    public final void setArbitration(boolean arbitration) {
        this.arbitration = arbitration;
    }

    /**
     * Sets the over limit.
     * 
     * @param overLimit
     *            the new over limit
     */
    public final void setOverLimit(boolean overLimit) {
        this.overLimit = overLimit;
    }

    /**
     * Sets the sale date.
     * 
     * @param saleDate
     *            the new sale date
     */
    public final void setSaleDate(Date saleDate) {
        // Keeps the caller's Date object, so later changes to it show through this field.
        this.saleDate = saleDate;
    }
    
    public final void setFees(ArrayList<Fee> fees) {
        // Keeps the caller's list, and getFees returns that same list, so changes made on either
        // side are shared.
        this.fees = fees;
    }
    
    public final ArrayList<Fee> getFees() {
        return fees;
    }
    
    public final void setVin(String vin) {
        this.vin = vin;
    }

   
    
   
}
