/*
 * Maps each incoming error to the Flowable that handleError returns, merged with flatMap, which
 * matches the shape of an RxJava retryWhen handler.
 */
package elroro.retry

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

abstract class RetryHandler : Function<Flowable<Throwable>, Flowable<*>> {

    override fun apply(throwableSource: Flowable<Throwable>): Flowable<*> =
        throwableSource
            .flatMap {
                handleError(it)
            }

    /**
     * Emits a single 0L after the delay, on the computation scheduler by default.
     */
    fun retryAfterDelay(retryDelayMS: Long): Flowable<*> =
        Flowable.timer(retryDelayMS, TimeUnit.MILLISECONDS)

    abstract fun handleError(throwable: Throwable): Flowable<*>
}
