/*
 * Holds a vehicle make as an identifier and a name, both set only by the two-argument constructor
 * since no setters exist; the no-argument constructor leaves both null.
 */
package app.inventory;

import androidx.annotation.NonNull;

import app.entity.BaseEntity;

public class VehicleMake extends BaseEntity {

    private String identifier;
    private String name;

    public VehicleMake() {

    }

    public VehicleMake(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    @NonNull
    public String toString() {
        // Labels the object Make, e.g. Make [identifier=5, name=Ford]; unset fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("Make [identifier=").append(identifier)
                .append(", name=").append(name).append("]");
        return sb.toString();
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Two makes are equal when they are the same class, their names match ignoring case and their
     * identifiers match exactly, so ("5","Ford") equals ("5","FORD") but not ("05","Ford"). The
     * receiver's name and identifier are dereferenced and must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        if (!name.equalsIgnoreCase(((VehicleMake) obj).name)) {
            return false;
        }
        if (!identifier.equals(((VehicleMake) obj).identifier)) {
            return false;
        }
        return true;
    }

}
