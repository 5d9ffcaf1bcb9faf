package org.elroro

import elroro.gs.f
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.dal.errorHandling.retries.HttpRetry
import org.elroro.logs.Logger
import retrofit2.HttpException

class HttpRetryImpl(
    maxRetries: Int = 3,
    retryDelayMS: Long = 1000
) : HttpRetry(maxRetries, retryDelayMS), ElroRoKoinComponent {
    /**
     * Resolved from Koin on first use rather than at construction.
     */
    private val logger: Logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j<Logger>(Logger::class, null, null)
    }

    /**
     * Only 4xx codes change the outcome. 432 keeps the default retry, 401 first asks for a new
     * token, other 4xx fail at once, and all other codes keep the default retry.
     */
    override fun handleHttpError(httpException: HttpException): f<*> {
        var retryWhen = defaultRetry(httpException)

        when (val statusCode = httpException.code()) {
            in 400..499 -> { // client errors: 401 refreshes the token, 432 keeps the default handling, the rest fail
                when (statusCode) {
                    432 -> {
                        // 432 keeps the default retry handling
                    }

                    401 -> {
                        retryWhen = getKoin().i().l().j<RefreshTokenContract>(RefreshTokenContract::class, null, null)
                            .tokenObservable
                            .W(1L)
                            .o { newAuthToken ->
                                if (newAuthToken.isEmpty()) {
                                    ElroRoSDK.signOut()
                                } else {
                                    ElroRoSDK.signIn(newAuthToken)
                                }
                            }
                            .G {
                                // An empty token rethrows the original 401, so no retry happens
                                // with an empty token.
                                when (it.isEmpty()) {
                                    true -> throw httpException
                                    false -> it
                                }
                            }
                            .B()
                            .d(retryWhen)

                        handleRetryAttempt(maxRetries)
                    }

                    else -> {
                        retryWhen = f.f(httpException)
                    }
                }
            }
        }

        return retryWhen
    }

    override fun handleThrowable(throwable: Throwable): f<*> {
        // Logs every throwable before the default handling decides on retries.
        logger.w(throwable)
        return super.handleThrowable(throwable)
    }
}
