/*
 * Deletes all Damages rows of a vehicle together with their regions, passing each damages id to
 * regionDao inside one transaction; regionDao must be assigned before use.
 */
package app.damage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;

public final class DamagesDao extends BaseDao {

  public DamageRegionDao regionDao;

  public DamagesDao(SQLiteDatabase db) {
    super(db);
  }

  public void deleteByVehicleId(long vehicleId) {
    try {
      db.beginTransaction();
      final String[] ci = new String[] {"id"};
      final String ws = "vid = ?";
      final String[] wargs = new String[] {Long.toString(vehicleId)};
      final Cursor cur =
          db.query(
              "Damages", ci, ws, wargs, null, null, null);
      // On a fresh cursor moveToNext moves to the first row, so every matching id is visited and
      // the loop is skipped when none exist.
      while(cur.moveToNext()) {
        final long damageId = cur.getLong(0);
        regionDao.deleteByDamagesId(damageId);
      }
      cur.close();
      // The Damages rows go last, after their ids have been used to clear the child regions.
      db.delete("Damages", ws, wargs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

}
