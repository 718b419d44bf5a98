/*
 * Builds each service once, on demand, and keeps it in a public field of the container. A provide
 * method checks its field and stores a new instance there before wiring it. It then fills the
 * service's collaborators from two shared registries: dependencies, a ViewConfig of JSON parsers,
 * and daoFactory, whose stores are all opened on its one SQLiteDatabase. A registry slot is
 * created only while it is still null, so every later reader of that slot gets the same object.
 * Every provide method except provideAuthTokenRequester then passes the service through
 * injectFields, which copies the common services and attaches the app context. refresh clears six
 * service fields but no registry slot, so services rebuilt afterwards are wired to the parsers and
 * stores built before.
 */
package app.di;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.j_2;

import app.account.SessionPresenter;
import app.analytics.AnalyticsManager;
import app.analytics2.AnalyticsTracker;
import app.announcements.AnnouncementsPanel;
import app.api.errors.ErrorParser;
import app.async2.SearchRepository;
import app.auction.AuctionParser;
import app.auth2.AuthRequest;
import app.autobid3.AutobidController;
import app.banners.BannerContext;
import app.base2.BaseScreen;
import app.base2.ScreenWithController;
import app.notes.NoteStore;
import app.velratec.ChromeCategoryDao;
import app.velratec.ChromeDataDao;
import app.config2.AppConfig;
import app.config3.ConfigContext;
import app.damage.db.DamageRegionDao;
import app.damage.db.DamagesDao;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;
import app.database3.DaoFactory;
import app.db.search.SearchCriteriaValueDao;
import app.floorplan.FloorplanChargeManager;
import app.image2.ImageCache;
import app.json.BannerJsonParser;
import app.json.JsonUtils;
import app.json.ModelStore;
import app.json.VehicleJsonParser;
import app.location3.LocationSyncContext;
import app.location4.LocationWriter;
import app.message.MessageListParser;
import app.network2.RequestSender;
import app.notifications2.NotificationRegistrar;
import app.onboarding2.OnboardingController;
import app.permissions.PermissionsRequest;
import app.preferences2.PreferenceDao;
import app.preferences3.UserPreferenceManager;
import app.purchase4.BestOfferRequest;
import app.purchase4.BidRequest;
import app.purchase4.BuyRequest;
import app.purchase4.PurchaseBuyContext;
import app.ixlanex.IxlaNexStore;
import app.render.ViewConfig;
import app.fenmevex.SaleEmailHandler;
import app.salesforce.SalesforceContext;
import app.savedsearch2.SavedSearchDao;
import app.savedsearch3.SavedSearchRepository;
import app.search.SearchManager;
import app.search.cache.SearchCache;
import app.session.SessionRefresher;
import app.session2.SessionManager;
import app.session.SessionStore;
import app.task.RequestContext;
import app.ui.LocaleManager;
import app.vehicle.sync.VehicleSyncManager;
import app.video.WatchListManager;
import app.watchlist.WatchListDao;
import auth2.AuthTokenRequester;
import app.collections.AbstractCollectionBase;
import data.events.EventsResponseParser;
import data.sqlite.LocalDataStore;
import app.filter.FilterDatabase;
import app.archive.ArchiveMetaStore;
import launcher.AppLauncher;
import model.state.StateHolder;
import promotions.PromotionDeleter;
import storage.RecentVehicleDao;
import storage.sqlite.MvdaDataStore;

/**
 * Lazily creates the app's request handlers and wires them with the shared parsers and database accessors.
 */
public final class ServiceContainer {
    /**
     * Set once in the constructor and read only by injectFields, which hands it to each request
     * context through attachContext.
     */
    public final Context context;

    /**
     * Each field is null until the provide method that fills it first runs. From then on it holds
     * that method's one instance for the life of the container.
     */
    public SessionManager sessionManager;
    /**
     * No method in this class assigns sessionManager, appConfig, localeManager, dependencies,
     * analyticsManager, daoFactory, announcementsPanel, analyticsTracker or requestSender. They
     * are filled from outside, and injectFields copies whatever each one holds, null included,
     * into every request context.
     */
    public AppConfig appConfig;
    public LocaleManager localeManager;
    /**
     * Registry of shared JSON parsers and helpers. Provide methods read a slot, create the parser
     * if the slot is empty and store it back. Two services that read the same slot therefore hold
     * the same parser, and a slot filled by one method is reused, not rebuilt, by the next.
     */
    public ViewConfig dependencies;
    public AnalyticsManager analyticsManager;
    /**
     * Holds the SQLiteDatabase in its database field and one slot per store. Every store built in
     * this class is constructed on that database and parked in a slot for reuse.
     */
    public DaoFactory daoFactory;
    public AnnouncementsPanel announcementsPanel;
    public AnalyticsTracker analyticsTracker;
    public RequestSender requestSender;
    public WatchListManager watchListManager;
    /**
     * refresh clears this field together with noteStore, savedSearchRepository,
     * vehicleSyncManager, ixlaNexStore and watchListManager. The other service fields keep their
     * instances.
     */
    public SearchCache searchCache;
    public UserPreferenceManager userPreferenceManager;
    public NoteStore noteStore;
    public SessionRefresher sessionRefresher;
    public SessionPresenter sessionPresenter;
    public FloorplanChargeManager floorplanChargeManager;
    public NotificationRegistrar notificationRegistrar;
    public IxlaNexStore ixlaNexStore;
    public ImageCache imageCache;
    public AutobidController unusedAutobidController;
    public SearchRepository searchRepository;
    public SaleEmailHandler saleEmailHandler;
    public SearchManager searchManager;
    public SalesforceContext salesforceContext;
    /**
     * One requester shared by NotificationRegistrar, FloorplanChargeManager and SalesforceContext.
     * refresh never clears it.
     */
    public AuthTokenRequester authTokenRequester;
    public SavedSearchRepository savedSearchRepository;
    public BannerContext bannerContext;
    /**
     * From here on, configContext, appLauncher, permissionsRequest, locationSyncContext,
     * authTokenRequest, onboardingController and the purchase and autobid fields have no provide
     * method in this class, and refresh does not touch them.
     */
    public ConfigContext configContext;
    public AppLauncher appLauncher;
    public PermissionsRequest permissionsRequest;
    public VehicleSyncManager vehicleSyncManager;
    public LocationSyncContext locationSyncContext;
    public AuthRequest authTokenRequest;
    public OnboardingController onboardingController;
    public PurchaseBuyContext purchaseBuyContext;
    public BidRequest bidRequest;
    public BuyRequest buyRequest;
    public BestOfferRequest bestOfferRequest;
    public AutobidController autobidController;

    /**
     * Only context is set here. Every provide method and injectFields dereference dependencies and
     * daoFactory without a null check, so both must be assigned before the first provide
     * call.
     */
    public ServiceContainer(Context context) {
        // Nothing else is built here, so construction does no wiring and cannot fail on a registry
        // that is not yet attached.
        this.context = context;
    }

    /**
     * After a sign-in, drops the data services that the previous user filled (search cache, notes,
     * saved searches, vehicles, recent vehicles, watch list), so their provide methods build them anew.
     */
    public final void refresh() {
        // Only the service fields are nulled; the DaoFactory and ViewConfig slots stay filled. For
        // example, the next provideNoteStore builds a fresh NoteStore, but its database is the
        // same labelDao LocalDataStore the old one used.
        this.searchCache = null;
        this.noteStore = null;
        this.savedSearchRepository = null;
        // Once rebuilt, vehicleSyncManager and ixlaNexStore again share the SearchDataStore held
        // in retryDao, because that slot itself is never reset.
        this.vehicleSyncManager = null;
        this.ixlaNexStore = null;
        // Callers that already hold the old instances keep them. Only later provide calls return
        // the new ones.
        this.watchListManager = null;
    }

    /** Hands the shared services to a newly created request context and attaches the app context. */
    public final void injectFields(RequestContext requestContext) {
        // These are plain reference copies. A service injected before a common field is assigned
        // keeps null for that field, even after the container field is set later.
        requestContext.sessionManager = this.sessionManager;
        requestContext.requestSender = this.requestSender;
        requestContext.appConfig = this.appConfig;
        requestContext.localeManager = this.localeManager;
        ViewConfig viewConfig = this.dependencies;
        // The ErrorParser lives in the lineSource slot and is created on the first injection.
        // Every later request context receives that same parser.
        ErrorParser errorParser = viewConfig.lineSource;
        if (errorParser == null) {
            errorParser = new ErrorParser();
            viewConfig.lineSource = errorParser;
        }
        requestContext.errorParser = errorParser;
        requestContext.analyticsManager = this.analyticsManager;
        requestContext.daoFactory = this.daoFactory;
        requestContext.announcementsPanel = this.announcementsPanel;
        requestContext.analyticsTracker = this.analyticsTracker;
        // attachContext runs after every shared field is copied. In most provide methods
        // injectFields is also the last wiring step, so the service already holds its own
        // collaborators when it is attached.
        requestContext.attachContext(this.context);
    }

    /**
     * Returns the single SearchCache and builds it on the first call. The instance is stored in
     * searchCache before any dependency is wired. A nested call that reaches this method during
     * wiring gets the same, partly wired object rather than a second one. Later calls return the
     * stored instance without touching any cache slot.
     */
    public final SearchCache provideSearchCache() {
        SearchCache searchCache;
        if (this.searchCache == null) {
            SearchCache searchCache2 = new SearchCache();
            this.searchCache = searchCache2;
            ViewConfig viewConfig = this.dependencies;
            // fadeCache is an EventsResponseParser whose holder is bounceCache. The holder is
            // linked only when fadeCache is created here. A fadeCache filled earlier is used with
            // whatever holder it already has.
            if (viewConfig.fadeCache == null) {
                EventsResponseParser eventsResponseParser = new EventsResponseParser(0);
                viewConfig.fadeCache = eventsResponseParser;
                if (viewConfig.bounceCache == null) {
                    viewConfig.bounceCache = new JsonUtils(12);
                }
                eventsResponseParser.holder = viewConfig.bounceCache;
            }
            searchCache2.optionsParser = viewConfig.fadeCache;
            if (viewConfig.pulseCache == null) {
                viewConfig.pulseCache = new BannerJsonParser();
            }
            searchCache2.colorParser = viewConfig.pulseCache;
            if (viewConfig.sweepCache == null) {
                viewConfig.sweepCache = new ModelStore();
            }
            searchCache2.trimParser = viewConfig.sweepCache;
            // shimmerCache and the other single-level slots in this method are created if null and
            // assigned directly. A slot another method already filled is shared as it is.
            if (viewConfig.shimmerCache == null) {
                viewConfig.shimmerCache = new JsonUtils(13);
            }
            searchCache2.criteriaParser = viewConfig.shimmerCache;
            // primaryCache is an AuctionParser built with tweenCache as its lineItemParser and
            // jitterCache as its serviceTypeParser. Both links are made only when the
            // AuctionParser is new.
            if (viewConfig.primaryCache == null) {
                AuctionParser auctionParser = new AuctionParser();
                viewConfig.primaryCache = auctionParser;
                if (viewConfig.tweenCache == null) {
                    viewConfig.tweenCache = new ModelStore();
                }
                auctionParser.lineItemParser = viewConfig.tweenCache;
                if (viewConfig.jitterCache == null) {
                    viewConfig.jitterCache = new BannerJsonParser();
                }
                auctionParser.serviceTypeParser = viewConfig.jitterCache;
            }
            searchCache2.soldStatsParser = viewConfig.primaryCache;
            // On a first call with an empty ViewConfig, the AuctionParser block above has just
            // created jitterCache. This check is then false, and soldParser is the very
            // BannerJsonParser serving as the AuctionParser's serviceTypeParser. A new parser is
            // made here only when primaryCache was already filled but jitterCache was not.
            if (viewConfig.jitterCache == null) {
                viewConfig.jitterCache = new BannerJsonParser();
            }
            searchCache2.soldParser = viewConfig.jitterCache;
            if (viewConfig.fillDelegate == null) {
                viewConfig.fillDelegate = new JsonUtils(11);
            }
            searchCache2.savedSearchParser = viewConfig.fillDelegate;
            if (viewConfig.spinCache == null) {
                viewConfig.spinCache = new ModelStore();
            }
            searchCache2.vehicleParser = viewConfig.spinCache;
            BannerJsonParser bannerJsonParser = viewConfig.dashCache;
            if (bannerJsonParser == null) {
                bannerJsonParser = new BannerJsonParser();
                viewConfig.dashCache = bannerJsonParser;
            }
            searchCache2.vehicleLookupParser = bannerJsonParser;
            // Every DAO is opened on the one SQLiteDatabase held in daoFactory.database. Each
            // DaoFactory slot is filled only when null. Another service reading the same slot gets
            // the instance made here, and a slot filled earlier is reused rather than rebuilt.
            DaoFactory daoFactory = this.daoFactory;
            // The local named context is the shared SQLiteDatabase, not an Android Context. Every
            // store below is constructed on it.
            SQLiteDatabase context = daoFactory.database;
            // Same class does not mean same object. alarmDao, historyEntryDao and imageDao are
            // three separate LocalDataStore instances, and tokenDao, labelEntryDao and reminderDao
            // are three separate SearchDataStore instances, each in its own slot.
            if (daoFactory.alarmDao == null) {
                daoFactory.alarmDao = new LocalDataStore(context);
            }
            searchCache2.criteriaDatabase = daoFactory.alarmDao;
            if (daoFactory.tokenDao == null) {
                daoFactory.tokenDao = new SearchDataStore(context);
            }
            searchCache2.trimsStore = daoFactory.tokenDao;
            if (daoFactory.queueTableCache == null) {
                // queueTableCache, sessionCache and entryCache are built with different int
                // arguments (0, 2 and 1) and are three distinct writers on the same database.
                daoFactory.queueTableCache = new AppDatabaseWriter(context, 0);
            }
            searchCache2.soldStore = daoFactory.queueTableCache;
            if (daoFactory.sessionCache == null) {
                daoFactory.sessionCache = new AppDatabaseWriter(context, 2);
            }
            searchCache2.vehicleStore = daoFactory.sessionCache;
            if (daoFactory.historyEntryDao == null) {
                daoFactory.historyEntryDao = new LocalDataStore(context);
            }
            searchCache2.savedSearchDatabase = daoFactory.historyEntryDao;
            if (daoFactory.imageDao == null) {
                daoFactory.imageDao = new LocalDataStore(context);
            }
            searchCache2.soldDatabase = daoFactory.imageDao;
            if (daoFactory.entryCache == null) {
                daoFactory.entryCache = new AppDatabaseWriter(context, 1);
            }
            searchCache2.soldTransactionStore = daoFactory.entryCache;
            if (daoFactory.labelEntryDao == null) {
                daoFactory.labelEntryDao = new SearchDataStore(context);
            }
            searchCache2.criteriaStore = daoFactory.labelEntryDao;
            if (daoFactory.reminderDao == null) {
                daoFactory.reminderDao = new SearchDataStore(context);
            }
            searchCache2.savedSearchStore = daoFactory.reminderDao;
            // Injection comes after all nine parser fields and all nine store fields are set.
            injectFields(searchCache2);
        }
        // Reads the field rather than the local, so the first call and every later call return the
        // same object. The other provide methods end the same way.
        searchCache = this.searchCache;
        return searchCache;
    }

    /**
     * Returns the single NotificationRegistrar. Unlike most provide methods, it runs injectFields
     * before setting the registrar's own client and authTokenRequester, so during injection those
     * two fields are still unset.
     */
    public final NotificationRegistrar provideNotificationRegistrar() {
        NotificationRegistrar notificationRegistrar;
        if (this.notificationRegistrar == null) {
            NotificationRegistrar notificationRegistrar2 = new NotificationRegistrar();
            this.notificationRegistrar = notificationRegistrar2;
            injectFields(notificationRegistrar2);
            // notificationRegistrar3 and notificationRegistrar2 name the same object.
            NotificationRegistrar notificationRegistrar3 = notificationRegistrar2;
            ViewConfig viewConfig = this.dependencies;
            // cornerCache is an EventsResponseParser whose holder is overlayTable. The holder is
            // linked only when cornerCache is created here.
            EventsResponseParser eventsResponseParser = viewConfig.cornerCache;
            if (eventsResponseParser == null) {
                eventsResponseParser = new EventsResponseParser(0);
                viewConfig.cornerCache = eventsResponseParser;
                BannerJsonParser bannerJsonParser = viewConfig.overlayTable;
                if (bannerJsonParser == null) {
                    bannerJsonParser = new BannerJsonParser();
                    viewConfig.overlayTable = bannerJsonParser;
                }
                eventsResponseParser.holder = bannerJsonParser;
            }
            notificationRegistrar3.client = eventsResponseParser;
            // provideAuthTokenRequester returns the shared requester, so this registrar holds the same
            // instance as the other token-using services.
            notificationRegistrar2.authTokenRequester = provideAuthTokenRequester();
        }
        notificationRegistrar = this.notificationRegistrar;
        return notificationRegistrar;
    }

    /**
     * Returns the single BannerContext, wired to the rowBuffer parser and the imageEntryDao
     * SearchDataStore before injection.
     */
    public final BannerContext provideBannerContext() {
        BannerContext bannerContext;
        if (this.bannerContext == null) {
            BannerContext bannerContext2 = new BannerContext();
            this.bannerContext = bannerContext2;
            ViewConfig viewConfig = this.dependencies;
            BannerJsonParser bannerJsonParser = viewConfig.rowBuffer;
            if (bannerJsonParser == null) {
                bannerJsonParser = new BannerJsonParser();
                viewConfig.rowBuffer = bannerJsonParser;
            }
            bannerContext2.jsonParser = bannerJsonParser;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            if (daoFactory.imageEntryDao == null) {
                daoFactory.imageEntryDao = new SearchDataStore(context);
            }
            bannerContext2.dbHelper = daoFactory.imageEntryDao;
            injectFields(bannerContext2);
        }
        bannerContext = this.bannerContext;
        return bannerContext;
    }

    /**
     * Returns the single AuthTokenRequester. It has no dependencies and is not passed to
     * injectFields, so other provide methods can call it mid-wiring without starting further
     * wiring.
     */
    public final AuthTokenRequester provideAuthTokenRequester() {
        AuthTokenRequester authTokenRequester;
        if (this.authTokenRequester == null) {
            this.authTokenRequester = new AuthTokenRequester();
        }
        authTokenRequester = this.authTokenRequester;
        return authTokenRequester;
    }

    /**
     * Returns the single SearchRepository, wired to three cached API parsers and an ArchiveMetaStore.
     */
    public final SearchRepository provideSearchRepository() {
        SearchRepository searchRepository;
        if (this.searchRepository == null) {
            SearchRepository searchRepository2 = new SearchRepository();
            this.searchRepository = searchRepository2;
            ViewConfig viewConfig = this.dependencies;
            // Dependencies go in through setters rather than field assignment. scrollCache,
            // elevationCache and tintCache are separate slots from the parsers SearchCache uses.
            if (viewConfig.scrollCache == null) {
                viewConfig.scrollCache = new JsonUtils(7);
            }
            searchRepository2.setSearchApi(viewConfig.scrollCache);
            if (viewConfig.elevationCache == null) {
                viewConfig.elevationCache = new BannerJsonParser();
            }
            searchRepository2.setVehicleApi(viewConfig.elevationCache);
            if (viewConfig.tintCache == null) {
                viewConfig.tintCache = new ModelStore();
            }
            searchRepository2.setWatchlistApi(viewConfig.tintCache);
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            // archiveMeta is its own slot. SavedSearchRepository's archiveMetaDao is a different
            // slot holding a SearchDataStore, so the two repositories never share that object.
            if (daoFactory.archiveMeta == null) {
                daoFactory.archiveMeta = new ArchiveMetaStore(context);
            }
            searchRepository2.setDatabase(daoFactory.archiveMeta);
            injectFields(searchRepository2);
        }
        searchRepository = this.searchRepository;
        return searchRepository;
    }

    /**
     * Returns the single NoteStore, whose database is the labelDao slot shared with
     * WatchListDao.
     */
    public final NoteStore provideNoteStore() {
        NoteStore noteStore;
        if (this.noteStore == null) {
            NoteStore noteStore2 = new NoteStore();
            this.noteStore = noteStore2;
            ViewConfig viewConfig = this.dependencies;
            if (viewConfig.hintTable == null) {
                viewConfig.hintTable = new JsonUtils(8);
            }
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            // labelDao is shared with WatchListDao.auctionHelper in provideWatchListManager.
            if (daoFactory.labelDao == null) {
                daoFactory.labelDao = new LocalDataStore(context);
            }
            noteStore2.database = daoFactory.labelDao;
            injectFields(noteStore2);
        }
        noteStore = this.noteStore;
        return noteStore;
    }

    /**
     * Returns the single SessionRefresher. It gets nothing beyond what injectFields copies, so it
     * holds only the common services and the app context.
     */
    public final SessionRefresher provideSessionRefresher() {
        SessionRefresher sessionRefresher;
        if (this.sessionRefresher == null) {
            SessionRefresher sessionRefresher2 = new SessionRefresher();
            this.sessionRefresher = sessionRefresher2;
            injectFields(sessionRefresher2);
        }
        sessionRefresher = this.sessionRefresher;
        return sessionRefresher;
    }

    /**
     * Returns the single FloorplanChargeManager, wired to the entryStoreDao store, several cached
     * parsers, the shared AuthTokenRequester and the common services.
     */
    public final FloorplanChargeManager provideFloorplanChargeManager() {
        FloorplanChargeManager floorplanChargeManager;
        if (this.floorplanChargeManager == null) {
            FloorplanChargeManager floorplanChargeManager2 = new FloorplanChargeManager();
            this.floorplanChargeManager = floorplanChargeManager2;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            if (daoFactory.entryStoreDao == null) {
                daoFactory.entryStoreDao = new SearchDataStore(context);
            }
            floorplanChargeManager2.payOnlineStore = daoFactory.entryStoreDao;
            ViewConfig viewConfig = this.dependencies;
            VehicleJsonParser vehicleJsonParser = viewConfig.columnBuffer;
            if (vehicleJsonParser == null) {
                vehicleJsonParser = new VehicleJsonParser();
                viewConfig.columnBuffer = vehicleJsonParser;
            }
            ModelStore modelStore = viewConfig.iconHolder;
            if (modelStore == null) {
                modelStore = new ModelStore();
                viewConfig.iconHolder = modelStore;
            }
            // Unlike the nested chains elsewhere, owner is set whether or not columnBuffer was
            // just created. If columnBuffer already held a parser, its owner is replaced with
            // iconHolder.
            vehicleJsonParser.owner = modelStore;
            floorplanChargeManager2.apiEndpoints = vehicleJsonParser;
            BannerJsonParser bannerJsonParser = viewConfig.frameState;
            if (bannerJsonParser == null) {
                bannerJsonParser = new BannerJsonParser();
                viewConfig.frameState = bannerJsonParser;
            }
            // labelSource and hintSource cache a BaseScreen and a ScreenWithController. Both go
            // into the manager as mappers, so every reader of these slots shares them.
            BaseScreen baseScreen = viewConfig.labelSource;
            if (baseScreen == null) {
                baseScreen = new BaseScreen();
                viewConfig.labelSource = baseScreen;
            }
            floorplanChargeManager2.requestConfig = bannerJsonParser;
            floorplanChargeManager2.statusMapper = baseScreen;
            ViewConfig viewConfig2 = this.dependencies;
            ScreenWithController screenWithController = viewConfig2.hintSource;
            if (screenWithController == null) {
                screenWithController = new ScreenWithController();
                viewConfig2.hintSource = screenWithController;
            }
            // The floorplanChargeManager field already holds floorplanChargeManager2, so reading it
            // back wires the same instance.
            FloorplanChargeManager floorplanChargeManager3 = this.floorplanChargeManager;
            floorplanChargeManager3.errorMapper = screenWithController;
            floorplanChargeManager3.authTokenRequester = provideAuthTokenRequester();
            ViewConfig viewConfig3 = this.dependencies;
            // rippleHolder is a ModelStore used as userConfig. It is a different slot from
            // rippleCache, which SavedSearchRepository reads.
            ModelStore modelStore2 = viewConfig3.rippleHolder;
            if (modelStore2 == null) {
                modelStore2 = new ModelStore();
                viewConfig3.rippleHolder = modelStore2;
            }
            FloorplanChargeManager floorplanChargeManager4 = this.floorplanChargeManager;
            floorplanChargeManager4.userConfig = modelStore2;
            injectFields(floorplanChargeManager4);
        }
        floorplanChargeManager = this.floorplanChargeManager;
        return floorplanChargeManager;
    }

    /**
     * Returns the single UserPreferenceManager, wired to a PreferenceDao and a VehicleJsonParser that
     * are both cached for reuse.
     */
    public final UserPreferenceManager provideUserPreferenceManager() {
        UserPreferenceManager preferenceManager2;
        if (this.userPreferenceManager == null) {
            UserPreferenceManager preferenceManager22 = new UserPreferenceManager();
            this.userPreferenceManager = preferenceManager22;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            // uploadTable is a PreferenceDao whose itemDao is the uploadQueueTable LocalDataStore.
            // The link is made only when the PreferenceDao is created here.
            if (daoFactory.uploadTable == null) {
                PreferenceDao preferenceDao = new PreferenceDao(context);
                daoFactory.uploadTable = preferenceDao;
                if (daoFactory.uploadQueueTable == null) {
                    daoFactory.uploadQueueTable = new LocalDataStore(context);
                }
                preferenceDao.itemDao = daoFactory.uploadQueueTable;
            }
            preferenceManager22.databaseHolder = daoFactory.uploadTable;
            ViewConfig viewConfig = this.dependencies;
            VehicleJsonParser vehicleJsonParser = viewConfig.badgeTable;
            // This is a three-level chain: badgeTable's VehicleJsonParser owns the tooltipCache
            // EventsResponseParser, whose holder is dividerCache. Each inner link is set only when
            // its outer parser is new, so a tooltipCache filled earlier keeps its own holder.
            if (vehicleJsonParser == null) {
                vehicleJsonParser = new VehicleJsonParser();
                viewConfig.badgeTable = vehicleJsonParser;
                EventsResponseParser eventsResponseParser = viewConfig.tooltipCache;
                if (eventsResponseParser == null) {
                    eventsResponseParser = new EventsResponseParser(0);
                    viewConfig.tooltipCache = eventsResponseParser;
                    BannerJsonParser bannerJsonParser = viewConfig.dividerCache;
                    if (bannerJsonParser == null) {
                        bannerJsonParser = new BannerJsonParser();
                        viewConfig.dividerCache = bannerJsonParser;
                    }
                    eventsResponseParser.holder = bannerJsonParser;
                }
                vehicleJsonParser.owner = eventsResponseParser;
            }
            preferenceManager22.settings = vehicleJsonParser;
            injectFields(preferenceManager22);
        }
        preferenceManager2 = this.userPreferenceManager;
        return preferenceManager2;
    }

    /**
     * Returns the single SalesforceContext, wired to the parsers cached in dividerHolder and
     * shapeSource and to the shared AuthTokenRequester.
     */
    public final SalesforceContext provideSalesforceContext() {
        SalesforceContext salesforceContext;
        if (this.salesforceContext == null) {
            SalesforceContext salesforceContext2 = new SalesforceContext();
            this.salesforceContext = salesforceContext2;
            ViewConfig viewConfig = this.dependencies;
            j_2 contactIdBuilder = viewConfig.dividerHolder;
            if (contactIdBuilder == null) {
                contactIdBuilder = new j_2();
                viewConfig.dividerHolder = contactIdBuilder;
            }
            salesforceContext2.salesForceContactIdResponseBuilder = contactIdBuilder;
            AbstractCollectionBase abstractCollectionBase = viewConfig.shapeSource;
            if (abstractCollectionBase == null) {
                abstractCollectionBase = new AbstractCollectionBase();
                viewConfig.shapeSource = abstractCollectionBase;
            }
            salesforceContext2.salesForceRunListEventResponseBuilder = abstractCollectionBase;
            salesforceContext2.authTokenRequester = provideAuthTokenRequester();
            injectFields(salesforceContext2);
        }
        salesforceContext = this.salesforceContext;
        return salesforceContext;
    }

    /**
     * Returns the single SavedSearchRepository. refresh clears it, and a rebuild reuses
     * rippleCache and archiveQueueDao, so the new repository reads the same parser and
     * SavedSearchDao as the old one.
     */
    public final SavedSearchRepository provideSavedSearchRepository() {
        SavedSearchRepository savedSearchRepository;
        if (this.savedSearchRepository == null) {
            SavedSearchRepository savedSearchRepository2 = new SavedSearchRepository();
            this.savedSearchRepository = savedSearchRepository2;
            ViewConfig viewConfig = this.dependencies;
            // rippleCache's VehicleJsonParser gets motionCache as its owner only when rippleCache
            // is created here.
            if (viewConfig.rippleCache == null) {
                VehicleJsonParser vehicleJsonParser = new VehicleJsonParser();
                viewConfig.rippleCache = vehicleJsonParser;
                if (viewConfig.motionCache == null) {
                    viewConfig.motionCache = new JsonUtils(14);
                }
                vehicleJsonParser.owner = viewConfig.motionCache;
            }
            savedSearchRepository2.parser = viewConfig.rippleCache;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            // archiveQueueDao holds a SavedSearchDao that wraps the archiveMetaDao
            // SearchDataStore. That inner link is made only together with the SavedSearchDao.
            if (daoFactory.archiveQueueDao == null) {
                SavedSearchDao savedSearchDao = new SavedSearchDao(context);
                daoFactory.archiveQueueDao = savedSearchDao;
                if (daoFactory.archiveMetaDao == null) {
                    daoFactory.archiveMetaDao = new SearchDataStore(context);
                }
                savedSearchDao.itemStore = daoFactory.archiveMetaDao;
            }
            savedSearchRepository2.db = daoFactory.archiveQueueDao;
            injectFields(savedSearchRepository2);
        }
        savedSearchRepository = this.savedSearchRepository;
        return savedSearchRepository;
    }

    /**
     * Returns the single SearchManager. It draws a large set of stores from DaoFactory, each filled
     * once and shared with any other reader of the same slot.
     */
    public final SearchManager provideSearchManager() {
        SearchManager searchModel;
        if (this.searchManager == null) {
            SearchManager searchModel2 = new SearchManager();
            this.searchManager = searchModel2;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            if (daoFactory.syncStateTable == null) {
                daoFactory.syncStateTable = new SearchCriteriaValueDao(context);
            }
            searchModel2.makeStore = daoFactory.syncStateTable;
            if (daoFactory.syncTable == null) {
                daoFactory.syncTable = new LocalDataStore(context);
            }
            searchModel2.historyStore = daoFactory.syncTable;
            if (daoFactory.syncCacheTable == null) {
                daoFactory.syncCacheTable = new AppDatabaseWriter(context, 12);
            }
            searchModel2.locationStore = daoFactory.syncCacheTable;
            if (daoFactory.retryTable == null) {
                daoFactory.retryTable = new LocalDataStore(context);
            }
            searchModel2.savedSearchStore = daoFactory.retryTable;
            if (daoFactory.retryQueueTable == null) {
                daoFactory.retryQueueTable = new SearchDataStore(context);
            }
            searchModel2.dataCache = daoFactory.retryQueueTable;
            if (daoFactory.downloadIndex == null) {
                daoFactory.downloadIndex = new LocalDataStore(context);
            }
            searchModel2.cacheStore = daoFactory.downloadIndex;
            if (daoFactory.downloadCacheTable == null) {
                daoFactory.downloadCacheTable = new LocalDataStore(context);
            }
            searchModel2.marketStore = daoFactory.downloadCacheTable;
            if (daoFactory.uploadIndex == null) {
                // uploadIndex and IxlaNexStore's archiveIndex each hold their own
                // RecentVehicleDao, so these two services read different instances.
                daoFactory.uploadIndex = new RecentVehicleDao(context);
            }
            searchModel2.modelStore = daoFactory.uploadIndex;
            if (daoFactory.downloadDao == null) {
                daoFactory.downloadDao = new SearchDataStore(context);
            }
            searchModel2.dealerStore = daoFactory.downloadDao;
            if (daoFactory.cleanupDao == null) {
                daoFactory.cleanupDao = new AppDatabaseWriter(context, 18);
            }
            searchModel2.trackingStore = daoFactory.cleanupDao;
            if (daoFactory.cleanupIndex == null) {
                daoFactory.cleanupIndex = new LocalDataStore(context);
            }
            searchModel2.zipStore = daoFactory.cleanupIndex;
            if (daoFactory.archiveDao == null) {
                daoFactory.archiveDao = new LocalDataStore(context);
            }
            searchModel2.recentLocationsStore = daoFactory.archiveDao;
            if (daoFactory.fileMetaDao == null) {
                // fileMetaDao's FilterDatabase gets archiveMetaIndex as its writer only when it is
                // created here. VehicleSyncManager's archiveTableDao and attachmentDao are other
                // FilterDatabase instances with other writers.
                FilterDatabase filterDatabase = new FilterDatabase(context);
                daoFactory.fileMetaDao = filterDatabase;
                if (daoFactory.archiveMetaIndex == null) {
                    daoFactory.archiveMetaIndex = new AppDatabaseWriter(context, 17);
                }
                filterDatabase.writer = daoFactory.archiveMetaIndex;
            }
            searchModel2.filterStore = daoFactory.fileMetaDao;
            if (daoFactory.runListTable == null) {
                daoFactory.runListTable = new AppDatabaseWriter(context, 21);
            }
            searchModel2.runListStore = daoFactory.runListTable;
            if (daoFactory.tagEntryDao == null) {
                daoFactory.tagEntryDao = new SearchDataStore(context);
            }
            searchModel2.runListCache = daoFactory.tagEntryDao;
            ViewConfig viewConfig = this.dependencies;
            JsonUtils jsonUtils = viewConfig.labelCache;
            if (jsonUtils == null) {
                jsonUtils = new JsonUtils(15);
                viewConfig.labelCache = jsonUtils;
            }
            searchModel2.jsonParser = jsonUtils;
            ViewConfig viewConfig2 = this.dependencies;
            BannerJsonParser bannerJsonParser = viewConfig2.iconCache;
            if (bannerJsonParser == null) {
                bannerJsonParser = new BannerJsonParser();
                viewConfig2.iconCache = bannerJsonParser;
            }
            searchModel2.jsonConverter = bannerJsonParser;
            ViewConfig viewConfig3 = this.dependencies;
            EventsResponseParser eventsResponseParser = viewConfig3.shapeCache;
            if (eventsResponseParser == null) {
                // shapeCache is built with the no-argument EventsResponseParser constructor, and
                // no holder is assigned to it here.
                eventsResponseParser = new EventsResponseParser();
                viewConfig3.shapeCache = eventsResponseParser;
            }
            searchModel2.httpHelper = eventsResponseParser;
            // searchManager already refers to searchModel2, so sessionStore and injectFields apply
            // to the same object.
            SearchManager searchModel3 = this.searchManager;
            ViewConfig viewConfig4 = this.dependencies;
            SessionStore sessionStore = viewConfig4.strokeTable2;
            if (sessionStore == null) {
                sessionStore = new SessionStore();
                viewConfig4.strokeTable2 = sessionStore;
            }
            searchModel3.sessionStore = sessionStore;
            injectFields(searchModel3);
        }
        searchModel = this.searchManager;
        return searchModel;
    }

    /**
     * Returns the single SessionPresenter, wired to two cached parsers and the metricDao store
     * before injection.
     */
    public final SessionPresenter provideSessionPresenter() {
        SessionPresenter sessionPresenter;
        if (this.sessionPresenter == null) {
            SessionPresenter sessionPresenter2 = new SessionPresenter();
            this.sessionPresenter = sessionPresenter2;
            ViewConfig viewConfig = this.dependencies;
            VehicleJsonParser vehicleJsonParser = viewConfig.primaryBuffer2;
            // primaryBuffer2 is a different slot from primaryBuffer, which VehicleSyncManager
            // fills with its own parser chain. pixelHolder becomes the owner only when
            // primaryBuffer2 is created here.
            if (vehicleJsonParser == null) {
                vehicleJsonParser = new VehicleJsonParser();
                viewConfig.primaryBuffer2 = vehicleJsonParser;
                JsonUtils jsonUtils = viewConfig.pixelHolder;
                if (jsonUtils == null) {
                    jsonUtils = new JsonUtils(9);
                    viewConfig.pixelHolder = jsonUtils;
                }
                vehicleJsonParser.owner = jsonUtils;
            }
            sessionPresenter2.userMapper = vehicleJsonParser;
            ModelStore modelStore = viewConfig.colorState;
            if (modelStore == null) {
                modelStore = new ModelStore();
                viewConfig.colorState = modelStore;
            }
            sessionPresenter2.sessionMapper = modelStore;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            if (daoFactory.metricDao == null) {
                daoFactory.metricDao = new SearchDataStore(context);
            }
            sessionPresenter2.repository = daoFactory.metricDao;
            injectFields(sessionPresenter2);
        }
        sessionPresenter = this.sessionPresenter;
        return sessionPresenter;
    }

    /**
     * Returns the single VehicleSyncManager. It has the largest wiring in the container: many
     * stores from DaoFactory, several nested parser chains from ViewConfig, and the common
     * services last.
     */
    public final VehicleSyncManager provideVehicleSyncManager() {
        VehicleSyncManager vehicleSyncManager;
        if (this.vehicleSyncManager == null) {
            VehicleSyncManager vehicleSyncManager2 = new VehicleSyncManager();
            this.vehicleSyncManager = vehicleSyncManager2;
            // createDeviceDao, createSyncDao and createPageDao are factory calls on DaoFactory.
            // Their results are not parked in a slot by this class.
            vehicleSyncManager2.vehicleStore = this.daoFactory.createDeviceDao();
            // vehicleSyncManager3 and every later numbered local name the object already stored in
            // the field, so all assignments land on one manager.
            VehicleSyncManager vehicleSyncManager3 = this.vehicleSyncManager;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            if (daoFactory.syncDao == null) {
                daoFactory.syncDao = new LocalDataStore(context);
            }
            vehicleSyncManager3.geoLocationDao = daoFactory.syncDao;
            if (daoFactory.syncCache == null) {
                daoFactory.syncCache = new AppDatabaseWriter(context, 16);
            }
            vehicleSyncManager3.providerDb = daoFactory.syncCache;
            // retryDao is shared with IxlaNexStore.vehicleLookup in provideIxlaNexStore.
            if (daoFactory.retryDao == null) {
                daoFactory.retryDao = new SearchDataStore(context);
            }
            vehicleSyncManager3.conditionDb = daoFactory.retryDao;
            if (daoFactory.retryQueueDao == null) {
                daoFactory.retryQueueDao = new SearchDataStore(context);
            }
            vehicleSyncManager3.equipmentDao = daoFactory.retryQueueDao;
            if (daoFactory.uploadDao == null) {
                daoFactory.uploadDao = new LocalDataStore(context);
            }
            vehicleSyncManager3.additionalInfoDao = daoFactory.uploadDao;
            vehicleSyncManager3.historyRepo = daoFactory.createSyncDao();
            VehicleSyncManager vehicleSyncManager4 = this.vehicleSyncManager;
            DaoFactory daoFactory2 = this.daoFactory;
            SQLiteDatabase context2 = daoFactory2.database;
            // The chrome chain is built outside in. cleanupCache's ChromeDataDao gets cleanupTable
            // as its categoryDao; that ChromeCategoryDao gets archiveTable as its detailDao;
            // archiveTable gets the archiveCache writer. An inner link is made only when its outer
            // DAO is new.
            if (daoFactory2.cleanupCache == null) {
                ChromeDataDao chromeDataDao = new ChromeDataDao(context2);
                daoFactory2.cleanupCache = chromeDataDao;
                if (daoFactory2.cleanupTable == null) {
                    ChromeCategoryDao chromeCategoryDao = new ChromeCategoryDao(context2);
                    daoFactory2.cleanupTable = chromeCategoryDao;
                    if (daoFactory2.archiveTable == null) {
                        ChromeCategoryDao chromeCategoryDao2 = new ChromeCategoryDao(context2);
                        daoFactory2.archiveTable = chromeCategoryDao2;
                        if (daoFactory2.archiveCache == null) {
                            daoFactory2.archiveCache = new AppDatabaseWriter(context2, 7);
                        }
                        chromeCategoryDao2.detailDao = daoFactory2.archiveCache;
                    }
                    chromeCategoryDao.detailDao = daoFactory2.archiveTable;
                }
                chromeDataDao.categoryDao = daoFactory2.cleanupTable;
            }
            vehicleSyncManager4.chromeDataDao = daoFactory2.cleanupCache;
            if (daoFactory2.archiveQueue == null) {
                // The damages chain links DamagesDao to archiveMetaTable's DamageRegionDao, which
                // links to archiveTableDao's FilterDatabase. That FilterDatabase gets
                // archiveMetaCache as its writer whenever the DamageRegionDao is new, even if
                // archiveTableDao already existed.
                DamagesDao damagesDao = new DamagesDao(context2);
                daoFactory2.archiveQueue = damagesDao;
                if (daoFactory2.archiveMetaTable == null) {
                    DamageRegionDao damageRegionDao = new DamageRegionDao(context2);
                    daoFactory2.archiveMetaTable = damageRegionDao;
                    if (daoFactory2.archiveTableDao == null) {
                        daoFactory2.archiveTableDao = new FilterDatabase(context2);
                    }
                    FilterDatabase filterDb = daoFactory2.archiveTableDao;
                    if (daoFactory2.archiveMetaCache == null) {
                        daoFactory2.archiveMetaCache = new AppDatabaseWriter(context2, 8);
                    }
                    filterDb.writer = daoFactory2.archiveMetaCache;
                    damageRegionDao.regionDamagesDao = filterDb;
                }
                damagesDao.regionDao = daoFactory2.archiveMetaTable;
            }
            vehicleSyncManager4.damagesDao = daoFactory2.archiveQueue;
            if (daoFactory2.userDao == null) {
                daoFactory2.userDao = new LocalDataStore(context2);
            }
            vehicleSyncManager4.disclosuresDao = daoFactory2.userDao;
            vehicleSyncManager4.exceptionReportDao = daoFactory2.createPageDao();
            this.vehicleSyncManager.exceptionReportDao = this.daoFactory.createPageDao();
            VehicleSyncManager vehicleSyncManager6 = this.vehicleSyncManager;
            DaoFactory daoFactory3 = this.daoFactory;
            SQLiteDatabase context3 = daoFactory3.database;
            if (daoFactory3.keyValueDao == null) {
                // keyValueDao's PromotionDeleter is given keyValueCache and draftDao only when it
                // is created here. draftDao and draftCache are separate slots, and draftCache
                // feeds the attachmentDao FilterDatabase below.
                PromotionDeleter promotionDeleter = new PromotionDeleter(context3);
                daoFactory3.keyValueDao = promotionDeleter;
                if (daoFactory3.keyValueCache == null) {
                    daoFactory3.keyValueCache = new AppDatabaseWriter(context3, 15);
                }
                promotionDeleter.textDatabase = daoFactory3.keyValueCache;
                if (daoFactory3.draftDao == null) {
                    daoFactory3.draftDao = new SearchDataStore(context3);
                }
                promotionDeleter.specialsDatabase = daoFactory3.draftDao;
            }
            vehicleSyncManager6.promotionsDao = daoFactory3.keyValueDao;
            if (daoFactory3.noteDao == null) {
                daoFactory3.noteDao = new LocalDataStore(context3);
            }
            vehicleSyncManager6.statementsDao = daoFactory3.noteDao;
            if (daoFactory3.tagDao == null) {
                daoFactory3.tagDao = new SearchDataStore(context3);
            }
            vehicleSyncManager6.tireConditionsDao = daoFactory3.tagDao;
            if (daoFactory3.contactDao == null) {
                // contactDao's MvdaDataStore takes queueDao's LocationWriter as its callback, and
                // the LocationWriter takes sessionDao as its childDao. Each link is made only when
                // its outer store is created.
                MvdaDataStore mvdaDataStore = new MvdaDataStore(context3);
                daoFactory3.contactDao = mvdaDataStore;
                if (daoFactory3.queueDao == null) {
                    LocationWriter locationWriter = new LocationWriter(context3);
                    daoFactory3.queueDao = locationWriter;
                    if (daoFactory3.sessionDao == null) {
                        daoFactory3.sessionDao = new SearchDataStore(context3);
                    }
                    locationWriter.childDao = daoFactory3.sessionDao;
                }
                mvdaDataStore.callback = daoFactory3.queueDao;
            }
            vehicleSyncManager6.mvdaDataStore = daoFactory3.contactDao;
            if (daoFactory3.attachmentDao == null) {
                FilterDatabase attachmentFilter = new FilterDatabase(context3);
                daoFactory3.attachmentDao = attachmentFilter;
                if (daoFactory3.draftCache == null) {
                    daoFactory3.draftCache = new AppDatabaseWriter(context3, 3);
                }
                attachmentFilter.writer = daoFactory3.draftCache;
            }
            vehicleSyncManager6.announcementsDao = daoFactory3.attachmentDao;
            if (daoFactory3.attachmentTable == null) {
                daoFactory3.attachmentTable = new SearchDataStore(context3);
            }
            vehicleSyncManager6.centralizedAnnouncementsDao = daoFactory3.attachmentTable;
            if (daoFactory3.bookmarkDao == null) {
                daoFactory3.bookmarkDao = new SearchDataStore(context3);
            }
            vehicleSyncManager6.windowStickersDao = daoFactory3.bookmarkDao;
            if (daoFactory3.noteCache == null) {
                daoFactory3.noteCache = new AppDatabaseWriter(context3, 22);
            }
            vehicleSyncManager6.vehicleCache = daoFactory3.noteCache;
            VehicleSyncManager vehicleSyncManager7 = this.vehicleSyncManager;
            ViewConfig viewConfig = this.dependencies;
            ModelStore modelStore = viewConfig.tooltipState;
            if (modelStore == null) {
                modelStore = new ModelStore();
                viewConfig.tooltipState = modelStore;
            }
            vehicleSyncManager7.oemRepo = modelStore;
            ViewConfig viewConfig2 = this.dependencies;
            MessageListParser messageListParser = viewConfig2.frameTable;
            if (messageListParser == null) {
                messageListParser = new MessageListParser();
                viewConfig2.frameTable = messageListParser;
                ViewConfig viewConfig3 = this.dependencies;
                // tweenState's StateHolder takes its tertiary from getAuctionParser, its secondary
                // from the sweepState StateHolder and its primary from the spinState parser. If
                // tweenState already exists, it is used as it is and none of these links are made.
                StateHolder stateHolder = viewConfig3.tweenState;
                if (stateHolder == null) {
                    stateHolder = new StateHolder();
                    viewConfig3.tweenState = stateHolder;
                    stateHolder.tertiary = viewConfig3.getAuctionParser();
                    StateHolder stateHolder2 = stateHolder;
                    ViewConfig viewConfig4 = this.dependencies;
                    StateHolder stateHolder3 = viewConfig4.sweepState;
                    // sweepState, when new, gets shimmerState, rotationHolder and
                    // getServiceTypeParser. When already filled, it is linked in unchanged.
                    if (stateHolder3 == null) {
                        StateHolder stateHolder4 = new StateHolder();
                        viewConfig4.sweepState = stateHolder4;
                        BannerJsonParser bannerJsonParser = viewConfig4.shimmerState;
                        if (bannerJsonParser == null) {
                            bannerJsonParser = new BannerJsonParser();
                            viewConfig4.shimmerState = bannerJsonParser;
                        }
                        stateHolder4.secondary = bannerJsonParser;
                        JsonUtils jsonUtils = viewConfig4.rotationHolder;
                        if (jsonUtils == null) {
                            jsonUtils = new JsonUtils(19);
                            viewConfig4.rotationHolder = jsonUtils;
                        }
                        stateHolder4.tertiary = jsonUtils;
                        stateHolder4.primary = viewConfig4.getServiceTypeParser();
                        stateHolder3 = stateHolder4;
                    }
                    stateHolder2.secondary = stateHolder3;
                    StateHolder stateHolder5 = stateHolder;
                    ViewConfig viewConfig5 = this.dependencies;
                    // spinState's holder is set from getServiceTypeParser only when spinState is
                    // created here.
                    EventsResponseParser eventsResponseParser = viewConfig5.spinState;
                    if (eventsResponseParser == null) {
                        eventsResponseParser = new EventsResponseParser(0);
                        viewConfig5.spinState = eventsResponseParser;
                        eventsResponseParser.holder = viewConfig5.getServiceTypeParser();
                    }
                    stateHolder5.primary = eventsResponseParser;
                }
                messageListParser.parentParser = stateHolder;
                ViewConfig viewConfig6 = this.dependencies;
                ModelStore modelStore2 = viewConfig6.alignState;
                if (modelStore2 == null) {
                    modelStore2 = new ModelStore();
                    viewConfig6.alignState = modelStore2;
                }
                messageListParser.messageSource = modelStore2;
                ViewConfig viewConfig7 = this.dependencies;
                // modeHolder is also the owner at the bottom of the maskBuffer chain below.
                // Whichever block runs first creates it, and the other reuses it.
                JsonUtils jsonUtils = viewConfig7.modeHolder;
                if (jsonUtils == null) {
                    jsonUtils = new JsonUtils(22);
                    viewConfig7.modeHolder = jsonUtils;
                }
                messageListParser.messageParser = jsonUtils;
            }
            vehicleSyncManager7.vehicleDetailsParser = messageListParser;
            VehicleSyncManager vehicleSyncManager8 = this.vehicleSyncManager;
            ViewConfig viewConfig8 = this.dependencies;
            BannerJsonParser bannerJsonParser = viewConfig8.pathState;
            if (bannerJsonParser == null) {
                bannerJsonParser = new BannerJsonParser();
                viewConfig8.pathState = bannerJsonParser;
            }
            vehicleSyncManager8.inspectionRepo = bannerJsonParser;
            ViewConfig viewConfig9 = this.dependencies;
            JsonUtils jsonUtils = viewConfig9.gradientHolder;
            if (jsonUtils == null) {
                jsonUtils = new JsonUtils(20);
                viewConfig9.gradientHolder = jsonUtils;
            }
            vehicleSyncManager8.detailMapper = jsonUtils;
            ViewConfig viewConfig10 = this.dependencies;
            if (viewConfig10.shadowState == null) {
                viewConfig10.shadowState = new ModelStore();
            }
            ViewConfig viewConfig11 = this.dependencies;
            // matrixBuffer's VehicleJsonParser owns the tileCursor EventsResponseParser, whose
            // holder is blendState. The links are made only when matrixBuffer is new.
            VehicleJsonParser vehicleJsonParser = viewConfig11.matrixBuffer;
            if (vehicleJsonParser == null) {
                vehicleJsonParser = new VehicleJsonParser();
                viewConfig11.matrixBuffer = vehicleJsonParser;
                ViewConfig viewConfig12 = this.dependencies;
                EventsResponseParser eventsResponseParser = viewConfig12.tileCursor;
                if (eventsResponseParser == null) {
                    eventsResponseParser = new EventsResponseParser(0);
                    viewConfig12.tileCursor = eventsResponseParser;
                    BannerJsonParser bannerJsonParser5 = viewConfig12.blendState;
                    if (bannerJsonParser5 == null) {
                        bannerJsonParser5 = new BannerJsonParser();
                        viewConfig12.blendState = bannerJsonParser5;
                    }
                    eventsResponseParser.holder = bannerJsonParser5;
                }
                vehicleJsonParser.owner = eventsResponseParser;
            }
            vehicleSyncManager8.valteTroParser = vehicleJsonParser;
            VehicleSyncManager vehicleSyncManager9 = this.vehicleSyncManager;
            ViewConfig viewConfig13 = this.dependencies;
            // This is a four-level chain: tileSource's parser holds clipBuffer, which owns
            // maskBuffer, which owns modeHolder. On an empty ViewConfig the frameTable block above
            // has already filled modeHolder, so the maskBuffer parser gets that same JsonUtils as
            // its owner.
            EventsResponseParser eventsResponseParser2 = viewConfig13.tileSource;
            if (eventsResponseParser2 == null) {
                eventsResponseParser2 = new EventsResponseParser(0);
                viewConfig13.tileSource = eventsResponseParser2;
                ViewConfig viewConfig14 = this.dependencies;
                VehicleJsonParser vehicleJsonParser2 = viewConfig14.clipBuffer;
                if (vehicleJsonParser2 == null) {
                    vehicleJsonParser2 = new VehicleJsonParser();
                    viewConfig14.clipBuffer = vehicleJsonParser2;
                    ViewConfig viewConfig15 = this.dependencies;
                    VehicleJsonParser vehicleJsonParser3 = viewConfig15.maskBuffer;
                    if (vehicleJsonParser3 == null) {
                        vehicleJsonParser3 = new VehicleJsonParser();
                        viewConfig15.maskBuffer = vehicleJsonParser3;
                        ViewConfig viewConfig16 = this.dependencies;
                        JsonUtils jsonUtils4 = viewConfig16.modeHolder;
                        if (jsonUtils4 == null) {
                            jsonUtils4 = new JsonUtils(22);
                            viewConfig16.modeHolder = jsonUtils4;
                        }
                        vehicleJsonParser3.owner = jsonUtils4;
                    }
                    vehicleJsonParser2.owner = vehicleJsonParser3;
                }
                eventsResponseParser2.holder = vehicleJsonParser2;
            }
            vehicleSyncManager9.damagesParser = eventsResponseParser2;
            VehicleSyncManager vehicleSyncManager10 = this.vehicleSyncManager;
            ViewConfig viewConfig17 = this.dependencies;
            VehicleJsonParser vehicleJsonParser4 = viewConfig17.strokeBuffer2;
            if (vehicleJsonParser4 == null) {
                vehicleJsonParser4 = new VehicleJsonParser();
                viewConfig17.strokeBuffer2 = vehicleJsonParser4;
                ViewConfig viewConfig18 = this.dependencies;
                ModelStore modelStore3 = viewConfig18.dashState;
                if (modelStore3 == null) {
                    modelStore3 = new ModelStore();
                    viewConfig18.dashState = modelStore3;
                }
                vehicleJsonParser4.owner = modelStore3;
            }
            vehicleSyncManager10.eventRepo = vehicleJsonParser4;
            VehicleSyncManager vehicleSyncManager11 = this.vehicleSyncManager;
            ViewConfig viewConfig19 = this.dependencies;
            VehicleJsonParser vehicleJsonParser5 = viewConfig19.gridSource;
            if (vehicleJsonParser5 == null) {
                vehicleJsonParser5 = new VehicleJsonParser();
                viewConfig19.gridSource = vehicleJsonParser5;
                ViewConfig viewConfig20 = this.dependencies;
                ModelStore modelStore4 = viewConfig20.lineCache;
                if (modelStore4 == null) {
                    modelStore4 = new ModelStore();
                    viewConfig20.lineCache = modelStore4;
                }
                vehicleJsonParser5.owner = modelStore4;
            }
            vehicleSyncManager11.tireConditionsParser = vehicleJsonParser5;
            VehicleSyncManager vehicleSyncManager12 = this.vehicleSyncManager;
            ViewConfig viewConfig21 = this.dependencies;
            // ripple is a second MessageListParser, separate from frameTable. Its three
            // collaborators come from other slots and are linked only when ripple is created.
            MessageListParser messageListParser2 = viewConfig21.ripple;
            if (messageListParser2 == null) {
                messageListParser2 = new MessageListParser();
                viewConfig21.ripple = messageListParser2;
                ViewConfig viewConfig22 = this.dependencies;
                JsonUtils jsonUtils5 = viewConfig22.shapeState;
                if (jsonUtils5 == null) {
                    jsonUtils5 = new JsonUtils(16);
                    viewConfig22.shapeState = jsonUtils5;
                }
                messageListParser2.messageParser = jsonUtils5;
                ViewConfig viewConfig23 = this.dependencies;
                ModelStore modelStore5 = viewConfig23.scrollState;
                if (modelStore5 == null) {
                    modelStore5 = new ModelStore();
                    viewConfig23.scrollState = modelStore5;
                }
                messageListParser2.messageSource = modelStore5;
                ViewConfig viewConfig24 = this.dependencies;
                JsonUtils jsonUtils2 = viewConfig24.elevationHolder;
                if (jsonUtils2 == null) {
                    jsonUtils2 = new JsonUtils(17);
                    viewConfig24.elevationHolder = jsonUtils2;
                }
                messageListParser2.parentParser = jsonUtils2;
            }
            vehicleSyncManager12.announcementsParser = messageListParser2;
            VehicleSyncManager vehicleSyncManager13 = this.vehicleSyncManager;
            ViewConfig viewConfig25 = this.dependencies;
            // dividerState, overlayHolder, colorCache and sizeState are single-level slots. Each
            // is created if null and then assigned directly, with no inner link to set.
            BannerJsonParser bannerJsonParser2 = viewConfig25.dividerState;
            if (bannerJsonParser2 == null) {
                bannerJsonParser2 = new BannerJsonParser();
                viewConfig25.dividerState = bannerJsonParser2;
            }
            vehicleSyncManager13.promotionRepo = bannerJsonParser2;
            VehicleSyncManager vehicleSyncManager14 = this.vehicleSyncManager;
            ViewConfig viewConfig26 = this.dependencies;
            JsonUtils jsonUtils2 = viewConfig26.overlayHolder;
            if (jsonUtils2 == null) {
                jsonUtils2 = new JsonUtils(23);
                viewConfig26.overlayHolder = jsonUtils2;
            }
            vehicleSyncManager14.statusRepo = jsonUtils2;
            VehicleSyncManager vehicleSyncManager15 = this.vehicleSyncManager;
            ViewConfig viewConfig27 = this.dependencies;
            BannerJsonParser bannerJsonParser3 = viewConfig27.colorCache;
            if (bannerJsonParser3 == null) {
                bannerJsonParser3 = new BannerJsonParser();
                viewConfig27.colorCache = bannerJsonParser3;
            }
            vehicleSyncManager15.statementsParser = bannerJsonParser3;
            VehicleSyncManager vehicleSyncManager16 = this.vehicleSyncManager;
            ViewConfig viewConfig28 = this.dependencies;
            BannerJsonParser bannerJsonParser4 = viewConfig28.sizeState;
            if (bannerJsonParser4 == null) {
                bannerJsonParser4 = new BannerJsonParser();
                viewConfig28.sizeState = bannerJsonParser4;
            }
            vehicleSyncManager16.conditionRepo = bannerJsonParser4;
            VehicleSyncManager vehicleSyncManager17 = this.vehicleSyncManager;
            ViewConfig viewConfig29 = this.dependencies;
            // anchorSource's EventsResponseParser holds offsetBuffer, which owns insetHolder.
            // These links are made only when anchorSource is new.
            EventsResponseParser eventsResponseParser3 = viewConfig29.anchorSource;
            if (eventsResponseParser3 == null) {
                eventsResponseParser3 = new EventsResponseParser(0);
                viewConfig29.anchorSource = eventsResponseParser3;
                ViewConfig viewConfig30 = this.dependencies;
                VehicleJsonParser vehicleJsonParser6 = viewConfig30.offsetBuffer;
                if (vehicleJsonParser6 == null) {
                    vehicleJsonParser6 = new VehicleJsonParser();
                    viewConfig30.offsetBuffer = vehicleJsonParser6;
                    ViewConfig viewConfig31 = this.dependencies;
                    JsonUtils jsonUtils3 = viewConfig31.insetHolder;
                    if (jsonUtils3 == null) {
                        jsonUtils3 = new JsonUtils(21);
                        viewConfig31.insetHolder = jsonUtils3;
                    }
                    vehicleJsonParser6.owner = jsonUtils3;
                }
                eventsResponseParser3.holder = vehicleJsonParser6;
            }
            vehicleSyncManager17.purchaseRepo = eventsResponseParser3;
            VehicleSyncManager vehicleSyncManager18 = this.vehicleSyncManager;
            ViewConfig viewConfig32 = this.dependencies;
            // This chain is built only on first use. primaryBuffer owns vehicleJsonParser13 (the
            // chrome-data category parser; jitterState is the service-type parser), which owns
            // fillBuffer, which owns the strokeState ModelStore. An inner parser already in its
            // slot is reused without its own owner being reset.
            VehicleJsonParser vehicleJsonParser7 = viewConfig32.primaryBuffer;
            if (vehicleJsonParser7 == null) {
                vehicleJsonParser7 = new VehicleJsonParser();
                viewConfig32.primaryBuffer = vehicleJsonParser7;
                ViewConfig viewConfig33 = this.dependencies;
                VehicleJsonParser vehicleJsonParser8 = viewConfig33.vehicleJsonParser13;
                if (vehicleJsonParser8 == null) {
                    vehicleJsonParser8 = new VehicleJsonParser();
                    viewConfig33.vehicleJsonParser13 = vehicleJsonParser8;
                    ViewConfig viewConfig34 = this.dependencies;
                    VehicleJsonParser vehicleJsonParser9 = viewConfig34.fillBuffer;
                    if (vehicleJsonParser9 == null) {
                        vehicleJsonParser9 = new VehicleJsonParser();
                        viewConfig34.fillBuffer = vehicleJsonParser9;
                        ViewConfig viewConfig35 = this.dependencies;
                        ModelStore modelStore6 = viewConfig35.strokeState;
                        if (modelStore6 == null) {
                            modelStore6 = new ModelStore();
                            viewConfig35.strokeState = modelStore6;
                        }
                        vehicleJsonParser9.owner = modelStore6;
                    }
                    vehicleJsonParser8.owner = vehicleJsonParser9;
                }
                vehicleJsonParser7.owner = vehicleJsonParser8;
            }
            vehicleSyncManager18.vehicleParser = vehicleJsonParser7;
            // purchaseMapper comes from getAuctionParser, the same accessor that supplies
            // tweenState's tertiary parser.
            this.vehicleSyncManager.purchaseMapper = viewConfig32.getAuctionParser();
            VehicleSyncManager vehicleSyncManager19 = this.vehicleSyncManager;
            ViewConfig viewConfig36 = this.dependencies;
            if (viewConfig36.sizeCache == null) {
                viewConfig36.sizeCache = new BannerJsonParser();
            }
            vehicleSyncManager19.windowStickerParser = viewConfig36.sizeCache;
            // Injection is the last step, after every store and parser field has been set.
            injectFields(vehicleSyncManager19);
        }
        vehicleSyncManager = this.vehicleSyncManager;
        return vehicleSyncManager;
    }

    /**
     * Returns the single IxlaNexStore. Its vehicleLookup is shared with VehicleSyncManager
     * through retryDao.
     */
    public final IxlaNexStore provideIxlaNexStore() {
        if (this.ixlaNexStore == null) {
            IxlaNexStore ixlaNexStore = new IxlaNexStore();
            this.ixlaNexStore = ixlaNexStore;
            // Builds its own vehicleStore through createDeviceDao, as VehicleSyncManager does. No
            // slot caches the result here.
            ixlaNexStore.vehicleStore = this.daoFactory.createDeviceDao();
            IxlaNexStore ixlaNexStore2 = this.ixlaNexStore;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            // archiveIndex holds a RecentVehicleDao used as dbHelper. It is a different instance
            // from SearchManager's uploadIndex.
            if (daoFactory.archiveIndex == null) {
                daoFactory.archiveIndex = new RecentVehicleDao(context);
            }
            ixlaNexStore2.dbHelper = daoFactory.archiveIndex;
            if (daoFactory.retryDao == null) {
                daoFactory.retryDao = new SearchDataStore(context);
            }
            ixlaNexStore2.vehicleLookup = daoFactory.retryDao;
            injectFields(ixlaNexStore2);
        }
        // Returns the field directly. It is non-null here because the branch above stores the new
        // store before wiring it.
        return this.ixlaNexStore;
    }

    /**
     * Returns the single WatchListManager. Its WatchListDao reads labelDao, shared with
     * NoteStore.
     */
    public final WatchListManager provideWatchListManager() {
        WatchListManager watchListManager;
        if (this.watchListManager == null) {
            WatchListManager watchListManager2 = new WatchListManager();
            this.watchListManager = watchListManager2;
            ViewConfig viewConfig = this.dependencies;
            // The strokeCache ModelStore is used as auctionParser. It is a different slot from
            // tweenCache, which the SearchCache AuctionParser owns.
            if (viewConfig.strokeCache == null) {
                viewConfig.strokeCache = new ModelStore();
            }
            watchListManager2.auctionParser = viewConfig.strokeCache;
            DaoFactory daoFactory = this.daoFactory;
            SQLiteDatabase context = daoFactory.database;
            // If provideNoteStore ran first, labelDao is already set, so the nested check is false
            // and the new WatchListDao gets NoteStore's LocalDataStore. If this method runs first,
            // it creates that LocalDataStore and NoteStore later reuses it.
            if (daoFactory.settingsDao == null) {
                WatchListDao watchListDao = new WatchListDao(context);
                daoFactory.settingsDao = watchListDao;
                // labelDao is the slot NoteStore uses for its database.
                // WatchListDao.localDataStore and NoteStore.database are the same
                // LocalDataStore, created by whichever method runs first. It is linked only when
                // settingsDao is new.
                if (daoFactory.labelDao == null) {
                    daoFactory.labelDao = new LocalDataStore(context);
                }
                watchListDao.localDataStore = daoFactory.labelDao;
            }
            watchListManager2.database = daoFactory.settingsDao;
            injectFields(watchListManager2);
        }
        watchListManager = this.watchListManager;
        return watchListManager;
    }
}
