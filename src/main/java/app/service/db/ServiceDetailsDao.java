/*
 * Removes and rewrites the ServiceDetails row of a service together with its VendorOptions,
 * OrgLocations and ShippingOptions child rows, which refer to it by serviceDetailsId. Deletion
 * goes children first: details ids are looked up from service ids, the child rows matching them
 * are deleted through each collaborator's db, and then the details rows themselves go.
 * replaceDetails runs that delete and then inserts a fresh row, handing the new row id to the
 * three collaborators. The three public collaborator fields must be assigned before any delete or
 * replace call, because the constructor leaves them null.
 */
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

public final class ServiceDetailsDao extends BaseDao {

    public SearchDataStore vendorOptions;
    public AppDatabaseWriter orgLocations;
    public LocalDataStore shippingOptions;

    public ServiceDetailsDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Runs in one transaction, so a failure in any of the four deletes skips
     * setTransactionSuccessful and rolls back every delete already made.
     */
    public final void deleteForServices(long[] serviceIds) {
        try {
            db.beginTransaction();
            // Details ids are read before the ServiceDetails rows are deleted, because those rows
            // are the only link from a service to its child rows.
            long[] detailsIds = findServiceIds(serviceIds);

            vendorOptions.db.delete("VendorOptions",
                    "serviceDetailsId in (" + placeholders(detailsIds) + ")", toArgs(detailsIds));
            orgLocations.db.delete("OrgLocations",
                    "serviceDetailsId in (" + placeholders(detailsIds) + ")", toArgs(detailsIds));
            shippingOptions.db.delete("ShippingOptions",
                    "serviceDetailsId in (" + placeholders(detailsIds) + ")", toArgs(detailsIds));
            db.delete("ServiceDetails",
                    "servicesId in (" + placeholders(serviceIds) + ")", toArgs(serviceIds));

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Collects the id of each ServiceDetails row whose servicesId is in the given list. It returns
     * null, not an empty array, both for null input and when no row matches.
     */
    public final long[] findServiceIds(long[] serviceIds) {
        if (serviceIds == null) return null;

        Cursor cursor = db.query("ServiceDetails", new String[]{"id"},
                "servicesId in (" + placeholders(serviceIds) + ")", toArgs(serviceIds), null, null, null);
        long[] serviceDetailIds = null;
        if (cursor.moveToFirst()) {
            // getCount sizes the array up front, so two matching rows give a length-2 array filled
            // in cursor order.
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
     * One "?" per id, for an "in (...)" list. Null gives an empty list, which matches no row.
     */
    static String placeholders(long[] ids) {
        StringBuilder builder = new StringBuilder();
        // For ids {5, 9} the loop yields "?,?", with no comma before the first mark.
        for (int i = 0; ids != null && i < ids.length; i++) builder.append(i == 0 ? "?" : ",?");
        return builder.toString();
    }

    /**
     * The ids as the arguments of placeholders(ids).
     */
    static String[] toArgs(long[] ids) {
        String[] args = new String[ids == null ? 0 : ids.length];
        // Long.toString turns {5, 9} into {"5", "9"}, bound in the same order as the marks from
        // placeholders.
        for (int i = 0; i < args.length; i++) args[i] = Long.toString(ids[i]);
        return args;
    }

    /**
     * Single-service form: it looks up the details ids before each child table's delete and passes
     * them as one bound argument joined by AppUtils.joinLongs.
     */
    public final void deleteForService(long serviceId) {
        try {
            db.beginTransaction();

            long[] serviceIds = {serviceId};
            long[] detailsIds = findServiceIds(serviceIds);
            vendorOptions.db.delete("VendorOptions", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});

            detailsIds = findServiceIds(serviceIds);
            orgLocations.db.delete("OrgLocations", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});

            detailsIds = findServiceIds(serviceIds);
            shippingOptions.db.delete("ShippingOptions", "serviceDetailsId in (?)",
                    new String[]{AppUtils.joinLongs(detailsIds)});

            db.delete("ServiceDetails", "servicesId = ?", new String[]{Long.toString(serviceId)});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null details object returns before any change, so the service keeps whatever details it
     * already had.
     */
    public final void replaceDetails(final long serviceId, final ServiceDetails details) {
        if (details == null) return;

        try {
            db.beginTransaction();

            // This delete runs as a nested transaction inside this one, so the old rows are
            // removed and the new ones inserted together or not at all.
            deleteForService(serviceId);

            ContentValues values = new ContentValues();
            values.put("servicesId", serviceId);
            values.put("fee", details.getFee());
            // detailsId is the row id SQLite assigns to the new row, and it becomes the
            // serviceDetailsId of every child row written next.
            long detailsId = db.insert("ServiceDetails", null, values);

            vendorOptions.replaceVendorOptions(detailsId, details.getVendorOpts());
            orgLocations.saveOrgLocations(detailsId, details.getOrgLocations());
            shippingOptions.saveShippingOptions(detailsId, details.getShippingOpts());

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
