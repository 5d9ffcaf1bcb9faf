package org.elroro.dal.errorHandling.retries

import elroro.gs.f
import elroro.js.h
import java.util.concurrent.TimeUnit

abstract class BaseRetry : h<f<Throwable>, f<*>> {

    abstract fun handleThrowable(throwable: Throwable): f<*>

    /**
     * The delay length is read as milliseconds, so 1000 means one second.
     */
    fun createRetryDelay(retryDelayMS: Long): f<*> = f.v(retryDelayMS, TimeUnit.MILLISECONDS)

    override fun apply(t: f<Throwable>): f<*> = t.g { handleThrowable(it) }
}
