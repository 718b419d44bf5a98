/*
 * Describes one service with numeric ids, a name, an enabled flag and optional ServiceDetails, and
 * answers questions about it from those values. The option checks look into the lists held by the
 * details, and the id checks compare servicesId with fixed values.
 */
package app.services;

import androidx.annotation.NonNull;

import app.entity.BaseEntity;

public class Service extends BaseEntity {

    private int servicesId;
    private int serviceTypeId;
    private String name;
    private boolean enabled;
    private ServiceDetails details;

    public int getServicesId() {
        return servicesId;
    }

    public void setServicesId(int servicesId) {
        this.servicesId = servicesId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ServiceDetails getDetails() {
        return details;
    }

    public void setDetails(ServiceDetails details) {
        this.details = details;
    }

    /**
     * True only when details exist and hold a non-empty shipping list; null details, a null list
     * or a list of size 0 all give false.
     */
    public boolean hasShippingOptions() {
        if (details != null) {
            if (details.getShippingOpts() != null && details.getShippingOpts().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same three-step check, applied to the vendor options list.
     */
    public boolean hasVendorOptions() {
        if (details != null) {
            if (details.getVendorOpts() != null && details.getVendorOpts().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only against fixed ids. servicesId holds 0 until it is set, so a new instance
     * answers false here and in isServiceId22.
     */
    public boolean isServiceId11Or12() {
        return (servicesId == 11 || servicesId == 12);
    }

    public boolean isServiceId22() {
        return (servicesId == 22);
    }

    @NonNull
    @Override
    public String toString() {
        // details prints through ServiceDetails.toString, which nests its lists, or as null when
        // unset.
        return "Services [servicesId=" + servicesId +
                ", serviceTypeId=" + serviceTypeId +
                ", name=" + name +
                ", enabled=" + enabled +
                 ", details=" + details +
                "]";
    }


}
