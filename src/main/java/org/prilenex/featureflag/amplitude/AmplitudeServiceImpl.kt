/*
 * Wraps an Amplitude Experiment client to expose feature flags as one-off reads and as observable
 * StateFlows. initialize must run first: it seeds one MutableStateFlow per enum entry with that
 * entry's default and creates the client. fetchData builds user properties from the analytics
 * client's profile and fetches variants for that user, then hydrateFlags pushes the client's
 * current values into the flows. initJob starts a loop on the IO dispatcher that repeats fetchData
 * every minute while the foreground flag is set, so the flow maps are written from that coroutine
 * and read by listeners.
 */
package org.prilenex.featureflag.amplitude

import android.app.Application
import android.content.Context

import com.amplitude.experiment.Experiment
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.ExperimentConfig
import com.amplitude.experiment.ExperimentUser
import com.amplitude.experiment.Variant
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradavel.analytics.AnalyticClient

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.featureflag.enums.FeatureFlagJson
import com.bradavel.featureflag.enums.FeatureFlagString
import org.prilenex.featureflag.ext.readFromAssets

/**
 * Scope is delegated to MainScope, so coroutines started by launch run under its supervisor job on
 * the main dispatcher unless another dispatcher is passed.
 */
internal class AmplitudeServiceImpl : FeatureFlagService, KoinComponent,
    CoroutineScope by MainScope() {
    private var logger: FeatureFlagService.Logger? = null
    /**
     * Starts true, so the refresh loop fetches on its first pass even before appForeground is
     * ever set.
     */
    override var appForeground: Boolean = true
    /**
     * Keys are featureKey values, and entries are added only by initFlags; before initialize, the
     * listen methods fall back to detached flows.
     */
    private var booleanFlagMaps = mutableMapOf<String, MutableStateFlow<Boolean>>()
    private var stringFlagMaps = mutableMapOf<String, MutableStateFlow<String>>()
    private var jsonFlagMaps = mutableMapOf<String, MutableStateFlow<String>>()
    private var amplitudeClient: ExperimentClient? = null
    private var currentLayoutType: String = ""
    private var flagRefreshJob: Job? = null

    var fallBackJsonObj: JSONObject = JSONObject()
    var fallBackJsonString: String? = null

    /**
     * Reads finalParser.json from assets through the Context that Koin provides. If the read
     * returns null, fallBackJsonObj stays an empty object; malformed text throws JSONException.
     */
    @Throws(JSONException::class)
    private fun initFallbackParserJson() {
        val context = getKoin().get<Context>()
        fallBackJsonString = context.readFromAssets("finalParser.json")
        fallBackJsonString?.let { fallBackJsonObj = JSONObject(it) }
    }

    /**
     * When the key was seeded, callers share the live flow that hydrateFlags updates. Otherwise
     * they get a fresh flow that holds only the default, compared as text so that a default of
     * true gives true.
     */
    override fun listenBooleanFeatureFlag(featureFlag: FeatureFlag): Flow<Boolean> {
        return booleanFlagMaps[featureFlag.featureKey]?.asStateFlow()
            ?: MutableStateFlow(featureFlag.default.toString() == "true").asStateFlow()
    }

    override fun listenStringFeatureFlag(featureFlag: FeatureFlagString): Flow<String> {
        return stringFlagMaps[featureFlag.featureKey]?.asStateFlow()
            ?: MutableStateFlow(featureFlag.default).asStateFlow()
    }

    override fun listenJsonPayloadFeatureFlag(featureFlag: FeatureFlagJson): StateFlow<String> {
        return jsonFlagMaps[featureFlag.featureKey]?.asStateFlow()
            ?: MutableStateFlow(featureFlag.default).asStateFlow()
    }

    /**
     * Every flow is replaced, so a second initialize gives new flows, and collectors of the
     * earlier ones stop seeing updates.
     */
    private fun initFlags() {
        FeatureFlag.values().forEach { flag ->
            booleanFlagMaps[flag.featureKey] = MutableStateFlow(flag.default)
        }
        FeatureFlagString.values().forEach { flag ->
            stringFlagMaps[flag.featureKey] = MutableStateFlow(flag.default)
        }
        FeatureFlagJson.values().forEach { flag ->
            jsonFlagMaps[flag.featureKey] = MutableStateFlow(flag.default)
        }
    }

    /**
     * Reads each flag from the client's local variant store and passes the default as the fallback
     * variant. A null client or a null value leaves the flow unchanged.
     */
    private fun hydrateFlags() {
        FeatureFlag.values().forEach { flag ->
            val booleanFlagResult = amplitudeClient
                ?.variant(
                    flag.featureKey,
                    Variant(flag.default.toString())
                )
            booleanFlagResult?.value?.let {
                // Only the exact text true counts, so a value of "True" or "1" publishes false.
                booleanFlagMaps[flag.featureKey]?.value = (it) == "true"
            }
        }
        FeatureFlagString.values().forEach { flag ->
            val stringFlagResult = amplitudeClient
                ?.variant(
                    flag.featureKey,
                    Variant(flag.default)
                )
            stringFlagResult?.value?.let {
                stringFlagMaps[flag.featureKey]?.value = it
            }
        }
        FeatureFlagJson.values().forEach { flag ->
            val jsonFlagResult = amplitudeClient
                ?.variant(
                    flag.featureKey,
                    Variant(flag.default)
                )
            // JSON flags publish the payload rather than the value, serialized back to a string.
            jsonFlagResult?.payload?.let {
                (it as? JSONObject)?.let { obj -> jsonFlagMaps[flag.featureKey]?.value = obj.toString() }
            }
        }
    }

    override fun initialize(
        application: Application,
        apiKey: String,
        logger: FeatureFlagService.Logger?
    ): Boolean {
        this.logger = logger
        initFlags()
        amplitudeClient = Experiment.initialize(
            application,
            apiKey,
            ExperimentConfig()
        )
        return amplitudeClient != null
    }

    /**
     * With a null client the result is an empty map. Values of true or false are checked first, so
     * a variant with value "true" becomes true even when it has a payload. Otherwise the payload
     * is decoded by Gson into a map, or else the raw value is stored; for example, value "on" with
     * no payload yields "on".
     */
    override val dataOfAllFlags: Map<String, Any?>
        get() {
        val result = amplitudeClient?.all() ?: emptyMap()
        val data = mutableMapOf<String, Any>()
        result.forEach { (key, variant) ->
            when {
                variant.value == "true" -> {
                    data[key] = true
                }

                variant.value == "false" -> {
                    data[key] = false
                }

                else -> {
                    if (variant.payload != null) {
                        val decodedBody = Gson().fromJson<Map<String, Any>>(
                            variant.payload.toString(),
                            object : TypeToken<Map<String, Any>>() {}.type
                        )
                        data[key] = decodedBody
                    } else variant.value?.let { data[key] = it }
                }
            }
        }
        return data
    }

    override fun clearData() {
        amplitudeClient?.clear()
    }

    /**
     * Blocks the calling thread for up to 30 seconds on the fetch future; initJob therefore calls
     * it from Dispatchers.IO.
     */
    override fun fetchData() {
        val filter1Map = mutableMapOf<String, Any?>()
        val amplitudClient = getKoin().get<AnalyticClient>()
        // Copies each name/value pair of the analytics profile into the user properties; a
        // repeated name keeps its last value.
        amplitudClient.updateProfile {
            values.forEach { dataList ->
                filter1Map[dataList.first] = dataList.second
            }
        }
        try {
            val degradedFuture = amplitudeClient?.fetch(
                ExperimentUser.builder()
                    .userProperties(filter1Map)
                    .build()
            )
            degradedFuture?.get(30, TimeUnit.SECONDS)
        } catch (e: Exception) {
            logger?.e(e, "AmplitudeServiceImpl: amplitude fetch failed")
        }
        hydrateFlags()
    }

    override fun updateCurrentLayoutType(currentLayoutType: String) {
        this.currentLayoutType = currentLayoutType
    }

    /**
     * Returns the default when the client is null or when the lookup throws.
     */
    override fun getBooleanFeatureFlag(featureFlag: FeatureFlag): Boolean {
        return try {
            val booleanFlagResult = amplitudeClient
                ?.variant(
                    featureFlag.featureKey,
                    Variant(featureFlag.default.toString())
                )
            booleanFlagResult?.`is`("true") ?: featureFlag.default
        } catch (e: Exception) {
            featureFlag.default
        }
    }

    /**
     * Returns the default when the client is null, when the variant value is null, or when the
     * lookup throws.
     */
    override fun getStringFeatureFlag(featureFlag: FeatureFlagString): String {
        return try {
            val stringFlagResult = amplitudeClient
                ?.variant(
                    featureFlag.featureKey,
                    Variant(featureFlag.default)
                )
            stringFlagResult?.value ?: featureFlag.default
        } catch (e: Exception) {
            featureFlag.default
        }
    }

    /**
     * The fallback variant carries the default as its payload. With a null client, the cast of
     * null to JSONObject throws, and the catch returns the default.
     */
    override fun getJsonPayloadFeatureFlag(featureFlag: FeatureFlagJson): String {
        return try {
            val jsonFlagResult = amplitudeClient
                ?.variant(
                    featureFlag.featureKey,
                    Variant(null, featureFlag.default)
                )
            (jsonFlagResult?.payload as JSONObject).toString()
        } catch (e: Exception) {
            featureFlag.default
        }
    }

    override fun initJob() {
        // Cancelling an active loop before launching keeps repeated calls from stacking several
        // refresh loops.
        if (flagRefreshJob?.isActive == true) flagRefreshJob?.cancel()
        // Periodically refetch flags while the app is in the foreground
        flagRefreshJob = launch(Dispatchers.IO) {
            while (isActive) {
                if (appForeground) {
                    fetchData()
                }
                // The delay is 60000 ms, one minute; while the app is backgrounded the loop still
                // wakes each minute but skips the fetch.
                delay(delay_timer)
            }
        }
    }

    private companion object {
        const val delay_timer = 60000L
    }
}
