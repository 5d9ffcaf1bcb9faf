package elroro.network2

import elroro.logging3.Logger2
import elroro.zu.c0
import elroro.zu.w
import java.io.IOException

class RetryInterceptor : w, elroro.o00.a {
    val maxRetries = 3

    override fun intercept(chain: w.a): c0 {
        val request = chain.o()
        val response = arrayOf(chain.b(request))

        var tryCount = 0
        // With maxRetries = 3, a request is attempted at most 4 times in total.
        while (!response[0].D() && tryCount < maxRetries) {
            // Counted before the call, so a thrown IOException still uses up one retry.
            tryCount++
            try {
                // retry the request
                response[0].close()
                response[0] = chain.b(request)

                getKoin().i().l().j<Logger2>(Logger2::class, null, null)
                    .logInfo("Retry Interceptor: Trying to retry the api call again: ${request.k()}")
            } catch (e: IOException) {
                e.printStackTrace()

                getKoin().i().l().j<Logger2>(Logger2::class, null, null)
                    .logError(e, "Failed to fetch the api response: ${request.k()}")
            }
        }

        return response[0]
    }
}
