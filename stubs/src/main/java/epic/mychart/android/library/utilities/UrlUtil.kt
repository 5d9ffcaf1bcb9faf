// Stand-in for the patient-portal SDK: address helpers of its web views (a session's cookies cleared, a query parameter
// taken out).
package epic.mychart.android.library.utilities

import android.net.Uri
import android.webkit.CookieManager

object UrlUtil {
    /**
     * Clears the cookies of [host] (e.g. "https://portal.example.org"); with [sessionOnly], the session cookies (the web
     * view's cookie store clears those of every host at once).
     */
    @JvmStatic
    fun clearCookies(host: String?, sessionOnly: Boolean) {
        val cookieManager = CookieManager.getInstance()
        if (host.isNullOrEmpty() || sessionOnly) {
            cookieManager.removeSessionCookies(null)
            return
        }
        cookieManager.getCookie(host)?.split(';')?.map { it.substringBefore('=').trim() }?.forEach { name ->
            cookieManager.setCookie(host, "$name=; Max-Age=0")
        }
    }

    /** [uri] without the query parameter [name] of the value [value]. */
    @JvmStatic
    fun removeQueryParameter(uri: Uri, name: String, value: String): Uri {
        val builder = uri.buildUpon().clearQuery()
        for (key in uri.queryParameterNames) {
            for (each in uri.getQueryParameters(key)) {
                if (!(key == name && each == value)) builder.appendQueryParameter(key, each)
            }
        }
        return builder.build()
    }
}
