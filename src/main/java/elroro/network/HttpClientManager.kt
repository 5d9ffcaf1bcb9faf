/*
 * Starts the networking dependency graph. It builds an HttpModule with the tracing settings and
 * has it register its Koin modules.
 */
package elroro.network

import android.content.Context
import elroro.network2.HeaderSetup
import okhttp3.Interceptor

object HttpClientManager {
    private var instance: HttpModule? = null

    fun start(
        context: Context,
        headerSetup: HeaderSetup? = null,
        otherKoinIsTurned: Boolean = false,
        enableTraceitForThisApplication: Boolean = false,
        networkLoggingInterceptors: List<Interceptor> = listOf(),
        traceHost: List<String> = listOf()
    ) {
        // Only the first start call does anything, so the arguments of any later call are ignored.
        if (instance == null) {
            instance = HttpModule(
                traceEnabled = enableTraceitForThisApplication,
                traceHostUrls = traceHost
            )
                .apply { startKoin(context, headerSetup, otherKoinIsTurned, networkLoggingInterceptors) }
        }
    }
}
