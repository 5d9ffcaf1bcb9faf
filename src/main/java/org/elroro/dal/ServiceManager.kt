package org.elroro.dal

import android.annotation.SuppressLint
import android.content.Context
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.elroro.ElroRoSDK
import org.elroro.dal.network.HeaderContract
import org.elroro.dal.network.HttpClientFactory
import org.koin.core.module.Module
import org.koin.dsl.module
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * ServiceManager is responsible for configuring the underlying DI framework.
 */
internal class ServiceManager(private val enableLogging: Boolean = false) : ElroRoKoinComponent {
    // Modules loaded from outside the library, kept so they can be reloaded.
    private val externalModules = mutableListOf<Module>()

    private val networkModule = module {
        single<OkHttpClient> {
            HttpClientFactory.getClient(enableLogging)
        }
    }

    @SuppressLint("ConstantLocale") private val parsingModule = module {
        single<ObjectMapper> {
            jacksonObjectMapper().apply {
                // Use the default TimeZone.
                setTimeZone(TimeZone.getDefault())
                // Serialization spec: only serialize non-null values.
                setSerializationInclusion(JsonInclude.Include.NON_NULL)
                // Deserialization spec: Ignore extra (new) fields to avoid errors
                disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                // Unknown enum values map to the enum's marked default instead of failing.
                enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                // Map enum names case-insensitively.
                enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
                registerModule(JavaTimeModule())
                // setup date format
                val customDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
                    setTimeZone(TimeZone.getDefault())
                }
                // Dates carry no offset and are read and written in the device's default zone.
                dateFormat = customDateFormat
            }
        }
    }

    // allows the HeaderContract manifest to be provided by the package consumer.
    private fun getHeaderModule(headerContract: HeaderContract?): Module {
        // A null contract becomes a no-op so a HeaderContract can always be resolved; it adds no
        // headers.
        val headerToInject = headerContract ?: object : HeaderContract {
            override fun setupHeaders(builder: Request.Builder) {
            }
        }

        return module {
            single<HeaderContract> {
                headerToInject
            }
        }
    }

    private fun getCoreModules(): MutableList<Module> {
        return mutableListOf(networkModule, parsingModule)
    }

    /**
     * This is the initial call to register services with DI.
     */
    fun initModules(
        context: Context,
        headerContract: HeaderContract? = null,
        networkLoggingInterceptors: List<Interceptor> = listOf()
    ) {
        // The header and logging modules are placed ahead of the core modules, and all of them are
        // registered in one call.
        val modulesToLoad = getCoreModules().apply {
            add(0, getHeaderModule(headerContract))
            // Network logging interceptors
            add(1, module {
                // The qualifier keeps this list separate from any other List binding.
                single(HttpClientFactory.NETWORK_LOGGERS) {
                    networkLoggingInterceptors
                }
            })
        }

        ElroRoSDK.koinApplication.modules(modulesToLoad)
    }

    /**
     * Load external modules.
     */
    fun loadExternalModules(modules: List<Module>) {
        getKoin().apply {
            // The modules are tracked for reload; loading the same module twice stores it twice.
            externalModules.addAll(modules)
            loadModules(modules)
        }
    }

    fun reloadExternalModules() {
        getKoin().apply {
            // Unloading and loading the same list again drops their instances, so the next lookup
            // builds new ones.
            unloadModules(externalModules)
            loadModules(externalModules)
        }
    }

    /**
     * Remove all modules from DI.
     */
    fun stop() {
        getKoin().apply {
            // Cleared before closing so a later reload does not reuse modules from the closed
            // container.
            externalModules.clear()
            close()
        }
    }
}
