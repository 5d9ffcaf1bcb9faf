package elroro.retry

import elroro.gs.f
import elroro.js.h
import java.util.concurrent.TimeUnit

abstract class RetryHandler : h<f<Throwable>, f<*>> {

    override fun apply(throwableSource: f<Throwable>): f<*> =
        throwableSource
            .g {
                handleError(it)
            }

    fun retryAfterDelay(retryDelayMS: Long): f<*> =
        f.v(retryDelayMS, TimeUnit.MILLISECONDS)

    /**
     * Subclasses return retryAfterDelay to retry, or an error source to stop retrying.
     */
    abstract fun handleError(throwable: Throwable): f<*>
}
