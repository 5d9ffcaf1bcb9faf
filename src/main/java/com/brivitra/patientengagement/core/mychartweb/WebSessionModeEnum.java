package com.brivitra.patientengagement.core.mychartweb;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum of the different modes possible for MyChart web sessions.
 */
enum WebSessionModeEnum {

    /**
     * Trailing strings are ignore segments. KEEP_ALIVE and KEEP_ALIVE_ASP get an empty array from
     * the varargs, never null.
     */
    INIT_MODE("keepalive", new String[]{"inside.asp", "keepalive"}, false, "communityCookieCheck.asp", "mobilepassthrough"),
    LOGOUT("logout", new String[]{"default.asp"}, false, "bye.asp"),
    KEEP_ALIVE("keepalive", new String[]{"keepalive"}, true),
    KEEP_ALIVE_ASP("keepaliveasp", new String[]{"keepalive.asp"}, true);

    /**
     * This map is shared by all constants and keyed by the mode string, not the constant.
     * INIT_MODE and KEEP_ALIVE both use "keepalive", so they write and read one entry.
     */
    private static Map<String, String> _cachedDirectUrls = new HashMap<>();

    private final String _mode;
    private final String[] _lastPathSegments;
    private final boolean _canCacheDirectUrl;
    private final String[] _ignorePathSegments;

    WebSessionModeEnum(String mode, String[] lastPathSegments, boolean canCacheDirectUrl, String... ignorePathSegments) {
        _mode = mode;
        _lastPathSegments = lastPathSegments;
        _canCacheDirectUrl = canCacheDirectUrl;
        _ignorePathSegments = ignorePathSegments;
    }

    /**
     * Clears the cached direct urls
     */
    public static void clearCachedDirectUrls() {
        _cachedDirectUrls.clear();
    }

    /**
     * Caches the {@code url} to return as the redirect URL for this mode.
     *
     * @param url the URL that the request results in.
     */
    public void cacheDirectUrl(String url) {
        // Only modes with _canCacheDirectUrl store, report or return a value.
        if (_canCacheDirectUrl) {
            _cachedDirectUrls.put(_mode, url);
        }
    }

    /**
     * Retrieves the cached redirect URL.
     *
     * @return the URL to redirect to.
     */
    public String getCachedRedirectURL() {
        // Returns null for modes that cannot cache, even when the shared map holds an entry under
        // their key.
        if (!hasCachedDirectUrl()) {
            return null;
        }
        return _cachedDirectUrls.get(_mode);
    }

    public String[] getIgnorePathSegments() {
        return _ignorePathSegments;
    }

    public String[] getLastPathSegments() {
        return _lastPathSegments;
    }

    public String getMode() {
        return _mode;
    }

    /**
     * Returns whether a direct URL is cached as the result of a previous web service call.
     */
    public boolean hasCachedDirectUrl() {
        return _canCacheDirectUrl && _cachedDirectUrls.containsKey(_mode);
    }
}
