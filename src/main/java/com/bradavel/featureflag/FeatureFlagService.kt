/*
 * Contract for a feature flag service. Callers initialize it with an application and a cache key.
 * Boolean, string and JSON-payload flags can then be read once or followed through the listen
 * methods. The service can also refresh or clear its stored data and tracks whether the app is in
 * the foreground.
 */
package com.bradavel.featureflag

import android.app.Application

import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.featureflag.enums.FeatureFlagJson
import com.bradavel.featureflag.enums.FeatureFlagString

import elroro.iu.c

import org.json.JSONException

interface FeatureFlagService {

    /**
     * Callers must handle JSONException from initialize. The logger is optional and defaults to
     * null.
     */
    @Throws(JSONException::class)
    fun initialize(application: Application, cacheKey: String, logger: Logger? = null): Boolean

    fun getBooleanFeatureFlag(flag: FeatureFlag): Boolean

    fun listenBooleanFeatureFlag(flag: FeatureFlag): c<Boolean?>

    fun getStringFeatureFlag(flag: FeatureFlagString): String

    fun listenStringFeatureFlag(flag: FeatureFlagString): c<String?>

    fun getJsonPayloadFeatureFlag(flag: FeatureFlagJson): String

    fun listenJsonPayloadFeatureFlag(flag: FeatureFlagJson): c<String?>

    val dataOfAllFlags: Map<String, Any>

    fun fetchData()

    fun clearData()

    fun initJob()

    fun updateCurrentLayoutType(cacheKey: String)

    var appForeground: Boolean

    /**
     * Takes debug messages and errors, each with a data map that defaults to empty.
     */
    interface Logger {
        fun d(message: String, data: Map<String, Any?> = mapOf())
        fun e(throwable: Throwable, message: String, data: Map<String, Any?> = mapOf())
    }
}
