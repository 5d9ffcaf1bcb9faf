/*
 * Sets up a Datadog SDK core with logs and tracing at construction, then builds a Datadog logger
 * in initialize and routes Timber and the level methods to it. Construction reads the client token
 * through the Koin-provided Context. initialize must follow, because until it runs the logger
 * stays null and every logging and attribute call is silently dropped. Alongside the logger, a map
 * of global attributes collects device, build and identity values, which callers read back through
 * getGlobalAttributes.
 */
package com.bradavel.praia_sdk_android.logging.datadog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.api.SdkCore
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.log.Logger
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.timber.DatadogTree
import com.datadog.android.trace.Trace
import com.datadog.android.trace.TraceConfiguration
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.di.KoinAware
import timber.log.Timber
import java.util.UUID

@SuppressLint("CheckResult", "LogNotTimber")
class PraiaDatadogLogger(val isProduction: Boolean, private val buildType: String, private val verName: String) : KoinAware {
    /**
     * Null until initialize builds it, and it stays null if the core failed to come up, so every
     * use goes through a safe call.
     */
    private var logger: Logger? = null
    /**
     * Set once in init from Datadog.initialize; when it is null, logs, tracing and the logger are
     * never set up.
     */
    private var datadogCore: SdkCore?

    private val globalAttributes = mutableMapOf<String, Any>()

    init {

        val clientToken = getKoin().get<Context>().getString(R.string.PRAIA_DATADOG_CLIENT_TOKEN)
        // For example, isProduction true gives "production" and false gives "uat"; buildType is
        // passed to the builder separately as the variant.
        val environmentName = if (isProduction) ENVIRONMENT_PRODUCTION else ENVIRONMENT_UAT
        val applicationName = SERVICE_NAME

        val configuration = Configuration.Builder(
            clientToken,
            environmentName,
            buildType,
            applicationName
        )
            .setCrashReportsEnabled(false)
            .build()

        // Registers the core under the LOG_TAG instance name with consent already granted, so
        // collected data is sent without a later consent step.
        datadogCore = Datadog.initialize(
            LOG_TAG,
            getKoin().get<Context>(),
            configuration,
            TrackingConsent.GRANTED
        )

        // Makes the Datadog SDK print its own internal messages to logcat down to verbose level.
        Datadog.setVerbosity(Log.VERBOSE)
        // Logs and Trace are enabled on this core only when initialization returned one.
        datadogCore?.let {core ->
            Logs.enable(
                LogsConfiguration.Builder(
                ).build(),
                core
            )

            Trace.enable(
                TraceConfiguration
                    .Builder()
                    .setNetworkInfoEnabled(false)
                    .build(),
                core
            )
        }
    }

    fun addAttribute(key: String, value: String){
        // Goes only to the logger and not into globalAttributes, so getGlobalAttributes never
        // shows it; before initialize it is dropped entirely.
        logger?.addAttribute(key, value)
    }

    /**
     * Returns all the global attributes collected by the logger
     *
     * @return a [Map] of all the attributes as a [Map]<[String],[Any]>
     */
    fun getGlobalAttributes(): Map<String, Any> = globalAttributes

    /**
     * Logs a message with verbose level.
     *  This can be used for detail investigation messages
     *
     * @param message the message
     */
    fun v(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        // Like the other level methods below, this does nothing while logger is null.
        logger?.v(message, throwable, attributes)
    }

    /**
     * Logs a message with debug level.
     *  This can be used for standard debug messages
     *
     * @param message the message
     */

    fun d(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        logger?.d(message, throwable, attributes)
    }

    /**
     * Logs a message with info level.
     *  This can be used for standard information messages
     *
     * @param message the message
     */
    fun i(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        logger?.i(message, throwable, attributes)
    }

    /**
     * Logs a message with wtf level.
     *  This can be used for CRITICAL messages that may require urgent attention
     *
     * @param message the message
     */
    fun wtf(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        logger?.wtf(message, throwable, attributes)
    }

    /**
     * Logs a message with warning level.
     *  This can be used for all warnings.
     *
     * @param message the message
     */

    fun w(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        logger?.w(message, throwable, attributes)
    }

    /**
     * Logs a message with error level.
     *  This can be used for all errors.
     *
     * @param message the message
     */
    fun e(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        logger?.e(message, throwable, attributes)
    }

    /**
     * Sets a user id in all logs.
     *  Once this user id is set, it will be included in other logs too
     *
     * @param uid the uid of the user id to set
     */
    fun setUserId(uid: String) {
        // uid reaches both the logger and the map; before initialize only the map keeps it.
        logger?.addAttribute("user_id", uid)
        globalAttributes["user_id"] = uid
    }

    /**
     * Initializes the logger and collects the global attributes
     */


    @SuppressLint("CheckResult")
    fun initialize(correlationId: UUID) {

        datadogCore?.let {
            // Built against the core from init; skipped when that core is null, which leaves
            // logger null and the Timber planting below skipped too.
            logger = Logger.Builder(
                it
            ).setName(LOG_TAG).setService(SERVICE_NAME)
                .setLogcatLogsEnabled(true).setNetworkInfoEnabled(false).setBundleWithRumEnabled(false)
                .setBundleWithTraceEnabled(true)
                .build()
        }

        // Plant a debug tree and a tree forwarding to the Datadog logger
        logger?.let {
            // Each call plants a debug tree plus a tree wrapping this logger, adding to any trees
            // planted earlier, so Timber output reaches both logcat and Datadog.
            Timber.plant(Timber.DebugTree(), DatadogTree(it))
        }

        // Resource strings are read through the Koin-provided Context each time they are needed.
        globalAttributes["client_token"] = getKoin().get<Context>().getString(R.string.PRAIA_DATADOG_CLIENT_TOKEN)

        globalAttributes["rum_application_id"] = getKoin().get<Context>().getString(R.string.RUM_APP_ID)

        // Keep the resource information as global attributes
        globalAttributes["service_name"] = "praia-sdk-Android"
        globalAttributes["correlation_id"] = correlationId.toString()

        // device gathers the same values as the flat api, brand, manufacturer and model entries,
        // so they can also be sent as one nested attribute.
        val device = JsonObject()

        val supportedAttributes = JsonArray()

        device.addProperty("api", Build.VERSION.SDK_INT )
        globalAttributes["api"] =  Build.VERSION.SDK_INT

        device.addProperty("brand", Build.BRAND )
        globalAttributes["brand"] =  Build.BRAND

        device.addProperty("manufacturer", Build.MANUFACTURER)

        globalAttributes["manufacturer"] = Build.MANUFACTURER

        device.addProperty("model", Build.MODEL)

        globalAttributes["model"] = Build.MODEL

        // Adds every ABI the device supports, in Build order, for example
        // ["arm64-v8a","armeabi-v7a"].
        Build.SUPPORTED_ABIS.forEach {
            supportedAttributes.add(it)
        }

        logger?.addAttribute("device", device)
        // The map keeps the JSON text rather than the JsonObject, for example
        // {"api":34,"brand":"google",...}.
        globalAttributes["device"] = device.toString()

        logger?.addAttribute("supported_attributes", supportedAttributes)
        globalAttributes["supported_attributes"] = supportedAttributes.toString()


        logger?.addAttribute("correlation_id", correlationId.toString())
        globalAttributes["correlation_id"] = correlationId.toString()

        // build_type and app_version are passed to the logger as tags, unlike the other entries.
        logger?.addTag("build_type", buildType)
        globalAttributes["build_type"] = buildType

        logger?.addTag("app_version", verName)
        globalAttributes["app_version"] = verName

    }


    companion object {
        const val LOG_TAG = "PraiaSDK"
        const val ENVIRONMENT_UAT = "uat"
        const val ENVIRONMENT_PRODUCTION = "production"
        const val SERVICE_NAME = "praia-sdk-android"
        /**
         * Getter form of LOG_TAG for callers that read it as a property.
         */
        val logTag: String
            get() = LOG_TAG

    }
}
