/*
 * Holds a vehicle model with its identifier, name and the identifier of the make it belongs to.
 * Identifier and name come only from a constructor, while makeId can also be supplied or replaced
 * later through setMakeId, so the two-argument constructor leaves it null until then.
 */
package app.inventory;

import androidx.annotation.NonNull;

import app.entity.BaseEntity;

public class VehicleModel extends BaseEntity {

    private String identifier;
    private String makeId;
    private String name;


    public VehicleModel() {

    }

    public VehicleModel(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public VehicleModel(String identifier, String name, String makeId) {
        this.identifier = identifier;
        this.name = name;
        this.makeId = makeId;
    }

    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Model [identifier=").append(identifier)
                .append(", name=").append(name)
                .append(", makeId=").append(makeId)
                .append("]");
        return sb.toString();
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    public String getMakeId() {
        return this.makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    /**
     * Uses the same rule as the make: same class, names equal ignoring case, identifiers equal
     * exactly. makeId is not compared, so ("7","Civic","1") equals ("7","CIVIC","2"). The
     * receiver's name and identifier must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        if (!name.equalsIgnoreCase(((VehicleModel) obj).name)) {
            return false;
        }
        if (!identifier.equals(((VehicleModel) obj).identifier)) {
            return false;
        }
        return true;
    }
}
