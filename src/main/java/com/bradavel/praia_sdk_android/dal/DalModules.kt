/*
 * Declares the data layer's Koin modules and loads them into the SDK's own Koin context. They
 * provide two OkHttp clients under primary and secondary qualifiers, a Jackson ObjectMapper, the
 * request headers setup and the list of logging interceptors. initModules must run before any of
 * these are resolved. Each singleton is created only when it is first resolved.
 */
package com.bradavel.praia_sdk_android.dal

import android.content.Context
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dal.network.NetworkClients
import com.bradavel.praia_sdk_android.dal.network.RequestHeadersSetup
import com.bradavel.praia_sdk_android.di.KoinAware
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.module.Module
import org.koin.dsl.module

class DalModules(
    val tracingEnabled: Boolean = false,
    val traceHostUrls: List<String>
) : KoinAware {

    /**
     * Both clients receive the same tracing flag and trace host list. Anything else that differs
     * between them comes from NetworkClients.
     */
    private val networkModule = module {
        single<OkHttpClient>(ClientQualifiers.primaryClient()) {
            NetworkClients.createPrimaryClient(tracingEnabled, traceHostUrls)
        }
        single<OkHttpClient>(ClientQualifiers.secondaryClient()) {
            NetworkClients.createSecondaryClient(tracingEnabled, traceHostUrls)
        }
    }

    private val jsonModule = module {
        // Unknown JSON fields are skipped, unknown enum values map to the enum's marked default,
        // and enum names match without regard to case.
        single<ObjectMapper> {
            jacksonObjectMapper().apply {
                disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
            }
        }
    }

    /**
     * A getter, so each access builds a new list. initModules can add to that list without
     * touching networkModule or jsonModule.
     */
    private val modules
        get() = mutableListOf(
            networkModule,
            jsonModule
        )

    /**
     * Adds no headers. It is used when no adapter is given, so RequestHeadersSetup can always be
     * resolved.
     */
    private class EmptyRequestHeaders : RequestHeadersSetup {
        override fun setupHeaders(builder: Request.Builder) {}
    }

    fun createNetworkModule(networkAdapter: RequestHeadersSetup?): Module =
        module {
            val adapter = networkAdapter ?: EmptyRequestHeaders()
            single<RequestHeadersSetup> { adapter }
        }

    fun initModules(context: Context, networkAdapter: RequestHeadersSetup? = null, networkLoggingInterceptors: List<Interceptor> = emptyList()) {
        val updatedModules = modules.apply {
            // Inserted at indexes 0 and 1, so the final order is headers setup, logging
            // interceptors, network clients, then JSON.
            add(0, createNetworkModule(networkAdapter))
            add(1, module {
                // Registered under loggingInterceptorsQualifier. An empty list is registered as
                // well.
                single<List<Interceptor>>(NetworkClients.loggingInterceptorsQualifier()) { networkLoggingInterceptors }
            })
        }
        KoinManager.getKoin().loadModules(updatedModules)
    }

}
