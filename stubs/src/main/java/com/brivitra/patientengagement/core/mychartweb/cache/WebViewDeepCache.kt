// Stand-in for the patient-portal SDK: the web views' cache of a portal site's static resources. This host keeps no
// such cache: a login token's site is not recorded, and each request goes to the web view's own HTTP cache.
package com.brivitra.patientengagement.core.mychartweb.cache

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

object WebViewDeepCache {
    @JvmStatic
    fun addCacheableSiteForJumpTokenUrl(url: String) {
    }

    @JvmStatic
    fun getResourceFromDeepCache(request: WebResourceRequest?): WebResourceResponse? = null
}
