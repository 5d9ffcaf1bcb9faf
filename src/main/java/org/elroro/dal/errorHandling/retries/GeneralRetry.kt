package org.elroro.dal.errorHandling.retries

import elroro.gs.f

class GeneralRetry(private val maxRetries: Int = 2, private val retryDelayMS: Long = 1000) : BaseRetry() {

    private var retryCount = 0

    override fun handleThrowable(throwable: Throwable): f<*> = retryOrFail(throwable)

    private fun retryOrFail(throwable: Throwable): f<*> =
        if (retryCount++ < maxRetries) {
            createRetryDelay(retryDelayMS)
        } else {
            f.f<Any>(throwable)
        }
}
