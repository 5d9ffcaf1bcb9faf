/*
 * RxJava extensions that turn HTTP failures into typed NetworkError values, add retries through
 * GeneralRetry, and set which scheduler does the work and which receives results. subscribeOnIo
 * moves the upstream subscription onto the io scheduler, usually regardless of where it sits in
 * the chain. observeOnMain only affects operators after it, so it belongs last before subscribing.
 */
package elroro.util2

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.elroro.dal.errorHandling.retries.GeneralRetry
import org.elroro.services.NetworkError
import retrofit2.HttpException

val HttpException.networkError: Throwable
    get() = mapHttpError()

// Known HTTP status codes become typed network errors; any other code keeps the original exception.
fun HttpException.mapHttpError(): Throwable = when (code()) {
    // For example, a 404 response yields NotFoundError, while a 403 falls to else and stays an
    // HttpException.
    400 -> NetworkError.BadRequestError()
    401 -> NetworkError.NotAuthError()
    404 -> NetworkError.NotFoundError()
    432 -> NetworkError.ServiceFailedError()
    500 -> NetworkError.ServiceUnavailableError()
    else -> this
}

fun Completable.handleGeneralErrors(): Completable {
    return onErrorResumeNext(ErrorMapper)
}

/**
 * Caller-supplied variant of handleGeneralErrors: only an HttpException goes through
 * onErrorReturn, and the stream still ends in error.
 */
fun Completable.mapErrorReturn(onErrorReturn: (HttpException) -> Throwable): Completable {
    return onErrorResumeNext { t ->
        val error = if (t is HttpException) {
            onErrorReturn(t)
        } else {
            t
        }

        Completable.error(error)
    }
}

fun Completable.observeOnMain(): Completable = observeOn(AndroidSchedulers.mainThread())
fun <T : Any> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
fun <T : Any> Single<T>.observeOnMain(): Single<T> = this.observeOn(AndroidSchedulers.mainThread())

fun Completable.retryGeneral(maxRetries: Int, retryDelayMS: Long): Completable =
    retryWhen(GeneralRetry(maxRetries, retryDelayMS))

fun <T : Any> Single<T>.retryGeneral(maxRetries: Int, retryDelayMS: Long): Single<T> =
    this.retryWhen(GeneralRetry(maxRetries, retryDelayMS))

fun Completable.subscribeOnIo(): Completable = subscribeOn(Schedulers.io())
fun <T : Any> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())
fun <T : Any> Single<T>.subscribeOnIo(): Single<T> = this.subscribeOn(Schedulers.io())
