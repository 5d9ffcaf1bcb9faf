/*
 * Logs failed page loads in the clinic info WebView and otherwise keeps the default WebViewClient
 * behaviour.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bradavel.praia_sdk_android.logging.manager.LogManager

internal class ClinicInfoWebViewClient : WebViewClient() {
    /**
     * Calls super first, then logs one line shaped "... error <code> - <description>". A null
     * error gives both fallback texts in place of the code and description.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        LogManager.getInstance().logError(message = "Loading WebView failed for Clinic Info with error " + (error?.errorCode
            ?: "error code not available") + " - " + (error?.description ?: " error message not available"))
    }
}
