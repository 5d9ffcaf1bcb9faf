/*
 * Builds the OkHttp client used for SDK calls, with a disk cache in the app cache directory, a
 * 30-second read timeout and a chain of application interceptors. Interceptors run in the order
 * they are added. HEADER_INTERCEPTOR rewrites each request first, so the optional Chucker
 * interceptor and the network loggers supplied by Koin see the final URL and headers. Koin must
 * provide a Context and a list of interceptors under NETWORK_LOGGERS before getClient is called.
 */
package org.elroro.dal.network

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.elroro.ElroRoSDK
import org.elroro.dal.ElroRoKoinComponent

/**
 * An HTTP client [HttpClientFactory.getClient] factory to provide
 * consistent setup of endpoints across the ElroRoSDK.
 */
internal object HttpClientFactory : ElroRoKoinComponent {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, and the L suffix makes the product a Long.
     */
    const val CACHE_SIZE_BYTES = 100 * 1024 * 1024L
    const val TIMEOUT_SECONDS = 30L
    const val LOG_TAG = "DAL_HTTP"

    internal val NETWORK_LOGGERS: Qualifier = named("networkLoggers")

    @Suppress("ClassName")
    class HEADER_INTERCEPTOR : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val originalUrl = original.url
            // The parameter is appended rather than replaced, so a URL that already carries a
            // product parameter ends up with two.
            val url = originalUrl.newBuilder().addQueryParameter("product", "healthconnect-android").build()
            val requestBuilder = original.newBuilder().url(url)

            // Headers come from whichever HeaderContract the SDK's Koin application provides, and
            // resolution fails if none is registered.
            ElroRoSDK.koinApplication.koin
                .get<HeaderContract>()
                .setupHeaders(requestBuilder)

            val request = requestBuilder.build()

            return chain.proceed(request)
        }
    }

    /**
     * Retrieve a configured HTTP client instance.
     */
    fun getClient(enableLogging: Boolean): OkHttpClient {
        val app = getKoin().get<Context>()
        val client = OkHttpClient.Builder()
            .cache(Cache(app.cacheDir, CACHE_SIZE_BYTES))
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(HEADER_INTERCEPTOR())
        if (enableLogging) {
            val loggingInterceptor = ChuckerInterceptor.Builder(app).collector(ChuckerCollector(app)).build()
            client.addInterceptor(loggingInterceptor)
        }
        // Check on a fixed flag; it has no effect.
        if ("false".lowercase(Locale.ROOT) == "true") {
        }

        val networkLoggers: List<Interceptor> = getKoin().get(NETWORK_LOGGERS)
        networkLoggers.forEach {
            client.addInterceptor(it)
        }

        return client.build()
    }
}
