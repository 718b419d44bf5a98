/*
 * Returns the saved searches for the current private label as ContactInfo rows, read either from
 * the local NewWaveSavedSearches table or from the server. execute uses the table only when
 * caching is requested and the per-label timestamp in the repository's preferences is recent
 * enough. Otherwise it posts a request whose SearchesCallback stores a new timestamp, rewrites the
 * table and posts the parsed list. ContactInfo fields carry the search columns: firstName holds
 * the plId, lastName the search id, phone the name, age the frequency and email the search text.
 * Results and errors are handed back through repository.post.
 */
package app.async2

import android.content.ContentValues
import android.database.Cursor
import app.callback.ResultCallback2
import app.model.ServiceError
import app.task.SafeTask
import auth.ContactInfo
import org.json.JSONObject
import app.dao.BaseDao

class CachedSearchesTask(private val useCache: Boolean, private val repository: SearchRepository,
                         private val callback: ResultCallback2<ArrayList<ContactInfo>>) : SafeTask() {
    override fun execute() {
        var array: ArrayList<ContactInfo>? = null
        // The local table is used while the last sync is not older than the configured stale time
        if (useCache && (System.currentTimeMillis() - repository.sharedPreferences.getLong("${repository.sessionManager?.privateLabelType}newWaveLastUpdateDate", 0)) <= (repository.appConfig?.savedSearchStaleTime?.toLong() ?: 0L)) {
            // If sessionManager or database is missing, array stays null and the success notifier
            // below receives null instead of a list. A label with no rows gives an empty list.
            if (repository.sessionManager != null) {
                val dao = repository.database
                if (dao != null) {
                    val plId = repository.sessionManager?.privateLabelType
                    val cursor: Cursor
                    cursor = (dao as BaseDao).database.query("NewWaveSavedSearches", null,
                        "plId = ?", arrayOf("$plId"), null, null, null)
                    array = ArrayList()
                    if (cursor.moveToFirst()) {
                        do {
                            val contact = ContactInfo()
                            contact.firstName= "$plId"
                            contact.lastName= cursor.getString(cursor.getColumnIndex("searchId"))
                            contact.phone = cursor.getString(cursor.getColumnIndex("searchName"))
                            contact.age= cursor.getInt(cursor.getColumnIndex("searchFrequency"))
                            contact.email = cursor.getString(cursor.getColumnIndex("searchText"))
                            array.add(contact)
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                }
            }
            repository.post(SuccessNotifier(callback, array, 0))
        } else {
            // The request body carries the market suffix, offset 0 and the label id. With no
            // sessionManager the map is sent empty.
            val data = HashMap<String, Any>()
            repository.sessionManager?.apply {
                data["countryCode"] = if (isCanadianMarket) ".ca" else ".com"
                data["from"] = 0
                data["plId"] = privateLabel.privateLabelId
            }
            SearchRepository.request(repository,
                repository.appConfig?.buildNewWaveServerUrl("/api/search/getSearch"),
                data,
                "POST",
                SearchesCallback(repository, callback))
        }
    }

    class SearchesCallback(private val repository: SearchRepository,
                           private val callback: ResultCallback2<ArrayList<ContactInfo>>) : ResultCallback2<Any?> {
        override fun onSuccess(result: Any?) {
            val currentTime = System.currentTimeMillis()
            val editor = repository.sharedPreferences.edit()
            // The timestamp moves forward before parsing, so even a reply that yields no searches
            // restarts the stale-time window.
            editor.putLong("${repository.sessionManager?.privateLabelType}newWaveLastUpdateDate", currentTime)
            editor.apply()
            // Without searchApi the list is null. A null JSON item still adds a ContactInfo whose
            // other fields keep their defaults.
            val array = if (repository.searchApi != null) {
                val json = result as JSONObject?
                val searches = ArrayList<ContactInfo>()
                val results = json?.optJSONArray("results")
                if (results != null) {
                    for (i in 0 until results.length()) {
                        val item = results.optJSONObject(i)
                        val contact = ContactInfo()
                        contact.lastName = item?.optString("savedSearchId")
                        if (item != null) {
                            contact.firstName = item.optString("plId")
                            contact.phone = item.optString("searchName")
                            contact.age = item.optInt("frequency")
                            contact.email = item.optString("searchText")
                        }
                        searches.add(contact)
                    }
                }
                searches
            } else null
            // An empty or null list leaves the stored rows untouched, so the previous cache stays
            // readable until the next non-empty reply.
            if (!array.isNullOrEmpty() && repository.database != null) {
                val database = (repository.database as BaseDao).database
                if (array.isNotEmpty()) {
                    try {
                        // The delete only clears rows for the current label's plId. The
                        // clear and each insert commit as separate transactions.
                        database.beginTransaction()
                        database.delete("NewWaveSavedSearches", "plId = ?",
                            arrayOf("${repository.sessionManager?.privateLabelType}"))
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                    for (contactInfo in array) {
                        try {
                            database.beginTransaction()
                            val contentValues = ContentValues()
                            // Rows take their plId from each reply item, while the delete above
                            // and the cached read use privateLabelType.
                            contentValues.put("plId", contactInfo.firstName)
                            contentValues.put("searchId", contactInfo.lastName)
                            contentValues.put("searchName", contactInfo.phone)
                            contentValues.put("searchFrequency", contactInfo.age)
                            contentValues.put("searchText", contactInfo.email)
                            database.insert("NewWaveSavedSearches", null, contentValues)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                }
            }
            repository.post(SuccessNotifier(callback, array, 0))
        }

        override fun onError(error: ServiceError) {
            repository.post(DeferredAction(callback, repository, error, null, 0))
        }
    }

    override fun onError(e: Exception) {
        // A thrown exception goes to the same DeferredAction constructor as a service error, in
        // its own slot with the error slot left null.
        repository.post(DeferredAction(callback, repository, null, e, 0))
    }
}
