package elroro.retry

import elroro.gs.f

class RetryWithDelay(private val maxRetries: Int, private val retryDelayMS: Long) : RetryHandler() {

    private var retryCount: Int = 0

    override fun handleError(throwable: Throwable): f<*> = retryOrFail(throwable)

    // Retries after the delay until maxRetries is reached, then passes the error on
    private fun retryOrFail(throwable: Throwable): f<*> {
        // Post-increment compares the old count: with maxRetries = 3, the first three errors retry
        // and the fourth is passed on.
        return if (retryCount++ < maxRetries) {
            retryAfterDelay(retryDelayMS)
        } else {
            f.f<Any>(throwable)
        }
    }
}
