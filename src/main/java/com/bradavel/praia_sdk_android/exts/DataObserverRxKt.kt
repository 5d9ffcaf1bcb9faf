/*
 * Adapts a DataObserver's success and error callbacks into a Single.
 */
package com.bradavel.praia_sdk_android.exts

import io.reactivex.rxjava3.core.Single
import org.elroro.dal.DataObserver

/** Converts the fallible [DataObserver] into a [Single] Rx observable. */
internal fun <T : Any> DataObserver<T>.toRxSingle(): Single<T> {
    // The observer is disposed both when the subscriber disposes and after the Single terminates.
    return Single.create<T> { emitter ->
        subscribe(
            { emitter.onSuccess(it) },
            { emitter.onError(it) }
        )
    }
        .doOnDispose { dispose() }
        .doFinally {
            dispose()
        }
}
