/*
 * Creates a WebView through the manager's setup, tied to the given mode and ready signal, then
 * loads the request into that view. Setup comes first because load needs the returned view.
 */
package com.brivitra.patientengagement.core.mychartweb

import android.content.Context
import android.webkit.WebView
import kotlinx.coroutines.CompletableDeferred

internal fun fireBackgroundWebView(
        instance: WebSessionManager,
        context: Context,
        mode: WebSessionMode,
        webViewReadySignal: CompletableDeferred<Boolean>,
        request: WebSessionManager.WebSessionUrlRequest) {
    val webView: WebView = instance.setupWebViewReference(context, mode, webViewReadySignal)
    with(instance) { webView.load(request) }
}
