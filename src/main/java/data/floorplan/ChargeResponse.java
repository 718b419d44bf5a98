package data.floorplan;

import app.entity.BaseEntity;
import app.model.ServiceError;

/**
 * Provides a response model for AFC charges for a vehicle
 */
public final class ChargeResponse extends BaseEntity {

    /**
     * Indicates the status of the charge
     */
    public enum ChargeStatus{
        
        /** The Pending status. */
        Pending, 
 /** The Done status. */
 Done}
    
    
    /** The success message. */
    private String successMessage;
    
    /**
     * Null until set, otherwise Pending or Done.
     */
    private ChargeStatus chargeFloorPlanStatus;
    
    /** The http error. */
    private ServiceError httpError;
   
    
    /**
     * Returns null when no status was set, so callers must handle that as well as Pending and
     * Done.
     */
    public final ChargeStatus getChargeFloorPlanStatus() {
        return chargeFloorPlanStatus;
    }

    public final void setChargeFloorPlanStatus(
            ChargeStatus chargeFloorPlanStatus) {
        this.chargeFloorPlanStatus = chargeFloorPlanStatus;
    }

    /**
     * Gets the http error.
     *
     * @return the http error
     */
    public final ServiceError getHttpError() {
        // successMessage and httpError are independent fields. Nothing here keeps only one of them
        // set.
        return httpError;
    }

    /**
     * Sets the http error.
     *
     * @param httpError
     *            the new http error
     */
    public final void setHttpError(ServiceError httpError) {
        this.httpError = httpError;
    }

    /**
     * Gets the success message.
     *
     * @return the success message
     */
    public final String getSuccessMessage() {
        return successMessage;
    }

    /**
     * Sets the success message.
     *
     * @param successMessage
     *            the new success message
     */
    public final void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    
    
}
