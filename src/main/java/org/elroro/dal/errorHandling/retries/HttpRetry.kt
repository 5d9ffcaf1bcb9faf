package org.elroro.dal.errorHandling.retries

import io.reactivex.rxjava3.core.Flowable
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class HttpRetry(val maxRetries: Int = 3, val retryDelayMS: Long = 1000) : BaseRetry() {

    abstract fun handleHttpError(httpException: HttpException): Flowable<*>

    var retryCount = 0

    /**
     * Any other throwable fails straight away without using up a retry.
     */
    override fun handleThrowable(throwable: Throwable): Flowable<*> = when (throwable) {
        is HttpException -> handleHttpError(throwable)
        is UnknownHostException, is IOException -> retryOrFail(throwable)
        else -> Flowable.error<Any>(throwable)
    }

    fun retryOrFail(throwable: Throwable): Flowable<*> {
        return if (retryCount < maxRetries) {
            // Counting first makes the first delay 1 × 1 × retryDelayMS. With the defaults the
            // delays are 1000, 4000 and 9000 ms, and a fourth network error fails.
            retryCount++
            // Delay grows with the square of the attempt number
            createRetryDelay(retryCount * retryCount * retryDelayMS)
        } else {
            Flowable.error<Any>(throwable)
        }
    }

    /** The retry a failed call gets unless its status code asks for other handling. */
    fun defaultRetry(throwable: Throwable): Flowable<*> = retryOrFail(throwable)

    /** Marks [attempt] retries as used, so no further retry follows the one already planned. */
    fun handleRetryAttempt(attempt: Int) {
        retryCount = attempt
    }
}
