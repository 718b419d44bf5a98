/*
 * Entity for one permission name and whether it is allowed, with a readable toString.
 */
package app.permission;

import app.entity.BaseEntity;

public final class PermissionItem extends BaseEntity {

    private String permission;
    private boolean allow;

    public final String getPermission() {
        return permission;
    }

    public final boolean isAllow() {
        return allow;
    }

    public final void setAllow(boolean allow) {
        this.allow = allow;
    }

    public final void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Example: permission "camera" and allow true give "Permission Item [permission=camera,
     * allow=true]"; a null permission prints "null".
     */
    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder();
        s.append("Permission Item [permission=");
        s.append(this.permission);
        s.append(", allow=");
        s.append(this.allow);
        s.append("]");
        return s.toString();
    }
}
