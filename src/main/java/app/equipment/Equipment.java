/*
 * Plain entity for one vehicle's equipment data: two numeric ids, a VIN, an org id, and two string
 * lists (equipments and high-value options). The has* checks tell whether a list has entries, and
 * toString prints every field.
 */
package app.equipment;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class Equipment extends BaseEntity {
    private long id;
    private long vid;
    private String vin;
    private String orgId;
    /**
     * The getter returns this list itself, and the setter stores the caller's list, so later
     * changes on either side show through.
     */
    private ArrayList<String> equipments;
    private ArrayList<String> highValueOptions;

    @Override
    public final long getId() {
        return this.id;
    }

    public final ArrayList<String> getEquipments() {
        return this.equipments;
    }

    public final ArrayList<String> getHighValueOptions() {
        return this.highValueOptions;
    }

    public final String getOrgId() {
        return this.orgId;
    }

    public final long getVid() {
        return this.vid;
    }

    public final String getVin() {
        return this.vin;
    }

    /**
     * A null list and an empty list both count as having no equipment. Only a list with at least
     * one entry returns true.
     */
    public final boolean hasEquipments() {
        ArrayList<String> arrayList = this.equipments;
        if (arrayList == null || arrayList.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as hasEquipments: null or size 0 gives false.
     */
    public final boolean hasHighValueOptions() {
        ArrayList<String> arrayList = this.highValueOptions;
        if (arrayList == null || arrayList.size() <= 0) {
            return false;
        }
        return true;
    }

    public final void setEquipments(ArrayList<String> equipments) {
        this.equipments = equipments;
    }

    public final void setHighValueOptions(ArrayList<String> highValueOptions) {
        this.highValueOptions = highValueOptions;
    }

    @Override
    public final void setId(long id) {
        this.id = id;
    }

    public final void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public final void setVid(long vid) {
        this.vid = vid;
    }

    public final void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Null fields print as "null" and lists print in ArrayList form, e.g. id=5, vid=7, vin=null,
     * orgId="A", equipments=["x"], highValueOptions=null gives "Equipment [id=5, vid=7, vin=null,
     * orgId=A, equipments=[x], highValueOptions=null]".
     */
    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder();
        s.append("Equipment [id=");
        s.append(this.id);
        s.append(", vid=");
        s.append(this.vid);
        s.append(", vin=");
        s.append(this.vin);
        s.append(", orgId=");
        s.append(this.orgId);
        s.append(", equipments=");
        s.append(this.equipments);
        s.append(", highValueOptions=");
        s.append(this.highValueOptions);
        s.append("]");
        return s.toString();
    }
}
