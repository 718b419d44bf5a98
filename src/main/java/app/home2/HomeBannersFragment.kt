/*
 * Shows a looping, auto-scrolling banner pager on the home screen and turns banner taps into
 * navigation, web pages, purchases or analytics events. loadBanners fetches banners
 * asynchronously. On success it sizes the image cache, pads the list for looping and keeps a copy
 * of the first banner for offline use. It then starts a tick runnable that reposts itself on the
 * shared handler every 5 seconds. On an empty result or an error, a placeholder is shown and a
 * retry runnable is posted after 5 seconds. onPause removes both pending runnables and onResume
 * posts them again, while setCorrectedBannerIndex stores a position for the next tick to adopt.
 */
package app.home2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.banner.Banner
import app.callback.ResultCallback2
import app.callbacks3.PartnerDrawerFragment
import app.base3.BaseActivity
import app.core.AppComponents
import app.home.HomeFragment
import app.model.ServiceError
import app.screens.AppScreen
import app.screens.ScreenName
import app.search.base.SearchCriteria
import app.search2.CriteriaRange
import app.banners.BannerLoadTask
import app.tracking.TrackingBase
import app.ui.LocaleListener
import app.util.AppUtils
import app.analytics3.AnalyticsCategory
import app.analytics3.AnalyticsEvent
import banner.PurgeTask
import com.valnevex.marketplace.R
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity
import com.valnevex.marketplace.ui.activities.main.MainActivity
import home.banner.HomeBannerClickListener
import home.banner.HomeBannerScroller
import listeners.ParentFragmentListener
import java.util.WeakHashMap

/**
 * Registered as a session-store listener in onCreate, so onLocaleChanged can arrive before
 * onCreateView has run; onResult stores the parent HomeFragment.
 */
open class HomeBannersFragment : TrackingBase(), ParentFragmentListener, LocaleListener, HomeBannerScroller.BannerListener {

    /**
     * Assigned in onCreateView; reading it earlier throws, which is why onLocaleChanged checks
     * isInitialized first.
     */
    private lateinit var homeBannerScrollerView: HomeBannerScroller
    /**
     * Looping list built by setLoopingBanners, e.g. [A,B,C] becomes [C,A,B,C,A]; null or empty
     * means nothing is loaded, which leads to loadBanners on resume or on the next connected tick.
     */
    private var homeBanners: ArrayList<Banner>? = null
    /**
     * Holds exactly one copied banner once a load succeeds; stays null until then.
     */
    private var homeBannersOffline: ArrayList<Banner>? = null
    /**
     * Pager position in the looping list; reset to 0 on every resume and wrapped before each
     * scroll.
     */
    private var currentBannerIndex: Int = 0
    /**
     * True from onResume until the first scroll; passed to scrollToPage as its second argument,
     * and it keeps a pending correction from being adopted on that first tick.
     */
    private var isRunnableFirstRun: Boolean = false
    /**
     * -1 means no correction is pending.
     */
    private var correctedBannerIndex = -1
    /**
     * Counts ticks spent on the Pay Online banner since the last resume; only the value 2 can
     * trigger logging.
     */
    private var numberOfPayOnlineBannerViews = 0

    /**
     * Created in onCreate, so it is bound to that thread's looper; every tick and retry is posted
     * here, which is what lets removeCallbacks cancel them.
     */
    private lateinit var handler: Handler
    private var parentFragment: HomeFragment? = null

    override fun onResult(result: HomeFragment) {
        this.parentFragment = result
    }

    override fun getAnalyticsAppScreen(): AppScreen {
        return AppScreen.HOME_SCREEN
    }

    override fun getAnalyticsScreenName(): ScreenName {
        return ScreenName.HOME_BANNERS
    }

    /**
     * Tick run on the handler. With banners and a connection it resyncs the scroller, adopts a
     * pending correction, counts Pay Online views and scrolls. Offline, it swaps in the single
     * offline banner, and with no banners it reloads when connected. It always reposts itself 5000
     * ms later; each place that posts it removes pending copies first, which keeps a single chain.
     */
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            if (homeBanners != null && !homeBanners!!.isEmpty()) {
                // check network
                if (AppUtils.isNetworkConnected(context!!)) {
                    // The scroller's list is replaced only when its size differs, e.g. when going
                    // from the 1-item offline list back to a 5-item looping list.
                    val currentHomeBannersCount = homeBannerScrollerView.homeBannersCurrentSize
                    if (currentHomeBannersCount != homeBanners!!.size) {
                        homeBannerScrollerView.setHomeBanners(homeBanners)
                    }
                    // Apply the index the pager corrected to, if one is pending
                    if (!isRunnableFirstRun && correctedBannerIndex != -1) {
                        // Adopts the position that was reported, then clears it to -1 so it is
                        // used only once.
                        currentBannerIndex = correctedBannerIndex
                        resetCorrectedBannerIndex()
                    }
                    currentBannerIndex = HomeBannerScroller.wrapPosition(currentBannerIndex, homeBanners!!)

                    // Count views of the Pay Online banner and log the impression once.
                    val mainActivity = activity as MainActivity?
                    if (mainActivity!!.getPayOnlineStatus() == 0 && currentBannerIndex == 1) {
                        // Index 1 is the first real banner in the padded list ([C,A,B,C,A] gives
                        // A). mainActivity is asserted non-null, so this tick needs the fragment
                        // attached to a MainActivity.
                        numberOfPayOnlineBannerViews++

                        val payOnlineBannerLogger =
                            activity!!.getSharedPreferences("pay_online_logging_preferences", Context.MODE_PRIVATE)

                        // Because the counter is checked for equality, only the second visit in a
                        // resume can log, and a stored preference key stops even that; third and
                        // later visits do nothing.
                        if (numberOfPayOnlineBannerViews == 2 && !payOnlineBannerLogger.contains(
                                "payOnlineBannerViewedEventKey"
                            )
                        ) {

                            // the Pay Online banner has come round a second time
                            setPayOnlineBannerViewed(true)

                            AppComponents.getInstance().analyticsTracker
                                .logActionEvent(
                                    AnalyticsCategory.PAY_ONLINE,
                                    AnalyticsEvent.PAY_ONLINE_BANNER_VIEWED
                                )
                        }
                    }
                    homeBannerScrollerView.scrollToPage(currentBannerIndex, isRunnableFirstRun)
                } else {
                    // if there are no network availabe
                    if (homeBannerScrollerView.homeBannersCurrentSize != homeBannersOffline!!.size) {
                        homeBannerScrollerView.setHomeBanners(homeBannersOffline)
                    }
                }
            } else {
                // check network to load banners again
                if (AppUtils.isNetworkConnected(context!!)) {
                    loadBanners()
                }
            }

            // Cleared on every tick, whether online, offline or empty, so only the first tick
            // after a resume sees it true.
            isRunnableFirstRun = false

            // schedule to run every 5 seconds
            handler.postDelayed(this, 5000)

        }
    }

    /**
     * Asynchronous load; both callbacks return early when the activity is no longer active, so
     * they never touch a torn-down view. Called from onResume, the tick and onLocaleChanged.
     */
    fun loadBanners() {
        val bannerService = AppComponents.getInstance().serviceContainer.provideBannerContext()
        bannerService.execute(BannerLoadTask(bannerService, object : ResultCallback2<ArrayList<Banner>> {
                override fun onSuccess(result: ArrayList<Banner>?) {
                    val b = result
                    if (!isActivityActive()) {
                        return
                    }
                    // Order matters here. The cache is sized from the raw count, and hideErrorView
                    // cancels any pending retry before the scroller is shown. The tick chain
                    // restarts last, once homeBanners holds the new looping list.
                    if (b != null && !b.isEmpty()) {
                        initBannerCache(b)
                        hideErrorView()
                        homeBannerScrollerView.setVisibility(View.VISIBLE)
                        setLoopingBanners(b)
                        cacheOfflineBanner(b)
                        // A PurgeTask for the banner cache is submitted to the cache's poster
                        // after initBannerCache has installed the new memory map.
                        val p = AppComponents.getInstance().bannerCache
                        p.poster.submit(PurgeTask(p))
                        // Auto scroll starts only after banners are set. Removing first keeps a
                        // single chain when banners load again while it runs.
                        handler.removeCallbacks(runnable)
                        handler.post(runnable)
                    } else {
                        // A null or empty result is handled like an error: a placeholder plus a
                        // retry in 5 seconds.
                        showErrorView(BannerRetryRunnable(this@HomeBannersFragment))
                    }
                }

                override fun onError(error: ServiceError) {
                    if (!isActivityActive()) {
                        return
                    }
                    showErrorView(BannerRetryRunnable(this@HomeBannersFragment))
                }
            }))
    }

    /**
     * Cache the first banner for offline display in case the user is without a connection.
     * @param b - the list of banners to be cached (will only store the first one)
     */
    private fun cacheOfflineBanner(b: ArrayList<Banner>) {
        if (b.isEmpty()) {
            return
        }

        val banner = b[0]

        // Create a new banner and copy the first banner's fields into it
        val cachedBanner = Banner()

        cachedBanner.setType(banner.getType())
        cachedBanner.setName(banner.getName())
        cachedBanner.setImage(banner.getImage())
        cachedBanner.setUrl(banner.getUrl())

        // A fresh list replaces the old one, so it never holds more than the one copied banner.
        homeBannersOffline = ArrayList()
        homeBannersOffline!!.add(cachedBanner)
    }

    /**
     * Pads the list for looping: [A,B,C] becomes [C,A,B,C,A], so the first and last real banners
     * have neighbours on both sides. A single banner is stored unpadded, and null or empty input
     * yields an empty list.
     */
    private fun setLoopingBanners(b: ArrayList<Banner>?) {
        var loopingBanners: ArrayList<Banner> = ArrayList()
        if (b != null && !b.isEmpty()) {
            if (b!!.size != 1) {
                if (b!!.size > 1) {
                    loopingBanners.add(b!!.get(b!!.size - 1))
                    loopingBanners.addAll(b!!)
                    loopingBanners.add(b!!.get(0))
                }
            } else {
                // The caller's list object itself is kept, not a copy.
                loopingBanners = b!!
            }
        }

        homeBanners = loopingBanners
    }

    /**
     * Installs a new bitmap map sized to the unpadded count and raises the pager's offscreen limit
     * to that count; onResume reads this map's size to restore the limit.
     */
    private fun initBannerCache(b: ArrayList<Banner>) {

        val imageCount = b.size

        // Weak keys let entries go once their String keys are no longer strongly referenced
        // elsewhere.
        val memTemp = WeakHashMap<String, Bitmap>(imageCount)

        val preferences = AppComponents.getInstance().bannerCache
        preferences.memory = memTemp

        homeBannerScrollerView.setOffscreenPageLimit(imageCount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before onResume and before any load callback, since both post to it.
        handler = Handler()
        val lm = getSessionStore()
        if (lm != null) {
            // Pairs with the removal in onDestroy.
            lm.listeners.add(this)
        }
    }

    /**
     * Builds the scroller in code around the layout's progress bar and gives it the banner cache,
     * the click handler and this fragment as pager listener. It then adds the scroller full width
     * at its suggested height.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_home_banners, container, false)
        val scrollerContainer: ViewGroup = view.findViewById<LinearLayout>(R.id.scroller_container)!!
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        homeBannerScrollerView = HomeBannerScroller(activity, progressBar)
        homeBannerScrollerView.setHomeBannerImageManager(AppComponents.getInstance().bannerCache)
        homeBannerScrollerView.setHomeBannerClickListener(BannerClickHandler())
        homeBannerScrollerView.setViewPagerListener(this)
        scrollerContainer.addView(
            homeBannerScrollerView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                homeBannerScrollerView.suggestedHeight
            )
        )
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the Pay Online viewed flag, as onStop also does when the app leaves the
        // foreground.
        setPayOnlineBannerViewed(false)
        val lm = getSessionStore()
        lm?.listeners?.remove(this)
    }

    override fun onPause() {
        super.onPause()
        // remove calbacks when activity yields focus; a pending retry starts again in onResume
        handler.removeCallbacks(runnable)
        // The retry object stays in retryRunnable, so onResume can post it again.
        retryRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts at index 0 with a fresh Pay Online count, so the view log can fire
        // again in a new resume unless the preference key is already set.
        numberOfPayOnlineBannerViews = 0
        currentBannerIndex = 0
        isRunnableFirstRun = true
        // first time loading fragment, load banners
        if (homeBanners == null || homeBanners!!.isEmpty()) {
            // On this path the tick chain starts only in the load callback.
            loadBanners()
        } else {
            val imageMemory = AppComponents.getInstance().bannerCache.memory
            val imageCount = imageMemory?.size ?: 0
            // Restores the limit when it is still 1: with 5 bitmaps in memory, the limit becomes
            // 5.
            if (imageCount > 0 && homeBannerScrollerView.getOffscreenPageLimit() == 1) {
                homeBannerScrollerView.setOffscreenPageLimit(imageCount)
            }
            // check network
            if (AppUtils.isNetworkConnected(context!!)) {
                val currentHomeBannersCount = homeBannerScrollerView.homeBannersCurrentSize
                if (currentHomeBannersCount != homeBanners!!.size) {
                    homeBannerScrollerView.setHomeBanners(homeBanners)
                }
                // Scrolls at once with the first-run flag true, instead of waiting for the first
                // tick.
                homeBannerScrollerView.scrollToPage(currentBannerIndex, isRunnableFirstRun)
                // if isRunnableFirstRun then scroll on the first run as well.
                isRunnableFirstRun = false
            } else {
                // if there are no network availabe
                if (homeBannerScrollerView.homeBannersCurrentSize != homeBannersOffline!!.size) {
                    homeBannerScrollerView.setHomeBanners(homeBannersOffline)
                }
            }
            // Banners already exist, so scrolling resumes at once without reloading. A chain that
            // banners landing during the pause started is removed first.
            handler.removeCallbacks(runnable)
            // The first tick runs immediately; since isRunnableFirstRun is already false in the
            // online case, that tick may adopt a pending correction.
            handler.post(runnable)
            // A retry that onPause removed is posted again; without banners the load above stands in.
            retryRunnable?.let { handler.removeCallbacks(it); handler.postDelayed(it, 5000) }
        }
    }

    /**
     * Checks whether any running process of this package has foreground importance; if none does,
     * the app is treated as possibly closing and the Pay Online viewed flag is cleared.
     */
    override fun onStop() {
        super.onStop()
        val currentContext = context!!
        val packageName = activity!!.packageName
        // the app counts as in the foreground while its process has foreground importance
        var inForeground = false
        // An empty package name skips the scan and leaves inForeground false.
        if (packageName != null && packageName.length != 0) {
            val activityManager = currentContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses = activityManager.runningAppProcesses
            if (runningAppProcesses != null) {
                for (info in runningAppProcesses) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.processName == packageName
                    ) {
                        inForeground = true
                        break
                    }
                }
            }
        }
        val possiblyClosing = !inForeground
        if (possiblyClosing) {
            setPayOnlineBannerViewed(false)
        }
    }

    /**
     * Reloads only once the view exists, because the load callbacks use homeBannerScrollerView.
     */
    override fun onLocaleChanged() {
        if (this::homeBannerScrollerView.isInitialized) {
            loadBanners()
        }
    }

    fun openRunList() {
        val navigationEvent = NavigationEvent(
            "HOME_SCREEN",
            "SHOW_RUN_LIST"
        )
        // Hands the event and the hosting activity to the inherited listener, then logs the
        // run-list banner click.
        listener.onNavigate(navigationEvent, activity as BaseActivity)
        AppComponents.getInstance().analyticsTracker
            .logActionEvent(
                AnalyticsCategory.HOME_LANDING,
                AnalyticsEvent.HOME_LANDING_RUN_LIST_BANNER_CLICKED
            )

    }

    /**
     * Stores a pending index; the next tick that is not the first after a resume adopts it and
     * resets it to -1.
     */
    fun setCorrectedBannerIndex(correctedBannerIndex: Int) {
        this.correctedBannerIndex = correctedBannerIndex
    }

    private fun resetCorrectedBannerIndex() {
        correctedBannerIndex = -1
    }

    /**
     * Last retry handed to showErrorView; kept so that onPause, onResume and hideErrorView can
     * remove or repost it.
     */
    private var retryRunnable: Runnable? = null

    /**
     * Shows the placeholder banner and tries loading again in 5 seconds.
     */
    private fun showErrorView(retry: Runnable) {
        // Recorded before posting, so a pause right afterwards still finds it.
        retryRunnable = retry
        homeBannerScrollerView.showPlaceholder()
        handler.postDelayed(retry, 5000)
    }

    /**
     * Cancels the pending retry and forgets it, so onResume will not repost it.
     */
    private fun hideErrorView() {
        retryRunnable?.let { handler.removeCallbacks(it) }
        retryRunnable = null
    }

    /**
     * Moves the next tick a full 5000 ms out from now and leaves only one tick pending.
     */
    fun restartAutoScroll() {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 5000)
    }

    /**
     * clickSource is 0 for a tap on a page whose image has not loaded (default search) and 1 for a
     * tap on a loaded banner image (handled by the banner's type).
     */
    inner class BannerClickHandler : HomeBannerClickListener {
        /**
         * Read on every tap; while it is 0, every online tap runs the default search whatever the
         * banner's type.
         */
        @JvmField
        var clickSource = 0

        /**
         * Offline taps are ignored. position indexes the padded list, so in [C,A,B,C,A] both 0 and
         * 3 are C. A checkout url is checked before any type, and types matching no branch do
         * nothing.
         */
        override fun onBannerClick(position: Int) {
            if (!AppUtils.isNetworkConnected(context!!)) {
                return
            }
            val tappedBanner = homeBanners!![position]
            val numberOfClicks = clickSource
            // While clickSource is 0, the tap runs the default search and returns here.
            if (numberOfClicks == 0) {
                // The criteria get defaults, then pass through reportLocation and reportEvent with
                // the last known location before being attached to the navigation event.
                val searchCriteria = SearchCriteria()
                searchCriteria.applyDefaults()
                val partnerLocation = PartnerDrawerFragment.getLocationTracker().lastLocation
                reportLocation(partnerLocation, searchCriteria)
                reportEvent(searchCriteria)
                val navigationEvent = NavigationEvent(
                    "HOME_SCREEN",
                    "RUN_SEARCH_SELECTED"
                )
                navigationEvent.putParam(searchCriteria, "SEARCH_CRITERIA_KEY")
                listener.onNavigate(navigationEvent, activity as BaseActivity)
                AppComponents.getInstance().analyticsTracker
                    .logActionEvent(
                        AnalyticsCategory.HOME_LANDING,
                        AnalyticsEvent.HOME_LANDING_SEARCH_RESULTS_BANNER_CLICKED
                    )
                return
            }

            val name = tappedBanner.getName()
            val url = tappedBanner.getUrl()
            // Handle checkout banner.
            if (url != null && url!!.contains("uscCheckout")) {
                // A url containing "uscCheckout" opens purchases under the banner's name whatever
                // its type; nothing happens if no MainActivity is attached.
                val mainActivity = activity as MainActivity?
                if (mainActivity != null) {
                    mainActivity!!.openPurchases(name)
                }

                // Handle banners that are meant to open an other apps.
            } else if (tappedBanner.isTypeFour()) {
                // Type four hands the url to whichever app handles ACTION_VIEW for it.
                val webPage = Uri.parse(url)
                val webPageIntent = Intent(Intent.ACTION_VIEW, webPage)
                context!!.startActivity(webPageIntent)

                // Handle banners of type 1
            } else if (tappedBanner.isTypeOne()) {
                // Null and empty urls return before any analytics is logged.
                if (url == null) {
                    return
                }
                // Prevent the Pay Online banner from being responsive when its url is empty.
                if (url!!.isEmpty()) {
                    return
                }
                // The name is matched case-insensitively against the Pay Online string resource; a
                // match logs one event before opening the page and another after.
                if (name.equals(getString(R.string.payOnlineWithAfc), ignoreCase = true)) {
                    AppComponents.getInstance().analyticsTracker
                        .logActionEvent(
                            AnalyticsCategory.PAY_ONLINE,
                            AnalyticsEvent.PAY_ONLINE_BANNER_CLICKED
                        )

                }
                // The document screen receives the banner name as its title, plus the url.
                val urlIntent = Intent(context, ExternalDocumentActivity::class.java)
                urlIntent.putExtra("title", name)
                urlIntent.putExtra("url", url)
                context!!.startActivity(urlIntent)
                AppComponents.getInstance().analyticsTracker
                    .logActionEvent(
                        AnalyticsCategory.HOME_LANDING,
                        AnalyticsEvent.HOME_LANDING_WEB_VIEW_BANNER_CLICKED
                    )
                if (name.equals(getString(R.string.payOnlineWithAfc), ignoreCase = true)) {
                    AppComponents.getInstance().analyticsTracker
                        .logActionEvent(
                            AnalyticsCategory.PAY_ONLINE,
                            AnalyticsEvent.PAY_ONLINE_LANDING_SCREEN
                        )
                }
            } else if (tappedBanner.isTypeTwo()) {
                // Type two opens the run list and logs that click.
                openRunList()
                // search result
            } else if (tappedBanner.isTypeThree()) {
                val searchCriteria = SearchCriteria()
                searchCriteria.applyDefaults()
                val partnerLocation = PartnerDrawerFragment.getLocationTracker().lastLocation
                reportLocation(partnerLocation, searchCriteria)
                reportEvent(searchCriteria)

                // this is regular/normal search , default to 200K odometer
                if (TextUtils.isEmpty(url)) {
                    // TextUtils.isEmpty is also true for null, so a type three banner without a
                    // url searches with an odometer range of 0 to 200000 under "od".
                    searchCriteria.putRange("od", CriteriaRange(0, 200000))
                }
                if (!TextUtils.isEmpty(url)) {
                    // For "site?make=X&year=Y", u[1] is "make=X&year=Y", which becomes the pairs
                    // (make, X) and (year, Y). A url without '?' adds no pairs, and a pair without
                    // a value after '=' is skipped.
                    val u = url!!.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    //note: the u[0] = url of website, u[1] = search criteria...
                    val p = u.getOrElse(1) { "" }.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (a in p) {
                        // Only the first two parts are used, so "trim=a=b" gives the pair (trim,
                        // a).
                        val q = a.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (q.size > 1) searchCriteria.appendSecondaryCriteria(q[0], q[1])
                    }
                }
                val navEvent = NavigationEvent(
                    "HOME_SCREEN",
                    "RUN_SEARCH_SELECTED"
                )
                navEvent.putParam(searchCriteria, "SEARCH_CRITERIA_KEY")
                listener.onNavigate(navEvent, activity as BaseActivity)
                AppComponents.getInstance().analyticsTracker
                    .logActionEvent(
                        AnalyticsCategory.HOME_LANDING,
                        AnalyticsEvent.HOME_LANDING_SEARCH_RESULTS_BANNER_CLICKED
                    )
            }
        }
    }

    companion object {
        private const val serialVersionUID = -7179123692415480847L

        @JvmField
        val TAG: String? = HomeBannersFragment::class.java.canonicalName

        /**
         * Static access to the scroller; throws if called before onCreateView has assigned it.
         */
        @JvmStatic
        fun getHomeBannerScrollerView(fragment: HomeBannersFragment): HomeBannerScroller {
            return fragment.homeBannerScrollerView
        }
    }
}
