/*
 * Holds the shared state the search tasks read: preferences for per-label sync times, the context,
 * the database and the API objects. Session and request handling come from AuthClient.
 * attachContext must run with a non-null context before any task reads sharedPreferences, because
 * reading the lateinit property earlier throws.
 */
package app.async2

import android.content.Context
import android.content.SharedPreferences
import app.auth3.AuthClient
import app.auth3.LoginRetryCallback
import app.callback.ResultCallback2
import app.json.BannerJsonParser
import app.json.JsonUtils
import app.json.ModelStore
import app.dao.BaseDao
import operations.OperationState

class SearchRepository : AuthClient() {
    lateinit var sharedPreferences: SharedPreferences
    var searchApi: JsonUtils? = null
    var vehicleApi: BannerJsonParser? = null
    var watchlistApi: ModelStore? = null
    var context: Context? = null
    var database: BaseDao? = null

    override fun onResult(state: OperationState) {}
    override fun attachContext(context: Context?) {
        super.attachContext(context)
        if (context != null) {
            this.context = context
            sharedPreferences = context.getSharedPreferences("NEW_WAVE_SAVED_SEARCH_LAST_UPDATE_DATE",
                Context.MODE_PRIVATE)
        }
    }

    companion object {
        // Sends the request right away when a token is known, otherwise logs in first and retries
        fun request(repository: SearchRepository, url: String?, model: HashMap<String, Any>, method: String,
                    callback: ResultCallback2<Any?>) {
            // With a null session manager or session context the token is null. The call then goes
            // through fetchLoginContext with a LoginRetryCallback that holds the same url, body,
            // method and callback.
            val token = repository.sessionManager?.sessionContext?.accessToken
            if (token != null) {
                repository.sendRequest(url, model, token, true, method, 0, callback as ResultCallback2<Any>)
            } else {
                repository.fetchLoginContext(LoginRetryCallback(repository, url, model, method, callback as ResultCallback2<Any>))
            }
        }
    }
}
