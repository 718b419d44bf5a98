/*
 * Reads the WebView cookies of an environment-specific auth host, keeps selected tokens as cookie
 * strings, and can later write such strings back into the same CookieManager. authCookies appends
 * a Domain attribute that restoreCookies needs, because restoreCookies skips any parsed cookie
 * without a domain.
 */
package app.util

import android.webkit.CookieManager
import app.config2.AppConfig
import app.core.AppComponents
import java.net.HttpCookie

object SessionCookies {

    val cookieManager: CookieManager = CookieManager.getInstance()
    val buildConfig: AppConfig = AppComponents.getInstance().config
    val authCookies: List<String>
        get() {
            val cookieString: String? = cookieManager.getCookie("https://" + getAuthDomain())
            val result = mutableListOf<String>()
            cookieString?.let {
                if (it.isNotEmpty()) {
                    // Matching is by substring. For "auth0-mf=a; did=b" the result is "auth0-mf=a;
                    // name=auth0-mf; Domain=<host>", then "did=b; name=did; Domain=<host>", then
                    // the bare "did=b", which has no Domain.
                    val array: List<String> = it.split("; ")
                    array.forEach { token ->

                        if (token.contains("auth0-mf") && !token.contains("auth0-mf_compat")) {
                            result.add("$token; name=auth0-mf; Domain=${getAuthDomain()}")
                        }
                        if (token.contains("did") && !token.contains("did_compat")) {
                            result.add("$token; name=did; Domain=${getAuthDomain()}")
                            result.add("$token")
                        }
                    }
                }
            }
            return result.toList()
        }

    fun getAuthDomain(): String {
        // Only uat1 and release map to a host; any other environment yields an empty string.
        when(buildConfig.activeEnvironment) {
            "uat1" -> return "auth-uat.vendor.example"
            "release" -> return "auth.vendor.example"
        }
        return ""
    }

    @JvmStatic
    fun restoreCookies(cookieList: List<String>) {
        if (cookieList.isNullOrEmpty()) {
            return
        }
        cookieList.forEach { cookieString ->
            val cookies = HttpCookie.parse(cookieString)
            cookies.forEach {
                val domain = it.domain
                // Cookies parsed without a Domain attribute are not written.
                if (domain != null) {
                    cookieManager.setCookie(domain, it.toString())
                }
            }
        }
        cookieManager.flush()
    }
}
