/*
 * Models one site as a mutable entity: scalar address, contact and grouping fields, plus lists of
 * account strings, services, contacts, promotions and sale events. Lists passed to setters are
 * stored as given, and getters hand back those same objects, so changes a caller makes show up
 * here. Promotions and sale events grow through the add methods, which append instead of
 * replacing. The filtering getters pick out promotions by type and sale events whose type is 0,
 * returning null instead of an empty list. isDetailsOutdated compares the stored update date with
 * the current clock to tell callers whether the details are older than a given age.
 */
package app.location7;

import app.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Date;

public class Location extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setAccounts is called; hasAccounts treats a null list and an empty one the same
     * way.
     */
    private ArrayList<String> accounts;
    private String accountGroupingName;
    private String amsId;
    private String auctionSalesGroupingName;
    private String city;
    private ArrayList<ContactInfo> contactInfo;
    private String country;
    /**
     * Read by isDetailsOutdated; while it is null the details always count as outdated.
     */
    private Date detailsUpdateDate;
    private String fax;
    private String faxOnDemand;
    private long id;
    private String latitude;
    private String longitude;
    private String name;
    private ArrayList<String> onSiteServices;
    private String onSiteServicesGroupingName;
    private String onlineSalesGroupingName;
    private String paoId;
    private String primaryPhoneNumber;
    /**
     * This list and salesEvents below start null and are only created on the first non-null add
     * call, so getPromotions and getSalesEvents can return null.
     */
    private ArrayList<Promotion> promotions;
    private ArrayList<SaleEvent> salesEvents;
    private String state;
    private String stateAbbreviation;
    private String street;
    private String zipCode;
    private int distanceToUser;

    public final String getOnSiteServicesGroupingName() {
        return onSiteServicesGroupingName;
    }

    public final String getOnlineSalesGroupingName() {
        return onlineSalesGroupingName;
    }

    public final String getPaoId() {
        return paoId;
    }

    public final String getPrimaryPhoneNumber() {
        return primaryPhoneNumber;
    }

    public final ArrayList<Promotion> getPromotions() {
        return promotions;
    }

    /**
     * Scans promotions in order and keeps those whose getType equals type, so for types [1, 2, 1]
     * a call with 1 returns the first and third. It returns null both when promotions is null and
     * when nothing matches, never an empty list, so callers must null-check the result.
     */
    public final ArrayList<Promotion> getPromotionsByType(int type) {
        if (promotions == null) {
            return null;
        }
        ArrayList<Promotion> result = new ArrayList<Promotion>();
        for (Promotion p : promotions) {
            if (p.getType() == type) {
                result.add(p);
            }
        }
        return result.size() > 0 ? result : null;
    }

    public final ArrayList<SaleEvent> getSalesEvents() {
        return salesEvents;
    }

    public final String getState() {
        return state;
    }

    public final String getStateAbbreviation2() {
        return stateAbbreviation;
    }

    public final String getStreet() {
        return street;
    }

    public final String getZipCode() {
        return zipCode;
    }

    /**
     * True only for a non-null, non-empty list; hasOnSiteServices and hasPromotions follow the
     * same rule.
     */
    public final boolean hasAccounts() {
        return accounts != null && accounts.size() > 0;
    }

    public final boolean hasOnSiteServices() {
        return onSiteServices != null && onSiteServices.size() > 0;
    }

    public final boolean hasPromotions() {
        return promotions != null && promotions.size() > 0;
    }

    public final void setAccountGroupingName(String accountGroupingName) {
        this.accountGroupingName = accountGroupingName;
    }

    /**
     * Keeps the caller's list itself, not a copy, as do the other list setters in this class.
     */
    public final void setAccounts(ArrayList<String> accountList) {
        this.accounts = accountList;
    }

    public final void setAmsId(String amsId) {
        this.amsId = amsId;
    }

    public final void setAuctionSalesGroupingName(String auctionSalesGroupingName) {
        this.auctionSalesGroupingName = auctionSalesGroupingName;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setContactInfo(ArrayList<ContactInfo> infoList) {
        this.contactInfo = infoList;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    /**
     * Stores the caller's Date object itself, so changing that object later shifts what
     * isDetailsOutdated reports.
     */
    public final void setDetailsUpdateDate(Date dateDownloaded) {
        this.detailsUpdateDate = dateDownloaded;
    }

    public final long getId() {
        return id;
    }

    public final void setFax(String fax) {
        this.fax = fax;
    }

    public final void setFaxOnDemand(String faxOnDemand) {
        this.faxOnDemand = faxOnDemand;
    }

    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Overrides BaseEntity's setId and keeps the value in this class's own id field, which getId
     * and toString read.
     */
    @Override
    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String s) {
        this.name = s;
    }

    public final void setOnSiteServices(ArrayList<String> pserviceList) {
        this.onSiteServices = pserviceList;
    }

    /**
     * Appends to any promotions already held rather than replacing them; a null argument is
     * ignored and duplicates are kept. The list is raw and addAll checks nothing at runtime, so
     * every element must be a Promotion, or the loop in getPromotionsByType throws
     * ClassCastException.
     */
    public final void addPromotions(@SuppressWarnings("rawtypes") ArrayList proList) {
        if (proList == null) {
            return;
        }
        if (promotions == null) {
            promotions = new ArrayList<Promotion>();
        }
        promotions.addAll(proList);
    }

    public final void setOnSiteServicesGroupingName(String onSiteServicesGroupingName) {
        this.onSiteServicesGroupingName = onSiteServicesGroupingName;
    }

    /**
     * Follows the same append rule as addPromotions: null is ignored, the list is made on first
     * use, and existing events stay.
     */
    public final void addSalesEvents(ArrayList<SaleEvent> events) {
        if (events == null) {
            return;
        }
        if (salesEvents == null) {
            salesEvents = new ArrayList<SaleEvent>();
        }
        salesEvents.addAll(events);
    }

    public final void setOnlineSalesGroupingName(String onlineSalesGroupingName) {
        this.onlineSalesGroupingName = onlineSalesGroupingName;
    }

    /**
     * Outdated when no update date is set, or when the time since that date exceeds
     * checkDurationMillis. With a date 600000 ms old and a duration of 300000, the result is true,
     * while an age exactly equal to the duration gives false. A date in the future yields a
     * negative age and so false.
     */
    public final boolean isDetailsOutdated(long checkDurationMillis) {
        if (detailsUpdateDate == null) {
            return true;
        } else {
            return (System.currentTimeMillis() - detailsUpdateDate.getTime()) > checkDurationMillis;
        }
    }

    public final void setPaoId(String paoId) {
        this.paoId = paoId;
    }

    public final String getAccountGroupingName() {
        return accountGroupingName;
    }

    public final void setPrimaryPhoneNumber(String primaryPhoneNumber) {
        this.primaryPhoneNumber = primaryPhoneNumber;
    }

    /**
     * Returns the stored list itself, or null if setAccounts was never called.
     */
    public final ArrayList<String> getAccounts() {
        return accounts;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setStateAbbreviation(String stateAbbr) {
        this.stateAbbreviation = stateAbbr;
    }

    public final String getAmsId() {
        return amsId;
    }

    public final void setStreet(String street) {
        this.street = street;
    }

    /**
     * Filters salesEvents down to those with type 0, keeping their order. Like
     * getPromotionsByType, it returns null instead of an empty list, both when no events were
     * added and when none has type 0.
     */
    public final ArrayList<SaleEvent> getActiveSalesEvents() {
        if (salesEvents != null) {
            ArrayList<SaleEvent> results = new ArrayList<SaleEvent>();
            for (SaleEvent event : salesEvents) {
                if (event.getType() == 0) {
                    results.add(event);
                }
            }
            return results.size() > 0 ? results : null;
        }
        return null;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final String getAuctionSalesGroupingName() {
        return auctionSalesGroupingName;
    }

    public final String getCity() {
        return city;
    }

    public final ArrayList<ContactInfo> getContactInfo() {
        return contactInfo;
    }

    public final String getCountry() {
        return country;
    }

    /**
     * Nested lists print through their elements' own toString, so promotions, contacts and sale
     * events, with their items, are expanded inline.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Location [id=");
        builder.append(id);
        builder.append(", name=");
        builder.append(name);
        builder.append(", stateAbbreviation=");
        builder.append(stateAbbreviation);
        builder.append(", amsId=");
        builder.append(amsId);
        builder.append(", paoId=");
        builder.append(paoId);
        builder.append(", primaryPhoneNumber=");
        builder.append(primaryPhoneNumber);
        builder.append(", fax=");
        builder.append(fax);
        builder.append(", faxOnDemand=");
        builder.append(faxOnDemand);
        builder.append(", street=");
        builder.append(street);
        builder.append(", state=");
        builder.append(state);
        builder.append(", country=");
        builder.append(country);
        builder.append(", city=");
        builder.append(city);
        builder.append(", zipCode=");
        builder.append(zipCode);
        builder.append(", longitude=");
        builder.append(longitude);
        builder.append(", latitude=");
        builder.append(latitude);
        builder.append(", detailsUpdateDate=");
        builder.append(detailsUpdateDate);
        builder.append(", accountGroupingName=");
        builder.append(accountGroupingName);
        builder.append(", auctionSalesGroupingName=");
        builder.append(auctionSalesGroupingName);
        builder.append(", onlineSalesGroupingName=");
        builder.append(onlineSalesGroupingName);
        builder.append(", onSiteServicesGroupingName=");
        builder.append(onSiteServicesGroupingName);
        builder.append(", accounts=");
        builder.append(accounts);
        builder.append(", promotions=");
        builder.append(promotions);
        builder.append(", salesEvents=");
        builder.append(salesEvents);
        builder.append(", onSiteServices=");
        builder.append(onSiteServices);
        builder.append(", contactInfo=");
        builder.append(contactInfo);
        builder.append("]");
        return builder.toString();
    }

    public final String getFax() {
        return fax;
    }

    public final String getFaxOnDemand() {
        return faxOnDemand;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final String getName2() {
        return name;
    }

    public final ArrayList<String> getOnSiteServices() {
        return onSiteServices;
    }
}
