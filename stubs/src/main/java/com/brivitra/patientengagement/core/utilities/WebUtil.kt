// Stand-in for the patient-portal SDK: its web helpers (query parameters, the browser, the portal's own hosts).
package com.brivitra.patientengagement.core.utilities

import android.app.Activity
import android.content.Intent
import android.net.Uri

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
}
