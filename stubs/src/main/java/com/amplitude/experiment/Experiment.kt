// Stand-in for the Amplitude Experiment Android client (not served by the registry): only the calls
// the feature-flag service makes. Its "server" is a data file: fetch reads the variants from the JSON
// file that the system property experiment.flags names (default stubs/experiment/flags.json, relative
// to the working directory) and holds them in memory, replacing what an earlier fetch gave; a new client
// starts with what the file holds, as the library starts with the variants it stored at the last fetch.
// A flag the file does not hold answers the caller's fallback. The file maps flag keys to a value ("true", "on")
// or to {"value": ..., "payload": {...}}; a missing file serves no flags.
package com.amplitude.experiment

import android.app.Application
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import org.json.JSONObject

object Experiment {
    private val clients = mutableMapOf<String, ExperimentClient>()

    /** One client per API key, as the library keeps one instance per key. */
    @JvmStatic
    fun initialize(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient =
        synchronized(clients) { clients.getOrPut(apiKey) { LocalExperimentClient().apply { runCatching { fetch(null) } } } }

    /** The data file that fetch reads. */
    @JvmStatic
    fun flagsFile(): File = File(System.getProperty("experiment.flags")?.takeIf { it.isNotBlank() } ?: "stubs/experiment/flags.json")
}

class ExperimentConfig

interface ExperimentClient {
    fun fetch(user: ExperimentUser?): Future<ExperimentClient>
    fun variant(key: String, fallback: Variant? = null): Variant
    fun all(): Map<String, Variant>
    fun clear()
}

class ExperimentUser private constructor(val userProperties: Map<String, Any?>) {
    class Builder {
        private var userProperties: Map<String, Any?> = emptyMap()
        fun userProperties(userProperties: Map<String, Any?>?) = apply { this.userProperties = userProperties ?: emptyMap() }
        fun build() = ExperimentUser(userProperties)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

data class Variant @JvmOverloads constructor(val value: String? = null, val payload: Any? = null) {
    fun `is`(value: String): Boolean = this.value == value
}

private class LocalExperimentClient : ExperimentClient {
    private val variants = java.util.concurrent.ConcurrentHashMap<String, Variant>()

    override fun fetch(user: ExperimentUser?): Future<ExperimentClient> {
        val file = Experiment.flagsFile()
        val fetched = if (!file.isFile) JSONObject() else JSONObject(file.readText())
        variants.clear()
        fetched.keys().forEach { key ->
            val entry = fetched.get(key)
            variants[key] = if (entry is JSONObject) {
                Variant(entry.optString("value").ifEmpty { null }, entry.opt("payload"))
            } else {
                Variant(entry.toString())
            }
        }
        return CompletableFuture.completedFuture(this)
    }

    override fun variant(key: String, fallback: Variant?): Variant = variants[key] ?: fallback ?: Variant()

    override fun all(): Map<String, Variant> = HashMap(variants)

    override fun clear() = variants.clear()
}
