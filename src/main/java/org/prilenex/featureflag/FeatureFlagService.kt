/*
 * Declares the feature flag contract: initialize once with an application and API key, then read
 * each flag directly or through a Flow. There are three kinds of flag, each keyed by
 * its own enum: boolean, string and JSON payload. Each kind has both a get form and a listen form.
 * Callers also push state into the service, namely the foreground flag and the current layout
 * type. clearData and fetchData manage the stored flag data, and the nested Logger receives the
 * service's errors and debug messages.
 */
package org.prilenex.featureflag

import android.app.Application

import kotlinx.coroutines.flow.Flow

import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.featureflag.enums.FeatureFlagJson
import com.bradavel.featureflag.enums.FeatureFlagString

/**
 * This class provides the logic for feature flagging using Amplitude
 **/
interface FeatureFlagService {

    /**
     * Declared as var, so an implementation must let callers both read and set it.
     */
    var appForeground: Boolean

    /**
     * Use this function to initialize your SDK using the default configuration.
     *
     * @param application The application currently running on your device.
     * @param apiKey API key sourced from Amplitude
     * @param logger Optional logger.
     */
    fun initialize(application: Application, apiKey: String, logger: Logger? = null): Boolean

    fun initJob()

    /**
     * Returns feature flag switch on/off state (accepting variant as 'on')
     */
    fun getBooleanFeatureFlag(featureFlag: FeatureFlag): Boolean

    /**
     * Returns feature flag switch on/off state (accepting variant as 'on')
     */
    fun listenBooleanFeatureFlag(featureFlag: FeatureFlag): Flow<Boolean>

    /**
     * Returns feature flag value such as a String (API endpoint etc)
     */
    fun getStringFeatureFlag(featureFlag: FeatureFlagString, ): String

    /**
     * Returns feature flag variant key.
     */
    fun listenStringFeatureFlag(featureFlag: FeatureFlagString): Flow<String>

    /**
     * Returns feature flag payload json.
     */
    fun listenJsonPayloadFeatureFlag(featureFlag: FeatureFlagJson): Flow<String>

    /**
     * Returns feature flag payload json
     */
    fun getJsonPayloadFeatureFlag(featureFlag: FeatureFlagJson): String

    /**
     * Call to update the current layout type when it changes in order to retrieve its allowed feature flags.
     */
    fun updateCurrentLayoutType(currentLayoutType: String)

    /**
     * Call to clear all stored data for this client.
     */
    fun clearData()

    /**
     * Fetch all flags
     */
    fun fetchData()

    /**
     * Gives every flag by its string key, with nullable values.
     */
    val dataOfAllFlags: Map<String, Any?>

    /**
     * Logging interface used by the feature flag service.
     */
    interface Logger {
        /**
         * The logging function.
         *
         * @param throwable The error to log.
         * @param message The message to log.
         */
        fun e(throwable: Throwable, message: String, attributes: Map<String, Any?> = emptyMap())

        /**
         * The debug function.
         *
         * @param message The message to log.
         */
        fun d(message:String, attributes: Map<String, Any?> = emptyMap())
    }
}
