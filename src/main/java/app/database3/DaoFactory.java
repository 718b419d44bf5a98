/*
 * Builds data-access objects over one SQLiteDatabase on demand and caches each in a public field,
 * so repeated create calls return the same object. The create methods assemble dependency graphs:
 * createDeviceDao builds a VehicleDao whose AuctionWriter pulls in createSyncDao, a
 * LiveBlockRepository and a RunListDao, and these, like createSyncDao itself, get their
 * ServiceTypeDao through createEntryDao. Because every link goes through a cached field, the
 * ServiceTypeDao and its ServicesDao chain are built once and shared by every graph that needs
 * them. A dependency is wired into its parent only when the parent itself is first built.
 */
package app.database3;

import android.database.sqlite.SQLiteDatabase;

import app.archive.ArchiveMetaStore;
import app.velratec.ChromeCategoryDao;
import app.velratec.ChromeDataDao;
import app.damage.db.DamageRegionDao;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;
import app.database2.AuctionWriter;
import app.db.search.SearchCriteriaValueDao;
import app.meltenor.MelteNorInfoDao;
import app.valtetro.ExceptionReportDao;
import app.valtetro.ExceptionReportTypeDao;
import app.filter.FilterDatabase;
import app.location4.LocationReader;
import app.location4.LocationWriter;
import app.preferences2.PreferenceDao;
import app.runlist.RunListDao;
import app.savedsearch2.SavedSearchDao;
import app.service.db.ServiceDetailsDao;
import app.service.db.ServiceTypeDao;
import app.service.db.ServicesDao;
import app.vehicle.store.VehicleDao;
import app.watchlist.WatchListDao;
import data.liveblock.LiveBlockRepository;
import data.sqlite.LocalDataStore;
import promotions.PromotionDeleter;
import storage.RecentVehicleDao;
import app.damage.db.DamagesDao;
import storage.sqlite.MvdaDataStore;

/**
 * Every DAO field starts null and stays null until a create method assigns it or a caller sets it
 * directly; a field that is already set is reused as it is.
 */
public final class DaoFactory {

    /**
     * The one connection passed to every DAO and writer this factory constructs; it is fixed at
     * construction.
     */
    public final SQLiteDatabase database;

    public SearchDataStore searchDataStore;

    public SearchDataStore retryQueueTable;

    public LocalDataStore downloadIndex;

    public LocalDataStore uploadQueueTable;

    public PreferenceDao uploadTable;

    public AppDatabaseWriter runListTable;

    public SearchCriteriaValueDao syncStateTable;

    public LocalDataStore userDao;

    public AppDatabaseWriter searchHistoryDao;

    public ExceptionReportDao pageRequestDao;

    public FilterDatabase fileMetaDao;

    public ExceptionReportTypeDao pageDao;

    public WatchListDao settingsDao;

    public AppDatabaseWriter pageSettingsCache;

    public LocalDataStore alarmDao;

    public MvdaDataStore contactDao;

    public SearchDataStore tokenDao;

    public LocationWriter queueDao;

    public AppDatabaseWriter queueTableCache;

    public SearchDataStore sessionDao;

    public AppDatabaseWriter sessionCache;

    public SearchDataStore historyDao;

    public LocalDataStore historyEntryDao;

    public AppDatabaseWriter historyCache;

    public LocalDataStore imageDao;

    public SearchDataStore imageEntryDao;

    public LocalDataStore thumbnailDao;

    public AppDatabaseWriter thumbnailCache;

    public SearchDataStore bookmarkDao;

    /**
     * Cached result of createEntryDao. The MelteNorInfoDao, LiveBlockRepository and RunListDao
     * built here all receive this same instance.
     */
    public ServiceTypeDao entryRepository;

    public AppDatabaseWriter entryCache;

    public LocalDataStore noteDao;

    public AppDatabaseWriter noteCache;

    public SearchDataStore tagDao;

    public SearchDataStore tagEntryDao;

    public LocalDataStore labelDao;

    public SearchDataStore labelEntryDao;

    public AppDatabaseWriter labelCache;

    public SearchDataStore reminderDao;

    public ServiceDetailsDao entryStore;

    public SearchDataStore entryStoreDao;

    public ServicesDao servicesDao;

    public LocalDataStore entryIndexDao;

    public SearchDataStore entryIndexTable;

    public LocalDataStore pageIndexDao;

    public PromotionDeleter keyValueDao;

    public AppDatabaseWriter keyValueCache;

    public SearchDataStore draftDao;

    public AppDatabaseWriter draftCache;

    public FilterDatabase attachmentDao;

    public SearchDataStore attachmentTable;

    public AppDatabaseWriter shardCache;

    public LocationReader journalDao;

    public AppDatabaseWriter backupCache;

    public AppDatabaseWriter backupDao;

    public LocalDataStore logDao;

    public AppDatabaseWriter statCache;

    public SearchDataStore statDao;

    public SearchDataStore metricDao;

    public SearchDataStore logTable;

    public LocationWriter locationWriter;

    public AppDatabaseWriter metricCache;

    public SearchDataStore metricTable;

    /**
     * Cached result of createDeviceDao.
     */
    public VehicleDao syncStateDao0;

    public SearchCriteriaValueDao searchCriteriaValueDao;

    public LocalDataStore syncDao;

    public SearchDataStore retryDao;

    public AppDatabaseWriter syncCache;

    public AppDatabaseWriter syncCacheTable;

    public LocalDataStore syncTable;

    public LocalDataStore uploadDao;

    public LocalDataStore retryTable;

    public SearchDataStore retryQueueDao;

    public LocalDataStore retryQueueStore;

    /**
     * Cached result of createSyncDao.
     */
    public MelteNorInfoDao uploadQueue;

    public RecentVehicleDao uploadIndex;

    public AppDatabaseWriter uploadCache;

    public DamagesDao archiveQueue;

    public LiveBlockRepository downloadQueue;

    public SearchDataStore downloadDao;

    public RunListDao downloadTable;

    public LocalDataStore downloadStore;

    /**
     * AuctionWriter built inside createDeviceDao; it gets its vehicleStore, liveBlockStore and
     * runListStore only when it is first created there.
     */
    public AuctionWriter downloadCache;

    public LocalDataStore downloadCacheTable;

    public ChromeDataDao cleanupCache;

    public AppDatabaseWriter cleanupDao;

    public ChromeCategoryDao cleanupTable;

    public LocalDataStore cleanupIndex;

    public ChromeCategoryDao archiveTable;

    public LocalDataStore archiveDao;

    public AppDatabaseWriter archiveCache;

    public RecentVehicleDao archiveIndex;

    public SavedSearchDao archiveQueueDao;

    public AppDatabaseWriter archiveMetaIndex;

    public FilterDatabase archiveTableDao;

    public ArchiveMetaStore archiveMeta;

    public AppDatabaseWriter archiveMetaCache;

    public SearchDataStore archiveMetaDao;

    public DamageRegionDao archiveMetaTable;

    public AppDatabaseWriter archiveMetaIndexCache;

    /**
     * Only stores the connection; no DAO is built until a create method is called.
     */
    public DaoFactory(final SQLiteDatabase database) {

        this.database = database;
    }

    /**
     * Builds the MelteNorInfoDao on the first call and wires in the writer from uploadCache and
     * the shared ServiceTypeDao. Later calls return the cached object without rewiring it.
     */
    public final MelteNorInfoDao createSyncDao() {

        if (null == this.uploadQueue) {

            this.uploadQueue = new MelteNorInfoDao(this.database);

            // A writer already stored in uploadCache is reused instead of being replaced.
            if (null == this.uploadCache) {
                this.uploadCache = new AppDatabaseWriter(this.database, 4);
            }

            this.uploadQueue.lineItemDao = this.uploadCache;
            // Going through createEntryDao rather than constructing a new ServiceTypeDao keeps one
            // service chain shared with the other DAOs that need it.
            this.uploadQueue.serviceTypeDao = this.createEntryDao();
        }

        return this.uploadQueue;
    }

    /**
     * Returns the ExceptionReportDao, building it on first use together with its
     * ExceptionReportTypeDao and that type DAO's writer.
     */
    public final ExceptionReportDao createPageDao() {

        if (null == this.pageRequestDao) {

            this.pageRequestDao = new ExceptionReportDao(this.database);

            // If pageDao was already set, it is attached as it is and its recordDao is not
            // assigned here; that wiring happens only when this method creates pageDao.
            if (null == this.pageDao) {

                this.pageDao = new ExceptionReportTypeDao(this.database);

                if (null == this.pageSettingsCache) {
                    this.pageSettingsCache = new AppDatabaseWriter(this.database, 9);
                }

                this.pageDao.recordDao = this.pageSettingsCache;
            }

            this.pageRequestDao.typeDao = this.pageDao;
        }

        return this.pageRequestDao;
    }

    /**
     * Builds the chain ServiceTypeDao, ServicesDao, ServiceDetailsDao from the outside in. Each
     * inner object is wired only when it is created here, so a pre-set servicesDao or entryStore
     * keeps whatever links it already has.
     */
    public final ServiceTypeDao createEntryDao() {

        if (null == this.entryRepository) {

            this.entryRepository = new ServiceTypeDao(this.database);

            if (null == this.servicesDao) {

                this.servicesDao = new ServicesDao(this.database);

                if (null == this.entryStore) {

                    // ServiceDetailsDao depends on three stores: the writer in labelCache, a
                    // LocalDataStore and a SearchDataStore, each created only if its field is
                    // still null.
                    this.entryStore = new ServiceDetailsDao(this.database);

                    if (null == this.labelCache) {
                        this.labelCache = new AppDatabaseWriter(this.database, 19);
                    }

                    this.entryStore.orgLocations = this.labelCache;

                    if (null == this.entryIndexDao) {
                        this.entryIndexDao = new LocalDataStore(this.database);
                    }

                    this.entryStore.shippingOptions = this.entryIndexDao;

                    if (null == this.entryIndexTable) {
                        this.entryIndexTable = new SearchDataStore(this.database);
                    }

                    this.entryStore.vendorOptions = this.entryIndexTable;
                }

                this.servicesDao.serviceDetails = this.entryStore;
            }

            this.entryRepository.services = this.servicesDao;
        }

        return this.entryRepository;
    }

    /**
     * Returns the VehicleDao, building on first use its two stores, its AuctionWriter graph and
     * its extra LocalDataStore. This is the widest graph here, since it also triggers
     * createSyncDao and createEntryDao.
     */
    public final VehicleDao createDeviceDao() {

        if (null == this.syncStateDao0) {

            this.syncStateDao0 = new VehicleDao(this.database);

            if (null == this.historyDao) {
                this.historyDao = new SearchDataStore(this.database);
            }

            this.syncStateDao0.oemDao = this.historyDao;

            if (null == this.historyCache) {
                this.historyCache = new AppDatabaseWriter(this.database, 14);
            }

            this.syncStateDao0.pictureDao = this.historyCache;

            // The AuctionWriter and everything below it are wired only when downloadCache is null;
            // if it is already set, it is attached to the VehicleDao unchanged.
            if (null == this.downloadCache) {

                this.downloadCache = new AuctionWriter(this.database);
                // This may build the whole MelteNorInfoDao graph, including the ServiceTypeDao
                // chain from createEntryDao.
                this.downloadCache.vehicleStore = this.createSyncDao();

                if (null == this.downloadQueue) {

                    this.downloadQueue = new LiveBlockRepository(this.database);

                    if (null == this.thumbnailCache) {
                        this.thumbnailCache = new AppDatabaseWriter(this.database, 5);
                    }

                    this.downloadQueue.promotionDatabase = this.thumbnailCache;
                    // createSyncDao, called just above, has already filled entryRepository, so
                    // this returns that same ServiceTypeDao rather than a new one.
                    this.downloadQueue.serviceTypeTable = this.createEntryDao();

                    if (null == this.pageIndexDao) {
                        this.pageIndexDao = new LocalDataStore(this.database);
                    }

                    this.downloadQueue.urlDatabase = this.pageIndexDao;
                }

                this.downloadCache.liveBlockStore = this.downloadQueue;

                if (null == this.downloadTable) {

                    this.downloadTable = new RunListDao(this.database);
                    // Again returns the cached ServiceTypeDao, so the RunListDao,
                    // LiveBlockRepository and MelteNorInfoDao all share one instance.
                    this.downloadTable.serviceTypeDao = this.createEntryDao();
                }

                this.downloadCache.runListStore = this.downloadTable;
            }

            this.syncStateDao0.auctionDao = this.downloadCache;

            if (null == this.labelDao) {
                this.labelDao = new LocalDataStore(this.database);
            }

            this.syncStateDao0.extraDao = this.labelDao;
        }

        return this.syncStateDao0;
    }
}
