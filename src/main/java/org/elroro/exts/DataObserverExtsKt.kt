package org.elroro.exts

import android.annotation.SuppressLint
import elroro.gs.a
import elroro.gs.p
import org.elroro.dal.DataObserver

/**
 * Convert a [DataObserver] instance to an RxJava [p] instance,
 * making it compliant with RxJava interop.
 * This will automatically call [DataObserver.dispose] when the Rx instance is disposed of or finishes.
 */
fun <T> DataObserver<T>.convertToRxJava(): p<T> =
    p.d<T> { emitter ->
        subscribe(
            { data -> emitter.onSuccess(data) },
            { error -> emitter.onError(error) }
        )
    }
        .g { dispose() }
        .f { dispose() }

/**
 * This will add a call to an observer and block until the results are obtained.
 *
 * ** Notes **
 * May be slow.
 *
 * ** Expectations **
 * Should be reserved for performing work on a non-main thread.
 */
@SuppressLint("CheckResult")
fun <T> DataObserver<T>.getNow(): Pair<T?, Throwable?> {
    var data: T? = null
    var error: Throwable? = null
    // Only one callback is expected, so the pair holds either data or error; both are null if the
    // delivered data is itself null.
    a.i { emitter ->
        subscribe(
            { data = it; emitter.onComplete() },
            { error = it; emitter.onComplete() }
        )
    }.f()

    return data to error
}
