package org.elroro.dal.network

import android.content.Context
import elroro.eb.e
import elroro.v00.b
import elroro.v00.c
import elroro.zu.c0
import elroro.zu.w
import elroro.zu.z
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
     * 100 * 1024 * 1024 = 104,857,600 bytes of cache, kept under the app's cache directory.
     */
    const val CACHE_SIZE_BYTES = 100 * 1024 * 1024L
    const val TIMEOUT_SECONDS = 30L
    const val LOG_TAG = "DAL_HTTP"

    internal val NETWORK_LOGGERS: c = b("networkLoggers")

    @Suppress("ClassName")
    class HEADER_INTERCEPTOR : w {
        override fun intercept(chain: w.a): c0 {
            val original = chain.o()
            val originalUrl = original.k()
            val url = originalUrl.k().d("product", "healthconnect-android").e()
            val requestBuilder = original.i().r(url)

            // The contract is looked up in Koin on every request rather than kept, so headers
            // always follow the current binding.
            ElroRoSDK.koinApplication.c().i().l()
                .j<HeaderContract>()
                .setupHeaders(requestBuilder)

            val request = requestBuilder.b()

            return chain.b(request)
        }
    }

    /**
     * Retrieve a configured HTTP client instance.
     */
    fun getClient(enableLogging: Boolean): z {
        val app = getKoin().i().l().j<Context>()
        val client = z.a()
            .d(elroro.zu.c(app.cacheDir, CACHE_SIZE_BYTES))
            .P(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .a(HEADER_INTERCEPTOR())
        if (enableLogging) {
            val loggingInterceptor = e.a(app).d(elroro.eb.b(app)).b()
            client.a(loggingInterceptor)
        }
        // Check on a fixed flag; it has no effect.
        if ("false".lowercase(Locale.ROOT) == "true") {
        }

        // Interceptors registered under networkLoggers are added last, after the header
        // interceptor and the optional logging one.
        val networkLoggers: List<w> = getKoin().i().l().j(NETWORK_LOGGERS)
        networkLoggers.forEach {
            client.a(it)
        }

        return client.c()
    }
}
