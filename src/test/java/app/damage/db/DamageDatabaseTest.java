/*
 * Checks the damage tables that ScriptDatabaseHelper's scripts create, and the delete cascade that
 * DamagesDao starts. The test opens one writable database and wires three DAOs to it by hand:
 * DamagesDao reaches regions through regionDao, and DamageRegionDao reaches region damages through
 * regionDamagesDao. It stores one region with one dent and one picture under each of two Damages
 * rows, then deletes by vehicle id. It checks that only the other vehicle's region, dent and
 * picture remain, both as read back through the DAO and as raw row counts.
 */
package app.damage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.database.AppDatabaseWriter;
import app.filter.FilterDatabase;
import app.picture.PictureModel;
import data.scripts.ScriptDatabaseHelper;
import vehicle.damage.DamageRegion;
import vehicle.damage.RegionDamage;

/**
 * The database scripts create the damage tables, and deleting one vehicle's damages removes its
 * regions, their damages and pictures, and nothing of another vehicle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DamageDatabaseTest {

    @Test
    public void deletingAVehiclesDamagesRemovesOnlyItsRows() {
        // The tables that the row counts at the end read (Damages, DamageRegionDamages,
        // DamagePictures) come from the helper's scripts, so this is also a check that those
        // scripts ran.
        SQLiteDatabase db = new ScriptDatabaseHelper(RuntimeEnvironment.getApplication()).writableDatabase;
        FilterDatabase regionDamages = new FilterDatabase(db);
        // Every DAO and the writer get this same db instance, so what they write is what the
        // DatabaseUtils counts below see.
        regionDamages.writer = new AppDatabaseWriter(db, 8);
        DamageRegionDao regions = new DamageRegionDao(db);
        // The test relies on this chain: deleteByVehicleId on damages can only reach the regions
        // and their damages through these two fields.
        regions.regionDamagesDao = regionDamages;
        DamagesDao damages = new DamagesDao(db);
        damages.regionDao = regions;

        // saveRegions is keyed by the returned row ids, but the delete is keyed by vid. So the
        // test also checks that deleteByVehicleId(8) finds the row inserted for vid 8 and not the
        // one for vid 7.
        long keptId = insertDamages(db, 7);
        long removedId = insertDamages(db, 8);
        regions.saveRegions(keptId, oneRegion("Hood"));
        regions.saveRegions(removedId, oneRegion("Door"));

        damages.deleteByVehicleId(8);

        // The second argument is passed as false both here and in the null check below.
        ArrayList<DamageRegion> kept = regions.getRegions(keptId, false);
        assertEquals(1, kept.size());
        assertEquals("Hood", kept.get(0).getName());
        assertEquals("dent", kept.get(0).getRegionDamages().get(0).getDesc());
        assertEquals("hood.jpg", kept.get(0).getRegionDamages().get(0).getPicture().getFilePath());
        // A vehicle with no regions left reads back as null, not as an empty list.
        assertNull(regions.getRegions(removedId, false));
        // After the delete, one row remains in each of the three tables: vehicle 7's Damages row,
        // its dent, and its picture.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "Damages"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "DamageRegionDamages"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "DamagePictures"));
        db.close();
    }

    /**
     * Inserts a Damages row with only vid and total set, and returns its row id, which is what
     * saveRegions and getRegions take.
     */
    private static long insertDamages(SQLiteDatabase db, long vid) {
        ContentValues values = new ContentValues();
        values.put("vid", vid);
        values.put("total", "100");
        return db.insert("Damages", null, values);
    }

    /**
     * Builds a list of one region named name, holding one dent whose picture path is the
     * lowercased name plus .jpg. For example, Hood gives hood.jpg, the path the kept-region
     * assertion reads back.
     */
    private static ArrayList<DamageRegion> oneRegion(String name) {
        PictureModel picture = new PictureModel();
        picture.setFilePath(name.toLowerCase() + ".jpg");
        RegionDamage damage = new RegionDamage();
        damage.setDesc("dent");
        damage.setPicture(picture);
        ArrayList<RegionDamage> regionDamages = new ArrayList<>();
        regionDamages.add(damage);
        DamageRegion region = new DamageRegion();
        region.setName(name);
        region.setRegionDamages(regionDamages);
        ArrayList<DamageRegion> regions = new ArrayList<>();
        regions.add(region);
        return regions;
    }
}
