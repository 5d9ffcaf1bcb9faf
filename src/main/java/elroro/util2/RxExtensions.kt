package elroro.util2

import com.bradavel.dal.network.NetworkError
import elroro.gs.k
import elroro.gs.p
import elroro.retry.GeneralRetry
import retrofit2.HttpException

val HttpException.networkError: Throwable
    get() = mapHttpError()

// Known HTTP status codes become typed network errors; any other code keeps the original exception.
fun HttpException.mapHttpError(): Throwable = when (code()) {
    400 -> NetworkError.BadRequestError()
    401 -> NetworkError.NotAuthError()
    404 -> NetworkError.NotFoundError()
    432 -> NetworkError.ServiceFailedError()
    500 -> NetworkError.ServiceUnavailableError()
    else -> this
}

/**
 * HttpException errors become typed network errors through ErrorMapper; every other error passes
 * through unchanged.
 */
fun elroro.gs.a.handleGeneralErrors(): elroro.gs.a {
    return t(ErrorMapper)
}

/**
 * Only an HttpException goes through onErrorReturn; any other error is passed on as it is, and in
 * both cases the chain still ends in an error.
 */
fun elroro.gs.a.mapErrorReturn(onErrorReturn: (HttpException) -> Throwable): elroro.gs.a {
    return t { t ->
        val error = if (t is HttpException) {
            onErrorReturn(t)
        } else {
            t
        }

        elroro.gs.a.n(error)
    }
}

fun elroro.gs.a.observeOnMain(): elroro.gs.a = q(elroro.fs.b.c())
fun <T> k<T>.observeOnMain(): k<T> = J(elroro.fs.b.c())
fun <T> p<T>.observeOnMain(): p<T> = this.p(elroro.fs.b.c())

fun elroro.gs.a.retryGeneral(maxRetries: Int, retryDelayMS: Long): elroro.gs.a =
    v(GeneralRetry(maxRetries, retryDelayMS))

fun <T> p<T>.retryGeneral(maxRetries: Int, retryDelayMS: Long): p<T> =
    this.s(GeneralRetry(maxRetries, retryDelayMS))

fun elroro.gs.a.subscribeOnIo(): elroro.gs.a = A(elroro.dt.a.c())
fun <T> k<T>.subscribeOnIo(): k<T> = V(elroro.dt.a.c())
fun <T> p<T>.subscribeOnIo(): p<T> = this.v(elroro.dt.a.c())
