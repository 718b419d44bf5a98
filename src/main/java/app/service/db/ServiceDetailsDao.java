package app.service.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.AppUtils;

import app.services.ServiceDetails;

import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;

import app.dao.BaseDao;

import data.sqlite.LocalDataStore;

/**
 * DAO for ServiceDetails rows. The three option stores hold child rows keyed by serviceDetailsId,
 * and they must be set before any delete or replace.
 */
public final class ServiceDetailsDao extends BaseDao {

    public SearchDataStore vendorOptions;
    public AppDatabaseWriter orgLocations;
    public LocalDataStore shippingOptions;

    public ServiceDetailsDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Removes the details of the given services, and their option rows, in one transaction.
     */
    public final void deleteForServices(long[] serviceIds) {
        try {
            ((SQLiteDatabase) db).beginTransaction();
            // Detail ids are read before the ServiceDetails rows are deleted, because the child
            // tables can only be reached through them.
            long[] detailsIds = findServiceIds(serviceIds);

            ((SQLiteDatabase) vendorOptions.db).delete("VendorOptions", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});
            ((SQLiteDatabase) orgLocations.db).delete("OrgLocations", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});
            ((SQLiteDatabase) shippingOptions.db).delete("ShippingOptions", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});
            ((SQLiteDatabase) db).delete("ServiceDetails", "servicesId in (?)",
                    new String[]{AppUtils.joinLongs(serviceIds)});

            ((SQLiteDatabase) db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) db).endTransaction();
        }
    }

    /**
     * Returns the ServiceDetails ids for the given services. It returns null, never an empty
     * array, when the input is null or no row matches.
     */
    public final long[] findServiceIds(long[] serviceIds) {
        if (serviceIds == null) return null;

        Cursor cursor = ((SQLiteDatabase) db).query("ServiceDetails", new String[]{"id"}, "servicesId in (?)",
                new String[]{AppUtils.joinLongs(serviceIds)}, null, null, null);
        long[] serviceDetailIds = null;
        if (cursor.moveToFirst()) {
            serviceDetailIds = new long[cursor.getCount()];
            int i = 0;
            do {
                serviceDetailIds[i++] = cursor.getLong(0);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return serviceDetailIds;
    }

    /**
     * Single-service form of deleteForServices: child rows first, then the details rows.
     */
    public final void deleteForService(long serviceId) {
        try {
            ((SQLiteDatabase) db).beginTransaction();

            long[] serviceIds = {serviceId};
            long[] detailsIds = findServiceIds(serviceIds);
            ((SQLiteDatabase) vendorOptions.db).delete("VendorOptions", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});

            detailsIds = findServiceIds(serviceIds);
            ((SQLiteDatabase) orgLocations.db).delete("OrgLocations", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});

            detailsIds = findServiceIds(serviceIds);
            ((SQLiteDatabase) shippingOptions.db).delete("ShippingOptions", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});

            ((SQLiteDatabase) db).delete("ServiceDetails", "servicesId = ?", new String[]{Long.toString(serviceId)});

            ((SQLiteDatabase) db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) db).endTransaction();
        }
    }

    /**
     * Replaces a service's details. The old row and its options are deleted, then one new details
     * row is written with its options. A null details leaves the existing rows untouched.
     */
    public final void replaceDetails(final long serviceId, final ServiceDetails details) {
        if (details == null) return;

        // When called inside a caller's transaction this joins it. An inner endTransaction without
        // success rolls back the whole outer transaction.
        try {
            ((SQLiteDatabase) db).beginTransaction();

            deleteForService(serviceId);

            ContentValues values = new ContentValues();
            values.put("servicesId", serviceId);
            values.put("fee", details.getFee());
            // The new row id links the vendor, location and shipping rows written next.
            long detailsId = ((SQLiteDatabase) db).insert("ServiceDetails", null, values);

            vendorOptions.replaceVendorOptions(detailsId, details.getVendorOpts());
            orgLocations.saveOrgLocations(detailsId, details.getOrgLocations());
            shippingOptions.saveShippingOptions(detailsId, details.getShippingOpts());

            ((SQLiteDatabase) db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) db).endTransaction();
        }
    }

}
