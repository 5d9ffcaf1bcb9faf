/*
 * Builds OkHttp clients wired with Koin-resolved dependencies, Datadog tracing, optional Chucker
 * inspection and extra interceptors bound under a named qualifier. Every request sent by a
 * createClient client passes through HeadersInterceptor, which resolves a HeaderSetup from Koin at
 * request time. Koin must therefore be started, with Context and HeaderSetup bound, before clients
 * are built or used.
 */
package elroro.network2

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.okhttp.trace.TracingInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import timber.log.Timber
import okhttp3.logging.HttpLoggingInterceptor
import java.util.Locale
import java.util.concurrent.TimeUnit

object HttpClientFactory2 : KoinComponent {
    /**
     * createClient looks up a List under this qualifier, so a binding must exist under this name
     * or the Koin lookup throws.
     */
    val networkLoggersQualifier: Qualifier = named("networkLoggers")

    class HeadersInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val original = request.url
            // addQueryParameter appends rather than replaces, so a URL that already carries
            // product ends up with two product values.
            val urlWithOriginProductAndVersion = original.newBuilder().addQueryParameter("product", "healthconnect-android").build()
            val requestBuilder = request.newBuilder().url(urlWithOriginProductAndVersion)

            // Resolved on every request rather than once, so whichever HeaderSetup Koin binds at
            // call time is the one applied.
            val headerSetup: HeaderSetup = get()
            headerSetup.setupHeaders(requestBuilder)

            return chain.proceed(requestBuilder.build())
        }
    }

    class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Timber.tag("DAL_HTTP").d(message)
        }
    }

    fun createClient(loggingEnabled: Boolean, traceHost: List<String>): OkHttpClient {
        val context: Context = get()
        // Application interceptors run in the order they are added: Datadog, then
        // HeadersInterceptor, then the networkLoggers list. Network interceptors such as tracing
        // and Chucker see the request after the headers and the product parameter are applied. The
        // cache is 100 × 1024 × 1024 = 104,857,600 bytes in the app cache directory.
        val builder = OkHttpClient.Builder()
            .cache(Cache(context.cacheDir, 100L * 1024L * 1024L))
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(DatadogInterceptor.Builder(traceHost).build())
            .addNetworkInterceptor(TracingInterceptor.Builder(traceHost).build())
            .addInterceptor(HeadersInterceptor())

        if (loggingEnabled) {
            builder.addNetworkInterceptor(ChuckerInterceptor.Builder(context).build())
        }

        if ("false".lowercase(Locale.ROOT) == "true") {
            val interceptor = HttpLoggingInterceptor(HttpLogger())
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(interceptor)
        }

        // Every entry bound under networkLoggersQualifier must be an Interceptor, or the cast throws
        // ClassCastException while the client is built.
        get<List<*>>(networkLoggersQualifier)
            .forEach { networkLogger ->
                builder.addInterceptor(networkLogger as Interceptor)
            }
        return builder.build()
    }

    @Suppress("unused")
    fun createTracingClient(loggingEnabled: Boolean, tracedHosts: List<String>): OkHttpClient {
        val context: Context = get()
        val builder = OkHttpClient.Builder()

        if (loggingEnabled) {
            builder.addNetworkInterceptor(ChuckerInterceptor.Builder(context).build())
        }

        // RetryInterceptor is added after Datadog, so all retry attempts run inside a single
        // Datadog interceptor call. No cache or read timeout is set here, which leaves OkHttp's
        // defaults.
        builder.addNetworkInterceptor(TracingInterceptor.Builder(tracedHosts).build())
            .addInterceptor(DatadogInterceptor.Builder(tracedHosts).build())
            .addInterceptor(RetryInterceptor())
        return builder.build()
    }
}
