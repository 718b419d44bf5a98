/*
 * Rebuilds a Location and its child lists from local SQLite tables. readLocation maps the row the
 * caller's cursor is on onto a Location, then runs one query per child table keyed by that
 * location's id: account names, on-site service names, promotions, sale events with their items,
 * and contact entries. Each child table is reached through a different DAO field, and all of them
 * must be assigned before readLocation is called, since each is dereferenced unconditionally.
 * Every child list is left null, not empty, when its query finds no rows.
 */
package app.location4;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.database.AppDatabaseWriter;
import app.location7.ContactInfo;
import app.location7.Location;
import app.location7.Promotion;
import app.location7.SaleEvent;
import app.location7.SaleEventItem;
import app.dao.BaseDao;
import data.sqlite.LocalDataStore;

public final class LocationReader extends BaseDao {
    /**
     * Only the database handle of each DAO field is used: promotionsDao for LocationPromotions,
     * saleEventsDao for SaleEvents and, through its childDao, SaleEventItems, contactInfoDao for
     * ContactInfo, accountsDao for Accounts and onSiteServicesDao for OnSiteServices. The
     * constructor sets none of them.
     */
    public LocalDataStore promotionsDao;
    public LocationWriter saleEventsDao;
    public LocalDataStore contactInfoDao;
    public AppDatabaseWriter accountsDao;
    public AppDatabaseWriter onSiteServicesDao;

    public LocationReader(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Reads the cursor's current row without moving or closing it, so the caller positions the
     * cursor and keeps ownership of it. Each child cursor opened here is closed before the next
     * query runs.
     */
    public final Location readLocation(Cursor cursor) {
        Location location = new Location();
        location.setId(cursor.getInt(cursor.getColumnIndex("id")));
        location.setName(cursor.getString(cursor.getColumnIndex("name")));
        location.setStateAbbreviation(cursor.getString(cursor.getColumnIndex("stateAbbreviation")));
        location.setAmsId(cursor.getString(cursor.getColumnIndex("amsId")));
        location.setPrimaryPhoneNumber(cursor.getString(cursor.getColumnIndex("primaryPhoneNumber")));
        location.setFax(cursor.getString(cursor.getColumnIndex("fax")));
        location.setFaxOnDemand(cursor.getString(cursor.getColumnIndex("faxOnDemand")));
        location.setStreet(cursor.getString(cursor.getColumnIndex("street")));
        location.setState(cursor.getString(cursor.getColumnIndex("state")));
        location.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        location.setCity(cursor.getString(cursor.getColumnIndex("city")));
        location.setZipCode(cursor.getString(cursor.getColumnIndex("zipCode")));
        location.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
        location.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
        location.setAccountGroupingName(cursor.getString(cursor.getColumnIndex("accountGroupingName")));
        location.setAuctionSalesGroupingName(cursor.getString(cursor.getColumnIndex("auctionSalesGroupingName")));
        location.setOnlineSalesGroupingName(cursor.getString(cursor.getColumnIndex("onlineSalesGroupingName")));
        location.setOnSiteServicesGroupingName(cursor.getString(cursor.getColumnIndex("onSiteServicesGroupingName")));
        // Both date columns go through BaseDao.readDate instead of a direct cursor getter.
        location.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
        location.setDetailsUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("detailsUpdateDate")));
        // The id read above, turned into a decimal string, is the selection argument for this and
        // every later child query. Only the name column is kept from each Accounts row.
        Cursor accountsCursor = accountsDao.database.query("Accounts", null, "locationId = ?", new String[]{Long.toString(location.getId())}, null, null, null);
        // Stays null when the location has no accounts, and that null is what setAccounts
        // receives.
        ArrayList<String> accounts = null;
        if (accountsCursor.moveToFirst()) {
            accounts = new ArrayList<>();
            do {
                accounts.add(accountsCursor.getString(accountsCursor.getColumnIndex("name")));
            } while (accountsCursor.moveToNext());
        }
        accountsCursor.close();
        location.setAccounts(accounts);
        Cursor servicesCursor = onSiteServicesDao.database.query("OnSiteServices", null, "locationId = ?", new String[]{Long.toString(location.getId())}, null, null, null);
        ArrayList<String> onSiteServices = null;
        if (servicesCursor.moveToFirst()) {
            onSiteServices = new ArrayList<>();
            do {
                onSiteServices.add(servicesCursor.getString(servicesCursor.getColumnIndex("name")));
            } while (servicesCursor.moveToNext());
        }
        servicesCursor.close();
        location.setOnSiteServices(onSiteServices);
        // Each LocationPromotions row becomes a Promotion carrying its own id and locationId as
        // well as its text columns and int type.
        Cursor promotionsCursor = promotionsDao.database.query("LocationPromotions", null, "locationId = ?", new String[]{Long.toString(location.getId())}, null, null, null);
        ArrayList promotions = null;
        if (promotionsCursor.moveToFirst()) {
            promotions = new ArrayList();
            do {
                Promotion promotion = new Promotion();
                promotion.setId(promotionsCursor.getInt(promotionsCursor.getColumnIndex("id")));
                promotion.setLocationId(promotionsCursor.getLong(promotionsCursor.getColumnIndex("locationId")));
                promotion.setDetail(promotionsCursor.getString(promotionsCursor.getColumnIndex("detail")));
                promotion.setConsignor(promotionsCursor.getString(promotionsCursor.getColumnIndex("consignor")));
                promotion.setDesc(promotionsCursor.getString(promotionsCursor.getColumnIndex("desc")));
                promotion.setDate(promotionsCursor.getString(promotionsCursor.getColumnIndex("date")));
                promotion.setUrl(promotionsCursor.getString(promotionsCursor.getColumnIndex("url")));
                promotion.setType(promotionsCursor.getInt(promotionsCursor.getColumnIndex("type")));
                promotions.add(promotion);
            } while (promotionsCursor.moveToNext());
        }
        promotionsCursor.close();
        location.addPromotions(promotions);
        // Sale events are read two levels deep: for every SaleEvents row a SaleEventItems query
        // keyed by that event's id runs on the writer's childDao. A location with three events
        // therefore runs three item queries.
        LocationWriter locationWriter = saleEventsDao;
        Cursor eventsCursor = locationWriter.database.query("SaleEvents", null, "locationId = ?", new String[]{Long.toString(location.getId())}, null, null, null);
        ArrayList<SaleEvent> saleEvents = null;
        if (eventsCursor.moveToFirst()) {
            saleEvents = new ArrayList<>();
            do {
                SaleEvent saleEvent = new SaleEvent();
                saleEvent.setId(eventsCursor.getInt(eventsCursor.getColumnIndex("id")));
                saleEvent.setLocationId(eventsCursor.getLong(eventsCursor.getColumnIndex("locationId")));
                saleEvent.setName(eventsCursor.getString(eventsCursor.getColumnIndex("name")));
                saleEvent.setUrl(eventsCursor.getString(eventsCursor.getColumnIndex("url")));
                saleEvent.setType(eventsCursor.getInt(eventsCursor.getColumnIndex("type")));
                // Reset for each event, so an event without items gets null and never the previous
                // event's list.
                ArrayList items = null;
                Cursor itemsCursor = locationWriter.childDao.database.query("SaleEventItems", null, "saleEventId = ?", new String[]{Long.toString(saleEvent.getId())}, null, null, null);
                if (itemsCursor.moveToFirst()) {
                    items = new ArrayList();
                    do {
                        SaleEventItem saleEventItem = new SaleEventItem();
                        saleEventItem.setId(itemsCursor.getInt(itemsCursor.getColumnIndex("id")));
                        saleEventItem.setSaleEventId(itemsCursor.getLong(itemsCursor.getColumnIndex("saleEventId")));
                        saleEventItem.setName(itemsCursor.getString(itemsCursor.getColumnIndex("name")));
                        saleEventItem.setUrl(itemsCursor.getString(itemsCursor.getColumnIndex("url")));
                        items.add(saleEventItem);
                    } while (itemsCursor.moveToNext());
                }
                // Closed inside the loop so at most one item cursor is open at a time.
                itemsCursor.close();
                saleEvent.setItems(items);
                saleEvents.add(saleEvent);
            } while (eventsCursor.moveToNext());
        }
        eventsCursor.close();
        location.addSalesEvents(saleEvents);
        // Only title, phoneNumber, name and email are copied into each ContactInfo.
        Cursor contactsCursor = contactInfoDao.database.query("ContactInfo", null, "locationId = ?", new String[]{Long.toString(location.getId())}, null, null, null);
        ArrayList<ContactInfo> contacts = null;
        if (contactsCursor.moveToFirst()) {
            contacts = new ArrayList<>();
            do {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setTitle(contactsCursor.getString(contactsCursor.getColumnIndex("title")));
                contactInfo.setPhoneNumber(contactsCursor.getString(contactsCursor.getColumnIndex("phoneNumber")));
                contactInfo.setName(contactsCursor.getString(contactsCursor.getColumnIndex("name")));
                contactInfo.setEmail(contactsCursor.getString(contactsCursor.getColumnIndex("email")));
                contacts.add(contactInfo);
            } while (contactsCursor.moveToNext());
        }
        contactsCursor.close();
        location.setContactInfo(contacts);
        // Returned with all five child collections set, any of which may be null.
        return location;
    }
}
