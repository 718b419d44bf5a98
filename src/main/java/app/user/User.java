/*
 * Serializable user entity. It carries the login name, first and last name, email and terms-of-use
 * acceptance, plus the organizations the user belongs to with a current one, and a list of integer
 * roles that hasRole searches.
 */
package app.user;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;
import app.organization.Organization;

import java.util.ArrayList;
import java.util.Iterator;

public final class User extends BaseEntity {
    private boolean acceptedTou;
    private Organization currentOrganization;
    private String email;
    private String firstName;
    private String lastName;
    private String loginName;
    /**
     * The list is stored and returned by reference with no copy. Changes made through
     * getOrganizations, or to the list given to setOrganizations, therefore alter this user.
     */
    private ArrayList<Organization> organizations;
    /**
     * There is no getter, so only hasRole and toString read it. setRoles keeps the caller's list,
     * so later changes to that list change what hasRole returns.
     */
    private ArrayList<Integer> roles;

    public final Organization getCurrentOrganization() {
        return this.currentOrganization;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getLoginName() {
        return this.loginName;
    }

    public final ArrayList<Organization> getOrganizations() {
        return this.organizations;
    }

    public final boolean isAcceptedTou() {
        return this.acceptedTou;
    }

    public final boolean hasRole(int i) {
        ArrayList<Integer> arrayList = this.roles;
        // A user whose roles were never set has no role.
        if (arrayList == null) {
            return false;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Linear scan with unboxing: for roles [3, 7], hasRole(7) returns true at the second
            // element and hasRole(5) returns false. A null element in the list throws
            // NullPointerException when the scan reaches it.
            if (((Integer) it.next()).intValue() == i) {
                return true;
            }
        }
        return false;
    }

    public final void setAcceptedTou(boolean acceptedTou) {
        this.acceptedTou = acceptedTou;
    }

    public final void setCurrentOrganization(Organization organization) {
        this.currentOrganization = organization;
    }

    public final void setEmail(String str) {
        this.email = str;
    }

    @Override
    public final String toString() {
        // The email, the first and last name and the inherited id and update date are not included
        // in the text.
        StringBuilder sb = ServiceUtils.startBuilder("User [loginName=");
        sb.append(this.loginName);
        sb.append(", currentOrganization=");
        sb.append(this.currentOrganization);
        sb.append(", organizations=");
        sb.append(this.organizations);
        sb.append(", acceptedTou=");
        sb.append(this.acceptedTou);
        sb.append(", roles=");
        return SharedSteps.appendObjectAndString(sb, this.roles, "]");
    }

    public final void setFirstName(String str) {
        this.firstName = str;
    }

    public final void setLastName(String str) {
        this.lastName = str;
    }

    public final void setLoginName(String str) {
        this.loginName = str;
    }

    public final void setOrganizations(ArrayList<Organization> arrayList) {
        this.organizations = arrayList;
    }

    public final void setRoles(ArrayList<Integer> arrayList) {
        this.roles = arrayList;
    }
}
