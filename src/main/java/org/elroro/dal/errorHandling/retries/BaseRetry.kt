/*
 * Maps each incoming error through handleThrowable and merges the results, the shape RxJava's
 * retryWhen expects from a handler.
 */
package org.elroro.dal.errorHandling.retries

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

abstract class BaseRetry : Function<Flowable<Throwable>, Flowable<*>> {

    abstract fun handleThrowable(throwable: Throwable): Flowable<*>

    /**
     * Emits once after the delay, signalling one retry.
     */
    fun createRetryDelay(retryDelayMS: Long): Flowable<*> = Flowable.timer(retryDelayMS, TimeUnit.MILLISECONDS)

    override fun apply(t: Flowable<Throwable>): Flowable<*> = t.flatMap { handleThrowable(it) }
}
