/*
 * Builds the networking layer's Koin modules and registers them, either by starting Koin or by
 * loading them into a Koin instance that is already running. The registered singletons are two
 * HTTP clients from HttpClientFactory2 under separate qualifiers, a lenient Jackson ObjectMapper,
 * the header setup and the list of logging interceptors. startKoin is the one public entry point.
 */
package elroro.network

import android.annotation.SuppressLint
import android.content.Context
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import elroro.network2.HeaderSetup
import elroro.network2.HttpClientFactory2
import okhttp3.Interceptor
import okhttp3.Request
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

internal class HttpModule(
    private val traceEnabled: Boolean,
    private val traceHostUrls: List<String>
) : KoinComponent {
    /**
     * Both clients get the same trace flag and host list, and only their qualifiers tell them
     * apart.
     */
    private val mainModule = module {
        single(ClientKeys.mainClientKey) {
            HttpClientFactory2.createClient(traceEnabled, traceHostUrls)
        }

        single(ClientKeys.simpleClientKey) {
            HttpClientFactory2.createTracingClient(traceEnabled, traceHostUrls)
        }
    }

    @SuppressLint("ConstantLocale")
    private val simpleModule = module {
        // The mapper ignores unknown JSON fields and maps unknown enum values to the enum's
        // annotated default value. It also matches enum names regardless of case.
        single {
            jacksonObjectMapper()
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
        }
    }

    private fun headersModule(headerSetup: HeaderSetup?): Module {
        // A null header setup is replaced by one that adds no headers, so an injected HeaderSetup
        // always resolves.
        val headers = headerSetup ?: NoOpHeaders()

        return module {
            single {
                headers
            }
        }
    }

    private val modules = mutableListOf<Module>()

    private fun defaultModules(): MutableList<Module> {
        val defaultModules = mutableListOf(
            mainModule,
            simpleModule
        )
        return defaultModules
    }

    fun startKoin(
        context: Context,
        headerSetup: HeaderSetup?,
        otherKoinIsTurned: Boolean,
        networkLoggingInterceptors: List<Interceptor>
    ) {

        // The header and interceptor modules are put in front, giving the order: headers,
        // interceptors, main clients, mapper.
        val defaultModules = defaultModules().also {
            it.add(0, headersModule(headerSetup))
            it.add(1, module {
                single(HttpClientFactory2.networkLoggersQualifier) { networkLoggingInterceptors }
            })
        }

        // When another Koin instance is already running, only add the modules to it
        if (!otherKoinIsTurned) {
            startKoin {
                androidContext(context.applicationContext)
                modules(defaultModules)
            }
        } else {
            // loadKoinModules needs a Koin context that was started elsewhere, and the Android
            // context is not set on this path.
            loadKoinModules(defaultModules)
        }
    }

    private class NoOpHeaders : HeaderSetup {
        override fun setupHeaders(builder: Request.Builder) {}
    }
}
