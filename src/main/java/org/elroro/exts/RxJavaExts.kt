/*
 * Adds RxJava error handling to Completable, Single and Observable chains. handleGeneralErrors
 * resubscribes through an optional retry policy, then maps known Retrofit HTTP codes to
 * NetworkError subclasses, then logs any remaining non-NetworkError through the Koin-resolved
 * Logger. injectHttpError only swaps an HttpException for a caller-chosen Throwable.
 */
package org.elroro.exts

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.elroro.ElroRoSDK
import org.elroro.HttpRetryImpl
import org.elroro.dal.errorHandling.retries.BaseRetry
import org.elroro.logs.Logger
import org.elroro.services.NetworkError
import retrofit2.HttpException

/**
 * Picks the subclass by status code, so 404 becomes NotFoundError. Any other code, such as 403,
 * returns the same HttpException, which handleGeneralErrors then logs.
 */
internal fun HttpException.toNetworkError(): Throwable = when (code()) {
    400 -> NetworkError.BadRequestError()
    401 -> NetworkError.NotAuthError()
    404 -> NetworkError.NotFoundError()
    432 -> NetworkError.ServiceFailedError()
    500 -> NetworkError.ServiceUnavailableError()
    else -> this
}

/**
 * Each call gets a fresh HttpRetryImpl by default, and passing null skips retries. The retry
 * policy sees the raw HttpException, because mapping applies only to the error that finally ends
 * the chain.
 */
internal fun Completable.handleGeneralErrors(baseRetry: BaseRetry? = HttpRetryImpl()): Completable {
    val obs = if (baseRetry != null) this.retryWhen(baseRetry) else this
    return obs
        .onErrorResumeNext { error ->
            val err = when (error) {
                is HttpException -> error.toNetworkError()
                else -> error
            }

            Completable.error(err)
        }
        .doOnError { error ->
            if (error !is NetworkError) {
                // The Logger is fetched from Koin on every logged error, so the SDK's Koin
                // application must already be started. Mapped NetworkErrors pass on unlogged.
                ElroRoSDK.koinApplication.koin.get<Logger>().e(error)
            }
        }
}

internal fun <T : Any> Single<T>.handleGeneralErrors(baseRetry: BaseRetry? = HttpRetryImpl()): Single<T> {
    val obs = if (baseRetry != null) this.retryWhen(baseRetry) else this
    return obs
        .onErrorResumeNext { error: Throwable ->
            val err = when (error) {
                is HttpException -> error.toNetworkError()
                else -> error
            }

            Single.error(err)
        }
        .doOnError { error ->
            if (error !is NetworkError) {
                ElroRoSDK.koinApplication.koin.get<Logger>().e(error)
            }
        }
}

/**
 * Hands each HttpException to onErrorReturn and passes other errors on unchanged. This does not
 * retry or log.
 */
internal fun Completable.injectHttpError(onErrorReturn: (HttpException) -> Throwable): Completable {
    return this.onErrorResumeNext { error ->
        val err = when (error) {
            is HttpException -> onErrorReturn.invoke(error)
            else -> error
        }

        Completable.error(err)
    }
}

internal fun <T : Any> Single<T>.injectHttpError(onErrorReturn: (HttpException) -> Throwable): Single<T> {
    return this.onErrorResumeNext { error ->
        val err = when (error) {
            is HttpException -> onErrorReturn.invoke(error)
            else -> error
        }

        Single.error(err)
    }
}

internal fun <T : Any> Observable<T>.handleGeneralErrors(baseRetry: BaseRetry? = HttpRetryImpl()): Observable<T> {
    // Same order as the Single version: retry first, then map, then log.
    val obs = if (baseRetry != null) {
        // Observable.retryWhen works on Observables, but the policy takes a Flowable. Errors are
        // therefore buffered into a Flowable, and the policy's result is converted back.
        this.retryWhen { errors -> baseRetry.apply(errors.toFlowable(BackpressureStrategy.BUFFER)).toObservable() }
    } else {
        this
    }
    return obs
        .onErrorResumeNext { error: Throwable ->
            Observable.error(if (error is HttpException) error.toNetworkError() else error)
        }
        .doOnError { error ->
            if (error !is NetworkError) {
                ElroRoSDK.koinApplication.koin.get<Logger>().e(error)
            }
        }
}

internal fun <T : Any> Observable<T>.injectHttpError(onErrorReturn: (HttpException) -> Throwable): Observable<T> {
    return this.onErrorResumeNext { error: Throwable ->
        Observable.error(if (error is HttpException) onErrorReturn.invoke(error) else error)
    }
}
