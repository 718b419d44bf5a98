package app.filter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.database.AppDatabaseWriter;
import vehicle.damage.RegionDamage;

/**
 * Child-row tables that hang off a parent row: the damages of a damage region (with their
 * pictures through writer), the announcements of a vehicle (with their details through writer),
 * and the saved run-list filters (with their conditions through writer).
 */
public class FilterDatabase extends BaseDao {

    /**
     * Writes the rows below this table's rows: damage pictures, announcement details, or filter
     * conditions.
     */
    public AppDatabaseWriter writer;

    public FilterDatabase(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Saves the damages of one region and each damage's picture, in one transaction.
     */
    public void saveDamages(long damageRegionId, ArrayList<RegionDamage> regionDamages) {
        if (regionDamages == null) {
            return;
        }
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (RegionDamage regionDamage : regionDamages) {
                values.clear();
                values.put("damageRegionId", damageRegionId);
                values.put("regionDesc", regionDamage.getRegionDesc());
                values.put("type", regionDamage.getType());
                values.put("desc", regionDamage.getDesc());
                values.put("estimate", regionDamage.getEstimate());
                values.put("hours", regionDamage.getHours());
                values.put("status", regionDamage.getStatus());
                long id = db.insert("DamageRegionDamages", null, values);
                writer.saveDamagePicture(id, regionDamage.getPicture());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the damages of one region together with their pictures.
     */
    public void deleteByRegionId(long damageRegionId) {
        try {
            db.beginTransaction();
            String[] args = new String[] {Long.toString(damageRegionId)};
            Cursor cursor = db.query("DamageRegionDamages", new String[] {"id"}, "damageRegionId = ?", args, null, null, null);
            while (cursor.moveToNext()) {
                writer.database.delete("DamagePictures", "damageRegionDamagesId = ?", new String[] {Long.toString(cursor.getLong(0))});
            }
            cursor.close();
            db.delete("DamageRegionDamages", "damageRegionId = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties the damages and all damage pictures.
     */
    public void deleteAll() {
        try {
            db.beginTransaction();
            writer.deletePictures();
            db.delete("DamageRegionDamages", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the announcements stored for one vehicle together with their details.
     */
    public void deleteByVid(long vid) {
        try {
            db.beginTransaction();
            String[] args = new String[] {Long.toString(vid)};
            Cursor cursor = db.query("Announcements", new String[] {"id"}, "vid = ?", args, null, null, null);
            while (cursor.moveToNext()) {
                writer.database.delete("AnnouncementDetails", "announcementsId = ?", new String[] {Long.toString(cursor.getLong(0))});
            }
            cursor.close();
            db.delete("Announcements", "vid = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the label's run-list filter of that name together with its conditions.
     */
    public void deleteFilterByName(int privateLabelId, String name) {
        String[] args = new String[] {Integer.toString(privateLabelId), name};
        Cursor cursor = db.query("RunListFilters", new String[] {"id"}, "privateLabelId = ? and name = ?", args, null, null, null);
        while (cursor.moveToNext()) {
            writer.database.delete("RunListFilterConditions", "filterId = ?", new String[] {Long.toString(cursor.getLong(0))});
        }
        cursor.close();
        db.delete("RunListFilters", "privateLabelId = ? and name = ?", args);
    }
}
