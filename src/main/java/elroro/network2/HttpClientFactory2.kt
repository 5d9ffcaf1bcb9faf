package elroro.network2

import android.content.Context
import elroro.zu.c0
import elroro.zu.w
import elroro.zu.z
import okhttp3.logging.HttpLoggingInterceptor
import java.util.Locale
import java.util.concurrent.TimeUnit

object HttpClientFactory2 : elroro.o00.a {
    val networkLoggersQualifier: elroro.v00.c = elroro.v00.b.b("networkLoggers")

    class HeadersInterceptor : w {
        override fun intercept(chain: w.a): c0 {
            val request = chain.o()
            val original = request.k()
            val urlWithOriginProductAndVersion = original.k().d("product", "healthconnect-android").e()
            val requestBuilder = request.i().r(urlWithOriginProductAndVersion)

            // Resolved on every intercepted request rather than once, so the current HeaderSetup
            // binding is always used.
            val headerSetup: HeaderSetup = getKoin().i().l().j(HeaderSetup::class, null, null)
            headerSetup.setupHeaders(requestBuilder)

            return chain.b(requestBuilder.b())
        }
    }

    class HttpLogger : HttpLoggingInterceptor.a {
        override fun log(message: String) {
            elroro.o10.a.a_4.x("DAL_HTTP").j(message)
        }
    }

    fun createClient(loggingEnabled: Boolean, traceHost: List<String>): z {
        val context: Context = getKoin().i().l().j(Context::class, null, null)
        // Cache limit is 100L * 1024L * 1024L = 104,857,600 bytes, stored in the app cache
        // directory.
        val builder = z.a()
            .d(elroro.zu.c(context.cacheDir, 100L * 1024L * 1024L))
            .P(30, TimeUnit.SECONDS)
            .a(elroro.ob.c(traceHost))
            .b(elroro.ld.e(traceHost))
            .a(HeadersInterceptor())

        if (loggingEnabled) {
            builder.b(elroro.eb.e(context))
        }

        if ("false".toLowerCase(Locale.ROOT) == "true") {
            val interceptor = HttpLoggingInterceptor(HttpLogger())
            interceptor.b(HttpLoggingInterceptor.Level.BODY)
            builder.a(interceptor)
        }

        // Every entry bound under networkLoggersQualifier must be a w, or the cast throws
        // ClassCastException while the client is built.
        getKoin().i().l().j<List<*>>(List::class, networkLoggersQualifier, null)
            .forEach { networkLogger ->
                builder.a(networkLogger as w)
            }
        return builder.c()
    }

    /**
     * Unlike createClient, this adds no cache, no HeadersInterceptor and no network loggers, but
     * adds RetryInterceptor.
     */
    @Suppress("unused")
    fun createTracingClient(loggingEnabled: Boolean, tracedHosts: List<String>): z {
        val context: Context = getKoin().i().l().j(Context::class, null, null)
        val builder = z.a()

        if (loggingEnabled) {
            builder.b(elroro.eb.e(context))
        }

        builder.b(elroro.ld.e(tracedHosts))
            .a(elroro.ob.c(tracedHosts))
            .a(RetryInterceptor())
        return builder.c()
    }
}
