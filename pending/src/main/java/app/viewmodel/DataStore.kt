package app.viewmodel

import android.os.Bundle
import androidx.collection.LongSparseArray
import app.navigation3.ActivityNavigationHandler
import app.navigation3.InboxNavigationHandler
import app.navigation3.NavigationRouter
import app.navigation3.NavigationRouter2
import app.navigation3.PurchasesNavigationHandler
import app.navigation3.VehicleDetailsNavigationHandler
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit

/**
 * Holds one backing object chosen by the constructor. Each method casts store to the type it
 * needs, so calling a method that does not fit the chosen variant throws ClassCastException.
 */
class DataStore : bj.b_2, zk.a_2 {

    var store: Any? = null

    constructor(type: Int) {
        this.store = createStore(type)
    }

    /**
     * type is ignored here and store is kept as given.
     */
    constructor(store: Any?, type: Int) {
        this.store = store
    }

    constructor(unit: TimeUnit) {
        this.store = ro.f_2(unit)
    }

    /**
     * Needs the LongSparseArray variant (type 5). Creates the list for type on first use, and an
     * id already present is not added again.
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

    @Synchronized
    fun containsId(id: Long, type: Long): Boolean {
        // A type with no list gives null from the sparse array, so the result is false.
        val ids: ArrayList<Long>? = (store as LongSparseArray<ArrayList<Long>>)[type]
        return ids != null && ids.contains(id)
    }

    @Synchronized
    fun removeId(savedSearchId: Long, type: Long) {
        val ids: ArrayList<Long>? = (store as LongSparseArray<ArrayList<Long>>)[type]
        // Does nothing when type has no list. This removes by value, not by index.
        ids?.remove(savedSearchId)
    }

    @Synchronized
    fun clear() {
        (store as LongSparseArray<*>).clear()
    }

    override fun d(bundle: Bundle) {
        (store as tk.a_2).a("clx", "_ae", bundle)
    }

    override fun get(): Any? {
        val clock = (store as nn.a_2).get() as ij.a_2?

        // One configuration per priority.
        val transportContexts: MutableMap<wi.d, fj.e_2.a_2> = HashMap()
        val defaultConfig = fj.c_2.a_2()
        defaultConfig.c = Collections.emptySet<fj.e_2.b_2>()
        // 30 * 1000 = 30,000, and 24 * 60 * 60 * 1000 = 86,400,000.
        defaultConfig.a = 30L * 1000
        defaultConfig.b = 24L * 60 * 60 * 1000
        transportContexts[wi.d.DEFAULT] = defaultConfig.a()
        val highestConfig = fj.c_2.a_2()
        highestConfig.c = Collections.emptySet<fj.e_2.b_2>()
        highestConfig.a = 1L * 1000
        highestConfig.b = 24L * 60 * 60 * 1000
        transportContexts[wi.d.HIGHEST] = highestConfig.a()
        val veryLowConfig = fj.c_2.a_2()
        veryLowConfig.c = Collections.emptySet<fj.e_2.b_2>()
        veryLowConfig.a = 24L * 60 * 60 * 1000
        veryLowConfig.b = 24L * 60 * 60 * 1000
        // Replaces the empty set assigned above, so only VERY_LOW carries DEVICE_IDLE.
        veryLowConfig.c = Collections.unmodifiableSet(
            HashSet(Arrays.asList(fj.e_2.b_2.DEVICE_IDLE)))
        transportContexts[wi.d.VERY_LOW] = veryLowConfig.a()

        if (clock == null) {
            throw NullPointerException("missing required property: clock")
        }
        // Every wi.d constant needs an entry in the map. A new constant without one makes this
        // throw.
        if (transportContexts.keys.size < wi.d.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        return fj.b_2(clock, transportContexts)
    }

    companion object {
        // Picks the backing object for the given variant.
        private fun createStore(type: Int): Any {
            return when (type) {
                3 ->
                    ""
                5 ->
                    LongSparseArray<Any>()
                8 ->
                    ro.f_2(TimeUnit.MINUTES)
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
