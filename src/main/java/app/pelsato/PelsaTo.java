package app.pelsato;

import app.entity.BaseEntity;

/**
 * One OEM accessory of a vehicle ("pelsaTo" of vehicleDetails.json): its code, package and
 * description.
 */
public final class PelsaTo extends BaseEntity {

    private String accessoryCode;
    private String packageName;
    private String description;

    public String getAccessoryCode() { return accessoryCode; }
    public void setAccessoryCode(String accessoryCode) { this.accessoryCode = accessoryCode; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
