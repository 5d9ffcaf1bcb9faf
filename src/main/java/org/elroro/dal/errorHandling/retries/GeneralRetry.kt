/*
 * Retries any error a fixed number of times with a constant delay.
 */
package org.elroro.dal.errorHandling.retries

import io.reactivex.rxjava3.core.Flowable

class GeneralRetry(private val maxRetries: Int = 2, private val retryDelayMS: Long = 1000) : BaseRetry() {

    private var retryCount = 0

    override fun handleThrowable(throwable: Throwable): Flowable<*> = retryOrFail(throwable)

    /**
     * Compares before incrementing: with maxRetries 2, errors one and two wait retryDelayMS, and
     * error three fails.
     */
    private fun retryOrFail(throwable: Throwable): Flowable<*> =
        if (retryCount++ < maxRetries) {
            createRetryDelay(retryDelayMS)
        } else {
            Flowable.error<Any>(throwable)
        }
}
