/*
 * Error mapper for onErrorResumeNext: an HttpException becomes its typed networkError, other
 * throwables pass unchanged, and the result always fails, so nothing recovers.
 */
package elroro.util2

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function
import retrofit2.HttpException

object ErrorMapper : Function<Throwable, Completable> {
    override fun apply(t: Throwable): Completable = mapError(t)

    private fun mapError(throwable: Throwable): Completable {
        val error: Throwable = if (throwable is HttpException) {
            throwable.networkError
        } else {
            throwable
        }

        return Completable.error(error)
    }
}
