/*
 * Turns an HTTP failure into the Flowable that decides whether a request is retried, starting from
 * the base class's default retry. Client errors are split: 432 keeps that default, 401 first
 * fetches a new token from the Koin-provided RefreshTokenContract and signs in or out with it, and
 * any other 4xx fails at once. All other status codes keep the default. Other throwables are
 * logged as warnings before the base handling.
 */
package org.elroro

import io.reactivex.rxjava3.core.Flowable
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.dal.errorHandling.retries.HttpRetry
import org.elroro.logs.Logger
import retrofit2.HttpException

class HttpRetryImpl(
    maxRetries: Int = 3,
    retryDelayMS: Long = 1000
) : HttpRetry(maxRetries, retryDelayMS), ElroRoKoinComponent {
    private val logger: Logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Logger>()
    }

    override fun handleHttpError(httpException: HttpException): Flowable<*> {
        var retryWhen = defaultRetry(httpException)

        when (val statusCode = httpException.code()) {
            in 400..499 -> { // client errors: 401 refreshes the token, 432 keeps the default handling, the rest fail
                when (statusCode) {
                    432 -> {
                        // 432 keeps the default retry handling
                    }

                    401 -> {
                        // The right side reads retryWhen before this assignment, so andThen
                        // continues with the default retry and not with this chain.
                        retryWhen = getKoin().get<RefreshTokenContract>()
                            .tokenObservable
                            .take(1L)
                            .doOnNext { newAuthToken ->
                                if (newAuthToken.isEmpty()) {
                                    ElroRoSDK.signOut()
                                } else {
                                    ElroRoSDK.signIn(newAuthToken)
                                }
                            }
                            .map {
                                when (it.isEmpty()) {
                                    // doOnNext has already signed out, so an empty token ends the
                                    // stream with the original exception instead of retrying.
                                    true -> throw httpException
                                    false -> it
                                }
                            }
                            .ignoreElements()
                            .andThen(retryWhen)

                        handleRetryAttempt(maxRetries)
                    }

                    else -> {
                        retryWhen = Flowable.error<Any>(httpException)
                    }
                }
            }
        }

        return retryWhen
    }

    override fun handleThrowable(throwable: Throwable): Flowable<*> {
        logger.w(throwable)
        return super.handleThrowable(throwable)
    }
}
