package elroro.retry

import io.reactivex.rxjava3.core.Flowable

class RetryWithDelay(private val maxRetries: Int, private val retryDelayMS: Long) : RetryHandler() {

    private var retryCount: Int = 0

    override fun handleError(throwable: Throwable): Flowable<*> = retryOrFail(throwable)

    // Retries after the delay until maxRetries is reached, then passes the error on
    private fun retryOrFail(throwable: Throwable): Flowable<*> {
        // Post-increment compares the old count: with maxRetries = 3, the first three errors retry
        // and the fourth is passed on.
        return if (retryCount++ < maxRetries) {
            retryAfterDelay(retryDelayMS)
        } else {
            Flowable.error<Any>(throwable)
        }
    }
}
