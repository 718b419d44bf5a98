/*
 * Keeps a set of ServiceTypes rows linked to an owner through a caller-named link table, whose
 * owner column holds the owner id and whose serviceTypeId column points at a ServiceTypes row.
 * Writes and deletes cascade downward. insertTypes clears the owner's old links, then for each
 * type inserts a ServiceTypes row, hands its row id to ServicesDao to store the services, and
 * records the link. Deletes gather type ids from the link table, let ServicesDao remove services
 * and their details, then remove the types and the links. queryTypes walks the same tree in
 * reverse, and the services field must be set before any call.
 */
package app.service.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.util.AppUtils;

import app.services.OrgLocation;
import app.services.Service;
import app.services.ServiceDetails;
import app.services.ServiceType;
import app.services.ShippingOption;
import app.services.VendorOption;

import app.dao.BaseDao;

import app.bid.ServiceUtils;

public final class ServiceTypeDao extends BaseDao {

    /**
     * Must be assigned before use. queryTypes also reaches the details and option stores through
     * it, via services.serviceDetails.
     */
    public ServicesDao services;

    public ServiceTypeDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Removes every type linked from tablename, with its services, details and options, and then
     * empties the link table itself, all in one transaction.
     */
    public final void deleteRows(String tablename, String column) {
        try {
            db.beginTransaction();
            // Ids are read before any delete, because the link rows are the only path to them and
            // they are removed last.
            long[] typeIds = queryAllTypeIds(tablename);
            // Services go before types, so their child rows are still found while the parents
            // exist. With no link rows, typeIds is null and deleteTypes returns at once.
            services.deleteForTypes(typeIds);
            deleteTypes(typeIds);
            db.delete(tablename, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same cascade as deleteRows, limited to link rows whose column equals id. tablename and
     * column are spliced into the SQL text, so they must name an existing table and column.
     */
    public final void deleteRowsWhere(long id, String tablename, String column) {
        try {
            db.beginTransaction();
            long[] typeIds = queryTypeIds(id, tablename, column);
            services.deleteForTypes(typeIds);
            deleteTypes(typeIds);
            db.execSQL("delete from " + tablename + " where " + column + " = " + id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Null or empty input returns before any SQL is sent. Otherwise the ids joined by
     * AppUtils.joinLongs fill the in list, followed by the closing parenthesis.
     */
    public final void deleteTypes(long[] typeIds) {
        if (typeIds == null || typeIds.length == 0) return;
        StringBuilder builder = ServiceUtils.startBuilder("delete from ServiceTypes where id in (");
        db.execSQL(builder.append(AppUtils.joinLongs(typeIds)).append(")").toString());
    }

    /**
     * Returns the serviceTypeId of each link row whose column equals id, in cursor order, or null
     * when none match.
     */
    public final long[] queryTypeIds(long id, String tablename, String column) {
        Cursor cursor = db
                .rawQuery("select serviceTypeId from " + tablename + " where " + column + " = " + id, null);
        long[] typeIds = null;
        if (cursor.moveToFirst()) {
            typeIds = new long[cursor.getCount()];
            int i = 0;
            do {
                typeIds[i++] = cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return typeIds;
    }

    /**
     * Same as queryTypeIds but over every row of the link table. It also returns null for an empty
     * table.
     */
    public final long[] queryAllTypeIds(String tablename) {
        Cursor cursor = db.rawQuery("select serviceTypeId from " + tablename, null);
        long[] typeIds = null;
        if (cursor.moveToFirst()) {
            typeIds = new long[cursor.getCount()];
            int i = 0;
            do {
                typeIds[i++] = cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return typeIds;
    }

    /**
     * A null list returns without touching stored types. An empty list still clears the owner's
     * old links and inserts none.
     */
    public final void insertTypes(long id, ArrayList<ServiceType> types, String tablename, String column) {
        if (types == null) return;

        try {
            db.beginTransaction();

            // Runs as a nested transaction whose cascade removes the owner's previous types,
            // services and details, so the new list replaces the old one instead of adding to it.
            deleteRowsWhere(id, tablename, column);

            // Both ContentValues objects are reused across iterations and cleared each time, so no
            // key from the previous type carries into the next insert.
            ContentValues values = new ContentValues();
            ContentValues argValues = new ContentValues();

            for (ServiceType type : types) {
                values.clear();
                // The type's own serviceTypeId goes into a column, while the row id returned by
                // insert becomes the link key below. These are separate values.
                values.put("serviceTypeId", type.getServiceTypeId());
                values.put("name", type.getName());
                values.put("status", type.getStatus());
                long serviceTypeId = db.insert("ServiceTypes", null, values);

                // Services are stored under the new row id, which matches how queryTypes looks
                // them up by type.getId().
                services.insertServices(serviceTypeId, type.services);

                argValues.clear();
                argValues.put(column, id);
                argValues.put("serviceTypeId", serviceTypeId);
                // The link row ties the owner id to the new ServiceTypes row, and queryTypeIds
                // later reads it back from there.
                db.insert(tablename, null, argValues);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Loads the service types with their services and each service's details and options.
    public final ArrayList<ServiceType> queryTypes(String sql) {
        // sql must return the columns id, serviceTypeId, name and status, because each one is read
        // by name below.
        Cursor cursor = db.rawQuery(sql, null);
        // Stays null when the query returns no rows, so callers get null rather than an empty
        // list.
        ArrayList<ServiceType> mainList = null;
        if (cursor.moveToFirst()) {
            mainList = new ArrayList<>();
            do {
                ServiceType type = new ServiceType();
                type.setId(cursor.getLong(cursor.getColumnIndex("id")));
                type.setServiceTypeId(cursor.getInt(cursor.getColumnIndex("serviceTypeId")));
                type.setName(cursor.getString(cursor.getColumnIndex("name")));
                type.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

                ServicesDao servicesDao = services;
                // Services are matched by the ServiceTypes row id (type.getId()), not by the
                // type's serviceTypeId column.
                Cursor servicesCursor = servicesDao.db
                        .query("Services", null, "serviceTypeId = ?", new String[]{Long.toString(type.getId())},
                                null, null, null);
                // A type with no Services rows keeps null as its services list.
                ArrayList<Service> serviceList = null;
                if (servicesCursor.moveToFirst()) {
                    serviceList = new ArrayList<>();
                    do {
                        Service service = new Service();
                        service.setId(servicesCursor.getLong(servicesCursor.getColumnIndex("id")));
                        service.setServicesId(servicesCursor.getInt(servicesCursor.getColumnIndex("servicesId")));
                        service.setServiceTypeId(servicesCursor.getInt(servicesCursor.getColumnIndex("serviceTypeId")));
                        service.setName(servicesCursor.getString(servicesCursor.getColumnIndex("name")));
                        // enabled is stored as an integer, and only 1 counts as true.
                        service.setEnabled(servicesCursor.getInt(servicesCursor.getColumnIndex("enabled")) == 1);

                        ServiceDetailsDao detailsDao = servicesDao.serviceDetails;
                        // Only the first ServiceDetails row for a service is read. Any further
                        // rows with the same servicesId are not loaded.
                        Cursor detailsCursor = detailsDao.db
                                .query("ServiceDetails", null, "servicesId = ?",
                                        new String[]{Long.toString(service.getId())}, null, null, null);
                        // details stays null when no row exists, and then none of the three option
                        // lists is queried.
                        ServiceDetails details = null;
                        if (detailsCursor.moveToFirst()) {
                            details = new ServiceDetails();
                            details.setId(detailsCursor.getLong(detailsCursor.getColumnIndex("id")));
                            details.setServicesId(detailsCursor.getInt(detailsCursor.getColumnIndex("servicesId")));
                            details.setFee(detailsCursor.getString(detailsCursor.getColumnIndex("fee")));

                            // Each child list is looked up by the details row id. Like the outer
                            // lists, it stays null when it has no rows.
                            Cursor vendorCursor = detailsDao.vendorOptions.db
                                    .query("VendorOptions", null, "serviceDetailsId = ?",
                                            new String[]{Long.toString(details.getId())}, null, null, null);
                            ArrayList<VendorOption> vendorOpts = null;
                            if (vendorCursor.moveToFirst()) {
                                vendorOpts = new ArrayList<>();
                                do {
                                    VendorOption option = new VendorOption();
                                    option.setVendorOptId(vendorCursor.getString(vendorCursor.getColumnIndex("vendorOptId")));
                                    option.setOrgId(vendorCursor.getString(vendorCursor.getColumnIndex("orgId")));
                                    option.setName(vendorCursor.getString(vendorCursor.getColumnIndex("name")));
                                    option.setZc(vendorCursor.getString(vendorCursor.getColumnIndex("zc")));
                                    option.setFee(vendorCursor.getString(vendorCursor.getColumnIndex("fee")));
                                    option.setMinETA(vendorCursor.getString(vendorCursor.getColumnIndex("minETA")));
                                    option.setMaxETA(vendorCursor.getString(vendorCursor.getColumnIndex("maxETA")));
                                    vendorOpts.add(option);
                                } while (vendorCursor.moveToNext());
                            }
                            vendorCursor.close();
                            details.setVendorOpts(vendorOpts);

                            Cursor locationCursor = detailsDao.orgLocations.db
                                    .query("OrgLocations", null, "serviceDetailsId = ?",
                                            new String[]{Long.toString(details.getId())}, null, null, null);
                            ArrayList<OrgLocation> locations = null;
                            if (locationCursor.moveToFirst()) {
                                locations = new ArrayList<>();
                                do {
                                    OrgLocation location = new OrgLocation();
                                    location.setOrgLocationsId(locationCursor.getString(locationCursor.getColumnIndex("orgLocationsId")));
                                    location.setAddress1(locationCursor.getString(locationCursor.getColumnIndex("address1")));
                                    location.setZipCode(locationCursor.getString(locationCursor.getColumnIndex("zipCode")));
                                    // primaryLocation follows the same rule, where only 1 means
                                    // primary.
                                    location.setPrimary(locationCursor.getInt(locationCursor.getColumnIndex("primaryLocation")) == 1);
                                    locations.add(location);
                                } while (locationCursor.moveToNext());
                            }
                            locationCursor.close();
                            details.setOrgLocations(locations);

                            Cursor shippingCursor = detailsDao.shippingOptions.db
                                    .query("ShippingOptions", null, "serviceDetailsId = ?",
                                            new String[]{Long.toString(details.getId())}, null, null, null);
                            ArrayList<ShippingOption> shippingOpts = null;
                            if (shippingCursor.moveToFirst()) {
                                shippingOpts = new ArrayList<>();
                                do {
                                    ShippingOption option = new ShippingOption();
                                    option.setMoveTypeId(shippingCursor.getString(shippingCursor.getColumnIndex("moveTypeId")));
                                    option.setFee(shippingCursor.getString(shippingCursor.getColumnIndex("fee")));
                                    option.setIncentive(shippingCursor.getString(shippingCursor.getColumnIndex("incentive")));
                                    option.setMinETA(shippingCursor.getString(shippingCursor.getColumnIndex("minETA")));
                                    option.setMaxETA(shippingCursor.getString(shippingCursor.getColumnIndex("maxETA")));
                                    option.setDistance(shippingCursor.getString(shippingCursor.getColumnIndex("distance")));
                                    shippingOpts.add(option);
                                } while (shippingCursor.moveToNext());
                            }
                            shippingCursor.close();
                            details.setShippingOpts(shippingOpts);
                        }
                        // Each nested cursor is closed once its rows are copied, before the outer
                        // cursor moves to its next row.
                        detailsCursor.close();
                        service.setDetails(details);
                        serviceList.add(service);
                    } while (servicesCursor.moveToNext());
                }
                servicesCursor.close();
                type.services = serviceList;
                mainList.add(type);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mainList;
    }

}
