package app.viewmodel

import app.navigation3.ActivityNavigationHandler
import app.navigation3.InboxNavigationHandler
import app.navigation3.NavigationRouter
import app.navigation3.NavigationRouter2
import app.navigation3.PurchasesNavigationHandler
import app.navigation3.VehicleDetailsNavigationHandler
import java.util.HashMap

// Staged: app.viewmodel.DataStore stands in src/main/java; this is its createStore case that waits for
// the navigation3 handlers. Put it back in place of the src copy's "4 ->" case when they compile.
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
