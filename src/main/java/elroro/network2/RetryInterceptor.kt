package elroro.network2

import elroro.logging3.Logger2
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.IOException

/**
 * Re-sends a request while its response code is outside 2xx, making up to maxRetries extra
 * attempts and closing each discarded response before the next. The first attempt runs outside the
 * try, so an IOException from it propagates at once.
 */
class RetryInterceptor : Interceptor, KoinComponent {
    val maxRetries = 3

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A one-element array lets the loop replace the current response in place.
        val response = arrayOf(chain.proceed(request))

        var tryCount = 0
        while (!response[0].isSuccessful && tryCount < maxRetries) {
            tryCount++
            try {
                // retry the request
                response[0].close()
                response[0] = chain.proceed(request)

                get<Logger2>()
                    .logInfo("Retry Interceptor: Trying to retry the api call again: ${request.url}")
            } catch (e: IOException) {
                e.printStackTrace()

                get<Logger2>()
                    .logError(e, "Failed to fetch the api response: ${request.url}")
                // An IOException on an earlier retry is logged and the loop continues. Only the
                // last retry rethrows, so at most 1 + 3 = 4 calls are made.
                if (tryCount >= maxRetries) throw e
            }
        }

        return response[0]
    }
}
