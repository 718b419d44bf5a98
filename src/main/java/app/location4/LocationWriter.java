/*
 * Replaces the MVDA sources stored for one data id, and the sale events stored for one location,
 * together with their child rows. Each save method deletes the old parent rows and their children,
 * inserts one parent row per list element, and passes the new row id and the element's child list
 * to childDao, which writes the children. Past the null-list check, each method works inside a
 * transaction on this DAO's database. The delete methods open their own transaction nested inside
 * the save's, and Android commits the outer transaction only if every nested one was marked
 * successful.
 */
package app.location4;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import app.database.SearchDataStore;
import app.location7.SaleEvent;
import app.dravivan.MvdaSource;
import app.dao.BaseDao;

public final class LocationWriter extends BaseDao {
    /**
     * Handles the child tables MvdaDisclosure and SaleEventItems. It must be assigned before any
     * method here runs.
     */
    public SearchDataStore childDao;

    public LocationWriter(SQLiteDatabase database) {
        super(database);
    }

    public void saveMvdaSources(long mvdaDataId, ArrayList<MvdaSource> sources) {
        // A null list leaves the stored rows untouched, while an empty list deletes them all and
        // inserts nothing.
        if (sources == null) {
            return;
        }
        try {
            this.database.beginTransaction();
            deleteMvdaSources(mvdaDataId);
            ContentValues contentValues = new ContentValues();
            Iterator<MvdaSource> it = sources.iterator();
            while (it.hasNext()) {
                MvdaSource next = it.next();
                // One ContentValues is reused for every source, so it is cleared to keep one
                // source's values from carrying over to the next.
                contentValues.clear();
                contentValues.put("mvdaDataId", Long.valueOf(mvdaDataId));
                contentValues.put("name", next.getName());
                // The id returned by insert links the disclosures to the newly inserted source
                // row.
                this.childDao.replaceDisclosures(this.database.insert("MvdaSource", null, contentValues), next.getDisclosures());
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteMvdaData() {
        try {
            this.database.beginTransaction();
            // Clears both tables outright, child rows before their parents.
            this.childDao.database.delete("MvdaDisclosure", null, null);
            this.database.delete("MvdaSource", null, null);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteMvdaSources(long mvdaDataId) {
        try {
            this.database.beginTransaction();
            // Child rows are found through the parent ids, so they are deleted before the
            // MvdaSource rows; once those rows are gone, their ids can no longer be looked up.
            Cursor query = this.database.query("MvdaSource", new String[]{"id"}, "mvdaDataId = ?", new String[]{Long.toString(mvdaDataId)}, null, null, null);
            if (query.moveToFirst()) {
                SearchDataStore searchDataStore = this.childDao;
                do {
                    searchDataStore.database.delete("MvdaDisclosure", "mvdaSourceId = ?", new String[]{Long.toString(query.getLong(0))});
                } while (query.moveToNext());
            }
            query.close();
            this.database.delete("MvdaSource", "mvdaDataId = ?", new String[]{Long.toString(mvdaDataId)});
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void saveSaleEvents(long locationId, ArrayList<SaleEvent> saleEvents) {
        if (saleEvents == null) {
            return;
        }
        try {
            this.database.beginTransaction();
            // Same delete-then-insert pattern as saveMvdaSources, keyed by locationId, with each
            // event's items passed to childDao.
            deleteSaleEvents(locationId);
            ContentValues contentValues = new ContentValues();
            Iterator<SaleEvent> it = saleEvents.iterator();
            while (it.hasNext()) {
                SaleEvent next = it.next();
                contentValues.clear();
                contentValues.put("locationId", Long.valueOf(locationId));
                contentValues.put("name", next.getName());
                contentValues.put("url", next.getUrl());
                contentValues.put("type", Integer.valueOf(next.getType()));
                this.childDao.replaceSaleEventItems(this.database.insert("SaleEvents", null, contentValues), next.getItems());
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteSaleEvents(long locationId) {
        try {
            this.database.beginTransaction();
            Cursor query = this.database.query("SaleEvents", new String[]{"id"}, "locationId = ?", new String[]{Long.toString(locationId)}, null, null, null);
            if (query.moveToFirst()) {
                BaseDao baseDao = this.childDao;
                do {
                    long saleEventId = query.getLong(0);
                    baseDao.database.delete("SaleEventItems", "saleEventId = ?", new String[]{Long.toString(saleEventId)});
                } while (query.moveToNext());
            }
            query.close();
            this.database.delete("SaleEvents", "locationId = ?", new String[]{Long.toString(locationId)});
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
