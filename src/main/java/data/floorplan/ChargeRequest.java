package data.floorplan;

import java.util.Map;

import app.entity.BaseEntity;

/**
 * Holds a request id and a parameter map. params has no accessors and is read and written
 * directly.
 */
public final class ChargeRequest extends BaseEntity {

    
    /** The request id. */
    private String requestId;
    
    /** The parameters. */
    public Map<String, Object> params;
    
    
    

    /**
     * Gets the request id.
     *
     * @return the request id
     */
    public final String getRequestId() {
        return requestId;
    }

    /**
     * Sets the request id.
     *
     * @param requestId
     *            the new request id
     */
    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    
}
