// Stand-in for the Amplitude Experiment Android client (not served by the registry): only the calls
// the feature-flag service makes. No network: variants are held in memory, fetch completes at once
// with what is held, and a flag that is not held answers its fallback.
package com.amplitude.experiment

import android.app.Application
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

object Experiment {
    private val clients = mutableMapOf<String, ExperimentClient>()

    /** One client per API key, as the library keeps one instance per key. */
    @JvmStatic
    fun initialize(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient =
        synchronized(clients) { clients.getOrPut(apiKey) { LocalExperimentClient() } }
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

    override fun fetch(user: ExperimentUser?): Future<ExperimentClient> = CompletableFuture.completedFuture(this)

    override fun variant(key: String, fallback: Variant?): Variant = variants[key] ?: fallback ?: Variant()

    override fun all(): Map<String, Variant> = HashMap(variants)

    override fun clear() = variants.clear()
}
