/*
 * Describes a service type by numeric id, name and status, with a public list of the services
 * under it. It offers checks of the id against fixed values and checks of the status. The checks
 * compare numbers only and never look at the services list.
 */
package app.services;

import app.entity.BaseEntity;

import java.util.ArrayList;

public class ServiceType extends BaseEntity {

    public ArrayList<Service> services;
    private int serviceTypeId;
    private String name;
    private int status;

    public int getServiceTypeId() {
        return serviceTypeId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTypeOne() {
        return (serviceTypeId == 1);
    }

    public boolean isTypeTwo() {
        return (serviceTypeId == 2);
    }

    public boolean isTypeThree() {
        return (serviceTypeId == 3);
    }

    public boolean isTypeFour() {
        return (serviceTypeId == 4);
    }

    public boolean isTypeFive() {
        return (serviceTypeId == 5);
    }

    public boolean isTypeSix() {
        return (serviceTypeId == 6);
    }

    public boolean isTypeSeven() {
        return (serviceTypeId == 7);
    }

    /**
     * Gives the same result as isTypeThree() || isTypeFour() || isTypeSix(), so id 5 gives false.
     */
    public boolean isTypeThreeFourOrSix() {
        return (serviceTypeId == 3 || serviceTypeId == 4 || serviceTypeId == 6);
    }

    /**
     * Only -1 counts as no status. A new instance holds the int default 0, so hasStatus() and
     * isStatusZero() are both true until setStatus is called.
     */
    public boolean hasStatus() {
        return status != -1;
    }

    public boolean isStatusOne() {
        return status == 1;
    }

    public boolean isStatusZero() {
        return status == 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // services is public and may be assigned directly; printing it nests each Service's
        // toString, which in turn nests its details.
        sb.append("ServiceTypes [serviceTypeId=").append(serviceTypeId)
                .append(", name=").append(name)
                .append(", status=").append(status)
                .append(", services=").append(services)
                .append("]");
        return sb.toString();
    }

}
