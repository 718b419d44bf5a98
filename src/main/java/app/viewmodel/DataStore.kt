/*
 * Wraps one untyped store object, and the real type of that object decides which methods work. The
 * id methods need a LongSparseArray of id lists, logEvent needs an AnalyticsConnector and get
 * needs a Provider of Clock. Calling a method against another kind of store fails with
 * ClassCastException. The store is passed in by a caller, chosen by createStore from a variant
 * number, or built as a connection pool for a TimeUnit. The id methods synchronize on this
 * instance, so the lists stay consistent only when all access goes through them.
 */
package app.viewmodel

import android.os.Bundle
import androidx.collection.LongSparseArray
import app.navigation3.ActivityNavigationHandler
import app.navigation3.InboxNavigationHandler
import app.navigation3.NavigationRouter
import app.navigation3.NavigationRouter2
import app.navigation3.PurchasesNavigationHandler
import app.navigation3.VehicleDetailsNavigationHandler
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.time.Clock
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.internal.connection.RealConnectionPool

class DataStore : Factory<SchedulerConfig>, AnalyticsEventLogger {

    @JvmField
    var store: Any? = null

    constructor(type: Int) {
        this.store = createStore(type)
    }

    /**
     * The type argument is ignored here, and the given object is used as is.
     */
    constructor(store: Any?, type: Int) {
        this.store = store
    }

    constructor(unit: TimeUnit) {
        // okhttp3.ConnectionPool's pool: 5 idle connections, kept alive 5 units.
        this.store = RealConnectionPool(5, 5, unit)
    }

    /**
     * Creates the list for a type on first use and adds the id only if it is absent, so each type
     * keeps distinct ids in insertion order. For example, calling addId(7, 1) twice leaves [7]
     * under key 1.
     */
    @Synchronized
    fun addId(id: Long, type: Long) {
        val map: LongSparseArray<ArrayList<Long>> = store as LongSparseArray<ArrayList<Long>>
        var ids = map[type]
        if (ids == null) {
            ids = ArrayList()
            map.put(type, ids)
        }
        if (!ids.contains(id)) {
            ids.add(id)
        }
    }
    /**
     * Applies the same per-type dedup as addId to each element, so duplicates within idsToAdd are
     * also kept once.
     */
    @Synchronized
    fun addAllIds(type: Long, idsToAdd: ArrayList<Long>) {
        val map: LongSparseArray<ArrayList<Long>> = store as LongSparseArray<ArrayList<Long>>
        var ids = map[type]
        if (ids == null) {
            ids = ArrayList()
            map.put(type, ids)
        }
        for (id in idsToAdd) {
            if (!ids.contains(id)) {
                ids.add(id)
            }
        }
    }

    /**
     * False both when the type has no list and when its list lacks the id.
     */
    @Synchronized
    fun containsId(id: Long, type: Long): Boolean {
        val ids: ArrayList<Long>? = (store as LongSparseArray<ArrayList<Long>>)[type]
        return ids != null && ids.contains(id)
    }

    /**
     * Removes the id value, not an index. An unknown type or a missing id is a no-op. An emptied
     * list stays in the map, and containsId then returns false.
     */
    @Synchronized
    fun removeId(savedSearchId: Long, type: Long) {
        val ids: ArrayList<Long>? = (store as LongSparseArray<ArrayList<Long>>)[type]
        ids?.remove(savedSearchId)
    }

    @Synchronized
    fun clear() {
        (store as LongSparseArray<*>).clear()
    }

    override fun logEvent(bundle: Bundle) {
        (store as AnalyticsConnector).logEvent("clx", "_ae", bundle)
    }

    /**
     * Builds the transport scheduler config. Three per-priority entries are assembled first, then
     * the clock and priority coverage are checked. Finally a fold adds each entry to a builder
     * that already holds the clock.
     */
    override fun get(): SchedulerConfig {
        val clock = (store as Provider<*>).get() as Clock?

        // One configuration per priority.
        val transportContexts: MutableMap<Priority, SchedulerConfig.ConfigValue> = HashMap()
        val defaultConfig = SchedulerConfig.ConfigValue.builder()
        defaultConfig.setFlags(Collections.emptySet<SchedulerConfig.Flag>())
        // DEFAULT gets a 30,000 ms (30 s) delta. All three priorities share a max allowed delay of
        // 24·60·60·1000 = 86,400,000 ms, which is one day.
        defaultConfig.setDelta(30L * 1000)
        defaultConfig.setMaxAllowedDelay(24L * 60 * 60 * 1000)
        transportContexts[Priority.DEFAULT] = defaultConfig.build()
        val highestConfig = SchedulerConfig.ConfigValue.builder()
        highestConfig.setFlags(Collections.emptySet<SchedulerConfig.Flag>())
        // HIGHEST gets a 1,000 ms delta.
        highestConfig.setDelta(1L * 1000)
        highestConfig.setMaxAllowedDelay(24L * 60 * 60 * 1000)
        transportContexts[Priority.HIGHEST] = highestConfig.build()
        val veryLowConfig = SchedulerConfig.ConfigValue.builder()
        veryLowConfig.setFlags(Collections.emptySet<SchedulerConfig.Flag>())
        veryLowConfig.setDelta(24L * 60 * 60 * 1000)
        veryLowConfig.setMaxAllowedDelay(24L * 60 * 60 * 1000)
        // This second setFlags replaces the empty set given above, so only VERY_LOW carries
        // DEVICE_IDLE, together with a one-day delta.
        veryLowConfig.setFlags(Collections.unmodifiableSet(
            HashSet(Arrays.asList(SchedulerConfig.Flag.DEVICE_IDLE))))
        transportContexts[Priority.VERY_LOW] = veryLowConfig.build()

        // A provider that returns null is reported as a NullPointerException naming the clock
        // property.
        if (clock == null) {
            throw NullPointerException("missing required property: clock")
        }
        // Every Priority constant needs an entry in the map. A new constant without one makes this
        // throw.
        if (transportContexts.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        // fold carries one builder through all entries, adding each priority's config before
        // build().
        return transportContexts.entries.fold(SchedulerConfig.builder().setClock(clock)) { builder, entry ->
            builder.addConfig(entry.key, entry.value)
        }.build()
    }

    companion object {
        // Picks the backing object for the given variant.
        private fun createStore(type: Int): Any {
            // Only variant 5 gives the LongSparseArray that the id methods and clear cast to. No
            // variant gives an AnalyticsConnector or a Provider, so logEvent and get work only
            // with the two-argument constructor.
            return when (type) {
                3 ->
                    ""
                5 ->
                    LongSparseArray<Any>()
                8 ->
                    RealConnectionPool(5, 5, TimeUnit.MINUTES)
                4 -> {
                    val routes = HashMap<String, Any>()
                    routes["SEARCH"] = NavigationRouter2(2)
                    routes["RUN_LIST"] = ActivityNavigationHandler(2)
                    routes["WATCH_LIST"] = NavigationRouter(3)
                    routes["SAVED_SEARCHES"] = NavigationRouter(2)
                    routes["AMG"] = ActivityNavigationHandler(0)
                    routes["LOCATIONS"] = NavigationRouter(1)
                    routes["DASHBOARD"] = NavigationRouter2(0)
                    routes["OVERVIEW"] = NavigationRouter2(1)
                    routes["VEHICLE_DETAILS"] = ActivityNavigationHandler(3)
                    routes["BID_BUY_BEST_OFFER"] = NavigationRouter(0)
                    routes["MY_PURCHASES"] = PurchasesNavigationHandler()
                    routes["HOME_SCREEN"] = ActivityNavigationHandler(1)
                    routes["INBOX_SCREEN"] = InboxNavigationHandler()
                    routes["PURCHASES_BETA"] = VehicleDetailsNavigationHandler()
                    routes
                }
                else ->
                    ArrayList<Any>()
            }
        }
    }
}
