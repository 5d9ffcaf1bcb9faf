// Stand-in for the patient-portal SDK: its web helpers (query parameters, the browser, the portal's own hosts, a link's host
// and cookie domain, the mobile-optimized pages' cookie).
package com.brivitra.patientengagement.core.utilities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager

object WebUtil {
    @JvmStatic
    fun addQueryParamToUrl(url: String, key: String?, value: String?, encode: Boolean): String {
        val pair = if (encode) Uri.encode(key) + "=" + Uri.encode(value) else "$key=$value"
        return url + (if (url.contains('?')) "&" else "?") + pair
    }

    @JvmStatic
    fun launchBrowser(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** True when [url]'s host is one of the portal's own hosts. */
    @JvmStatic
    fun applicationShouldHandleUrlWithAllowedHosts(url: String, allowedHosts: List<String>): Boolean =
        Uri.parse(url).host?.let { host -> allowedHosts.any { it.equals(host, true) } } ?: false

    /** True when [url]'s host is [host] (e.g. "epicmychart://openlogin" has the host "openlogin"), ignoring case. */
    @JvmStatic
    fun doesURLStringContainHost(url: String, host: String): Boolean =
        Uri.parse(url).host?.equals(host, true) ?: false

    /** The host of [url], or null. */
    @JvmStatic
    fun getHostFromUrl(url: String?): String? = url?.let { Uri.parse(it).host }

    /** The domain whose cookies a page of [url] sets (its host), or null. */
    @JvmStatic
    fun getDomainFromUrl(url: String?): String? = getHostFromUrl(url)

    /** Asks the portal at [uri]'s host for its mobile-optimized pages (cookie "MyChartMobileOptimized"). */
    @JvmStatic
    fun setMobileOptimizedCookie(uri: Uri) {
        val host = uri.host ?: return
        CookieManager.getInstance().setCookie(uri.scheme + "://" + host, "MyChartMobileOptimized=1")
    }
}
