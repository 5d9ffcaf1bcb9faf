package org.elroro.exts

import android.annotation.SuppressLint
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import org.elroro.dal.DataObserver

/**
 * Convert a [DataObserver] instance to an RxJava [Single] instance,
 * making it compliant with RxJava interop.
 * This will automatically call [DataObserver.dispose] when the Rx instance is disposed of or finishes.
 */
fun <T : Any> DataObserver<T>.convertToRxJava(): Single<T> =
    Single.create<T> { emitter ->
        subscribe(
            { data -> emitter.onSuccess(data) },
            { error -> emitter.onError(error) }
        )
    }
        .doOnDispose { dispose() }
        .doFinally { dispose() }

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
    Completable.create { emitter ->
        subscribe(
            { data = it; emitter.onComplete() },
            { error = it; emitter.onComplete() }
        )
    }.blockingAwait()

    return data to error
}
