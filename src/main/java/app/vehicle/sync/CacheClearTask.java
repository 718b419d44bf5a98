/*
 * Empties the cached vehicle-detail tables the sync manager holds, from vehicles and geolocations
 * to promotions, announcements and the viewed-vehicle history. Each delete passes a null where
 * clause, so all rows go. A DAO whose tables belong together clears them inside its own
 * transaction, which is committed only once setTransactionSuccessful is reached; an exception
 * makes endTransaction roll that group back. Single deletes run outside any transaction and commit
 * on their own, so a failure partway through leaves the earlier tables already emptied.
 */
package app.vehicle.sync;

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

public final class CacheClearTask extends SilentTask {
    public final VehicleSyncManager repository;

    public CacheClearTask(VehicleSyncManager vVehicleSyncManager) {
        this.repository = vVehicleSyncManager;
    }

    @Override // app.task.SilentTask
    public void execute() {
        VehicleDao vehicleDao = this.repository.vehicleStore;
        // getClass() only throws a NullPointerException early when the DAO field is null, and its
        // result is unused. The same pattern appears before each transaction block below.
        vehicleDao.getClass();
        try {
            // Vehicles, auctions, the PelsaTo table and pictures are cleared as one unit: either
            // all four are emptied or, on an exception, none of them.
            vehicleDao.db.beginTransaction();
            vehicleDao.db.delete("Vehicles", null, null);
            vehicleDao.auctionDao.clearAll();
            vehicleDao.oemDao.db.delete("PelsaTo", null, null);
            vehicleDao.pictureDao.deletePictures();
            vehicleDao.db.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction always closes; if it was never marked
            // successful, it is rolled back.
            vehicleDao.db.endTransaction();
        }
        // Each of these three deletes stands alone and commits immediately.
        this.repository.geoLocationDao.db.delete("VINGeoLocations", null, null);
        this.repository.providerDb.db.delete("Providers", null, null);
        this.repository.conditionDb.db.delete("Condition", null, null);
        BaseDao baseDao = this.repository.equipmentDao;
        baseDao.getClass();
        try {
            // The list table and the equipment table are cleared together in one transaction.
            baseDao.db.beginTransaction();
            baseDao.db.delete("EquipmentList", null, null);
            baseDao.db.delete("Equipment", null, null);
            baseDao.db.setTransactionSuccessful();
        } finally {
            baseDao.db.endTransaction();
        }
        BaseDao baseDao2 = this.repository.additionalInfoDao;
        // Unlike the equipment pair, these two tables are cleared without a transaction, so if the
        // second delete throws, the first table stays emptied and the second does not.
        baseDao2.db.delete("AdditionalVehicleInfo", null, null);
        baseDao2.db.delete("AdditionalVehicleInfos", null, null);
        this.repository.historyRepo.clearAll();
        ChromeDataDao chromeDataDao = this.repository.chromeDataDao;
        chromeDataDao.getClass();
        try {
            chromeDataDao.db.beginTransaction();
            // The nested DAO's table is emptied before the parent table, inside the same
            // transaction. The same order holds for regions and Damages, and for types and
            // ValteTro.
            chromeDataDao.categoryDao.clearCategories();
            chromeDataDao.db.delete("ChromeData", null, null);
            chromeDataDao.db.setTransactionSuccessful();
        } finally {
            chromeDataDao.db.endTransaction();
        }
        DamagesDao damagesDao = this.repository.damagesDao;
        damagesDao.getClass();
        try {
            damagesDao.db.beginTransaction();
            damagesDao.regionDao.deleteAll();
            damagesDao.db.delete("Damages", null, null);
            damagesDao.db.setTransactionSuccessful();
        } finally {
            damagesDao.db.endTransaction();
        }
        this.repository.disclosuresDao.db.delete("Disclosures", null, null);
        ExceptionReportDao exceptionReportDao = this.repository.exceptionReportDao;
        exceptionReportDao.getClass();
        try {
            exceptionReportDao.db.beginTransaction();
            exceptionReportDao.typeDao.clearAll();
            exceptionReportDao.db.delete("ValteTro", null, null);
            exceptionReportDao.db.setTransactionSuccessful();
        } finally {
            exceptionReportDao.db.endTransaction();
        }
        MvdaDataStore mvdaDataStore = this.repository.mvdaDataStore;
        mvdaDataStore.getClass();
        try {
            mvdaDataStore.db.beginTransaction();
            // The data store's callback clears its dependent data before MvdaData itself, in the
            // same transaction.
            mvdaDataStore.callback.deleteMvdaData();
            mvdaDataStore.db.delete("MvdaData", null, null);
            mvdaDataStore.db.setTransactionSuccessful();
        } finally {
            mvdaDataStore.db.endTransaction();
        }
        PromotionDeleter promotionDeleter = this.repository.promotionsDao;
        promotionDeleter.getClass();
        try {
            promotionDeleter.db.beginTransaction();
            // The child text and specials tables are deleted before Promotions, following the
            // child-first order used elsewhere here.
            promotionDeleter.textDatabase.db.delete("PromotionText", null, null);
            promotionDeleter.specialsDatabase.db.delete("Specials", null, null);
            promotionDeleter.db.delete("Promotions", null, null);
            promotionDeleter.db.setTransactionSuccessful();
        } finally {
            promotionDeleter.db.endTransaction();
        }
        BaseDao baseDao3 = this.repository.statementsDao;
        baseDao3.getClass();
        try {
            baseDao3.db.beginTransaction();
            baseDao3.db.delete("StatementsList", null, null);
            baseDao3.db.delete("Statements", null, null);
            baseDao3.db.setTransactionSuccessful();
        } finally {
            baseDao3.db.endTransaction();
        }
        BaseDao baseDao4 = this.repository.tireConditionsDao;
        baseDao4.getClass();
        try {
            baseDao4.db.beginTransaction();
            baseDao4.db.delete("TireCondition", null, null);
            baseDao4.db.delete("TireConditions", null, null);
            baseDao4.db.setTransactionSuccessful();
        } finally {
            baseDao4.db.endTransaction();
        }
        FilterDatabase filterDatabase = this.repository.announcementsDao;
        filterDatabase.getClass();
        try {
            filterDatabase.db.beginTransaction();
            // Details go before their announcements, so the child table is emptied first.
            filterDatabase.writer.db.delete("AnnouncementDetails", null, null);
            filterDatabase.db.delete("Announcements", null, null);
            filterDatabase.db.setTransactionSuccessful();
        } finally {
            filterDatabase.db.endTransaction();
        }
        this.repository.centralizedAnnouncementsDao.db.delete("CentralizedAnnouncements", null, null);
        this.repository.windowStickersDao.db.delete("WindowStickers", null, null);
        // The delete has no where clause, so this drops the viewed-vehicle history for every
        // private label, not only the current one as the history tasks do.
        AppDatabaseWriter appDatabaseWriter = this.repository.vehicleCache;
        appDatabaseWriter.getClass();
        try {
            appDatabaseWriter.db.beginTransaction();
            appDatabaseWriter.db.delete("VehicleHistory", null, null);
            appDatabaseWriter.db.setTransactionSuccessful();
        } finally {
            appDatabaseWriter.db.endTransaction();
        }
    }
}
