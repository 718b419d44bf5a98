/*
 * Holds a vehicle trim with its identifier, name and the identifier of its model. Identifier and
 * name come only from a constructor, while modelId can be passed in or set later through
 * setModelId, so the two-argument constructor leaves it null.
 */
package app.inventory;

import androidx.annotation.NonNull;

import app.entity.BaseEntity;

public class VehicleTrim extends BaseEntity {

    private String identifier;
    private String modelId;
    private String name;


    public VehicleTrim() {

    }

    public VehicleTrim(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public VehicleTrim(String identifier, String name, String modelId) {
        this.identifier = identifier;
        this.name = name;
        this.modelId = modelId;
    }

    @NonNull
    public String toString() {
        // Lists modelId first, e.g. Trim [modelId=3, identifier=9, name=LX]; a trim built without
        // a modelId prints modelId=null.
        StringBuilder sb = new StringBuilder();
        sb.append("Trim [modelId=").append(modelId)
                .append(", identifier=").append(identifier)
                .append(", name=").append(name)
                .append("]");
        return sb.toString();
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    public String getModelId() {
        return this.modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * Same class, names equal ignoring case and identifiers equal exactly; modelId is ignored, so
     * ("9","LX","3") equals ("9","lx","4"). The receiver's name and identifier must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        if (!name.equalsIgnoreCase(((VehicleTrim) obj).name)) {
            return false;
        }
        if (!identifier.equals(((VehicleTrim) obj).identifier)) {
            return false;
        }
        return true;
    }

}
