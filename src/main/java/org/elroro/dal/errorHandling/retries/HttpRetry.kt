package org.elroro.dal.errorHandling.retries

import elroro.gs.f
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class HttpRetry(val maxRetries: Int = 3, val retryDelayMS: Long = 1000) : BaseRetry() {

    abstract fun handleHttpError(httpException: HttpException): f<*>

    var retryCount = 0

    /**
     * Any other throwable goes straight to f.f without using up a retry.
     */
    override fun handleThrowable(throwable: Throwable): f<*> = when (throwable) {
        is HttpException -> handleHttpError(throwable)
        is UnknownHostException, is IOException -> retryOrFail(throwable)
        else -> f.f<Any>(throwable)
    }

    fun retryOrFail(throwable: Throwable): f<*> {
        return if (retryCount < maxRetries) {
            // Counting first makes the first delay 1 × 1 × retryDelayMS. With the defaults the
            // delays are 1000, 4000 and 9000 ms, and a fourth network error goes to f.f.
            retryCount++
            // Delay grows with the square of the attempt number
            createRetryDelay(retryCount * retryCount * retryDelayMS)
        } else {
            f.f<Any>(throwable)
        }
    }
}
