package app.vehicle.sync;

import android.database.sqlite.SQLiteDatabase;

import app.filter.FilterDatabase;
import app.velratec.ChromeDataDao;
import app.dao.BaseDao;
import app.damage.db.DamagesDao;
import app.database.AppDatabaseWriter;
import app.valtetro.ExceptionReportDao;
import storage.sqlite.MvdaDataStore;
import promotions.PromotionDeleter;
import app.task.SilentTask;
import app.vehicle.store.VehicleDao;

/**
 * Empties every vehicle-related cache table for all vehicles, including VehicleHistory for every
 * private label.
 */
public final class CacheClearTask extends SilentTask {
    public final VehicleSyncManager repository;

    public CacheClearTask(VehicleSyncManager vVehicleSyncManager) {
        this.repository = vVehicleSyncManager;
    }

    @Override // app.task.SilentTask
    public void execute() {
        // Each group wrapped in a transaction is cleared all-or-nothing. The single-table deletes
        // between groups each stand alone. An exception from any step stops the remaining steps,
        // and earlier groups stay cleared.
        VehicleDao vehicleDao = this.repository.vehicleStore;
        vehicleDao.getClass();
        try {
            ((SQLiteDatabase) vehicleDao.db).beginTransaction();
            ((SQLiteDatabase) vehicleDao.db).delete("Vehicles", null, null);
            vehicleDao.auctionDao.clearAll();
            ((SQLiteDatabase) vehicleDao.oemDao.db).delete("PelsaTo", null, null);
            vehicleDao.pictureDao.deletePictures();
            ((SQLiteDatabase) vehicleDao.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) vehicleDao.db).endTransaction();
        }
        ((SQLiteDatabase) this.repository.vehicleDao.db).delete("VINGeoLocations", null, null);
        ((SQLiteDatabase) this.repository.providerDb.db).delete("Providers", null, null);
        ((SQLiteDatabase) this.repository.conditionDb.db).delete("Condition", null, null);
        BaseDao baseDao = this.repository.highlightDao;
        baseDao.getClass();
        try {
            ((SQLiteDatabase) baseDao.db).beginTransaction();
            ((SQLiteDatabase) baseDao.db).delete("EquipmentList", null, null);
            ((SQLiteDatabase) baseDao.db).delete("Equipment", null, null);
            ((SQLiteDatabase) baseDao.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) baseDao.db).endTransaction();
        }
        // These two deletes have no transaction, so a failure between them leaves only the first
        // table empty.
        BaseDao baseDao2 = this.repository.providerRepo;
        ((SQLiteDatabase) baseDao2.db).delete("AdditionalVehicleInfo", null, null);
        ((SQLiteDatabase) baseDao2.db).delete("AdditionalVehicleInfos", null, null);
        this.repository.historyRepo.clearAll();
        ChromeDataDao chromeDataDao = this.repository.salvageRepo;
        chromeDataDao.getClass();
        try {
            ((SQLiteDatabase) chromeDataDao.db).beginTransaction();
            // The nested DAO's table is emptied before the parent table, inside the same
            // transaction. The same order holds for regions and Damages, and for types and
            // ValteTro.
            chromeDataDao.categoryDao.clearCategories();
            ((SQLiteDatabase) chromeDataDao.db).delete("ChromeData", null, null);
            ((SQLiteDatabase) chromeDataDao.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) chromeDataDao.db).endTransaction();
        }
        DamagesDao damagesDao = this.repository.titleRepo;
        damagesDao.getClass();
        try {
            ((SQLiteDatabase) damagesDao.db).beginTransaction();
            damagesDao.regionDao.deleteAll();
            ((SQLiteDatabase) damagesDao.db).delete("Damages", null, null);
            ((SQLiteDatabase) damagesDao.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) damagesDao.db).endTransaction();
        }
        ((SQLiteDatabase) this.repository.damageRepo.db).delete("Disclosures", null, null);
        ExceptionReportDao exceptionReportDao = this.repository.accessRepo;
        exceptionReportDao.getClass();
        try {
            ((SQLiteDatabase) exceptionReportDao.db).beginTransaction();
            exceptionReportDao.typeDao.clearAll();
            ((SQLiteDatabase) exceptionReportDao.db).delete("ValteTro", null, null);
            ((SQLiteDatabase) exceptionReportDao.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) exceptionReportDao.db).endTransaction();
        }
        MvdaDataStore mvdaDataStore = this.repository.fuelRepo;
        mvdaDataStore.getClass();
        try {
            ((SQLiteDatabase) mvdaDataStore.db).beginTransaction();
            mvdaDataStore.callback.deleteMvdaData();
            ((SQLiteDatabase) mvdaDataStore.db).delete("MvdaData", null, null);
            ((SQLiteDatabase) mvdaDataStore.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) mvdaDataStore.db).endTransaction();
        }
        PromotionDeleter promotionDeleter = this.repository.warrantyRepo;
        promotionDeleter.getClass();
        try {
            ((SQLiteDatabase) promotionDeleter.db).beginTransaction();
            ((SQLiteDatabase) promotionDeleter.textDatabase.db).delete("PromotionText", null, null);
            ((SQLiteDatabase) promotionDeleter.specialsDatabase.db).delete("Specials", null, null);
            ((SQLiteDatabase) promotionDeleter.db).delete("Promotions", null, null);
            ((SQLiteDatabase) promotionDeleter.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) promotionDeleter.db).endTransaction();
        }
        BaseDao baseDao3 = this.repository.recallRepo;
        baseDao3.getClass();
        try {
            ((SQLiteDatabase) baseDao3.db).beginTransaction();
            ((SQLiteDatabase) baseDao3.db).delete("StatementsList", null, null);
            ((SQLiteDatabase) baseDao3.db).delete("Statements", null, null);
            ((SQLiteDatabase) baseDao3.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) baseDao3.db).endTransaction();
        }
        BaseDao baseDao4 = this.repository.ownerRepo;
        baseDao4.getClass();
        try {
            ((SQLiteDatabase) baseDao4.db).beginTransaction();
            ((SQLiteDatabase) baseDao4.db).delete("TireCondition", null, null);
            ((SQLiteDatabase) baseDao4.db).delete("TireConditions", null, null);
            ((SQLiteDatabase) baseDao4.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) baseDao4.db).endTransaction();
        }
        FilterDatabase filterDatabase = this.repository.imageRepo;
        filterDatabase.getClass();
        try {
            ((SQLiteDatabase) filterDatabase.db).beginTransaction();
            ((SQLiteDatabase) filterDatabase.writer.db).delete("AnnouncementDetails", null, null);
            ((SQLiteDatabase) filterDatabase.db).delete("Announcements", null, null);
            ((SQLiteDatabase) filterDatabase.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) filterDatabase.db).endTransaction();
        }
        ((SQLiteDatabase) this.repository.vehicleRepo.db).delete("CentralizedAnnouncements", null, null);
        ((SQLiteDatabase) this.repository.vinRepo.db).delete("WindowStickers", null, null);
        // This clears every private label, unlike HistoryPurgeTask, which keeps other labels.
        AppDatabaseWriter appDatabaseWriter = this.repository.vehicleCache;
        appDatabaseWriter.getClass();
        try {
            ((SQLiteDatabase) appDatabaseWriter.db).beginTransaction();
            ((SQLiteDatabase) appDatabaseWriter.db).delete("VehicleHistory", null, null);
            ((SQLiteDatabase) appDatabaseWriter.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) appDatabaseWriter.db).endTransaction();
        }
    }
}
