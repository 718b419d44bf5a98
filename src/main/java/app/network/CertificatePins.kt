/*
 * Builds one shared OkHttpClient with certificate pinning and a Retrofit instance on top of it.
 * The companion's init reads CookieCache.cookieMap once, when the class is first loaded, and adds
 * a sha256 pin for each host and hash pair. createClient then wraps that client with a Gson
 * converter.
 */
package app.network

import app.util.CookieCache
import com.google.gson.Gson
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CertificatePins {
    object ClientFactory {
        @JvmStatic
        fun createClient(baseUrl: String): Retrofit? {
            // The first call's baseUrl wins: later calls return the cached Retrofit even when they
            // pass a different baseUrl.
            if (pinnedClient == null) {
                val builder: Retrofit.Builder = Retrofit.Builder()
                builder.baseUrl(baseUrl)
                builder.client(pinner)
                builder.addConverterFactory(GsonConverterFactory.create(Gson()))
                pinnedClient = builder.build()
            }
            return pinnedClient
        }
    }

    companion object {
        @JvmField
        var pinnedClient: Retrofit? = null
        @JvmField
        var baseClient: Retrofit? = null
        @JvmField
        val pinner: OkHttpClient

        init {
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            val map: HashMap<String?, List<String>> = CookieCache.cookieMap
            val pinnerBuilder: CertificatePinner.Builder = CertificatePinner.Builder()
            for (entry in CookieCache.cookieMap.entries) {
                val collection: Collection<String> = entry.value
                val iterator: Iterator<String> = collection.iterator()
                while (iterator.hasNext()) {
                    val hash: String = iterator.next()
                    val host: String? = entry.key
                    // Each hash gets the sha256/ prefix that CertificatePinner expects. Example: a
                    // host with two hashes yields two pins.
                    val pins = arrayOf("sha256/$hash")
                    // A null host key throws out of the companion's initializer, so the class
                    // cannot be initialized.
                    if (host == null) {
                        throw NullPointerException("pattern == null")
                    }
                    for (i in 0 until 1) {
                        val pin: String = pins[i]
                        pinnerBuilder.add(host, pin)
                    }
                }
            }
            builder.certificatePinner(pinnerBuilder.build())
            pinner = builder.build()
        }
    }
}
