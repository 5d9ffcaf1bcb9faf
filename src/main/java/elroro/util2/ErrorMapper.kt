package elroro.util2

import elroro.gs.e
import elroro.js.h
import retrofit2.HttpException

/**
 * Used by handleGeneralErrors; only HttpException is remapped, through networkError.
 */
object ErrorMapper : h<Throwable, e> {
    override fun apply(t: Throwable): e = mapError(t)

    private fun mapError(throwable: Throwable): e {
        val error: Throwable = if (throwable is HttpException) {
            throwable.networkError
        } else {
            throwable
        }

        return elroro.gs.a.n(error)
    }
}
