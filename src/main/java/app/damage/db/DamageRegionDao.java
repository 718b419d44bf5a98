/*
 * Stores and loads the damage regions of a damages record in SQLite, along with each region's
 * damages and their pictures. Deletes and saves run inside transactions and pass the per-region
 * rows to regionDamagesDao. saveRegions replaces a record's regions by clearing them through
 * deleteByDamagesId and then inserting the new list. getRegions rebuilds the object tree with
 * nested queries on the DamageRegion, DamageRegionDamages and DamagePictures tables.
 */
package app.damage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.filter.FilterDatabase;
import app.picture.PictureModel;

import java.util.ArrayList;

import vehicle.damage.DamageRegion;
import vehicle.damage.RegionDamage;

public final class DamageRegionDao extends BaseDao {

  /**
   * Assigned from outside after construction; the methods dereference it without a null check, so
   * it must be set before rows are deleted, saved or loaded.
   */
  public FilterDatabase regionDamagesDao;

  public DamageRegionDao(SQLiteDatabase db) {
    super(db);
  }

  public void deleteAll() {
    try {
      // If either delete throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the transaction back.
      db.beginTransaction();
      regionDamagesDao.deleteAll();
      db.delete("DamageRegion", null, null);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public void deleteByDamagesId(long damagesId) {
    try {
      // When called from saveRegions this transaction nests inside that one, and Android SQLite
      // only commits once the outermost transaction ends successfully.
      db.beginTransaction();
      // Region ids are read before the DamageRegion rows are deleted, because after that delete
      // they could no longer be found to remove each region's child rows.
      final String[] ci = new String[] {"id"};
      final String ws = "damagesId = ?";
      final String[] wargs = new String[] {Long.toString(damagesId)};
      final Cursor cur =
          db.query(
              "DamageRegion", ci, ws, wargs, null, null, null);
      if (cur.moveToFirst()) {
        // every region of these damages owns its own region damages
        do {
          final long regionId = cur.getLong(0);
          regionDamagesDao.deleteByRegionId(regionId);
        } while (cur.moveToNext());
      }
      cur.close();
      db.delete("DamageRegion", ws, wargs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns null, not an empty list, when no region matches; likewise a region with no damages
   * gets a null damages list.
   */
  public ArrayList<DamageRegion> getRegions(long damagesId, boolean repaired) {
    ArrayList<DamageRegion> damagesRegions = null;
    DamageRegion damageRegion;
    final String sel = "damagesId = ? and repaired = ?";
    // repaired is stored as 1 or 0, so it is matched as a string, for example damagesId 7 with
    // repaired true gives the arguments 7 and 1.
    final String[] sargs = new String[] {Long.toString(damagesId), repaired ? "1" : "0"};
    final Cursor regionsCur =
        db.query("DamageRegion", null, sel, sargs, null, null, null);
    if (regionsCur.moveToFirst()) {
      damagesRegions = new ArrayList<DamageRegion>();
      do {
        damageRegion = new DamageRegion();
        damageRegion.setId(
            regionsCur.getLong(regionsCur.getColumnIndex("id")));
        damageRegion.setName(
            regionsCur.getString(regionsCur.getColumnIndex("name")));
        damageRegion.setSubTotal(
            regionsCur.getString(regionsCur.getColumnIndex("subTotal")));
        damageRegion.setDamagesId(
            regionsCur.getLong(regionsCur.getColumnIndex("damagesId")));
        // Any stored value other than 1 reads as not repaired.
        damageRegion.setRepaired(
            regionsCur.getInt(regionsCur.getColumnIndex("repaired")) == 1
                ? true
                : false);
        final long regionId = damageRegion.getId();
        ArrayList<RegionDamage> regionDamages = null;
        // For each region, a second query loads its damages from DamageRegionDamages through
        // regionDamagesDao's database handle.
        final Cursor damagesCur =
            regionDamagesDao.db.query(
                "DamageRegionDamages",
                null,
                "damageRegionId = ?",
                new String[] {Long.toString(regionId)},
                null,
                null,
                null);
        if (damagesCur.moveToFirst()) {
          regionDamages = new ArrayList<RegionDamage>();
          do {
            final RegionDamage regionDamage = new RegionDamage();
            regionDamage.setId(damagesCur.getLong(damagesCur.getColumnIndex("id")));
            regionDamage.setRegionDesc(
                damagesCur.getString(damagesCur.getColumnIndex("regionDesc")));
            regionDamage.setType(damagesCur.getString(damagesCur.getColumnIndex("type")));
            regionDamage.setDesc(damagesCur.getString(damagesCur.getColumnIndex("desc")));
            regionDamage.setEstimate(
                damagesCur.getString(damagesCur.getColumnIndex("estimate")));
            regionDamage.setHours(damagesCur.getString(damagesCur.getColumnIndex("hours")));
            regionDamage.setStatus(damagesCur.getString(damagesCur.getColumnIndex("status")));
            regionDamage.setDamageRegionId(
                damagesCur.getLong(damagesCur.getColumnIndex("damageRegionId")));
            final long regionDamageId = regionDamage.getId();
            // Only the first matching picture row of each damage is used; with no row, the
            // damage's picture is set to null.
            final Cursor pictureCur =
                regionDamagesDao.writer.db.query(
                    "DamagePictures",
                    null,
                    "damageRegionDamagesId = ?",
                    new String[] {Long.toString(regionDamageId)},
                    null,
                    null,
                    null);
            PictureModel picture;
            if (pictureCur.moveToFirst()) {
              picture = new PictureModel();
              picture.setFilePath(pictureCur.getString(pictureCur.getColumnIndex("filePath")));
              picture.setThumbNailPath(
                  pictureCur.getString(pictureCur.getColumnIndex("thumbNailPath")));
              // primaryPicture is stored as an int, with 1 meaning primary.
              picture.setPrimary(
                  pictureCur.getInt(pictureCur.getColumnIndex("primaryPicture")) == 1);
              picture.setMidSizedPath(
                  pictureCur.getString(pictureCur.getColumnIndex("midSizedPath")));
              picture.setImageCaption(
                  pictureCur.getString(pictureCur.getColumnIndex("imageCaption")));
            } else {
              picture = null;
            }
            // Each inner cursor is closed before the enclosing loop moves on, so cursors do not
            // accumulate across rows.
            pictureCur.close();
            regionDamage.setPicture(picture);
            regionDamages.add(regionDamage);
          } while (damagesCur.moveToNext());
        }
        damagesCur.close();
        damageRegion.setRegionDamages(regionDamages);
        damagesRegions.add(damageRegion);
      } while (regionsCur.moveToNext());
    }
    regionsCur.close();
    return damagesRegions;
  }

  /**
   * Replaces the regions of damagesId in one transaction: the old regions and their damages are
   * deleted, then each new region is inserted and its damages are saved under the row id just
   * generated.
   */
  public void saveRegions(long damagesId, ArrayList<DamageRegion> regions) {
    try {
      db.beginTransaction();
      deleteByDamagesId(damagesId);
      final ContentValues values = new ContentValues();
      // An empty list simply leaves the record with no regions.
      for (final DamageRegion region : regions) {
        values.clear();
        values.put("name", region.getName());
        values.put("subTotal", region.getSubTotal());
        values.put("damagesId", damagesId);
        // Android stores the boolean as 1 or 0, matching how getRegions reads it back.
        values.put("repaired", region.isRepaired());
        final long id = db.insert("DamageRegion", null, values);
        regionDamagesDao.saveDamages(id, region.getRegionDamages());
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
