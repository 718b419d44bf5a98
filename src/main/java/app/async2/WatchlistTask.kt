/*
 * Loads the vehicle ids on the current user's watchlist. execute requests
 * /api/watchlist/<userId>/vehiclesInWatchlist through SearchRepository.request. WatchlistCallback
 * then turns the JSON array reply into strings and posts them with a UiTask.
 */
package app.async2

import app.callback.ResultCallback2
import app.model.ServiceError
import app.task.SafeTask
import org.json.JSONArray

class WatchlistTask(private val repository: SearchRepository, private val callback: ResultCallback2<ArrayList<String>>) : SafeTask() {
    override fun execute() {
        val request = StringBuilder()
            .append(repository.appConfig?.buildNewWaveServerUrl("/api/watchlist"))
            .append("/")
            .append(repository.sessionManager?.sessionContext?.userId)
            .append("/vehiclesInWatchlist")
            .toString()
        SearchRepository.request(repository, request, HashMap(), "GET", WatchlistCallback(repository, callback))
    }

    class WatchlistCallback(private val repository: SearchRepository,
                            private val callback: ResultCallback2<ArrayList<String>>) : ResultCallback2<Any?> {
        override fun onSuccess(result: Any?) {
            // The list is never null: it stays empty when watchlistApi or the reply is null. Each
            // entry goes through optString, so a number 123 becomes "123".
            val array = ArrayList<String>()
            if (repository.watchlistApi != null) {
                val r = result as JSONArray?
                if (r != null) {
                    val l = r.length()
                    for (i in 0 until l) {
                        array.add(r.optString(i))
                    }
                }
            }
            repository.post(UiTask(result, callback, array, 0))
        }

        override fun onError(error: ServiceError) {
            // Both error paths here pass 1 where the other search tasks pass 0.
            repository.post(DeferredAction(callback, repository, error, null, 1))
        }
    }

    override fun onError(e: Exception) {
        repository.post(DeferredAction(callback, repository, null, e, 1))
    }
}
