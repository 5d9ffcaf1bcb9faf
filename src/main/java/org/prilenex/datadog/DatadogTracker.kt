/*
 * Sets up the Datadog SDK once, on construction, and then forwards app logs, user details and
 * WebView tracking to it. The constructor creates a core instance with consent already granted,
 * then enables RUM and Logs on that core. Every later method acts only when the core or the logger
 * exists. The logger is built only in setSessionId, so any log call made before a session id is
 * set does nothing. User attributes collect in a shared map that setUserId sends along with the
 * user id, so correlation_id and build are included only if setSessionId ran first.
 */
package org.prilenex.datadog

import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView

import com.datadog.android.Datadog
import com.datadog.android.api.SdkCore
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.log.Logger
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.datadog.android.rum.tracking.ViewTrackingStrategy
import com.datadog.android.webview.WebViewTracking
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.util.UUID

import org.prilenex.logging.R

class DatadogTracker(
    private val context: Context,
    private val production: Boolean,
    private val buildType: String,
    private val flavor: String,
    private val verName: String,
    private val buildNumber: Int,
    private val clientToken: String,
    tracking: ViewTrackingStrategy
) : DatadogMonitor {

    /**
     * Shared by setSessionId, which adds correlation_id and build, and setUserId, which adds
     * user_id and passes the whole map as extra user info.
     */
    private val userAttributes = mutableMapOf<String, Any?>()
    private var logger: Logger? = null
    private var sdkCore: SdkCore?

    init {
        // isEnabled returns production, so env is "production" for production builds and "uat"
        // otherwise.
        val env = if (isEnabled) "production" else "uat"
        sdkCore = Datadog.initialize(
            "ProvApp",
            context,
            Configuration.Builder(clientToken, env, flavor, "healthconnect-Android")
                .setCrashReportsEnabled(false)
                .build(),
            TrackingConsent.GRANTED
        )

        // Verbose SDK logging is set for every build, production included.
        Datadog.setVerbosity(Log.VERBOSE)

        sdkCore?.let {
            // The RUM app id is read from a string resource, and only when the core was created.
            val appId = context.getString(R.string.RUM_APP_ID)
            val rumConfig = RumConfiguration.Builder(appId)
                .useViewTrackingStrategy(tracking)
                .setTelemetrySampleRate(0.0f)
                .build()

            Rum.enable(rumConfig, it)

            val config = LogsConfiguration.Builder().build()
            Logs.enable(config, it)
        }
    }

    override val isEnabled: Boolean
        get() = production

    /**
     * Each log level calls a different method on logger; until setSessionId has built a logger,
     * all of these calls do nothing.
     */
    override fun logInfo(message: String, e: Throwable?, attributes: Map<String, Any?>) {
        logger?.i(message, e, attributes)
    }

    override fun logWarning(message: String, e: Throwable?, attributes: Map<String, Any?>) {
        logger?.w(message, e, attributes)
    }

    override fun logError(message: String, e: Throwable?, attributes: Map<String, Any?>) {
        logger?.e(message, e, attributes)
    }

    override fun logDebug(message: String, e: Throwable?, attributes: Map<String, Any?>) {
        logger?.d(message, e, attributes)
    }

    override fun setUserId(uid: String) {
        logger?.addAttribute("user_id", uid)
        userAttributes["user_id"] = uid
        sdkCore?.let {
            Datadog.setUserInfo(uid, extraInfo = userAttributes, sdkCore = it)
        }
    }

    override fun setSessionId(correlationId: UUID) {
        sdkCore?.let {
            // Replaces any earlier logger, so each new session id starts a fresh one, and the
            // calls below go to that new instance.
            logger = Logger.Builder(it)
                .setName("ProvApp")
                .setService("healthconnect-Android")
                .setLogcatLogsEnabled(true)
                .setNetworkInfoEnabled(false)
                .setBundleWithTraceEnabled(true)
                .setBundleWithRumEnabled(true)
                .build()
        }

        // Device details are gathered into one JSON object and the supported ABIs into a JSON
        // array before both are passed to logger.
        val bundle = JsonObject().apply {
            addProperty("api", Build.VERSION.SDK_INT)
            addProperty("brand", Build.BRAND)
            addProperty("manufacturer", Build.MANUFACTURER)
            addProperty("model", Build.MODEL)
        }

        val abiList = JsonArray().apply {
            Build.SUPPORTED_ABIS.forEach {
                add(it)
            }
        }
        logger?.addAttribute("device", bundle)
        logger?.addAttribute("supported_attributes", abiList)
        logger?.addAttribute("correlation_id", correlationId.toString())
        userAttributes["user_id"]?.let { logger?.addAttribute("user_id", it) }
        logger?.addTag("flavor", flavor)
        logger?.addTag("build_type", buildType)
        logger?.addTag("app_version", verName)

        // Stored as strings so they go out with the next setUserId call.
        userAttributes["correlation_id"] = correlationId.toString()
        userAttributes["build"] = buildNumber.toString()
    }

    override fun logCritical(message: String, e: Throwable?, attributes: Map<String, Any?>) {
        logger?.wtf(message, e, attributes)
    }

    /**
     * No tracking is enabled if the core was never created.
     */
    override fun trackWebView(webView: WebView, allowedHosts: List<String>) {
        sdkCore?.let {
            WebViewTracking.enable(
                webView,
                allowedHosts,
                sdkCore = it
            )
        }
    }

    companion object
}
