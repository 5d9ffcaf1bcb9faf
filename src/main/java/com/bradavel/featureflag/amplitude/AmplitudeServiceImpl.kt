/*
 * Serves feature flag values from a remote flag client, both as one-off reads and as state flows
 * that keep updating. initialize seeds one MutableStateFlow per key of FeatureFlag,
 * FeatureFlagString and FeatureFlagJson with its default, then builds the client. fetchData sends
 * the analytics profile with a fetch, waits up to 30 seconds, then hydrateFlags writes the
 * client's values into those flows. initJob repeats fetchData every minute while appForeground is
 * true. A flow requested before initialize is a detached flow holding the default, and nothing
 * ever updates it.
 */
package com.bradavel.featureflag.amplitude

import android.app.Application
import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.featureflag.enums.FeatureFlagJson
import com.bradavel.featureflag.enums.FeatureFlagString

import elroro.fu.CoroutineScope
import elroro.fu.Dispatchers
import elroro.fu.Job
import elroro.fu.MainScope
import elroro.fu.delay
import elroro.fu.isActive
import elroro.fu.launch
import elroro.iu.MutableStateFlow
import elroro.iu.StateFlow
import elroro.iu.asStateFlow
import elroro.iu.c
import elroro.o00.KoinComponent
import elroro.o00.get
import elroro.u9.j
import elroro.u9.k
import elroro.u9.l
import elroro.u9.m
import elroro.u9.r
import elroro.util2.readAssetText

import org.json.JSONObject

import java.util.concurrent.TimeUnit

internal class AmplitudeServiceImpl : FeatureFlagService, KoinComponent, CoroutineScope by MainScope() {

    private var amplitudeClient: k? = null

    private var logger: FeatureFlagService.Logger? = null

    /**
     * Keyed by featureKey. Entries are created only by initFlags, and afterwards only their values
     * change, so flows already handed out keep receiving updates.
     */
    private var booleanFlagMaps = mutableMapOf<String, MutableStateFlow<Boolean>>()
    private var stringFlagMaps = mutableMapOf<String, MutableStateFlow<String>>()
    private var jsonFlagMaps = mutableMapOf<String, MutableStateFlow<String>>()

    private var flagRefreshJob: Job? = null

    var fallBackJsonObj = JSONObject()
    var fallBackJsonString: String? = null

    /**
     * Read only by the sort order fallback lookup. An empty or blank value there selects the first
     * payload entry.
     */
    private var currentLayoutType = ""

    override var appForeground: Boolean = true

    override fun initialize(application: Application, apiKey: String, logger: FeatureFlagService.Logger?): Boolean {
        this.logger = logger
        initFlags()
        amplitudeClient = j.d(application, apiKey, l())
        // Reports success only when a client was built. initFlags has already run, so the flows
        // exist even if this fails.
        return amplitudeClient != null
    }

    override fun fetchData() {
        // Each pair in the analytics profile's values is copied key to value. A repeated key keeps
        // the last value seen.
        val userProfile = mutableMapOf<String,String>()
        get<AnalyticClient>().updateProfile {
            values.forEach {
                userProfile[it.first] = it.second
            }
        }

        try {
            // A timeout or any other failure is logged and hydration still runs, so the flows
            // receive whatever the client already holds.
            amplitudeClient?.b(m.q.a().p(userProfile).a())?.get(30, TimeUnit.SECONDS)
        } catch (e: Exception) {
            logger?.e(e, "AmplitudeServiceImpl: amplitude fetch failed")
        }

        hydrateFlags()
    }

    /**
     * for live updates use listenFeatureFlag and apply updated value to your variable which have state listener
     */
    override fun getBooleanFeatureFlag(featureFlag: FeatureFlag): Boolean = try {
        // With no client this returns the flag's default, as it does when an exception is thrown.
        amplitudeClient?.a(featureFlag.featureKey, r(featureFlag.default.toString(), null))?.a("true") ?: featureFlag.default
    } catch (e: Exception) {
        featureFlag.default
    }

    /**
     * for live updates use listenFeatureFlag and apply updated value to your variable which have state listener
     */
    override fun getJsonPayloadFeatureFlag(featureFlag: FeatureFlagJson): String = try {
        // If the client is missing or its payload is not a JSONObject, the cast throws and the
        // catch returns featureFlag.default.
        val variant = amplitudeClient?.a(featureFlag.featureKey, r(null, featureFlag.default))
        (variant?.b as JSONObject).toString()
    } catch (e: Exception) {
        featureFlag.default
    }

    /**
     * for live updates use listenFeatureFlag and apply updated value to your variable which have state listener
     */
    override fun getStringFeatureFlag(featureFlag: FeatureFlagString): String = try {
        // The raw string is returned as is. A null result falls back to the default.
        amplitudeClient?.a(featureFlag.featureKey, r(featureFlag.default, null))?.a ?: featureFlag.default
    } catch (e: Exception) {
        featureFlag.default
    }

    override val dataOfAllFlags: Map<String, Any>
        get() {
        // Each variant is classified in order. The exact strings "true" and "false" become
        // booleans, then any payload is decoded, and only otherwise is the string kept. Entries
        // with neither a string nor a payload are dropped, and "TRUE" stays a string.
        val variants = amplitudeClient?.c() ?: emptyMap()
        val flags = mutableMapOf<String, Any>()
        for ((key, value) in variants) {
            when {
                value.a == "true" -> flags[key] = true
                value.a == "false" -> flags[key] = false
                // Gson turns JSON numbers inside the payload into Double values, so {"n":1} is
                // stored as n=1.0.
                value.b != null -> {
                    // payloads are decoded into a generic map
                    val decodedBody: Map<String, Any> = Gson().fromJson(
                        value.b.toString(),
                        object : TypeToken<Map<String, Any>>() {}.type
                    )
                    flags[key] = decodedBody
                }
                else -> value.a?.let { flags[key] = it }
            }
        }
        return flags
    }

    override fun listenBooleanFeatureFlag(featureFlag: FeatureFlag): c<Boolean> {
        // Returns a read-only view of the shared flow. An unknown key gets a new flow holding the
        // default, which nothing ever updates.
        return booleanFlagMaps[featureFlag.featureKey]?.asStateFlow()
            ?: MutableStateFlow(featureFlag.default.toString() == "true").asStateFlow()
    }

    override fun listenStringFeatureFlag(featureFlag: FeatureFlagString): c<String> {
        return stringFlagMaps[featureFlag.featureKey]?.asStateFlow()
            ?: MutableStateFlow(featureFlag.default).asStateFlow()
    }

    override fun listenJsonPayloadFeatureFlag(featureFlag: FeatureFlagJson): StateFlow<String> {
        return jsonFlagMaps[featureFlag.featureKey]?.asStateFlow()
            ?: MutableStateFlow(featureFlag.default).asStateFlow()
    }

    /**
     * Called from initialize. A second call would replace each flow, and collectors of the old
     * flows would stop receiving values.
     */
    private fun initFlags() {
        FeatureFlag.values().forEach {
            booleanFlagMaps[it.featureKey] = MutableStateFlow(it.default)
        }
        FeatureFlagString.values().forEach {
            stringFlagMaps[it.featureKey] = MutableStateFlow(it.default)
        }
        FeatureFlagJson.values().forEach {
            jsonFlagMaps[it.featureKey] = MutableStateFlow(it.default)
        }
    }

    private fun hydrateFlags() {
        FeatureFlag.values().forEach {
            // A flag is published only when the client returns a non-null string. Anything other
            // than exactly "true" becomes false, so "True" is published as false.
            amplitudeClient?.a(it.featureKey, r(it.default.toString(), null))?.a?.let { it1 ->
                booleanFlagMaps[it.featureKey]?.setValue(it1 == "true")
            }
        }
        FeatureFlagString.values().forEach {
            amplitudeClient?.a(it.featureKey, r(it.default, null))?.a?.let {it1 ->
                stringFlagMaps[it.featureKey]?.setValue(it1)
            }
        }
        FeatureFlagJson.values().forEach {
            // Only a JSONObject payload is published; any other payload leaves the flow unchanged.
            amplitudeClient?.a(it.featureKey, r(it.default, null))?.b?.let {it1 ->
                (it1 as? JSONObject)?.let { obj -> jsonFlagMaps[it.featureKey]?.setValue(obj.toString()) }
            }
        }
    }

    /**
     * Only the client is cleared. The flows keep their last published values.
     */
    override fun clearData() {
        amplitudeClient?.clear()
    }

    private fun initFallbackParserJson() {
        val context: Context = get()
        // When the asset text is null, the previous fallBackJsonObj is kept. Malformed text makes
        // the JSONObject constructor throw out of this method.
        fallBackJsonString = readAssetText(context, "finalParser.json")
        fallBackJsonString?.let {
            fallBackJsonObj = JSONObject(it)
        }
    }

    override fun initJob() {
        // A previous job is cancelled only when its a() check returns true. In every case the
        // reference is then replaced by the new loop.
        if (flagRefreshJob != null && flagRefreshJob?.a() == true) {
            flagRefreshJob?.cancel()
        }

        flagRefreshJob = launch(Dispatchers.b()) {
            // refresh the flags periodically while the scope is active
            while (isActive) {
                // While in the background, the loop still wakes every delay_timer milliseconds but
                // skips the fetch. A return to the foreground is therefore picked up within one
                // minute.
                if (appForeground) {
                    fetchData()
                }
                delay(delay_timer)
            }
        }
    }

    override fun updateCurrentLayoutType(currentLayoutType: String) {
        this.currentLayoutType = currentLayoutType
    }

    /**
     * Picks the SortOrderConfig entry from the bundled fallback JSON, which initFallbackParserJson
     * must have loaded. With a layout set, it takes the first payload element whose
     * analyticsLayoutDescription matches the layout ignoring case, so "Grid" matches "grid". With
     * no layout set, it takes element 0. If nothing matches, the argument is returned unchanged,
     * and any parse error is logged before the argument is returned.
     */
    private fun getAmplitudeFallbackDataForSortOrderConfig(fallBackData: String): String {
        try {
            var fallBackData = fallBackData
            val flagString = FeatureFlagJson.SortOrderConfig.featureKey

            val obj = fallBackJsonObj.getJSONObject(flagString)
            val payload = obj.getJSONArray("payload")
            var payloadObj: JSONObject
            if (currentLayoutType.isNullOrBlank().not()) {
                for (i in 0 until payload.length()) {
                    payloadObj = payload.getJSONObject(i)

                    if (currentLayoutType.equals(payloadObj.getString("analyticsLayoutDescription"), ignoreCase = true)) {
                        fallBackData = payload.get(i).toString()
                        break
                    }

                }
            } else {
                fallBackData = payload.get(0).toString()
            }

            return fallBackData
        } catch (e: Exception) {
            logger?.e(e, "AmplitudeServiceImpl: getAmplitudeFallbackDataForSortOrderConfig parse failed")
        }
        return fallBackData
    }

    private companion object {
        /**
         * Period of the refresh loop in initJob: 60 000 ms, which is one minute.
         */
        @Deprecated("")
        const val delay_timer: Long = 60_000

    }
}
