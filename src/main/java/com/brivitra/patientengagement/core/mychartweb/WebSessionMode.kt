/*
 * Each mode holds a mode name, a list of last path segments, a set of path segments to ignore, and
 * a flag for whether its direct URL may be cached. The cache is one process-wide map in the
 * companion, keyed by the mode string rather than the enum constant. cacheDirectUrl writes to it
 * only for modes with the flag set, getCachedRedirectURL reads it back, and clearCachedDirectUrls
 * empties it for every mode.
 */
package com.brivitra.patientengagement.core.mychartweb

enum class WebSessionMode (
    val mode: String,
    val lastPathSegments: Array<String>,
    private val canCacheDirectUrl: Boolean,

    vararg ignorePathSegments: String) {

    /**
     * INIT_MODE uses the same mode string, "keepalive", as KEEP_ALIVE. Its getCachedRedirectURL
     * therefore returns whatever KEEP_ALIVE cached, although INIT_MODE never caches a URL itself.
     */
    INIT_MODE(
            mode = "keepalive",
            lastPathSegments = arrayOf("inside.asp", "keepalive"),
            canCacheDirectUrl = false,
            ignorePathSegments = *arrayOf("communityCookieCheck.asp", "mobilepassthrough")),

    LOGOUT(
            mode = "logout",
            lastPathSegments = arrayOf("default.asp", "login"),
            canCacheDirectUrl = false,
            ignorePathSegments = *arrayOf("bye.asp")),

    KEEP_ALIVE(
            mode = "keepalive",
            lastPathSegments = arrayOf("keepalive"),
            canCacheDirectUrl = true),

    KEEP_ALIVE_ASP(
            mode = "keepaliveasp",
            lastPathSegments = arrayOf("keepalive.asp"),
            canCacheDirectUrl = true),

    PROXY_SWITCH(
            mode = "proxyswitch",
            lastPathSegments = arrayOf("inside.asp", "keepalive"),
            canCacheDirectUrl = true,

            ignorePathSegments = *arrayOf("communityCookieCheck.asp", "mobilepassthrough"));

    /**
     * The vararg becomes a set for lookups, and modes given no segments get an empty set.
     */
    val ignorePathSegments: Set<String> = ignorePathSegments.toSet();

    /**
     * Caches the direct URL for this mode, if the mode allows caching.
     * @param url the URL to cache
     */
    fun cacheDirectUrl(url: String) {
        if (canCacheDirectUrl) {
            // A later call overwrites the earlier URL under the same key.
            _cachedDirectUrls[mode] = url
        }
    }

    fun isKeepAlive(): Boolean {
        return this == KEEP_ALIVE || this == KEEP_ALIVE_ASP
    }

    fun getCachedRedirectURL(): String? {
        // This is null until a URL is cached under this mode string, and again after a clear.
        return _cachedDirectUrls[mode]
    }

    companion object {
        /**
         * Cached direct URLs, keyed by mode.
         */
        private val _cachedDirectUrls = HashMap<String, String>()

        /**
         * Clears all cached direct URLs.
         */
        @JvmStatic
        fun clearCachedDirectUrls() {
            WebSessionMode._cachedDirectUrls.clear();
        }
    }
}
