package app.network

import app.util.CookieCache
import bp.b0_2
import oo.f_2
import oo.u_2

class CertificatePins {
    object ClientFactory {
        @JvmStatic
        fun createClient(baseUrl: String): b0_2? {
            // Built once. Later calls return the cached client and ignore their baseUrl.
            if (pinnedClient == null) {
                val builder: b0_2.b_2 = b0_2.b_2()
                builder.a(baseUrl)
                builder.d.add(cp.a_2(rm.i_2()))
                pinnedClient = builder.b()
            }
            return pinnedClient
        }
    }

    companion object {
        @JvmField
        var pinnedClient: b0_2? = null
        @JvmField
        var baseClient: b0_2? = null
        @JvmField
        val pinner: u_2

        /**
         * Pins are read from CookieCache.cookieMap once, when the class initialises. Each host
         * gets one "sha256/" pin per hash, so host h with hashes [x, y] yields two pins. A null
         * host throws, and order is kept.
         */
        init {
            val builder: u_2.b_2 = u_2.b_2()
            val map: HashMap<String, List<String>> = CookieCache.cookieMap
            val arrayList: ArrayList<f_2.a_2> = ArrayList()
            for (entry in CookieCache.cookieMap.entries) {
                val collection: Collection<String> = entry.value
                val iterator: Iterator<String> = collection.iterator()
                while (iterator.hasNext()) {
                    val hash: String = iterator.next()
                    val host: String? = entry.key
                    val pins = arrayOf("sha256/$hash")
                    if (host == null) {
                        throw NullPointerException("pattern == null")
                    }
                    for (i in 0 until 1) {
                        val pin: String = pins[i]
                        arrayList.add(f_2.a_2(host, pin))
                    }
                }
            }
            builder.k = f_2(LinkedHashSet(arrayList), null)
            pinner = u_2(builder)
        }
    }
}
