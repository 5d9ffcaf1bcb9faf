/*
 * Monitoring contract with info, warning, error, debug and critical log calls, each taking a
 * message, a throwable and an attribute map, plus user and session tagging, an enabled check and
 * web view tracking. DatadogMonitor.java is the compiled form of this interface; its implementer
 * (DatadogTracker) overrides the Kotlin members, so this form is the one built.
 */
package org.prilenex.datadog

import android.webkit.WebView
import org.koin.core.component.KoinComponent
import java.util.UUID

interface DatadogMonitor : KoinComponent {
    val isEnabled: Boolean
    fun logInfo(message: String, e: Throwable?, attributes: Map<String, Any?>)
    fun logWarning(message: String, e: Throwable?, attributes: Map<String, Any?>)
    fun logError(message: String, e: Throwable?, attributes: Map<String, Any?>)
    fun logDebug(message: String, e: Throwable?, attributes: Map<String, Any?>)
    fun logCritical(message: String, e: Throwable?, attributes: Map<String, Any?>)
    fun setUserId(uid: String)
    fun setSessionId(correlationId: UUID)
    fun trackWebView(webView: WebView, allowedHosts: List<String>)
}
