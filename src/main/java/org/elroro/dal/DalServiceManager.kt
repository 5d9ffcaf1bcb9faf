/*
 * Builds the dependency-injection modules the data layer needs and registers them with the SDK's
 * Koin application. initModules registers a header module, an HTTP client and a JSON mapper in one
 * call. loadExternalModules adds caller-supplied modules to the live Koin instance and remembers
 * them. reloadExternalModules later swaps all remembered modules out and back in.
 */
package org.elroro.dal

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import okhttp3.OkHttpClient
import org.elroro.ElroRoSDK
import org.elroro.dal.network.HeaderContract
import org.elroro.dal.network.HttpClientFactory
import org.koin.core.module.Module
import org.koin.dsl.module

internal class DalServiceManager(private val loggingEnabled: Boolean) :
    ElroRoKoinComponent {
    /**
     * Created lazily on first lookup, so loggingEnabled is read only when the client is first
     * needed.
     */
    private val networkModule: Module = module(createdAtStart = false) {
        single<OkHttpClient> { HttpClientFactory.getClient(loggingEnabled) }
    }
    private val serializationModule: Module = module(createdAtStart = false) {
        // Writes omit null fields, and unknown JSON fields are ignored on read. Unknown enum
        // values map to the enum's marked default, and enum names match regardless of case. Dates
        // use second precision with no zone offset, in the device's default zone.
        single<ObjectMapper> {
            jacksonObjectMapper()
                .apply {
                    setTimeZone(TimeZone.getDefault())
                    setSerializationInclusion(JsonInclude.Include.NON_NULL)
                    disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                    enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                    enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
                    registerModule(JavaTimeModule())
                    dateFormat =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
                            timeZone = TimeZone.getDefault()
                        }
                }
        }
    }
    /**
     * Grows with every loadExternalModules call and is never cleared, so a module passed twice
     * appears twice.
     */
    private val externalModules = ArrayList<Module>()

    fun initModules(headerContract: HeaderContract?) {
        val modules = mutableListOf(
            networkModule,
            serializationModule
        )
        // Index 0 places the header module ahead of the network and serialization modules in the
        // registration list.
        modules.add(0, getHeaderModule(headerContract))

        ElroRoSDK.getKoinApplication().modules(modules)
    }

    fun loadExternalModules(modules: List<Module>) {
        getKoin().run {
            externalModules.addAll(modules)
            loadModules(modules)
        }
    }

    fun reloadExternalModules() {
        getKoin().run {
            // Unloading drops the existing definitions and their singleton instances, so the next
            // lookup after loading again builds fresh objects.
            unloadModules(externalModules)
            loadModules(externalModules)
        }
    }

    private fun getHeaderModule(headerContract: HeaderContract?): Module {
        // Falls back to a default header contract when none is supplied
        val headerToInject = headerContract ?: object : HeaderContract {}
        return module(createdAtStart = false) {
            // Every lookup returns this same instance.
            single<HeaderContract> { headerToInject }
        }
    }
}
