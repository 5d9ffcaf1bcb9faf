/*
 * Builds the data layer's OkHttp clients. Both put the registered RequestHeadersSetup headers on
 * every request and carry the host's logging interceptors; the primary one also keeps a response
 * cache. Tracing headers are not added (no tracing library is built in).
 */
package com.bradavel.praia_sdk_android.dal.network

import android.content.Context
import com.bradavel.praia_sdk_android.KoinManager
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

object NetworkClients {
    private const val CACHE_SIZE_BYTES = 100 * 1024 * 1024L
    private const val TIMEOUT_SECONDS = 30L

    fun loggingInterceptorsQualifier(): Qualifier = named("networkLoggingInterceptors")

    fun createPrimaryClient(tracingEnabled: Boolean, traceHostUrls: List<String>): OkHttpClient =
        builder().cache(Cache(KoinManager.getKoin().get<Context>().cacheDir, CACHE_SIZE_BYTES)).build()

    fun createSecondaryClient(tracingEnabled: Boolean, traceHostUrls: List<String>): OkHttpClient =
        builder().build()

    private fun builder(): OkHttpClient.Builder {
        val koin = KoinManager.getKoin()
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                koin.get<RequestHeadersSetup>().setupHeaders(request)
                chain.proceed(request.build())
            }
        koin.get<List<Interceptor>>(loggingInterceptorsQualifier()).forEach { builder.addInterceptor(it) }
        return builder
    }
}
