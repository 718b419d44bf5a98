/*
 * Process-wide mutable map from nullable string keys to string lists.
 */
package app.util

import java.util.HashMap

object CookieCache {
    @JvmField
    var cookieMap : HashMap<String?, List<String>> = HashMap()
}
