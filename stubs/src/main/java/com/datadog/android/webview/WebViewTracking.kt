// Stand-in for Datadog's WebView tracking (dd-sdk-android-webview, not served): the real one
// bridges the page's own browser RUM and logs into the app's Datadog session. Without it the
// pages of the allowed hosts are simply not tracked; the WebView itself is left untouched.
package com.datadog.android.webview

import android.webkit.WebView
import com.datadog.android.api.SdkCore

object WebViewTracking {
    @Suppress("UNUSED_PARAMETER")
    fun enable(webView: WebView, allowedHosts: List<String>, sdkCore: SdkCore) = Unit
}
