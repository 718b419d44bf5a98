/*
 * Stores the Services rows of a service type and removes them together with their details. Deletes
 * look up service ids by serviceTypeId, let ServiceDetailsDao remove details and options for those
 * ids, and then delete the Services rows. insertServices runs that delete and then re-inserts each
 * service with its details. The serviceDetails field must be set before any call.
 */
package app.service.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.services.Service;

import app.dao.BaseDao;

public final class ServicesDao extends BaseDao {

    public ServiceDetailsDao serviceDetails;

    public ServicesDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Handles many type ids at once, building the in list with ServiceDetailsDao's placeholder
     * helpers. One transaction covers both the details and the services.
     */
    public final void deleteForTypes(long[] typeIds) {
        try {
            db.beginTransaction();
            // Service ids are read before the Services rows go, because the details can be found
            // only through them.
            long[] serviceIds = findIdsForTypes(typeIds);
            serviceDetails.deleteForServices(serviceIds);
            db.delete("Services", "serviceTypeId in (" + ServiceDetailsDao.placeholders(typeIds) + ")", ServiceDetailsDao.toArgs(typeIds));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Null input, or no matching row, gives null.
     */
    public final long[] findIdsForTypes(long[] typeIds) {
        if (typeIds == null) return null;

        Cursor cursor = db.query("Services", new String[]{"id"}, "serviceTypeId in (" + ServiceDetailsDao.placeholders(typeIds) + ")",
                ServiceDetailsDao.toArgs(typeIds), null, null, null);
        long[] serviceIds = null;

        if (cursor.moveToFirst()) {
            serviceIds = new long[cursor.getCount()];
            int i = 0;
            do {
                serviceIds[i++] = cursor.getLong(0);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return serviceIds;
    }

    /**
     * Single-type form of deleteForTypes, which wraps the id in a one-element array for the
     * lookup.
     */
    public final void deleteForType(long typeId) {
        try {
            db.beginTransaction();
            serviceDetails.deleteForServices(findIdsForTypes(new long[]{typeId}));
            db.delete("Services", "serviceTypeId = ?", new String[]{Long.toString(typeId)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null list keeps the existing services. Otherwise this type's old services are deleted
     * first, so the list replaces them.
     */
    public final void insertServices(long serviceTypeId, ArrayList<Service> services) {
        if (services == null) return;

        try {
            db.beginTransaction();

            deleteForType(serviceTypeId);

            ContentValues values = new ContentValues();
            for (Service service : services) {
                values.clear();
                values.put("servicesId", service.getServicesId());
                values.put("serviceTypeId", serviceTypeId);
                values.put("name", service.getName());
                // The boolean is stored as an integer, and queryTypes reads it back as true only
                // when it is 1.
                values.put("enabled", service.isEnabled());
                long servicesId = db.insert("Services", null, values);

                // The Services row id from insert, not the service's servicesId, keys its details
                // row. This matches how queryTypes finds details by service.getId().
                serviceDetails.replaceDetails(servicesId, service.getDetails());
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
